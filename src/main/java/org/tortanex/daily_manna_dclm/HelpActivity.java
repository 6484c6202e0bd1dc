/*
 * Shows the app's activation instructions as a fixed HTML page in a WebView. onCreate builds the
 * markup as one string, loads it, and then turns on JavaScript and attaches a bridge object named
 * app whose methods only show toasts.
 */
package org.tortanex.daily_manna_dclm;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

public class HelpActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        WebView webView = findViewById(R.id.wv_help);
        // Static markup for the activation steps: getting and installing the app, entering a pin
        // code on the activation screen, the ways to obtain an activation code with contact
        // details, and a note that the device needs internet access. The tabs and newlines only
        // shape the source; HTML rendering collapses them into spaces.
        String helpdata= "<div class=\"container\">\n" +
                "\t\t\t <h2 class=\"top\">Daily Manna App Activation Steps</h2>\n" +
                "\t\t\t<div class=\"headdings\">\n" +
                "\t\t\t\t<h3 class=\"ghj\">Step 1</h3>\n" +
                "\t\t\t\t\t<div class=\"bs-example\">\n" +
                "\t\t\t\t\t\tGo to the Google Play Store and download the app freely. <a href=\"#\">Download here </a></br>\n" +
                "\t\t\t\t\t\t\n" +
                "\t\t\t\t\t\t\n" +
                "\t\t\t\t\t</div>\n" +
                "\t\t\t</div>\n" +
                "\t\t\t<div class=\"Buttons\">\n" +
                "\t\t\t\t<h3 class=\"ghj\">Step 2</h3>\n" +
                "\t\t\t\tInstall the app on your phone and launch it</br>\n" +
                "\t\t\t\tOnce the app is launched, the 'Activation screen' pops up, Enter the Pin Code given to you after purchase in the text field box.\n" +
                "\t\t\t\t  \n" +
                "\t\t    </div>\n\n" +
                "\t\t    <div class=\"Buttons\">\n" +
                "\t\t\t\t<h3 class=\"ghj\">Step 3</h3>\n" +
                "\t\t\t\t<p>Pay a sum of NGN500 @ any Acme Publishing sales outlet for ACTIVATION PIN. <br>OR<br>\n" +
                "\t\t\t\t\tPay a sum of  N500 to FIRST BANK with the account details below:<br>\n" +
                "\t\t\t\t\tAccount Name: Acme Publishing Co<br>\n" +
                "\t\t\t\t\tAccount Number: 0000000000<br>\n" +
                "\t\t\t\t\t(if you prefer mobile transfer, do it to the stated account above then send the transaction alert to support@publisher.example for your code\n" +
                                     "If you did not receive your code after 24hrs contact us\n"+
                "\t\t\t\t\tNB: Use your Email Address as Depositor Name with DM inside a bracket. <br>Example: mymail@gmail.com(DM)<br>\n" +
                "\t\t\t\t\tOR  Call: +2340000000000, +234 000 000 0001 (ONLY on Mondays - Fridays, 9:00am. - 4:00pm.)<br>\n" +
                "\t\t\t\t\tEmail: support@publisher.example </p>\n" +
                "\t\t\t\tUse the ID No and the activation code recieved via email along with your email address to activate your app.</br></br>\n" +
                "\t\t\t\t<strong>Avoid Activation Error:</strong> Ensure you typed in the correct character. If possible, type in a text editor or memo app on your device then copy and paste it in the app.</br>\n" +
                "\t\t\t\t<strong>Manual Activation:</strong> The manual activation button requires you to enter your details manually before you can register the app</br></br>\n" +
                "\t\t\t\t<strong>NOTE:</strong><p>Your device must be internet-enabled for the activation to be successful.</p>" +
                                    "<p>Thanks</p>\n"+
                "\t\t    </div>\n\t\t    \n" +
                "\t\t\t\n" +
                "\t\t</div>";
        // Renders the string directly as UTF-8 HTML, so the page needs no file or network request.
        webView.loadDataWithBaseURL("", helpdata, "text/html", "UTF-8", "");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebViewJavaScriptInterface(this), "app");
    }

    /**
     * Bridge object handed to the WebView. Only methods marked with JavascriptInterface can be
     * called from the page, and each uses the context given at construction to build its toast.
     */
    public class WebViewJavaScriptInterface {

        private Context context;

        /**
         * Keeps the activity as the toast context, so the activity stays reachable as long as the
         * WebView holds the bridge.
         */
        public WebViewJavaScriptInterface(Context context){
            this.context = context;
        }

        /*
         * Exposed to the page's JavaScript as "app".
         */
        @JavascriptInterface
        public void makeToast(String message, boolean lengthLong ){
            // lengthLong picks the toast duration: true gives LENGTH_LONG and false gives
            // LENGTH_SHORT.
            Toast.makeText(context, message, (lengthLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)).show();
        }
        @JavascriptInterface
        public void alert(){
            // Shows a fixed long toast and takes no input from the page.
            Toast.makeText(context, "You Just Clicked Me.", Toast.LENGTH_LONG).show();
        }
    }
}
