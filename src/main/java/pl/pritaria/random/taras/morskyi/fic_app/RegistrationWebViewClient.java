/*
 * Keeps link navigation inside the WebView. Each requested URL is loaded into the same view, and
 * returning true stops the system from handling it elsewhere.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class RegistrationWebViewClient extends WebViewClient {
    final RegistrationActivity activity;

    RegistrationWebViewClient(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
