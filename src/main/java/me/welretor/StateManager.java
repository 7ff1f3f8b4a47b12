/*
 * Reads and writes app state in one private preferences file. Each setter applies its own edit, so
 * a value is visible in memory at once and reaches disk later. Objects (the user and the event)
 * are stored as Gson JSON strings and parsed again on every read. A login is stored by setLoggedIn
 * and ended by setLoggedOut, clearGlobalUser or clearSharedPref. The start-up config written by
 * setBundledApp, setBundleSecrete and setOSFUrl survives clearSharedPref.
 */
package me.welretor;

import android.content.Context;
import android.content.SharedPreferences;

import me.welretor.image.Utils;
import me.welretor.model.Admin;
import me.welretor.model.User;

/**
 * Static access to the app state kept in the "state_manager" preferences file: the logged-in
 * user (Gson JSON), its email, password token, current event and app settings.
 */
public final class StateManager {

    private static final String FILE = "state_manager";
    private static final String USER = "user";
    private static final String EMAIL = "email";
    private static final String TOKEN = "password_token";
    private static final String LOGGED_IN = "logged_in";
    private static final String PUSH_FACEBOOK = "push_facebook";
    private static final String PUSH_TWITTER = "push_twitter";
    private static final String PUSH_LINKEDIN = "push_linkedin";
    private static final String CURRENT_EVENT = "current_event";
    private static final String BUNDLE_ID = "bundle_id";
    private static final String BUNDLE_SECRET = "bundle_secret";
    private static final String OSF_URL = "osf_url";
    private static final String ASSETS_PROXIED = "are_assets_proxied";
    private static final String MENU_SCROLL_POSITION = "menu_scroll_position";
    private static final String MENU_SCROLL_OFFSET = "menu_scroll_position_offset";
    private static final String MENU_SELECTED_ITEM = "menu_selected_item";

    private StateManager() {
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key, because putString(key, null) acts as remove in
     * SharedPreferences.
     */
    private static void put(Context ctx, String key, String value) {
        prefs(ctx).edit().putString(key, value).apply();
    }

    public static User getUser(Context ctx) {
        // When no user is stored, null is parsed; the callers below treat that as no user.
        return Utils.createGsonParser().fromJson(prefs(ctx).getString(USER, null), User.class);
    }

    /**
     * Stores the user (null removes it), its email, the token and the logged-in flag.
     */
    public static void setLoggedIn(Context ctx, User user, String passwordToken) {
        // Everything goes in one edit, so the flag and the user change together. A null user
        // removes the stored user and sets LOGGED_IN false, and a null passwordToken removes the
        // token entry.
        SharedPreferences.Editor editor = prefs(ctx).edit()
                .putString(USER, user == null ? null : Utils.createGsonParser().toJson(user))
                .putString(TOKEN, passwordToken)
                .putBoolean(LOGGED_IN, user != null);
        // A null user, or a user without an email, keeps the email stored earlier, which
        // clearSharedPref can then retain.
        if (user != null && user.getEmail() != null) {
            editor.putString(EMAIL, user.getEmail());
        }
        editor.apply();
    }

    public static boolean isLoggedIn(Context ctx) {
        return prefs(ctx).getBoolean(LOGGED_IN, false);
    }

    public static void setLoggedOut(Context ctx) {
        // The stored user and email stay, so getUser and getUserId still return the last user
        // until clearGlobalUser or clearSharedPref runs.
        prefs(ctx).edit().putBoolean(LOGGED_IN, false).remove(TOKEN).apply();
    }

    public static void clearGlobalUser(Context ctx) {
        prefs(ctx).edit().remove(USER).apply();
    }

    public static String getUserId(Context ctx) {
        User user = getUser(ctx);
        return user == null ? null : user.getId();
    }

    public static String getPasswordToken(Context ctx) {
        return prefs(ctx).getString(TOKEN, null);
    }

    public static boolean isCurrentUserAnExhibitor(Context ctx) {
        User user = getUser(ctx);
        return user != null && user.isExhibitor();
    }

    /**
     * The three push flags read false when unset and are removed by clearUserSettings or
     * clearSharedPref.
     */
    public static boolean isToPushToFacebook(Context ctx) {
        return prefs(ctx).getBoolean(PUSH_FACEBOOK, false);
    }

    public static boolean isToPushToTwitter(Context ctx) {
        return prefs(ctx).getBoolean(PUSH_TWITTER, false);
    }

    public static boolean isToPushToLinkedIn(Context ctx) {
        return prefs(ctx).getBoolean(PUSH_LINKEDIN, false);
    }

    public static void clearUserSettings(Context ctx) {
        prefs(ctx).edit().remove(PUSH_FACEBOOK).remove(PUSH_TWITTER).remove(PUSH_LINKEDIN).apply();
    }

    /**
     * Clears the file but for the app's start-up config (bundle id, secret, OSF URL), which only
     * the start writes; with retainEmail the stored email is written back too.
     */
    public static void clearSharedPref(Context ctx, boolean retainEmail) {
        SharedPreferences prefs = prefs(ctx);
        // Read before the edit, because the clear below drops the email along with everything
        // else.
        String email = prefs.getString(EMAIL, null);
        // When applied, Editor.clear runs before the puts whatever the call order, so the three
        // config values read here from the old contents are written back; a null one is just
        // removed.
        SharedPreferences.Editor editor = prefs.edit().clear()
                .putString(BUNDLE_ID, prefs.getString(BUNDLE_ID, null))
                .putString(BUNDLE_SECRET, prefs.getString(BUNDLE_SECRET, null))
                .putString(OSF_URL, prefs.getString(OSF_URL, null));
        // Example: with retainEmail true and an email stored, the file keeps the bundle id,
        // secret, OSF URL and that email; with false, or no email, only the three config values
        // remain.
        if (retainEmail && email != null) {
            editor.putString(EMAIL, email);
        }
        editor.apply();
    }

    public static void setCurrentEvent(Context ctx, Admin event) {
        // A null event removes the entry, so getCurrentEvent parses null and EventConfigManager
        // reports no event.
        put(ctx, CURRENT_EVENT, event == null ? null : Utils.createGsonParser().toJson(event));
    }

    public static Admin getCurrentEvent(Context ctx) {
        return Utils.createGsonParser().fromJson(prefs(ctx).getString(CURRENT_EVENT, null), Admin.class);
    }

    public static void setBundledApp(Context ctx, String bundleId) {
        put(ctx, BUNDLE_ID, bundleId);
    }

    public static String getBundleId(Context ctx) {
        return prefs(ctx).getString(BUNDLE_ID, null);
    }

    public static void setBundleSecrete(Context ctx, String secret) {
        put(ctx, BUNDLE_SECRET, secret);
    }

    public static void setOSFUrl(Context ctx, String url) {
        put(ctx, OSF_URL, url);
    }

    public static String getOSFUrl(Context ctx) {
        return prefs(ctx).getString(OSF_URL, null);
    }

    public static boolean getAreAssetsProxied(Context ctx) {
        // Reads false when unset; no method in this class writes this key.
        return prefs(ctx).getBoolean(ASSETS_PROXIED, false);
    }

    public static void setMenuScrollPosition(Context ctx, int position) {
        // Each menu setter applies a separate edit, and clearSharedPref wipes these values like
        // the rest.
        prefs(ctx).edit().putInt(MENU_SCROLL_POSITION, position).apply();
    }

    public static void setMenuScrollPositionOffset(Context ctx, int offset) {
        prefs(ctx).edit().putInt(MENU_SCROLL_OFFSET, offset).apply();
    }

    public static void setMenuSelectedItem(Context ctx, int item) {
        prefs(ctx).edit().putInt(MENU_SELECTED_ITEM, item).apply();
    }
}
