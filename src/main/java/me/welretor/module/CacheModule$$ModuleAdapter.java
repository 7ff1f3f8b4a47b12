/*
 * Adapts CacheModule for the Dagger runtime. getBindings registers one binding per provides
 * method, keyed by the provided type's full class name. Each binding's get calls the matching
 * method on the module instance it was built with. The singleton flag given to each binding
 * mirrors @Singleton on those methods, so the runtime keeps one instance per graph.
 */
package me.welretor.module;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

import me.welretor.cache.service.CacheManager;
import me.welretor.db.DDSquidDatabase;

/**
 * A manifest of {@code @Provides} methods for {@link CacheModule}.
 */
public final class CacheModule$$ModuleAdapter extends ModuleAdapter<CacheModule> {
  private static final String[] INJECTS = {  };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public CacheModule$$ModuleAdapter() {
    super(me.welretor.module.CacheModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public void getBindings(BindingsGroup map, CacheModule module) {
    // The keys must equal the names the graph uses for CacheManager and DDSquidDatabase; a
    // mismatch leaves that dependency unresolved.
    map.contributeProvidesBinding("me.welretor.cache.service.CacheManager", new ProvideCacheManagerProvidesAdapter(module));
    map.contributeProvidesBinding("me.welretor.db.DDSquidDatabase", new ProvideDDSquidDatabaseProvidesAdapter(module));
  }

  public static final class ProvideCacheManagerProvidesAdapter extends ProvidesBinding<CacheManager>
      implements Provider<CacheManager> {
    private final CacheModule module;

    public ProvideCacheManagerProvidesAdapter(CacheModule module) {
      // The arguments are the key, singleton true, and the module class and method name the
      // runtime uses when reporting this binding.
      super("me.welretor.cache.service.CacheManager", true, "me.welretor.module.CacheModule", "provideCacheManager");
      this.module = module;
      // Marks the binding as library, so the graph does not report it as an error when nothing
      // uses it, matching library = true.
      setLibrary(true);
    }

    @Override
    public CacheManager get() {
      // Calls the module each time get runs; the runtime's singleton handling keeps the first
      // result.
      return module.provideCacheManager();
    }
  }

  public static final class ProvideDDSquidDatabaseProvidesAdapter extends ProvidesBinding<DDSquidDatabase>
      implements Provider<DDSquidDatabase> {
    private final CacheModule module;

    public ProvideDDSquidDatabaseProvidesAdapter(CacheModule module) {
      super("me.welretor.db.DDSquidDatabase", true, "me.welretor.module.CacheModule", "provideDDSquidDatabase");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public DDSquidDatabase get() {
      // Same pattern as provideCacheManager: a new helper from the module, with the first result
      // kept by the runtime.
      return module.provideDDSquidDatabase();
    }
  }
}
