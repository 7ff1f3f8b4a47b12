/*
 * Builds and holds one instance of each API service client for the app and hands each the same
 * ServiceInfo. Subclasses supply most services through the abstract create methods, which the
 * constructor calls once each. The activity-feed and poll services are instead field-injected from
 * the application object graph at the start of the constructor. The shared RequestExecutor carries
 * the credentials and signs URLs, and the URL helpers add the application id, the SDK query flags
 * and the app version to API links.
 */
package me.welretor.api.impl;

import android.support.annotation.NonNull;

import javax.inject.Inject;

import me.welretor.WelreTorApplication;
import me.welretor.EventConfigManager;
import me.welretor.api.RequestExecutor;
import me.welretor.api.SigningMethod;
import me.welretor.api.impl.base.LeadBaseService;
import me.welretor.api.impl.base.ServiceInfo;
import me.welretor.api.model.v2.services.ActivityFeedV2Service;
import me.welretor.api.model.v2.services.AdminV2Service;
import me.welretor.api.model.v2.services.AppInfoV2Service;
import me.welretor.api.model.v2.services.BoothV2Service;
import me.welretor.api.model.v2.services.CollateralService;
import me.welretor.api.model.v2.services.ItemsV2Service;
import me.welretor.api.model.v2.services.MetadataTagsV2Service;
import me.welretor.api.model.v2.services.NotificationService;
import me.welretor.api.model.v2.services.PollService;
import me.welretor.api.model.v2.services.ProductService;
import me.welretor.api.model.v2.services.RecommendationService;
import me.welretor.api.model.v2.services.RequestMeetingService;
import me.welretor.api.model.v2.services.SurveysV2Service;
import me.welretor.api.model.v2.services.TargetedOfferService;
import me.welretor.api.model.v2.services.UserV2Service;
import me.welretor.api.model.v2.services.UtilitiesService;
import me.welretor.image.Utils;

import org.apache.commons.lang3.repacked.StringUtils;

public abstract class ServiceProvider {
    /**
     * Receives the credentials from setCredentials and clearCredentials, and does the OAuth
     * signing for both signing helpers.
     */
    private RequestExecutor requestExecutor;
    /**
     * These two services are set by the object-graph injection in the constructor rather than by a
     * subclass factory, so they stay non-private for the injector to assign.
     */
    @Inject
    ActivityFeedV2Service activityFeedV2Service;
    @Inject
    PollService pollService;
    private LeadBaseService leadBaseService;
    private AdminV2Service adminV2Service;
    private UserV2Service userV2Service;
    private ItemsV2Service itemsV2Service;
    private UtilitiesService utilitiesService;
    private NotificationService notificationService;
    private BoothV2Service boothV2Service;
    private SurveysV2Service surveyService;
    private MetadataTagsV2Service metadataTagsV2Service;
    private CollateralService collateralService;
    private ProductService productService;
    private RequestMeetingService requestMeetingService;
    private TargetedOfferService targetedOfferService;
    /**
     * The one ServiceInfo passed to every service in the constructor; there is no setter, so it is
     * fixed for this provider's lifetime.
     */
    private ServiceInfo serviceInfo;
    private RecommendationService recommendationService;
    private AppInfoV2Service appInfoV2Service;

    public ServiceProvider(RequestExecutor requestExecutor, ServiceInfo serviceInfo) {
        // Injection must come first: activityFeedV2Service and pollService are null until it runs,
        // and both get setServiceInfo below.
        WelreTorApplication.getInstance().getObjectGraph().inject(this);
        this.requestExecutor = requestExecutor;
        this.serviceInfo = serviceInfo;
        // Each create method runs on the subclass before that subclass's own constructor body and
        // field initializers, so a factory cannot rely on subclass fields set there. Each must
        // also return non-null, because setServiceInfo is called on its result at once.
        this.surveyService = createSurveyService();
        this.surveyService.setServiceInfo(this.serviceInfo);
        this.activityFeedV2Service.setServiceInfo(this.serviceInfo);
        this.leadBaseService = createLeadBaseService();
        this.leadBaseService.setServiceInfo(this.serviceInfo);
        this.adminV2Service = createAdminV2Service();
        this.adminV2Service.setServiceInfo(this.serviceInfo);
        this.userV2Service = createUserV2Service();
        this.userV2Service.setServiceInfo(this.serviceInfo);
        this.itemsV2Service = createItemsV2Service();
        this.itemsV2Service.setServiceInfo(this.serviceInfo);
        this.utilitiesService = createUtilitiesService();
        this.utilitiesService.setServiceInfo(this.serviceInfo);
        this.notificationService = createNotificationService();
        this.notificationService.setServiceInfo(this.serviceInfo);
        // The metadata-tags service is obtained from createSocialV2Service.
        this.metadataTagsV2Service = createSocialV2Service();
        this.metadataTagsV2Service.setServiceInfo(this.serviceInfo);
        this.collateralService = createCollateralService();
        this.collateralService.setServiceInfo(this.serviceInfo);
        this.productService = createProductService();
        this.productService.setServiceInfo(this.serviceInfo);
        this.requestMeetingService = createRequestMeetingService();
        this.requestMeetingService.setServiceInfo(serviceInfo);
        // Going through the setter and getter here has the same effect as direct assignment, since
        // both only write or read the field.
        this.setBoothV2Service(createBoothV2Service());
        this.getBoothV2Service().setServiceInfo(this.serviceInfo);
        this.recommendationService = createRecommendationService();
        this.recommendationService.setServiceInfo(this.serviceInfo);
        this.targetedOfferService = createTargetedOfferService();
        this.targetedOfferService.setServiceInfo(this.serviceInfo);
        this.appInfoV2Service = createAppInfoV2Service();
        this.appInfoV2Service.setServiceInfo(this.serviceInfo);
        pollService.setServiceInfo(this.serviceInfo);
    }

    public RecommendationService getRecommendationService() {
        return recommendationService;
    }

    /**
     * Replacing a service through this or any other setter does not call setServiceInfo, so the
     * caller must configure the new instance.
     */
    public void setRecommendationService(RecommendationService recommendationService) {
        this.recommendationService = recommendationService;
    }

    /**
     * Only forwards to the shared RequestExecutor; clearCredentials resets them by passing null
     * for both values.
     */
    public void setCredentials(String userId, String passwordToken) {
        requestExecutor.setCredentials(userId, passwordToken);
    }

    public String appendAppId(String url) {
        EventConfigManager eventConfigManager = EventConfigManager.getInstance(WelreTorApplication.getInstance());
        if (eventConfigManager != null && eventConfigManager.getEventConfig() != null) {
            String appId = eventConfigManager.getEventConfig().getId();
            if (StringUtils.isNotBlank(appId)) {
                if (url.contains("?")) {
                    url += "&applicationid=" + appId;
                } else {
                    url += "?applicationid=" + appId;
                }
            }
        }
        return url;
    }

    /**
     * Uses the executor's one-argument signing overload, so the signing method is whatever that
     * overload picks, unlike createSignedJavaScriptSDKUrl.
     */
    public String signWithOauth(String url) {
        return requestExecutor.signWithOAuth(url);
    }

    /**
     * Builds the complete SDK URL first and signs that whole string, with the user password token
     * method.
     */
    public String createSignedJavaScriptSDKUrl(String apiFragment) {
        String url = createJavaScriptUrl(apiFragment);
        return requestExecutor.signWithOAuth(url, SigningMethod.USER_PASSWORD_TOKEN);
    }

    @NonNull
    public String createJavaScriptUrl(String apiFragment) {
        String url;
        if (apiFragment.contains("?")) {
            url = serviceInfo.getApiV2Url() + "/" + apiFragment + "&allowhtml=true";
        } else {
            url = serviceInfo.getApiV2Url() + "/" + apiFragment + "?allowhtml=true";
        }
        // The version is inserted as returned, with no URL encoding.
        String appVersion = Utils.getAppVersion(WelreTorApplication.getInstance());
        url = url + "&binaryVersion=" + appVersion;
        return url + "&sdk=true";
    }

    public void clearCredentials() {
        requestExecutor.setCredentials(null, null);
    }

    /**
     * Each factory is called once, from the constructor only; see the note there on construction
     * order.
     */
    protected abstract LeadBaseService createLeadBaseService();

    protected abstract AdminV2Service createAdminV2Service();

    protected abstract UserV2Service createUserV2Service();

    protected abstract ItemsV2Service createItemsV2Service();

    protected abstract UtilitiesService createUtilitiesService();

    protected abstract NotificationService createNotificationService();

    protected abstract SurveysV2Service createSurveyService();

    protected abstract MetadataTagsV2Service createSocialV2Service();

    protected abstract CollateralService createCollateralService();

    protected abstract ProductService createProductService();

    protected abstract RequestMeetingService createRequestMeetingService();

    protected abstract TargetedOfferService createTargetedOfferService();

    protected abstract BoothV2Service createBoothV2Service();

    protected abstract RecommendationService createRecommendationService();

    protected abstract AppInfoV2Service createAppInfoV2Service();

    public SurveysV2Service getSurveyService() {
        return surveyService;
    }

    public LeadBaseService getLeadBaseService() {
        return leadBaseService;
    }

    public AdminV2Service getAdminV2Service() {
        return adminV2Service;
    }

    public void setAdminV2Service(AdminV2Service adminV2Service) {
        this.adminV2Service = adminV2Service;
    }


    public ActivityFeedV2Service getActivityFeedV2Service() {
        return activityFeedV2Service;
    }

    public void setActivityFeedV2Service(ActivityFeedV2Service activityFeedV2Service) {
        this.activityFeedV2Service = activityFeedV2Service;
    }

    public UserV2Service getUserV2Service() {
        return userV2Service;
    }

    public void setUserV2Service(UserV2Service userV2Service) {
        this.userV2Service = userV2Service;
    }

    public ItemsV2Service getItemsV2Service() {
        return itemsV2Service;
    }

    public void setItemsV2Service(ItemsV2Service itemsV2Service) {
        this.itemsV2Service = itemsV2Service;
    }

    public UtilitiesService getUtilitiesService() {
        return utilitiesService;
    }

    public void setUtilitiesService(UtilitiesService utilitiesService) {
        this.utilitiesService = utilitiesService;
    }

    public NotificationService getNotificationService() {
        return notificationService;
    }

    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    public BoothV2Service getBoothV2Service() {
        return this.boothV2Service;
    }

    public void setBoothV2Service(BoothV2Service boothV2Service) {
        this.boothV2Service = boothV2Service;
    }

    public PollService getPollService() {
        return pollService;
    }

    public CollateralService getCollateralService() {
        return collateralService;
    }

    public ProductService getProductService() {
        return productService;
    }

    public RequestMeetingService getRequestMeetingService() {
        return requestMeetingService;
    }

    public TargetedOfferService getTargetedOfferService() {
        return targetedOfferService;
    }

    /**
     * Returns the injected instance, the same one getActivityFeedV2Service returns; nothing new is
     * created.
     */
    public ActivityFeedV2Service createActivityV2Service() {
        return activityFeedV2Service;
    }

    public MetadataTagsV2Service getMetadataTagsV2Service() {
        return metadataTagsV2Service;
    }

    public AppInfoV2Service getAppInfoV2Service() {return appInfoV2Service;}

    /**
     * The same instance that was given to every service at construction.
     */
    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }
}
