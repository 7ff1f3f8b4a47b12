/*
 * Supplies ServiceProvider with a concrete service for each of its create hooks, each a new
 * instance built with the no-argument constructor. No service gets a ServiceInfo here, so each
 * one's getServiceInfo returns null until setServiceInfo is called on it. The RequestExecutor and
 * ServiceInfo are only passed up to the base class.
 */
package me.welretor.api.impl;

import me.welretor.api.RequestExecutor;
import me.welretor.api.impl.base.LeadBaseService;
import me.welretor.api.impl.base.ServiceInfo;
import me.welretor.api.model.v2.services.*;

/**
 * The concrete ServiceProvider: each factory returns a new service.
 */
public class ServiceProviderImpl extends ServiceProvider {

    public ServiceProviderImpl(RequestExecutor requestExecutor, ServiceInfo serviceInfo) {
        // requestExecutor does the URL signing and serviceInfo carries the v2 base URL; both are
        // kept by the base class.
        super(requestExecutor, serviceInfo);
    }

    @Override
    protected LeadBaseService createLeadBaseService() {
        return new LeadBaseService();
    }

    @Override
    protected AdminV2Service createAdminV2Service() {
        return new AdminV2Service();
    }

    @Override
    protected UserV2Service createUserV2Service() {
        return new UserV2Service();
    }

    @Override
    protected ItemsV2Service createItemsV2Service() {
        return new ItemsV2Service();
    }

    @Override
    protected UtilitiesService createUtilitiesService() {
        return new UtilitiesService();
    }

    @Override
    protected NotificationService createNotificationService() {
        return new NotificationService();
    }

    @Override
    protected SurveysV2Service createSurveyService() {
        return new SurveysV2Service();
    }

    @Override
    protected MetadataTagsV2Service createSocialV2Service() {
        // The social hook is served by the metadata-tags service.
        return new MetadataTagsV2Service();
    }

    @Override
    protected CollateralService createCollateralService() {
        return new CollateralService();
    }

    @Override
    protected ProductService createProductService() {
        return new ProductService();
    }

    @Override
    protected RequestMeetingService createRequestMeetingService() {
        return new RequestMeetingService();
    }

    @Override
    protected TargetedOfferService createTargetedOfferService() {
        return new TargetedOfferService();
    }

    @Override
    protected BoothV2Service createBoothV2Service() {
        return new BoothV2Service();
    }

    @Override
    protected RecommendationService createRecommendationService() {
        return new RecommendationService();
    }

    @Override
    protected AppInfoV2Service createAppInfoV2Service() {
        // getAppInfo reads its base URL from getServiceInfo, so this service needs a ServiceInfo
        // before it is used.
        return new AppInfoV2Service();
    }
}
