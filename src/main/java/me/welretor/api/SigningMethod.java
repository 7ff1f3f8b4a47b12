/*
 * Has a single constant, the only choice callers can pass.
 */
package me.welretor.api;

/**
 * How a request URL is signed: USER_PASSWORD_TOKEN uses the user id and password token as the
 * OAuth token and token secret.
 */
public enum SigningMethod {
    USER_PASSWORD_TOKEN
}
