/*
 * Drives RegisterActivity through fill, which types three values and taps activate. The outcome is
 * checked by the latest toast and by whether the Devotion table exists in DM2018DEV. Activation
 * runs on a background thread, so awaitToast polls while idling the main looper to run the posted
 * result. One test starts a separate JVM running stubs/ActivationServer.java, which answers every
 * POST to /activate with 403, to get a refusal. Another relies on nothing answering, to get the
 * unreachable message.
 */
package org.tortanex.daily_manna_dclm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private static RegisterActivity fill(String email, String idNo, String code) {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        ((EditText) register.findViewById(R.id.reg_email)).setText(email);
        ((EditText) register.findViewById(R.id.reg_idno)).setText(idNo);
        ((EditText) register.findViewById(R.id.reg_code)).setText(code);
        register.findViewById(R.id.btn_activate).performClick();
        return register;
    }

    /** Runs the main looper until the activation thread's toast shows. */
    private static String awaitToast() throws InterruptedException {
        // Polls for up to 150 rounds of 100 ms, about 15 seconds, before giving up and returning
        // null. Idling runs the runOnUiThread runnable that shows the toast.
        for (int i = 0; i < 150 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static boolean hasDevotionTable(Context context) {
        // Opening the database creates an empty file if needed, but the table only exists once
        // store has run.
        SQLiteDatabase db = context.openOrCreateDatabase("DM2018DEV", Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name = ?",
                new String[]{"table", "Devotion"});
        boolean found = cursor.getCount() > 0;
        cursor.close();
        db.close();
        return found;
    }

    @Test
    public void emptyFieldIsAskedForAndNothingIsSent() throws Exception {
        RegisterActivity register = fill("reader@example.com", "", "CODE-1");
        // The pause would let any stray activation thread post its toast, which the assertion
        // below would then catch.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please fill in: ID No", ShadowToast.getTextOfLatestToast());
        assertFalse(hasDevotionTable(register));
    }

    @Test
    public void refusedActivationStoresNothingAndTheCheckStays() throws Exception {
        Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ActivationServer.java")
                .redirectErrorStream(true).start();
        try {
            // Blocks until the server prints its start line, so the app does not connect before
            // the server listens.
            String started = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
            assertTrue(started, started.contains("8085"));
            RegisterActivity register = fill("reader@example.com", "ID-7", "CODE-1");
            // This outcome needs activation_url to point at the local server's port.
            assertTrue(awaitToast().startsWith("Activation refused"));
            assertFalse(hasDevotionTable(register));
        } finally {
            stub.destroy();
            stub.waitFor();
        }
        // After a refusal, MainActivity still opens activation first.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreachableServerIsToldApart() throws Exception {
        RegisterActivity register = fill("reader@example.com", "ID-7", "CODE-1");
        // With no server running, the connection fails, send throws, and status stays -1.
        assertTrue(awaitToast().startsWith("Activation server cannot be reached"));
        assertFalse(hasDevotionTable(register));
    }

    @Test
    public void helpButtonOpensTheActivationSteps() {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        register.findViewById(R.id.btn_help).performClick();
        Intent help = shadowOf(register).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());

        HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        String page = shadowOf((WebView) helpActivity.findViewById(R.id.wv_help)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("Daily Manna App Activation Steps"));
    }
}
