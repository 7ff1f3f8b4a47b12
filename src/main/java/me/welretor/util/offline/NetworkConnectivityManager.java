package me.welretor.util.offline;

/**
 * Kept by the application as its connectivity manager; it has no behaviour yet.
 */
public class NetworkConnectivityManager {
}
