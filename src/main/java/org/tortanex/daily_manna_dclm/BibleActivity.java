/*
 * Shows a Bible browser built from bundled HTML pages in a WebView, with JavaScript turned on and
 * a Java object bridged into the page. onCreate sets up the view, a client that keeps link clicks
 * inside the same WebView, and the bridge, and only then loads the start page. The bridge's alert
 * method reads the raw bible resource through readJsonDataFromFile and then shows a fixed toast.
 */
package org.tortanex.daily_manna_dclm;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BibleActivity extends AppCompatActivity {

    Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bible);
        WebView webView = findViewById(R.id.wv_biblebook);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.addJavascriptInterface(new WebViewJavaScriptInterface(this), "app");
        // Loaded after JavaScript and the "app" bridge are set up, so the first page sees both.
        webView.loadUrl("file:///android_asset/bible/b/index.htm");
    }
    /**
     * Reads the raw bible resource as UTF-8 text, line by line. readLine drops the line breaks, so
     * the lines are joined with no separator. The stream is closed in finally even when reading
     * throws, and the IOException still reaches the caller.
     */
    private String readJsonDataFromFile() throws IOException {
        InputStream inputStream = null;
        StringBuilder builder = new StringBuilder();
        String line = null;

        try {
            inputStream = getResources().openRawResource(R.raw.bible);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }

        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }

        return new String(builder);
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            // Loads every requested URL in this same WebView and returns true to mark the request
            // as handled, so links never leave the app.
            view.loadUrl(url);
            return true;
        }
    }
    public class WebViewJavaScriptInterface {

        private Context context;

        public WebViewJavaScriptInterface(Context context){
            this.context = context;
        }

        /*
         * Exposed to the page's JavaScript as "app".
         */
        @JavascriptInterface
        public void makeToast(String message, boolean lengthLong ){
            Toast.makeText(context, message, (lengthLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)).show();
        }
        @JavascriptInterface
        public void alert(){
            try {
                readJsonDataFromFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Toast.makeText(context, "You Just Clicked Me.", Toast.LENGTH_LONG).show();
        }
    }
}
