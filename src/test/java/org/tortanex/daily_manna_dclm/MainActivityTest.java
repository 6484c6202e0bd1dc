/*
 * Robolectric tests of MainActivity's start-up, bottom navigation and JavaScript bridge.
 * devotions() parses src/main/res/raw/devotion.json straight from disk, and ListActivityTest
 * reuses it as its reference data. The start-up test works out which devotion should be shown
 * today using the same date format, and compares the HTML given to the WebView against it.
 */
package org.tortanex.daily_manna_dclm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.BottomNavigationView;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The path is relative to the working directory, so callers must run from the module directory
     * or the file is not found.
     */
    static JSONArray devotions() throws Exception {
        return new JSONArray(new String(Files.readAllBytes(Paths.get("src/main/res/raw/devotion.json")),
                StandardCharsets.UTF_8));
    }

    @Test
    public void startOpensActivationAndShowsTodaysDevotion() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        // On a fresh start, the first activity MainActivity launches is RegisterActivity.
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // These fallback values are expected when no entry's date_c equals today. The order is
        // title, texts, prayer, body, challenge, freading, matching the checks below.
        String[] expected = {"Test", "Text", "", "Test", "", ""};
        // Gives a two-digit year, month and day joined by hyphens, the same form date_c must use
        // for a match.
        String today = new SimpleDateFormat("yy-MM-dd").format(new Date());
        JSONArray all = devotions();
        for (int i = 0; i < all.length(); i++) {
            JSONObject entry = all.getJSONObject(i);
            if (today.equals(entry.getString("date_c"))) {
                expected = new String[]{entry.getString("title"), entry.getString("texts"), entry.getString("prayer"),
                        entry.getString("body"), entry.getString("challenge"), entry.getString("freading")};
                break;
            }
        }
        String page = shadowOf((WebView) main.findViewById(R.id.wv_tdevotion)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("<h2 style='text-align: center'  onClick='app.showBar()'>" + expected[0] + "</h2>"));
        assertTrue(page.contains("<h4 style='text-align: center'>" + expected[1] + "</h4>"));
        // The key verse line carries the entry's prayer field.
        assertTrue(page.contains("<b>KEY VERSE: </b>" + expected[2] + "</p>"));
        assertTrue(page.contains(expected[3] + "</p>"));
        assertTrue(page.contains("CHALLENGE: </b></span>" + expected[4] + "</p>"));
        assertTrue(page.contains("FURTHER READING: </b></span>" + expected[5] + "</p>"));
    }

    @Test
    public void navigationOpensTheOtherScreens() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Consumes the RegisterActivity launch so later reads see only the intents the navigation
        // starts.
        shadowOf(main).getNextStartedActivity();
        assertNavigation(main, R.id.navigation_dashboard, ListActivity.class);
        assertNavigation(main, R.id.navigation_notifications, BibleActivity.class);

        ListActivity list = Robolectric.setupActivity(ListActivity.class);
        // ListActivity launches nothing on its own start, unlike MainActivity.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        assertNavigation(list, R.id.navigation_home, MainActivity.class);
        assertNavigation(list, R.id.navigation_notifications, BibleActivity.class);
    }

    /**
     * Selecting an item in code fires the same listener as a tap. The next started intent must
     * name the target screen.
     */
    private static void assertNavigation(android.app.Activity from, int itemId, Class<?> target) {
        ((BottomNavigationView) from.findViewById(R.id.navigation)).setSelectedItemId(itemId);
        assertEquals(target.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeBridgeShowsToasts() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        MainActivity.WebViewJavaScriptInterface app = (MainActivity.WebViewJavaScriptInterface)
                shadowOf((WebView) main.findViewById(R.id.wv_tdevotion)).getJavascriptInterface("app");

        app.makeToast("Amen", true);
        assertEquals("Amen", ShadowToast.getTextOfLatestToast());
        app.alert();
        assertEquals("You Just Clicked Me.", ShadowToast.getTextOfLatestToast());
    }
}
