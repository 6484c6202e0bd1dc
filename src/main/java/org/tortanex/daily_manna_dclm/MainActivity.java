/*
 * Home screen that checks device activation and shows the devotion whose date matches today.
 * onCreate first calls validate, which compares a value stored in a local SQLite table with the
 * device's current one and starts RegisterActivity on failure. It then calls todayDevotion, which
 * searches the devotion JSON resource and renders the matching entry as HTML in a WebView. The
 * bottom navigation bar switches to the list and Bible screens. The static PREF_ and DefaultValue
 * fields are overwritten by validate and shared by every instance.
 */
package org.tortanex.daily_manna_dclm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private TextView mTextMessage;
    Context mContext;
    Intent in;
    View decorView;
    String dates;

    private static final String PREFS_NAME = "DM2018DEV";
    private static String PREF_UMAIL;
    private static String PREF_DEVKEY;
    /**
     * Filled by validate from the first Devotion row: the Bluetooth value from column index 2 and
     * the device ID from index 3.
     */
    private static String PREF_DEVBTOOTH;
    private static String PREF_DEVID;

    private static String DevKeyDefaultValue = "dclm";
    /**
     * validate replaces these with the device's current Bluetooth address and Android ID before
     * comparing.
     */
    private static String DevBToothDefaultValue = "BT";
    private static String DevIdDefaultValue = "";
    private static String UmailDefaultValue = "";

    BottomNavigationView navigation;


    /**
     * Home is this screen, so its case does nothing and selecting it in onCreate starts nothing.
     * The list and Bible cases start new activities through the shared in field.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    return true;
                case R.id.navigation_dashboard:
                    in = new Intent(MainActivity.this, ListActivity.class);
                    startActivity(in);
                    return true;
                case R.id.navigation_notifications:
                    in = new Intent(MainActivity.this, BibleActivity.class);
                    startActivity(in);
                    return true;
            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On failed validation RegisterActivity is started, but this activity is not finished. It
        // still loads today's devotion and stays below the registration screen.
        if (!validate()) {
            // call activate activity
            in = new Intent(MainActivity.this, RegisterActivity.class);
            startActivity(in);
        }

        // Fetch and load todays devotion

        todayDevotion();

        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        navigation.setSelectedItemId(R.id.navigation_home);

    }

    private void coming() {
        Toast.makeText(this, "...coming soon", Toast.LENGTH_LONG).show();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void todayDevotion() {
        // Today's date as a two-digit year, month and day joined by dashes. A record matches only
        // when its date_c string equals this text exactly, so records must use the same
        // zero-padded pattern.
        String todaydate = new SimpleDateFormat("yy-MM-dd").format(new Date());
        // Placeholders shown when no record matches today or reading fails; in that case tdate
        // stays "Test" instead of a formatted date.
        String tdate = "Test";
        String theader = "Test";
        String tdev = "Test";
        String ttexts = "Text";
        String tverse = "";
        String tchall = "";
        String tfread = "";
        String logTag = "";


        try {
            String jsonDataString = readJsonDataFromFile();
            JSONArray menuItemsJsonArray = new JSONArray(jsonDataString);

            // Extracting data from the Json object
            for (int i = 0; i < menuItemsJsonArray.length(); ++i) {
                JSONObject JsonObject = menuItemsJsonArray.getJSONObject(i);
                // The first record with today's date wins and the loop stops, so later duplicates
                // are ignored.
                if (todaydate.contentEquals(JsonObject.getString("date_c"))) {
                    // The doubled quote produces a literal apostrophe, so the date reads as short
                    // weekday, short month and day, then an apostrophe before the two-digit year.
                    SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM d, ''yy");
                    tdate = sdf.format(new Date());
                    theader = JsonObject.getString("title");
                    tdev = JsonObject.getString("body");
                    ttexts = JsonObject.getString("texts");
                    tfread = JsonObject.getString("freading");
                    tchall = JsonObject.getString("challenge");
                    tverse = JsonObject.getString("prayer");
                    break;
                }
                // logTag takes today's date only after a non-matching record. A failure while
                // reading the resource or parsing the first element therefore logs with the
                // initial tag.
                logTag = todaydate;
            }

        } catch (IOException | JSONException e) {
            Log.e(logTag, "Unable to parse JSON file.", e);
        }
        WebView webView = findViewById(R.id.wv_tdevotion);
        // Field values go into the markup unescaped, so any HTML inside the JSON strings is
        // rendered as HTML. The date string sits before the style block as plain text.
        String wcont = tdate +"<style> button{ font-size:120%; width:50%; background-color: blue; color:white; border:2px solid blue; }</style> " +
                "<h2 style='text-align: center'  onClick='app.showBar()'>" + theader + "</h2>"
                + "<h4 style='text-align: center'>" + ttexts +"</h4>"
                + "<p style='font-style: italic; background-color: #e6da82; padding: 12px; margin: 2px; border-radius: 8px; text-align: justify; font-size: 120%;'>" +
                "<b>KEY VERSE: </b>" + tverse + "</p>" +
                "<p style='-webkit-user-select: none; text-align: justify; line-height: 130%; font-size: 140%'>" + tdev + "</p>"
                + "<p style='font-size: 120%;'><span><b>" + "CHALLENGE: " + "</b></span>" + tchall + "</p>"
                + "<p style='font-size: 120%;'><span><b>" + "FURTHER READING: " + "</b></span>" + tfread + "</p>";
        webView.loadDataWithBaseURL("", wcont , "text/html", "UTF-8", "");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebViewJavaScriptInterface(this), "app");
    }

    /**
     * Joins the devotion resource's lines without breaks, which JSON parsing does not need.
     */
    private String readJsonDataFromFile() throws IOException {

        InputStream inputStream = null;
        StringBuilder builder = new StringBuilder();

        try {
            String line = null;
            inputStream = getResources().openRawResource(R.raw.devotion);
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
    /**
     * Returns true when the Bluetooth value in the first Devotion row equals the device's current
     * bluetooth_address setting, and false when it differs. Any exception is logged and gives
     * false. That covers a missing table, an empty table where getString fails after moveToFirst,
     * and a null setting value that makes contentEquals throw.
     */
    private boolean validate() {

        try {
            SQLiteDatabase myDataBase;
            // Opening creates an empty database file if none exists, but not the table, so on a
            // fresh install the query throws and validate returns false.
            myDataBase = this.openOrCreateDatabase("DM2018DEV", android.content.Context.MODE_PRIVATE, null);
            Cursor cursor = myDataBase.rawQuery("Select * from Devotion", null);
            cursor.moveToFirst();

            PREF_DEVBTOOTH = cursor.getString(2);
            PREF_DEVID = cursor.getString(3);
            DevBToothDefaultValue = Settings.Secure.getString(getContentResolver(), "bluetooth_address");
            Log.e("BT: ", DevBToothDefaultValue);
            DevIdDefaultValue = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.e("Dev: ", DevIdDefaultValue);

            if (DevBToothDefaultValue.contentEquals(PREF_DEVBTOOTH)) {
                if (DevIdDefaultValue.contentEquals(PREF_DEVID)) {

                    return true;
                } else {

                    return true;
                }
            } else {

                return false;
            }

        } catch (Exception e) {
            Log.d("SQL", "validate: " + e);
        }
        return false;
    }
    /**
     * Bridge exposed to the page as app. alert re-reads the devotion resource and shows a fixed
     * toast; a read failure is only printed.
     */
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
