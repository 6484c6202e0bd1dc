/*
 * Checks ListActivity against the bundled devotion.json: every entry appears as a row in file
 * order, showing its title, texts and date. Clicking a row toasts its title and starts
 * ViewDetailActivity with seven fields as extras. The test then starts ViewDetailActivity with
 * that same intent, so the extra keys the list writes and the detail screen reads are checked end
 * to end.
 */
package org.tortanex.daily_manna_dclm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsEveryDevotionAndOpensTheClickedOneInDetail() throws Exception {
        ListActivity list = Robolectric.setupActivity(ListActivity.class);
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler_view);
        // An exact tall size, a manual layout and a looper idle make the RecyclerView bind its
        // rows without a real screen. getChildAt(i) below only finds row i if every row fits in
        // these 4000 pixels.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
        shadowOf(Looper.getMainLooper()).idle();

        JSONArray all = MainActivityTest.devotions();
        assertEquals(all.length(), recycler.getAdapter().getItemCount());
        for (int i = 0; i < all.length(); i++) {
            View row = recycler.getChildAt(i);
            assertEquals(all.getJSONObject(i).getString("title"), text(row, R.id.menu_item_title));
            assertEquals(all.getJSONObject(i).getString("texts"), text(row, R.id.menu_item_texts));
            assertEquals(all.getJSONObject(i).getString("date_c"), text(row, R.id.menu_item_date));
        }

        // Index 1 requires the JSON file to hold at least two devotions.
        JSONObject entry = all.getJSONObject(1);
        recycler.getChildAt(1).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ViewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Topic " + entry.getString("title"), ShadowToast.getTextOfLatestToast());
        // Each row holds the extra key, the JSON field, the label prefix shown on the detail
        // screen, and the view id. The verse extra carries the "prayer" field.
        Object[][] shown = {
                {ListActivity.DEV_TITLE, "title", "", R.id.detail_title},
                {ListActivity.DEV_TXT, "texts", "", R.id.detail_texts},
                {ListActivity.DEV_DATE, "date_c", "", R.id.detail_date},
                {ListActivity.DEV_BODY, "body", "", R.id.detail_body},
                {ListActivity.DEV_VERS, "prayer", "KEY VERSE: ", R.id.detail_verse},
                {ListActivity.DEV_CHALL, "challenge", "CHALLENGE: ", R.id.detail_challenge},
                {ListActivity.DEV_READ, "freading", "FURTHER READING: ", R.id.detail_freading}};
        ViewDetailActivity view = Robolectric.buildActivity(ViewDetailActivity.class, detail).setup().get();
        for (Object[] field : shown) {
            String value = entry.getString((String) field[1]);
            assertEquals(value, detail.getStringExtra((String) field[0]));
            // For example, a challenge value "Pray" must appear as "CHALLENGE: Pray", while fields
            // with an empty prefix show the bare value.
            assertEquals(field[2] + value, text(view.getWindow().getDecorView(), (Integer) field[3]));
        }
    }
}
