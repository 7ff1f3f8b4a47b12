/*
 * Builds a Dagger 1 object graph from the modules that Modules.list returns for a properties file,
 * adds the test module M, and injects a P to see which bindings come out. M$$ModuleAdapter is
 * hand-written because Dagger 1 finds module adapters by the module's class name plus
 * $$ModuleAdapter. It lists P's members as an injectable type, so M itself needs no annotations.
 */
package me.welretor.module;

import dagger.ObjectGraph;
import dagger.internal.ModuleAdapter;
import javax.inject.Inject;
import me.welretor.api.impl.base.ServiceInfo;
import me.welretor.cache.*;
import me.welretor.util.proxyhelper.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;

@RunWith(RobolectricTestRunner.class)
public class ModulesTest {
    public static class P {
        @Inject ServiceInfo s;
        @Inject UserContextCache c;
        @Inject ProxyHelper h;
    }

    static class M {
    }

    public static class M$$ModuleAdapter extends ModuleAdapter<M> {
        public M$$ModuleAdapter() {
            super(M.class, new String[]{"members/" + P.class.getName()}, new Class[0], false, new Class[0], false, true);
        }
    }

    static P probe(String file) {
        P p = new P();
        ObjectGraph.create(Modules.list(getApplication(), file)).plus(new M()).inject(p);
        return p;
    }

    @Test
    public void graphFromModuleList() {
        P p = probe("api.properties");
        assertEquals("http://localhost:8089/v2", p.s.getApiV2Url());
        assertSame(UserContextCacheImpl.getInstance(), p.c);
        assertTrue(p.h instanceof DoNothingProxy);
        // For a properties file that does not exist, ServiceInfo is injected as null and no error
        // is thrown.
        assertNull(probe("none.properties").s);
        // Setting are_assets_proxied switches the ProxyHelper binding from DoNothingProxy to
        // WelreTorProxy in the next graph built.
        getApplication().getSharedPreferences("state_manager", 0).edit().putBoolean("are_assets_proxied", true).commit();
        assertTrue(probe("api.properties").h instanceof WelreTorProxy);
    }
}
