/*
 * Keeps all of the parent screen's behaviour and changes only the two images, which are set after
 * super.onCreate has filled img1 and img2.
 */
package com.example.main.stoneactivityproject;

import android.os.Bundle;

public class Activity4 extends Activity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        img1.setImageResource(R.drawable.imgc1);
        img2.setImageResource(R.drawable.imgc2);
    }
}
