/*
 * Supplies the app-wide user context cache and a service description read from a properties asset,
 * and pulls the cache, API, network, React and proxy modules into the same graph. Both providers
 * are singletons, so each runs once per graph.
 */
package me.welretor.module;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.inject.Singleton;

import me.welretor.WebOAuthActivity;
import me.welretor.api.ServiceFactory;
import me.welretor.api.impl.base.ApiRequest;
import me.welretor.api.impl.base.ServiceInfo;
import me.welretor.cache.UserContextCache;
import me.welretor.cache.UserContextCacheImpl;
import me.welretor.external.ReactSDKImpl;
import me.welretor.ui.poll.PollFragment;
import me.welretor.util.DDLog;
import me.welretor.util.OldEventPlumber;

@Module(
        includes = {
                CacheModule.class,
                ApiModule.class,
                NetworkModule.class,
                ReactModule.class,
                ProxyModule.class
        },
        injects = {
                PollFragment.class,
                OldEventPlumber.class,
                ApiRequest.class,
                WebOAuthActivity.class,
                ReactSDKImpl.class
        },
        library = true
)
public class AppModule {
    private String propertyFile;
    private Context context;
    public AppModule(String propertyFile, Context context) {
        this.propertyFile = propertyFile;
        this.context = context;
    }

    @Provides
    @Singleton
    UserContextCache provideUserContextCache() {
        // Returns the instance held by UserContextCacheImpl; @Singleton makes the graph ask for it
        // only once.
        return UserContextCacheImpl.getInstance();
    }

    @Provides
    @Singleton
    ServiceInfo provideServiceInfo() {
        // Opens the named asset, loads it as Java properties and lets ServiceFactory build the
        // ServiceInfo, with try-with-resources closing the stream. On an IOException, such as a
        // missing asset, the error is logged and null is returned, and that null is injected
        // wherever ServiceInfo is requested.
        Properties props = new Properties();
        ServiceInfo serviceInfo = null;
        try (InputStream is = context.getResources().getAssets().open(propertyFile)) {
            props.load(is);
            ServiceFactory factory = new ServiceFactory(props);
            serviceInfo = factory.getServiceInfo();
        } catch (IOException e) {
            DDLog.e("AppModule", e.getLocalizedMessage(), e);
        }
        return serviceInfo;
    }
}
