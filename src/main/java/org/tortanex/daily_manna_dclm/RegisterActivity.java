/*
 * Collects an email, ID number and activation code, adds the device's Android ID and Bluetooth
 * address setting, and POSTs them as a form to the activation_url resource on a worker thread.
 * Only an HTTP 200 reply makes store append a row to the Devotion table in DM2018DEV. The worker
 * then posts back to the UI thread to toast one of three outcomes, and closes the screen only on
 * success.
 */
package org.tortanex.daily_manna_dclm;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Activation: sends the user's details to the activation server and, only when it accepts,
 * stores the Devotion row that MainActivity.validate() checks.
 */
public class RegisterActivity extends AppCompatActivity {

    private EditText mEmail;
    private EditText mIdNo;
    private EditText mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mEmail = findViewById(R.id.reg_email);
        mIdNo = findViewById(R.id.reg_idno);
        mCode = findViewById(R.id.reg_code);

        findViewById(R.id.btn_activate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activate();
            }
        });
        findViewById(R.id.btn_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterActivity.this, HelpActivity.class));
            }
        });
    }

    /**
     * Validation and the device lookups run on the UI thread. The network call and the database
     * write run on a new thread, since Android forbids network I/O on the main thread.
     */
    private void activate() {
        // Checks email, ID and code in that order and stops at the first blank one, where
        // whitespace alone counts as blank. The field's hint names it, so an empty ID field gives
        // "Please fill in: ID No".
        for (EditText field : new EditText[]{mEmail, mIdNo, mCode}) {
            if (field.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, "Please fill in: " + field.getHint(), Toast.LENGTH_LONG).show();
                return;
            }
        }
        final String umail = mEmail.getText().toString().trim();
        final String idno = mIdNo.getText().toString().trim();
        final String devkey = mCode.getText().toString().trim();
        final String devid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // If this setting is absent, getString returns null, and enc sends it as an empty value.
        final String devbtooth = Settings.Secure.getString(getContentResolver(), "bluetooth_address");
        final String url = getString(R.string.activation_url);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // -1 means "no HTTP status". It stays only when send throws, which is how an
                // unreachable server is told apart from a refusal.
                int status = -1;
                try {
                    // Each value is form-encoded so characters such as '&' or '=' cannot split
                    // fields; for example, "a&b" is sent as "a%26b".
                    status = send(url, "umail=" + enc(umail) + "&idno=" + enc(idno) + "&devkey=" + enc(devkey)
                            + "&devid=" + enc(devid) + "&devbtooth=" + enc(devbtooth));
                    // Only exactly 200 stores the row. Any other status, even another 2xx, is
                    // treated as a refusal.
                    if (status == HttpURLConnection.HTTP_OK) {
                        store(umail, devkey, devbtooth, devid);
                    }
                } catch (IOException e) {
                    // the server could not be reached: status stays -1
                }
                final boolean accepted = status == HttpURLConnection.HTTP_OK;
                final String message = accepted ? "Activation successful"
                        : status < 0 ? "Activation server cannot be reached: check your internet connection"
                        : "Activation refused: check your email address, ID No and activation code";
                // Toast and finish must run on the main thread, so the result is posted back
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_LONG).show();
                        if (accepted) {
                            finish();
                        }
                    }
                });
            }
        }).start();
    }

    private static String enc(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    /** POSTs the form and returns the server's HTTP status. */
    private static int send(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            // getResponseCode returns 4xx and 5xx statuses rather than throwing, so a 403 reaches
            // the caller as a refusal. Only connection or I/O failures throw.
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    /** The row MainActivity.validate() reads by position: umail, devkey, devbtooth, devid. */
    private void store(String umail, String devkey, String devbtooth, String devid) {
        SQLiteDatabase db = openOrCreateDatabase("DM2018DEV", MODE_PRIVATE, null);
        try {
            // The table is created on the first success. A later activation appends another row
            // instead of replacing the first.
            db.execSQL("CREATE TABLE IF NOT EXISTS Devotion (umail TEXT, devkey TEXT, devbtooth TEXT, devid TEXT)");
            db.execSQL("INSERT INTO Devotion (umail, devkey, devbtooth, devid) VALUES (?, ?, ?, ?)",
                    new Object[]{umail, devkey, devbtooth, devid});
        } finally {
            db.close();
        }
    }
}
