package com.raldetra.kannur;

import android.app.Activity;

/**
 * Base of the two dashboards, which use the platform action bar.
 */
public class MyBaseActivity extends Activity {
}
