/*
 * Accepts a Context it does not keep, so it is built with the same argument as the other modules.
 */
package me.welretor.module;

import android.content.Context;

import dagger.Module;

/**
 * Holds no bindings yet.
 */
@Module(
        complete = false,
        library = true
)
public class ReactModule {
    public ReactModule(Context context) {
    }
}
