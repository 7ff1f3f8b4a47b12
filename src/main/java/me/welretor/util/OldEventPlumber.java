/*
 * Declares the OldEventPlumber type, which holds no fields or methods.
 */
package me.welretor.util;

public class OldEventPlumber {
}
