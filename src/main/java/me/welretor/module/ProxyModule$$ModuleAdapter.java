/*
 * Registers ProxyModule's two provider methods with Dagger. getBindings adds a binding for
 * ProxyHelper and one for ProxyModule.ProxyHelperHolder, each keyed by the type's binary name and
 * forwarding get() to the matching module method. The helper binding is not a singleton, so every
 * request reaches provideProxyHelper. The holder binding is a singleton.
 */
package me.welretor.module;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

import me.welretor.util.proxyhelper.ProxyHelper;

/**
 * A manifest of {@code @Provides} methods for {@link ProxyModule}.
 */
public final class ProxyModule$$ModuleAdapter extends ModuleAdapter<ProxyModule> {
  /**
   * Member-injection keys for the twelve classes in ProxyModule's injects list; nested classes use
   * the $ binary name.
   */
  private static final String[] INJECTS = { "members/me.welretor.util.PicassoHelper$AuthorizationInterceptor", "members/me.welretor.image.DownloadImageTask", "members/me.welretor.ui.cards.FilesAndLinksCard", "members/me.welretor.ui.ItemDetailsWebViewClient", "members/me.welretor.ui.exhibitor.collateral.CollateralItemRow", "members/me.welretor.cache.ProxyFileDownloader", "members/me.welretor.ui.itemlists.FileLinksListFragment", "members/me.welretor.ui.itemlists.SessionFileLinksListFragment", "members/me.welretor.cache.offlinefile.DownloadFileService", "members/me.welretor.ui.map.BoothTileProvider", "members/me.welretor.WelreTorApplication", "members/me.welretor.ui.LegacyWebsiteFragment$InjectedResources", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public ProxyModule$$ModuleAdapter() {
    // complete is false here, as in the @Module annotation, so the graph accepts dependencies that
    // this module leaves unbound; library is true.
    super(me.welretor.module.ProxyModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public void getBindings(BindingsGroup map, me.welretor.module.ProxyModule module) {
    map.contributeProvidesBinding("me.welretor.util.proxyhelper.ProxyHelper", new ProvideProxyHelperProvidesAdapter(module));
    map.contributeProvidesBinding("me.welretor.module.ProxyModule$ProxyHelperHolder", new ProvideProxyHelperHolderProvidesAdapter(module));
  }

  public static final class ProvideProxyHelperProvidesAdapter extends ProvidesBinding<ProxyHelper>
      implements Provider<ProxyHelper> {
    private final ProxyModule module;

    public ProvideProxyHelperProvidesAdapter(ProxyModule module) {
      // false means not a singleton: provideProxyHelper has no @Singleton, so each injection asks
      // the holder for its current helper.
      super("me.welretor.util.proxyhelper.ProxyHelper", false, "me.welretor.module.ProxyModule", "provideProxyHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ProxyHelper get() {
      return module.provideProxyHelper();
    }
  }

  public static final class ProvideProxyHelperHolderProvidesAdapter extends ProvidesBinding<ProxyModule.ProxyHelperHolder>
      implements Provider<ProxyModule.ProxyHelperHolder> {
    private final ProxyModule module;

    public ProvideProxyHelperHolderProvidesAdapter(ProxyModule module) {
      // Singleton, so the graph keeps the first holder it gets.
      super("me.welretor.module.ProxyModule$ProxyHelperHolder", true, "me.welretor.module.ProxyModule", "provideProxyHelperHolder");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ProxyModule.ProxyHelperHolder get() {
      return module.provideProxyHelperHolder();
    }
  }
}
