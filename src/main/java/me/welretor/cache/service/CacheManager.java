/*
 * An empty class; CacheModule provides one shared instance of it per graph.
 */
package me.welretor.cache.service;

public class CacheManager {
}
