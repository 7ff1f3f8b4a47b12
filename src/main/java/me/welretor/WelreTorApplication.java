/*
 * Application object that builds the Dagger object graph, loads API and partner settings from
 * asset property files, and restores login state at startup. onCreate sets the order: graph
 * creation, self-injection, proxy and image loader setup, then initialize, which reads
 * api.properties and partners.properties and re-applies stored credentials to ServerApi. The login
 * and logout routines keep StateManager and ServerApi credentials in step; logout also cancels
 * queued network requests and wipes event data, notifications and downloads. The constructor
 * stores a static instance for other code, and EventBus delivers proxy setting changes that re-run
 * proxy setup.
 */
package me.welretor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.multidex.MultiDex;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;

import dagger.ObjectGraph;

import de.greenrobot.event.EventBus;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.inject.Inject;

import me.welretor.alarm.AgendaAlarmService;
import me.welretor.api.ApiDoNotCallManager;
import me.welretor.api.ApiDoNotCallManagerImpl;
import me.welretor.api.ServerApi;
import me.welretor.api.impl.ServiceProvider;
import me.welretor.api.network.EventQueueManager;
import me.welretor.cache.UserContextCacheImpl;
import me.welretor.cache.offlinefile.DownloadedFileCleaner;
import me.welretor.cache.service.CacheManager;
import me.welretor.crashmanager.CrashManager;
import me.welretor.db.DDSquidDatabase;
import me.welretor.db.dao.DDProvider;
import me.welretor.events.ProxySettingChangeEvent;
import me.welretor.ibeacon.BeaconService;
import me.welretor.ibeacon.BluetoothConnectivityManager;
import me.welretor.image.Utils;
import me.welretor.model.Lead;
import me.welretor.model.User;
import me.welretor.module.Modules;
import me.welretor.module.ProxyModule;
import me.welretor.reactsdk.GraphInjector;
import me.welretor.util.CloudConfigFileManager;
import me.welretor.util.DDLog;
import me.welretor.util.LogUtils;
import me.welretor.util.PicassoHelper;
import me.welretor.util.SharedPreferenceUtils;
import me.welretor.util.offline.CacheBoundService;
import me.welretor.util.offline.LeadContentProviderAction;
import me.welretor.util.offline.LeadTaskQueueHelper;
import me.welretor.util.offline.NetworkConnectivityManager;

import org.altbeacon.beacon.BeaconManager;
import org.apache.commons.lang3.repacked.StringUtils;

public class WelreTorApplication extends Application implements GraphInjector {

    private static final String LOG_TAG = LogUtils.getTag(WelreTorApplication.class);
    public static final int LIST_PAGE_SIZE = 20;
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Keys read from api.properties; the bundle id, bundle secret and OSF URL go to StateManager,
     * the web view and error URLs to the fields below.
     */
    private static final String BUNDLE_ID = "api.bundle_id";
    private static final String BUNDLE_SECRET = "api.bundle_secret";
    private static final String OSF_URL = "api.osf_url";
    private static final String WEBVIEW_URL_KEY = "api.webview_url";
    private static final String ERROR_URL_KEY = "api.error_url";
    /**
     * Fallbacks returned by getWebviewUrl and getErrorUrl when the property is missing or blank.
     */
    private static final String DEFAULT_WEBVIEW_URL = "http://webapp.eventapp.example/templates";
    private static final String DEFAULT_ERROR_URL = "https://webapp.eventapp.example/invalid-app-route";
    private static final String API_PROPERTIES_FILE = "api.properties";

    /**
     * Null until initializeApi runs, and still null if api.properties cannot be read; the getters
     * then return the defaults.
     */
    private String webviewUrl;
    private String errorUrl;

    private ObjectGraph mObjectGraph;
    /**
     * Partner settings filled by initializePartners; each one stays null when partners.properties
     * cannot be read or lacks its key.
     */
    private String twitterConsumerKey;
    private String twitterConsumerSecret;
    private String twitterCallbackUrl;
    private String twitterAuthorizeUrl;
    private String twitterAccessUrl;
    private String twitterRequestUrl;
    private String facebookAppId;
    private String facebookConsumerKey;
    private String facebookConsumerSecret;
    private String facebookCallbackUrl;
    private String facebookAuthorizeUrl;
    private String linkedInAppId;
    private String linkedInSecret;
    private String linkedInAuthorizeUrl;
    private String linkedInAccessTokenUrl;
    private String linkedInCallbackUrl;
    private String sentryDSN;

    /**
     * Together with isEventChanged decides whether initialize runs again; initialize never clears
     * isEventChanged, so every call re-runs the setup while that flag is true.
     */
    private boolean isInitialized = false;
    private boolean isEventChanged = false;

    private Activity mCurrentActivity = null;

    private ServiceProvider provider;
    private ApiDoNotCallManager mApiDoNotCallManager;

    /**
     * Assigned in the constructor, so getInstance returns null only before the platform constructs
     * the application.
     */
    private static WelreTorApplication applicationInstance;
    private BeaconManager beaconManager;

    /**
     * These four fields are filled by WelreTorApplication$$InjectAdapter during onCreate and are
     * null before then; they are package-private so the adapter can assign them.
     */
    @Inject
    CacheManager mCacheManager;

    @Inject
    DDSquidDatabase mDDSquidDatabase;

    @Inject
    EventQueueManager mEventQueueManager;

    @Inject
    ProxyModule.ProxyHelperHolder mProxyHelperHolder;

    public static WelreTorApplication getInstance() {
        return applicationInstance;
    }

    public static User getUser(Context context) {
        return StateManager.getUser(context);
    }

    public BeaconManager getBeaconManager() {
        return beaconManager;
    }

    public void setBeaconManager(BeaconManager beaconManager) {
        this.beaconManager = beaconManager;
    }

    /**
     * Triggers a sync of Leads when the current user is an exhibitor.
     */
    public void syncLeads() {
        // Reads through the static instance, which is this same object once the constructor has
        // run; for non-exhibitors no service is started.
        if (StateManager.isCurrentUserAnExhibitor(applicationInstance)) {
            Intent intent = new Intent(applicationInstance, CacheBoundService.class);
            startService(intent);
        }
    }

    /**
     * Created in onCreate, so getConnectivityManager returns null before then.
     */
    private NetworkConnectivityManager connectivityManager;

    public String getSentryDSN() {
        return sentryDSN;
    }

    public String getFacebookAppId() {
        return facebookAppId;
    }

    public String getFacebookConsumerKey() {
        return facebookConsumerKey;
    }

    public String getFacebookConsumerSecret() {
        return facebookConsumerSecret;
    }

    public String getFacebookCallbackUrl() {
        return facebookCallbackUrl;
    }

    public String getFacebookAuthorizeUrl() {
        return facebookAuthorizeUrl;
    }

    public String getTwitterConsumerKey() {
        return twitterConsumerKey;
    }

    public String getTwitterConsumerSecret() {
        return twitterConsumerSecret;
    }

    public String getTwitterRequestUrl() {
        return twitterRequestUrl;
    }

    public String getTwitterAccessUrl() {
        return twitterAccessUrl;
    }

    public String getTwitterAuthorizeUrl() {
        return twitterAuthorizeUrl;
    }

    public String getTwitterCallbackUrl() {
        return twitterCallbackUrl;
    }

    public String getLinkedInAppId() {
        return linkedInAppId;
    }

    public String getLinkedInSecret() {
        return linkedInSecret;
    }

    public String getLinkedInAuthorizeUrl() {
        return linkedInAuthorizeUrl;
    }

    public String getLinkedInCallbackUrl() {
        return linkedInCallbackUrl;
    }

    public NetworkConnectivityManager getConnectivityManager() {
        return connectivityManager;
    }

    public String getLinkedInAccessTokenUrl() {
        return linkedInAccessTokenUrl;
    }

    public String getWebviewUrl() {
        // isNotBlank is false for null, empty and whitespace-only strings, so a property set to "
        // " also yields the default.
        return StringUtils.isNotBlank(webviewUrl) ? webviewUrl : DEFAULT_WEBVIEW_URL;
    }

    public String getErrorUrl() {
        return StringUtils.isNotBlank(errorUrl) ? errorUrl : DEFAULT_ERROR_URL;
    }

    /**
     * Must be set before initialize, because initializeApi and initializePartners read assets
     * through it.
     */
    private Resources resources;

    public WelreTorApplication() {
        super();
        applicationInstance = this;

    }

    public void initialize() {
        // Runs the four steps on the first call and again on later calls while the event-changed
        // flag is set; otherwise it only logs a warning.
        if (!isInitialized || isEventChanged()) {
            // initializeApi runs before initializeUser, so ServerApi is initialized before stored
            // credentials are applied to it.
            initializeApi();
            initializeApiDoNotCall();
            initializePartners();
            initializeUser();
            isInitialized = true;
        } else {
            DDLog.w(LOG_TAG, "App already initialized!");
        }
    }

    public void setLoggedIn(User user, String passwordToken) {
        setLoggedInImpl(user, passwordToken);
    }

    public void setLoggedOut(boolean shouldRetainEmailAddress) {
        // The filter accepts every request, so the whole Volley queue is cancelled before
        // credentials are reset and data cleared.
        mEventQueueManager.getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        ChannelStateManager.clearChannelState(this);
        StateManager.setLoggedOut(this);
        ServerApi.resetUserCredentials();
        StateManager.clearGlobalUser(this);
        clearEventData(shouldRetainEmailAddress);

        // The login flow tracker is handled after the preference deletion: it is loaded, cleared,
        // marked as not an initial login and saved back.
        SharedPreferenceUtils.deleteSharedPreferences(this);
        LoginFlowMetricsTracker loginFlow = LoginFlowMetricsTracker.getLoginFlowMetricsTracker(this);
        loginFlow.clear(getApplicationContext());
        loginFlow.setInitialLogin(false);
        LoginFlowMetricsTracker.saveLoginFlowMetricsTracker(this, loginFlow);
    }

    public void clearEventData(boolean shouldRetainEmailAddress) {
        // Clears the database, config prefs, user settings and shared prefs (keeping the email
        // address when asked), then sets the current event to null.
        mDDSquidDatabase.clearDatabase();
        CloudConfigFileManager.deleteConfigPrefs(this);
        StateManager.clearUserSettings(this);
        StateManager.clearSharedPref(this, shouldRetainEmailAddress);
        StateManager.setCurrentEvent(this, null);
        deleteSyncedLeads();
        // Null selection and arguments make this delete every row under the event updater URI.
        getContentResolver().delete(DDProvider.EventUpdater.CONTENT_URI, null, null);
        UserContextCacheImpl.getInstance().refreshCache();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted.
        notificationManager.cancelAll();
        DownloadedFileCleaner downloadedFileCleaner = new DownloadedFileCleaner(getApplicationContext());
        // Pending downloads are cancelled first, then files already downloaded are deleted.
        downloadedFileCleaner.cancelAllPendingDownloads();
        downloadedFileCleaner.deleteAllDownloadedFiles();
    }

    public void updateUser(User user) {
        // Keeps the stored password token and applies it with the new user object, so the
        // ServerApi credentials follow the updated user.
        String passwordToken = StateManager.getPasswordToken(this);
        setLoggedInImpl(user, passwordToken);
    }

    public boolean isToPushToFacebook() {
        // True only with a user, an OAuth link to that network and the stored push preference; a
        // null user short-circuits before the OAuth check.
        return getUser(getApplicationContext()) != null && getUser(getApplicationContext()).isOAuthConnectedToFacebook()
                && StateManager.isToPushToFacebook(this);
    }

    public boolean isToPushToTwitter() {
        return getUser(getApplicationContext()) != null && getUser(getApplicationContext()).isOAuthConnectedToTwitter()
                && StateManager.isToPushToTwitter(this);
    }

    public boolean isPushToLinkedIn() {
        return getUser(getApplicationContext()) != null && getUser(getApplicationContext()).isOAuthConnectedToLinkedIn()
                && StateManager.isToPushToLinkedIn(this);
    }

    public boolean checkNetworkService() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        // A type whose NetworkInfo is null, as on a device without that radio, counts as not
        // connected; the result is true when either Wi-Fi or mobile is connected.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobile != null) {
            haveConnectedMobile = mobile.isConnected();
        }
        if (wifi != null) {
            haveConnectedWifi = wifi.isConnected();
        }

        return (haveConnectedWifi || haveConnectedMobile);
    }

    public LeadTaskQueueHelper provideLeadTaskQueue() {
        // Each call creates a new helper with its own Gson parser.
        return LeadTaskQueueHelper.create(getApplicationContext(), Utils.createGsonParser());
    }

    public ApiDoNotCallManager getApiDoNotCallManager() {
        return mApiDoNotCallManager;
    }

    private void setApiDoNotCallManager(ApiDoNotCallManager apiDoNotCallManager) {
        mApiDoNotCallManager = apiDoNotCallManager;
    }


    @Override
    public void inject(Object o) {
        // mObjectGraph is null until onCreate creates it, so calling this earlier throws
        // NullPointerException.
        mObjectGraph.inject(o);
    }

    @Override
    public ObjectGraph getObjectGraph() {
        return mObjectGraph;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();

        // The module list is built from the same api.properties name that initializeApi reads.
        mObjectGraph = initializeObjectGraph(Modules.list(this, API_PROPERTIES_FILE));

        // Injects this object through the new graph, filling the @Inject fields that
        // updateProxyConfiguration and initializeApi use next.
        WelreTorApplication.getInstance().inject(this);

        updateProxyConfiguration();

        // resources is set here, before initialize, because initialize reads the asset files
        // through it.
        resources = getResources();
        initialize();

        // The Twitter keys come from initializePartners, so this must follow initialize; they are
        // null if partners.properties could not be read.
        TwitterAuthConfig authConfig = new TwitterAuthConfig(getTwitterConsumerKey(), getTwitterConsumerSecret());
        Fabric.with(this, new TwitterCore(authConfig));

        registerActivityLifecycleCallbacks(new ActivityLifeCycleHandler());

        connectivityManager = new NetworkConnectivityManager();
        BluetoothConnectivityManager bluetoothconnectivityManager = new BluetoothConnectivityManager();
        bluetoothconnectivityManager.startListening(this);
        bluetoothconnectivityManager.forceStateUpdate();
        new CrashManager().init(this, CrashManager.CRASH_SYSTEM.SENTRY);
        bluetoothconnectivityManager.trackBluetoothState();
        // Lead sync starts only for exhibitors.
        syncLeads();

        // The agenda alarm service is started with "CREATE" only for a logged-in user.
        if (StateManager.isLoggedIn(this)) {
            Intent service = AgendaAlarmService.createIntent(this, "CREATE");
            startService(service);
        }

        startService(new Intent(getApplicationContext(), BeaconService.class));
        // Registration lets onEventMainThread below receive ProxySettingChangeEvent from the
        // default bus.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        // MultiDex.install needs the attached base context, so it follows super.attachBaseContext,
        // and it runs before onCreate so classes in secondary dex files can load there.
        MultiDex.install(this);
    }

    private boolean isEventChanged() {
        return isEventChanged;
    }

    public void setEventChanged(boolean isEventChanged) {
        this.isEventChanged = isEventChanged;
    }

    protected ObjectGraph initializeObjectGraph(Object[] modules) {
        // Protected, so a subclass can override this and build a different graph from the same
        // module list.
        return ObjectGraph.create(modules);
    }

    @SuppressLint("NewApi")
    private void enableStrictMode() {
    }

    private void initializeApi() {
        AssetManager assetManager = resources.getAssets();
        Properties properties = new Properties();
        // try-with-resources closes the stream; on IOException the error is logged and properties
        // stays empty, so ServerApi.initialize still runs and each getProperty below returns null.
        try (InputStream inputStream = assetManager.open(API_PROPERTIES_FILE)) {
            properties.load(inputStream);
        } catch (IOException ioe) {
            DDLog.e(LOG_TAG, ioe.getLocalizedMessage(), ioe);
        }
        provider = ServerApi.initialize(properties, mCacheManager);

        StateManager.setBundledApp(this, properties.getProperty(BUNDLE_ID));
        StateManager.setBundleSecrete(this, properties.getProperty(BUNDLE_SECRET));
        StateManager.setOSFUrl(this, properties.getProperty(OSF_URL));
        webviewUrl = properties.getProperty(WEBVIEW_URL_KEY);
        errorUrl = properties.getProperty(ERROR_URL_KEY);
    }

    private void initializeApiDoNotCall() {
        setApiDoNotCallManager(ApiDoNotCallManagerImpl.getInstance());
    }

    private void initializePartners() {
        AssetManager assetManager = resources.getAssets();
        Properties properties = new Properties();
        // Same pattern as initializeApi: a missing or unreadable file leaves every partner field
        // below null.
        try (InputStream inputStream = assetManager.open("partners.properties")) {
            properties.load(inputStream);
        } catch (IOException ioe) {
            DDLog.e(LOG_TAG, ioe.getLocalizedMessage(), ioe);
        }

        twitterConsumerKey = properties.getProperty("twitter.consumer_key");
        twitterConsumerSecret = properties.getProperty("twitter.consumer_secret");
        twitterCallbackUrl = properties.getProperty("twitter.callback_url");
        twitterRequestUrl = properties.getProperty("twitter.api.request_url");
        twitterAccessUrl = properties.getProperty("twitter.api.access_url");
        twitterAuthorizeUrl = properties.getProperty("twitter.api.authorize_url");

        facebookAppId = properties.getProperty("facebook.application_id");
        facebookConsumerKey = properties.getProperty("facebook.consumer_key");
        facebookConsumerSecret = properties.getProperty("facebook.consumer_secret");
        facebookCallbackUrl = properties.getProperty("facebook.callback_url");
        facebookAuthorizeUrl = properties.getProperty("facebook.authorize_url");

        linkedInAppId = properties.getProperty("linkedin.application_id");
        linkedInSecret = properties.getProperty("linkedin.application_secret");
        linkedInCallbackUrl = properties.getProperty("linkedin.oauth_callback_url");
        linkedInAuthorizeUrl = properties.getProperty("linkedin.oauth_authorize_url");
        linkedInAccessTokenUrl = properties.getProperty("linkedin.oauth_access_token_url");
        sentryDSN = properties.getProperty("sentry.dsn");
    }

    private void initializeUser() {
        String userId = StateManager.getUserId(this);
        // Credentials are restored only when a non-blank user id is stored; a null, empty or
        // whitespace id leaves ServerApi untouched.
        if (StringUtils.isNotBlank(userId)) {
            User user = StateManager.getUser(this);
            String passwordToken = StateManager.getPasswordToken(this);
            setLoggedInImpl(user, passwordToken);
        }
    }

    private void setLoggedInImpl(User user, String passwordToken) {
        // StateManager is updated even for a null user; ServerApi then gets the user's id and
        // token, or has its credentials reset when the user is null.
        StateManager.setLoggedIn(this, user, passwordToken);

        if (user != null) {
            ServerApi.setUserCredentials(user.getId(), passwordToken);
        } else {
            ServerApi.resetUserCredentials();
        }
    }

    private void deleteSyncedLeads() {
        DDLog.d("Offline", "Deleting synced leads");
        // Runs the DELETE operation with a new, empty Lead as its argument.
        new LeadContentProviderAction(applicationInstance, LeadContentProviderAction.LeadContentProviderActionOperations.DELETE).execute(new Lead());
    }

    private void updateProxyConfiguration() {
        // The proxy helper is set up before Picasso is initialized; both run at startup and again
        // on each proxy change event.
        mProxyHelperHolder.initializeProxyHelper(this);
        PicassoHelper.initializePicasso(this);
    }

    /**
     * EventBus calls this on the main thread for each ProxySettingChangeEvent posted after
     * registration in onCreate.
     */
    public void onEventMainThread(ProxySettingChangeEvent event) {
        updateProxyConfiguration();
    }
}
