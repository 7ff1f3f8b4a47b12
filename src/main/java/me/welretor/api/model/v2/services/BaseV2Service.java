/*
 * Gives every service a ServiceInfo slot, which stays null until setServiceInfo is called.
 */
package me.welretor.api.model.v2.services;

import me.welretor.api.impl.base.ServiceInfo;

/**
 * Holds the ServiceInfo that ServiceProvider hands to each service.
 */
public abstract class BaseV2Service {
    private ServiceInfo serviceInfo;

    public void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }
}
