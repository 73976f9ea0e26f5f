package com.quavolia.jbh.Activity;

import android.app.Activity;

/**
 * Main screen that the guide opens; it has no content of its own yet.
 */
public class Main2Activity extends Activity {
}
