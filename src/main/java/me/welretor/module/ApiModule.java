/*
 * Dagger module that only declares ServiceProviderImpl as an injection root. The Context argument
 * is accepted and not kept.
 */
package me.welretor.module;

import android.content.Context;

import dagger.Module;

import me.welretor.api.impl.ServiceProviderImpl;

/**
 * Lets ServiceProviderImpl be injected; its injected services bind through their @Inject
 * constructors.
 */
@Module(
        injects = ServiceProviderImpl.class,
        complete = false,
        library = true
)
public class ApiModule {
    public ApiModule(Context context) {
    }
}
