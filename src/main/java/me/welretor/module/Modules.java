/*
 * Creates one instance of each of the six app modules for a given context, in the Object-array
 * form that Dagger's ObjectGraph.create takes.
 */
package me.welretor.module;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Modules {
    private Modules() {
    }

    public static Object[] list(Context context, String propertyFileName) {
        List<Object> modules = new ArrayList<Object>();
        modules.add(new ApiModule(context));
        // Only AppModule receives the properties asset name.
        modules.add(new AppModule(propertyFileName, context));
        modules.add(new CacheModule(context));
        modules.add(new NetworkModule(context));
        modules.add(new ReactModule(context));
        modules.add(new ProxyModule(context));
        return modules.toArray();
    }

}
