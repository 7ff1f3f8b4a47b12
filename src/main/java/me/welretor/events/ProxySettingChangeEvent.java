package me.welretor.events;

/**
 * Posted when the asset proxy setting changes.
 */
public class ProxySettingChangeEvent {
}
