/*
 * Registers ReactModule with the Dagger runtime with no injectable types and no bindings. The
 * flags mark it incomplete and a library, as its annotation does.
 */
package me.welretor.module;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link ReactModule} (it has none).
 */
public final class ReactModule$$ModuleAdapter extends ModuleAdapter<ReactModule> {
  private static final String[] INJECTS = {  };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public ReactModule$$ModuleAdapter() {
    super(me.welretor.module.ReactModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }
}
