/*
 * Shows a full-screen dialog holding a WebView with JavaScript enabled, and exposes the dialog
 * itself to page scripts so a page can call close or refuse to dismiss it. Every navigation passes
 * through CommonClient. When a URL contains two marker substrings, its query string is posted by
 * requestPost on an ordered background task, and the reply is parsed into key/value pairs. If
 * three expected keys are present, event 24 is published, and the dialog is then dismissed on the
 * UI thread. requestPost, streamToString and closeStream are static helpers that share no state.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.base.tool.ThreadManager;
import xh.sdk.common.base.XhLogger;
import xh.sdk.common.base.even.SDKEventPublisher;
import xh.sdk.constanst.XhString;

public class XhWebDialog extends XhBaseDialog {
    /**
     * Looked up once in the constructor and configured there; protected, so subclasses can load
     * pages or change settings directly.
     */
    protected final WebView webView;

    public XhWebDialog(Activity activity, boolean userCloseButton) {
        super(activity, XhString.decrypt(new byte[]{}, new byte[]{}));
        // The window can be null, so the guard skips resizing instead of failing; otherwise
        // MATCH_PARENT makes the dialog fill the screen.
        Window window = this.getWindow();
        if(window != null)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The close button stays hidden unless userCloseButton is true; when shown, tapping it
        // dismisses the dialog.
        if(userCloseButton) {
            this.findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{})).setVisibility(View.VISIBLE);
            this.findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{})).setOnClickListener(v -> this.dismiss());
        }

        this.webView = this.findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        // JavaScript and DOM storage are needed by the page and by the script bridge registered
        // below.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setBuiltInZoomControls(false);
        // LOAD_NO_CACHE makes every load fetch fresh content instead of reusing cached responses.
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setSupportZoom(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        // Fixing text zoom at 100 keeps page text at its own size whatever the system font scale
        // is.
        this.webView.getSettings().setTextZoom(100);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        this.webView.setVerticalScrollBarEnabled(false);
        // Only methods marked @JavascriptInterface (close and refuse) are callable from page
        // scripts through this object.
        this.webView.addJavascriptInterface(this, XhString.decrypt(new byte[]{}, new byte[]{}));
        // The chrome client only forwards console messages to the default handling.
        this.webView.setWebChromeClient(new WebChromeClient() {
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                super.onConsoleMessage(message, lineNumber, sourceID);
            }
        });
        this.webView.setWebViewClient(new CommonClient());
        // A transparent background lets the dialog's own background show while the page is still
        // loading.
        this.webView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * WebView methods must be called on the UI thread, so callers need to invoke this from it.
     */
    public void loadUrl(String url) {
        XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + url);
        this.webView.loadUrl(url);
    }

    @JavascriptInterface
    public void close() {
        // Bridge methods run on a WebView background thread, so dismiss is posted to the
        // activity's UI thread; refuse below does the same.
        this.mActivity.runOnUiThread(() -> dismiss());
    }

    @JavascriptInterface
    public void refuse() {
        this.mActivity.runOnUiThread(() -> dismiss());
    }

    /**
     * Blocking POST that sends data as the raw body in the platform default charset. It returns
     * the response body on HTTP 200, the error-stream body for any other code, and an empty string
     * if an exception is thrown before a result is assigned.
     */
    public static String requestPost(String urlString, String data) {
        String result = "";
        HttpURLConnection conn = null;
        OutputStream os = null;
        DataOutputStream dos = null;

        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod(XhString.decrypt(new byte[]{}, new byte[]{}));
            os = conn.getOutputStream();
            dos = new DataOutputStream(os);
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + urlString);
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + data);
            dos.write(data.getBytes());
            dos.flush();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                result = streamToString(conn.getInputStream());
                XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + result);
            } else {
                result = streamToString(conn.getErrorStream());
                XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + conn.getResponseCode());
                XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Close failures are only printed, so they never replace the returned result.
            closeStream(os);
            closeStream(dos);
            if(conn != null)
                conn.disconnect();
        }

        return result;
    }

    /**
     * Reads 1024-byte chunks until read returns -1; a 2500-byte body arrives as 1024, 1024 and
     * 452. Any exception, including a null stream, is logged and yields null.
     */
    private static String streamToString(InputStream is) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];

            int len;
            while ((len = is.read(buffer)) != -1)
                baos.write(buffer, 0, len);
            baos.close();
            is.close();

            byte[] bytes = baos.toByteArray();
            return new String(bytes);
        } catch (Exception e) {
            XhLogger.e(e.toString());
            return null;
        }
    }

    /**
     * Null is ignored and IOException is swallowed, so cleanup in a finally block cannot throw.
     */
    public static void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    class CommonClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + url);
            // Only URLs containing both marker substrings start the post-and-publish flow; all
            // others are just loaded.
            if (url.contains(XhString.decrypt(new byte[]{}, new byte[]{}))
                    && url.contains(XhString.decrypt(new byte[]{}, new byte[]{}))) {
                try {
                    URL parsedUrl = new URL(url);
                    // getQuery excludes the fragment and returns null when there is no query. In
                    // that case data.getBytes throws inside requestPost's try, and it returns an
                    // empty string.
                    String responseData = parsedUrl.getQuery();
                    // The network call runs off the UI thread; only the final dismissal is posted
                    // back.
                    ThreadManager.getInstance().executeOrderTask(() -> {
                        String rsp = XhWebDialog.requestPost(XhString.decrypt(new byte[]{}, new byte[]{}), responseData);
                        // A null or unparsable reply throws inside getQueryParams' try and yields
                        // an empty map, so no event is published.
                        Map<String, String> queryParams = getQueryParams(rsp);
                        if(queryParams.containsKey(XhString.decrypt(new byte[]{}, new byte[]{}))
                                && queryParams.containsKey(XhString.decrypt(new byte[]{}, new byte[]{}))
                                && queryParams.containsKey(XhString.decrypt(new byte[]{}, new byte[]{}))) {
                            String first = queryParams.get(XhString.decrypt(new byte[]{}, new byte[]{}));
                            String second = queryParams.get(XhString.decrypt(new byte[]{}, new byte[]{}));
                            String third = queryParams.get(XhString.decrypt(new byte[]{}, new byte[]{}));
                            // Values are passed in reverse order of how they were read: third,
                            // second, first.
                            SDKEventPublisher.getInstance().publish(24, third, second, first);
                            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + rsp);
                        }

                        // The dialog is dismissed whether or not the event was published;
                        // isShowing prevents dismissing a dialog already closed.
                        ThreadManager.getInstance().runOnUiThread(() -> {
                            if(XhWebDialog.this.isShowing())
                                XhWebDialog.this.dismiss();
                        });
                    });
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    XhWebDialog.this.dismiss();
                }
            }

            // Even an intercepted URL is loaded into this WebView; returning true stops the
            // WebView from also handling the navigation itself.
            view.loadUrl(url);
            return true;
        }

        /**
         * Keeps only segments that split into exactly two parts, URL-decoding both. A segment
         * ending in the separator splits to one part because Java drops trailing empty strings, so
         * it is skipped. A duplicate key keeps its last value. A decode failure stops parsing but
         * keeps the pairs already stored.
         */
        private Map<String, String> getQueryParams(String url) {
            Map<String, String> params = new HashMap<>();

            try {
                String[] pairs = url.split(XhString.decrypt(new byte[]{}, new byte[]{}));

                for (String param : pairs) {
                    String[] splitParam = param.split(XhString.decrypt(new byte[]{}, new byte[]{}));
                    if (splitParam.length == 2) {
                        String key = URLDecoder.decode(splitParam[0], XhString.decrypt(new byte[]{}, new byte[]{}));
                        String value = URLDecoder.decode(splitParam[1], XhString.decrypt(new byte[]{}, new byte[]{}));
                        params.put(key, value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return params;
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * Shows the error toast, then posts the dismissal to the UI thread.
         */
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            XhWebDialog.this.toastFormKey(XhString.decrypt(new byte[]{}, new byte[]{}));
            XhWebDialog.this.mActivity.runOnUiThread(() -> XhWebDialog.this.dismiss());
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }
}
