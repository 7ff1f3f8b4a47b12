/*
 * An empty class with no fields, methods or behaviour.
 */
package me.welretor.external;

public class ReactSDKImpl {
}
