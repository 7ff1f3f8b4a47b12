// Stand-in for the unserved Fabric SDK: with() keeps the kits it was given.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Object[] kits = new Object[0];

    public static Fabric with(Context context, Object... kits) {
        Fabric.kits = kits;
        return new Fabric();
    }

    public static Object[] getKits() {
        return kits;
    }
}
