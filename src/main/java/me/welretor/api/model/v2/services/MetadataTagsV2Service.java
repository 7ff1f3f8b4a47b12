/*
 * Adds nothing to BaseV2Service; it holds only the shared ServiceInfo.
 */
package me.welretor.api.model.v2.services;

public class MetadataTagsV2Service extends BaseV2Service {
}
