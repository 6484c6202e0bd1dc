/*
 * An activity with no behaviour of its own; it declares only a context field.
 */
package org.tortanex.daily_manna_dclm;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

public class DeviceValidity extends AppCompatActivity {

    Context mContext;

}
