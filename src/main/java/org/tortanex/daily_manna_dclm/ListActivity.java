/*
 * Lists every devotion from the bundled devotion JSON resource in a RecyclerView and opens a
 * detail screen for the one tapped. onCreate sets up the list, fills mDevList through
 * addMenuItemsFromJson and readJsonDataFromFile, and hands the list to ListViewRAdapter with this
 * activity as the click listener. onItemClick reads the same mDevList by position, so the adapter
 * and this activity must share one list. A bottom navigation bar switches to the home and Bible
 * screens.
 */
package org.tortanex.daily_manna_dclm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListActivity extends AppCompatActivity implements ListViewRAdapter.OnItemClickListener {

    /**
     * Intent extra keys used by onItemClick. The detail screen must read with these exact strings,
     * for example "Tile" for the title.
     */
    public static String DEV_TITLE = "Tile";
    public static String DEV_TXT = "Texts";
    public static String DEV_DATE = "Date";
    public static String DEV_BODY = "Body";
    public static String DEV_READ = "Further Reading";
    public static String DEV_CHALL = "Challenge";
    public static String DEV_VERS = "Key Verse";

    Context mContext;
    Intent in;
    /**
     * The home and Bible cases start a new activity through the shared in field. The dashboard
     * case is this screen and does nothing, so selecting it at startup below starts nothing.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    in = new Intent(ListActivity.this, MainActivity.class);
                    startActivity(in);
                    return true;
                case R.id.navigation_dashboard:
                    return true;
                case R.id.navigation_notifications:
                    in = new Intent(ListActivity.this, BibleActivity.class);
                    startActivity(in);
                    return true;
            }
            return true;
        }
    };
    private RecyclerView mRecyclerView;
    private ListViewRAdapter mListViewAdapter;
    private ArrayList<DevItem> mDevList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        mRecyclerView = findViewById(R.id.recycler_view);
        // Tells RecyclerView that item changes never alter its own size, so it can skip
        // re-measuring itself.
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mDevList = new ArrayList<>();

        addMenuItemsFromJson();

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        //by default selected:
        navigation.setSelectedItemId(R.id.navigation_dashboard);

    }
    /**
     * Parses the JSON text as an array of objects, building one DevItem per element, and then
     * attaches the adapter. getString throws on any missing key and the exception is swallowed.
     * One bad record therefore stops parsing and leaves the RecyclerView with no adapter, showing
     * nothing, even for records already added.
     */
    private void addMenuItemsFromJson() {
        try {
            String jsonDataString = readJsonDataFromFile();
            JSONArray menuItemsJsonArray = new JSONArray(jsonDataString);

                for(int i = 0; i < menuItemsJsonArray.length(); ++ i){
                    JSONObject JsonObject = menuItemsJsonArray.getJSONObject(i);
                    String title = JsonObject.getString("title");
                    String body = JsonObject.getString("body");
                    String date = JsonObject.getString("date_c");
                    String texts = JsonObject.getString("texts");
                    String challenge = JsonObject.getString("challenge");
                    String freading = JsonObject.getString("freading");
                    // The key verse stored in DevItem comes from the JSON "prayer" field.
                    String verse = JsonObject.getString("prayer");
                    mDevList.add(new DevItem(title, texts, date, body, freading, challenge, verse));
                }
            mListViewAdapter = new ListViewRAdapter(this, mDevList);
            mRecyclerView.setAdapter(mListViewAdapter);
            mListViewAdapter.setOnItemClickListener(ListActivity.this);


        } catch (IOException e) {
        } catch (JSONException e) {
        }
    }

    /**
     * Reads the devotion resource and joins its lines without breaks. JSON tolerates this because
     * raw line breaks can only appear between tokens.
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


    @Override
    public void onItemClick(int position) {
        // position comes from the adapter's getAdapterPosition, which indexes this same list.
        DevItem clickedDev = mDevList.get(position);
        Intent detailIntent = new Intent(this, ViewDetailActivity.class);
        detailIntent.putExtra(DEV_TITLE, clickedDev.getTitle());
        detailIntent.putExtra(DEV_BODY, clickedDev.getBody());
        detailIntent.putExtra(DEV_TXT, clickedDev.getTexts());
        detailIntent.putExtra(DEV_DATE, clickedDev.getDate_c());
        detailIntent.putExtra(DEV_CHALL, clickedDev.getChallenge());
        detailIntent.putExtra(DEV_READ, clickedDev.getFreading());
        detailIntent.putExtra(DEV_VERS, clickedDev.getVers());

        startActivity(detailIntent);
        Toast.makeText(this, "Topic " + clickedDev.getTitle(), Toast.LENGTH_LONG).show();

    }
}
