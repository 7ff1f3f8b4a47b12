/*
 * Dagger module providing one CacheManager and one DDSquidDatabase per graph. Both are built on
 * the application context.
 */
package me.welretor.module;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import me.welretor.cache.service.CacheManager;
import me.welretor.db.DDSquidDatabase;

@Module(
        complete = false,
        library = true
)
public class CacheModule {
    private Context mContext;

    public CacheModule(Context context) {
        // Keeps the application context so the singleton database does not hold on to the Context
        // that was passed in.
        mContext = context.getApplicationContext();
    }

    @Provides
    @Singleton
    CacheManager provideCacheManager() {
        return new CacheManager();
    }

    @Provides
    @Singleton
    DDSquidDatabase provideDDSquidDatabase() {
        // DDProvider builds its own helper in onCreate, separate from this one.
        return new DDSquidDatabase(mContext);
    }
}
