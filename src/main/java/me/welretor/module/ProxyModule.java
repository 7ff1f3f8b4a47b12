/*
 * Chooses how asset files are fetched. A ProxyHelperHolder picks a WelreTorProxy or a
 * DoNothingProxy from a flag in StateManager. The module hands out that holder and, separately,
 * whatever helper the holder has at the moment of each request. The holder is built lazily on
 * first use and kept in a field, so the graph-wide singleton and the direct calls from
 * provideProxyHelper share one instance.
 */
package me.welretor.module;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import me.welretor.WelreTorApplication;
import me.welretor.StateManager;
import me.welretor.cache.ProxyFileDownloader;
import me.welretor.cache.offlinefile.DownloadFileService;
import me.welretor.image.DownloadImageTask;
import me.welretor.ui.ItemDetailsWebViewClient;
import me.welretor.ui.LegacyWebsiteFragment;
import me.welretor.ui.cards.FilesAndLinksCard;
import me.welretor.ui.exhibitor.collateral.CollateralItemRow;
import me.welretor.ui.itemlists.FileLinksListFragment;
import me.welretor.ui.itemlists.SessionFileLinksListFragment;
import me.welretor.ui.map.BoothTileProvider;
import me.welretor.util.PicassoHelper;
import me.welretor.util.proxyhelper.DoNothingProxy;
import me.welretor.util.proxyhelper.WelreTorProxy;
import me.welretor.util.proxyhelper.ProxyHelper;

@Module(
    injects = {PicassoHelper.AuthorizationInterceptor.class,
               DownloadImageTask.class,
               FilesAndLinksCard.class,
               ItemDetailsWebViewClient.class,
               CollateralItemRow.class,
               ProxyFileDownloader.class,
               FileLinksListFragment.class,
               SessionFileLinksListFragment.class,
               DownloadFileService.class,
               BoothTileProvider.class,
               WelreTorApplication.class,
               LegacyWebsiteFragment.InjectedResources.class},
    complete = false,
    library = true
)
public class ProxyModule {
    private Context mContext;
    private ProxyHelperHolder mProxyHelperHolder;

    public ProxyModule(Context context) {
        // Keeps only the application context, since the module lives as long as the graph.
        mContext = context.getApplicationContext();
    }

    @Provides
    ProxyHelper provideProxyHelper() {
        // Calls the holder method directly, not through the graph, which is why that method caches
        // the holder itself.
        return provideProxyHelperHolder().getProxyHelper();
    }

    @Provides
    @Singleton
    ProxyHelperHolder provideProxyHelperHolder() {
        // The first call creates and initializes the holder; later calls, such as each ProxyHelper
        // injection, return the same one.
        if (mProxyHelperHolder == null) {
            mProxyHelperHolder = new ProxyHelperHolder();
            mProxyHelperHolder.initializeProxyHelper(mContext);
        }
        return mProxyHelperHolder;
    }

    public static class ProxyHelperHolder {
        private ProxyHelper mProxyHelper;
        // Holds the current proxy helper so it can be replaced at runtime; whether assets
        // are proxied is read from StateManager
        public ProxyHelperHolder(){}

        public void initializeProxyHelper(Context context) {
            boolean proxyFiles = StateManager.getAreAssetsProxied(context);
            // A true flag gives WelreTorProxy and false gives DoNothingProxy. Calling this again
            // replaces the helper for later requests only, since objects already given the old
            // helper keep their reference.
            mProxyHelper = proxyFiles ? new WelreTorProxy(context) : new DoNothingProxy();
        }
        public ProxyHelper getProxyHelper() {
            return mProxyHelper;
        }
    }
}
