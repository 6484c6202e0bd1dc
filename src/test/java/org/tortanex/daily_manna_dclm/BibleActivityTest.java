/*
 * Robolectric tests of BibleActivity: its WebView starts on the bundled Bible index asset, in-page
 * links load in the same WebView, and the JavaScript bridge registered as "app" raises toasts.
 */
package org.tortanex.daily_manna_dclm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class BibleActivityTest {

    @Test
    public void startLoadsTheIndexAndLinksStayInTheView() throws Exception {
        BibleActivity bible = Robolectric.setupActivity(BibleActivity.class);
        WebView webView = (WebView) bible.findViewById(R.id.wv_biblebook);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("file:///android_asset/bible/b/index.htm", shadow.getLastLoadedUrl());
        try (InputStream page = bible.getAssets().open("bible/b/index.htm")) {
            // read returns -1 for an empty asset, so a positive value shows the index file exists
            // and has content.
            assertTrue(page.read() > 0);
        }

        String chapter = "file:///android_asset/bible/b/gen1.htm";
        // True means the client handled the URL itself. The next assertion shows it loaded the
        // chapter into this same WebView.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, chapter));
        assertEquals(chapter, shadow.getLastLoadedUrl());
    }

    @Test
    public void bridgeShowsToasts() {
        BibleActivity bible = Robolectric.setupActivity(BibleActivity.class);
        BibleActivity.WebViewJavaScriptInterface app = (BibleActivity.WebViewJavaScriptInterface)
                shadowOf((WebView) bible.findViewById(R.id.wv_biblebook)).getJavascriptInterface("app");

        app.makeToast("Selah", false);
        assertEquals("Selah", ShadowToast.getTextOfLatestToast());
        app.alert();
        assertEquals("You Just Clicked Me.", ShadowToast.getTextOfLatestToast());
    }
}
