/*
 * Sends exception reports to a crash service; Sentry is the only one the enum offers. init stores
 * the chosen system in static state and sets up Sentry. It reads the DSN from the application,
 * initializes Sentry and registers a listener that tags each captured event with build, device,
 * OS, package and API details, plus the user id when logged in. logException sends throwables as
 * warning-level events. It reads the same static field, which defaults to SENTRY, so calls made
 * before init still take the Sentry branch.
 */
package me.welretor.crashmanager;

import android.content.Context;
import android.os.Build;

import com.joshdholtz.sentry.Sentry;
import com.mastertechsoftware.tasker.DefaultTask;
import com.mastertechsoftware.tasker.Tasker;

import java.util.HashMap;
import java.util.Map;

import me.welretor.WelreTorApplication;
import me.welretor.StateManager;
import me.welretor.api.ServerApi;
import me.welretor.api.impl.ServiceProvider;
import me.welretor.api.impl.base.ServiceInfo;
import me.welretor.util.DDLog;

import org.apache.commons.lang3.repacked.StringUtils;

public class CrashManager {
    public static final String ANDROID = "Android";
    public static final String BUILD_VERSION = "Build-Version";
    public static final String BUNDLE_IDENTIFIER = "BundleIdentifier";
    public static final String COREAPI = "CoreAPI";
    public static final String DEBUG = "Debug";
    public static final String DEVICE_MODEL = "Device-model";
    public static final String ENVIRONMENT = "Environment";
    public static final String OS_VERSION = "OS-version";
    public static final String PLATFORM = "Platform";
    public static final String PRODUCTION = "Production";

    private static CRASH_SYSTEM currentCrashSystem = CRASH_SYSTEM.SENTRY;

    public enum CRASH_SYSTEM {
        SENTRY
    }


    public static CRASH_SYSTEM getCurrentCrashSystem() {
        return currentCrashSystem;
    }

    /**
     * Log an exception to the current crash service
     *
     * @param ex
     */
    public static void logException(Throwable ex) {
        switch (currentCrashSystem) {
            case SENTRY:
                try {
                    // Every exception is reported at WARNING level, whatever its cause.
                    Sentry.captureException(ex, Sentry.SentryEventBuilder.SentryEventLevel.WARNING);
                } catch (Exception e) {
                    // don't crash for crashes
                }
                break;
        }
    }

    /**
     * Called on startup,  will initialize the configured crash service
     * @param context
     */
    public void init(Context context, CRASH_SYSTEM crash_system) {
        // init is an instance method but writes static state, so the system it picks also applies
        // to every static logException call.
        currentCrashSystem = crash_system;

        switch (currentCrashSystem) {
            case SENTRY:
                setupSentry(context);
                break;
        }
    }

    /**
     * Initialize Sentry
     * @param context
     */
    private void setupSentry(final Context context) {
        // The DSN lookup and Sentry setup are wrapped in a Tasker task, and the task is run right
        // after it is added. It returns null because it produces no result.
        Tasker.create().addTask(new DefaultTask() {
            public Object run() {
                String dsn;
                // Accepts the application itself or any context whose application context is
                // WelreTorApplication. Any other context fails the cast.
                if (context instanceof WelreTorApplication){
                    dsn = ((WelreTorApplication) context).getSentryDSN();

                } else {
                    dsn = ((WelreTorApplication) context.getApplicationContext()).getSentryDSN();
                }

                // With a null or empty DSN, Sentry is neither initialized nor given a listener;
                // only an error is logged.
                if (StringUtils.isNotEmpty(dsn)) {
                    Sentry.init(context, dsn);
                    Sentry.setCaptureListener(new Sentry.SentryEventCaptureListener() {
                        @Override
                        public Sentry.SentryEventBuilder beforeCapture(Sentry.SentryEventBuilder builder) {
                            // The tags map is rebuilt for every event, so the COREAPI tag reflects
                            // whichever provider is current when the event is captured.
                            Map<String, String> tags = new HashMap<>();
                            // The build version tag and the release set below use the same
                            // literal.
                            tags.put(BUILD_VERSION, "7.18.0.0");
                            tags.put(DEVICE_MODEL, Build.DEVICE);
                            tags.put(OS_VERSION, Build.VERSION.RELEASE);
                            tags.put(PLATFORM, ANDROID);
                            tags.put(ENVIRONMENT, PRODUCTION);
                            tags.put(BUNDLE_IDENTIFIER, context.getPackageName());

                            ServiceProvider provider = ServerApi.getProvider();

                            // When either the provider or its service info is null, the COREAPI
                            // tag is left out.
                            if (provider != null) {
                                ServiceInfo serviceInfo = provider.getServiceInfo();
                                if (serviceInfo != null) {
                                    tags.put(COREAPI, serviceInfo.getApiV2Url());
                                }
                            }

                            builder.setTags(tags);
                            builder.setRelease("7.18.0.0");
                            // User data is attached only for logged-in users, and it holds just
                            // the id.
                            if (StateManager.isLoggedIn(context)) {
                                Map<String, String> user = new HashMap<>();
                                user.put("id", StateManager.getUserId(context));
                                builder.setUser(user);
                            }
                            return builder;
                        }
                    });
                } else {
                    DDLog.e("DSN not found for Sentry Logging");
                }
                return null;
            }
        }).run();
    }

}
