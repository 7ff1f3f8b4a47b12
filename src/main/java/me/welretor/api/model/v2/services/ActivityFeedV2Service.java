/*
 * The @Inject constructor lets the dependency injector create it; it adds no API calls.
 */
package me.welretor.api.model.v2.services;

import javax.inject.Inject;

public class ActivityFeedV2Service extends BaseV2Service {
    @Inject
    public ActivityFeedV2Service() {
    }
}
