/*
 * Dagger module giving one EventQueueManager per graph, built on the application context, and
 * listing EventQueueManager for member injection.
 */
package me.welretor.module;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import me.welretor.api.network.EventQueueManager;

@Module(
        injects = EventQueueManager.class,
        complete = false,
        library = true
)
public class NetworkModule {
    private Context mContext;

    public NetworkModule(Context context) {
        // The application context is kept so the singleton EventQueueManager never holds the
        // Context that was passed in.
        mContext = context.getApplicationContext();
    }

    @Provides
    @Singleton
    EventQueueManager provideEventQueueManager() {
        return new EventQueueManager(mContext);
    }
}
