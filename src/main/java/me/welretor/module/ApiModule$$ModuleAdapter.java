/*
 * Registers ApiModule with the Dagger runtime: ServiceProviderImpl's members are listed as
 * injectable, and no provides bindings are added.
 */
package me.welretor.module;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link ApiModule} (it has none).
 */
public final class ApiModule$$ModuleAdapter extends ModuleAdapter<ApiModule> {
  private static final String[] INJECTS = { "members/me.welretor.api.impl.ServiceProviderImpl", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public ApiModule$$ModuleAdapter() {
    // The flags passed to ModuleAdapter set overrides to false and complete to false, and library
    // to true, matching the @Module settings.
    super(me.welretor.module.ApiModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }
}
