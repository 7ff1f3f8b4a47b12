/*
 * An Activity with no behaviour of its own beyond what the platform's Activity class provides.
 */
package me.welretor;

import android.app.Activity;

public class WebOAuthActivity extends Activity {
}
