/*
 * Reads seven string extras from the starting intent under ListActivity's key constants and writes
 * each into its TextView, putting a label before the verse, challenge and further-reading values.
 */
package org.tortanex.daily_manna_dclm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Shows the devotion that ListActivity.onItemClick hands on, read under ListActivity's keys.
 */
public class ViewDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_detail);
        Intent intent = getIntent();
        show(R.id.detail_title, "", intent.getStringExtra(ListActivity.DEV_TITLE));
        show(R.id.detail_texts, "", intent.getStringExtra(ListActivity.DEV_TXT));
        show(R.id.detail_date, "", intent.getStringExtra(ListActivity.DEV_DATE));
        // For example, a verse extra "John 3:16" is shown as "KEY VERSE: John 3:16". A missing
        // extra comes through as null and concatenates to "KEY VERSE: null".
        show(R.id.detail_verse, "KEY VERSE: ", intent.getStringExtra(ListActivity.DEV_VERS));
        show(R.id.detail_body, "", intent.getStringExtra(ListActivity.DEV_BODY));
        show(R.id.detail_challenge, "CHALLENGE: ", intent.getStringExtra(ListActivity.DEV_CHALL));
        show(R.id.detail_freading, "FURTHER READING: ", intent.getStringExtra(ListActivity.DEV_READ));
    }

    private void show(int viewId, String label, String value) {
        ((TextView) findViewById(viewId)).setText(label + value);
    }
}
