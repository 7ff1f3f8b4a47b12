package me.welretor.api;

/**
 * Declares no methods; it only gives ApiDoNotCallManagerImpl a type to be referred to by.
 */
public interface ApiDoNotCallManager {
}
