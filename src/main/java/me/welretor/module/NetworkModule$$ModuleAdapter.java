/*
 * Adapts NetworkModule for the Dagger runtime. EventQueueManager's members are listed as
 * injectable, and getBindings adds one singleton binding whose get calls provideEventQueueManager
 * on the module instance.
 */
package me.welretor.module;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

import me.welretor.api.network.EventQueueManager;

/**
 * A manifest of {@code @Provides} methods for {@link NetworkModule}.
 */
public final class NetworkModule$$ModuleAdapter extends ModuleAdapter<NetworkModule> {
  private static final String[] INJECTS = { "members/me.welretor.api.network.EventQueueManager", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public NetworkModule$$ModuleAdapter() {
    super(me.welretor.module.NetworkModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public void getBindings(BindingsGroup map, NetworkModule module) {
    // The key must equal the name the graph uses for EventQueueManager.
    map.contributeProvidesBinding("me.welretor.api.network.EventQueueManager", new ProvideEventQueueManagerProvidesAdapter(module));
  }

  public static final class ProvideEventQueueManagerProvidesAdapter extends ProvidesBinding<EventQueueManager>
      implements Provider<EventQueueManager> {
    private final NetworkModule module;

    public ProvideEventQueueManagerProvidesAdapter(NetworkModule module) {
      // The arguments are the key, singleton true, and the module class and method name used when
      // reporting this binding.
      super("me.welretor.api.network.EventQueueManager", true, "me.welretor.module.NetworkModule", "provideEventQueueManager");
      this.module = module;
      // Library bindings are not reported as unused, matching library = true.
      setLibrary(true);
    }

    @Override
    public EventQueueManager get() {
      return module.provideEventQueueManager();
    }
  }
}
