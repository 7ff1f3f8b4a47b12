/*
 * Reads api.v2_url from the given properties into a new ServiceInfo on each call; a missing key
 * gives a null base URL.
 */
package me.welretor.api;

import java.util.Properties;

import me.welretor.api.impl.base.ServiceInfo;

/**
 * Builds the API settings from api.properties.
 */
public class ServiceFactory {
    private final Properties props;

    public ServiceFactory(Properties props) {
        this.props = props;
    }

    public ServiceInfo getServiceInfo() {
        return new ServiceInfo(props.getProperty("api.v2_url"));
    }
}
