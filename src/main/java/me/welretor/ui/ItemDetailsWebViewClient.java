/*
 * Declares a WebViewClient subclass that adds nothing to the default behaviour.
 */
package me.welretor.ui;

import android.webkit.WebViewClient;

public class ItemDetailsWebViewClient extends WebViewClient {
}
