/*
 * Declares eight callbacks whose parameters mirror WebChromeClient hooks, covering page titles,
 * custom views, file choosing, geolocation prompts, new windows, JS dialogs and closing a loading
 * page; the platform callback objects pass through for the implementer to answer.
 */
package app.core;

import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public interface WebChromeCallbacks {
    void onCloseLoadingPage();

    void onGeolocationPermissionsPrompt(String str, GeolocationPermissions.Callback callback);

    void onHideCustomView();

    void onOpenNewWindow(String str);

    void onPageTitleReceived(String str);

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback);

    void onShowFileChooser(ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams);

    void showJsDialog(String str, String str2, String str3);
}
