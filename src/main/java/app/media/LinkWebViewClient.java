/*
 * Returns false for every URL, so the WebView loads each link itself instead of handing it
 * elsewhere.
 */
package app.media;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LinkWebViewClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
