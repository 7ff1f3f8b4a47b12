/*
 * Declares a plain support Fragment with an empty nested InjectedResources class.
 */
package me.welretor.ui;

import android.support.v4.app.Fragment;

public class LegacyWebsiteFragment extends Fragment {

    public static class InjectedResources {
    }
}
