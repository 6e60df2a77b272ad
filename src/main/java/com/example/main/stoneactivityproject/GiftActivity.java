/*
 * A bare platform Activity that sets no content view and stays open once it is started.
 */
package com.example.main.stoneactivityproject;

import android.app.Activity;

public class GiftActivity extends Activity {
}
