/*
 * Registers AppModule's two provider methods with Dagger's object graph. The constructor passes
 * the module class, its member-injection keys, its included modules and its flags to
 * ModuleAdapter. getBindings then adds one ProvidesBinding per provided type, keyed by that type's
 * fully qualified name, and each binding's get() calls the matching AppModule method. These keys
 * must stay equal to the types those methods return, or lookups by type will not find them.
 */
package me.welretor.module;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

import me.welretor.api.impl.base.ServiceInfo;
import me.welretor.cache.UserContextCache;

/**
 * A manifest of {@code @Provides} methods for {@link AppModule}.
 */
public final class AppModule$$ModuleAdapter extends ModuleAdapter<AppModule> {
  /**
   * Keys with the members/ prefix name the classes whose fields the graph may inject, one per
   * class in AppModule's injects list.
   */
  private static final String[] INJECTS = { "members/me.welretor.ui.poll.PollFragment", "members/me.welretor.util.OldEventPlumber", "members/me.welretor.api.impl.base.ApiRequest", "members/me.welretor.WebOAuthActivity", "members/me.welretor.external.ReactSDKImpl", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {
      me.welretor.module.CacheModule.class,
      me.welretor.module.ApiModule.class,
      me.welretor.module.NetworkModule.class,
      me.welretor.module.ReactModule.class,
      me.welretor.module.ProxyModule.class,
  };

  public AppModule$$ModuleAdapter() {
    // After the arrays come overrides false, complete true and library true, matching the @Module
    // declaration, which leaves complete at its default.
    super(AppModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, AppModule module) {
    map.contributeProvidesBinding("me.welretor.cache.UserContextCache", new ProvideUserContextCacheProvidesAdapter(module));
    map.contributeProvidesBinding("me.welretor.api.impl.base.ServiceInfo", new ProvideServiceInfoProvidesAdapter(module));
  }

  public static final class ProvideUserContextCacheProvidesAdapter extends ProvidesBinding<UserContextCache>
      implements Provider<UserContextCache> {
    private final AppModule module;

    public ProvideUserContextCacheProvidesAdapter(AppModule module) {
      // The true argument marks the binding as a singleton, matching @Singleton on
      // provideUserContextCache, so the graph calls get() once.
      super("me.welretor.cache.UserContextCache", true, "me.welretor.module.AppModule", "provideUserContextCache");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public UserContextCache get() {
      return module.provideUserContextCache();
    }
  }

  public static final class ProvideServiceInfoProvidesAdapter extends ProvidesBinding<ServiceInfo>
      implements Provider<ServiceInfo> {
    private final AppModule module;

    public ProvideServiceInfoProvidesAdapter(AppModule module) {
      super("me.welretor.api.impl.base.ServiceInfo", true, "me.welretor.module.AppModule", "provideServiceInfo");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ServiceInfo get() {
      return module.provideServiceInfo();
    }
  }
}
