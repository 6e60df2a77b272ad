/*
 * Shows one diet plan page. The index returned by position() picks both the title, from the
 * stonecategory string array, and the matching drawable from pages. Subclasses override position()
 * to fix the page to one index.
 */
package com.example.main.stoneactivityproject;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class DietPlan extends Activity {
    ImageView imgback, img1;
    TextView tv;
    Integer[] pages = {R.drawable.plan1, R.drawable.plan2, R.drawable.plan3, R.drawable.plan4,
            R.drawable.plan5, R.drawable.plan6, R.drawable.plan7, R.drawable.plan8,
            R.drawable.plan9, R.drawable.plan10, R.drawable.plan11};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_plan);
        imgback = (ImageView) findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        int position = position();
        tv = (TextView) findViewById(R.id.text_weightmeasure);
        tv.setText(getResources().getStringArray(R.array.stonecategory)[position]);
        img1 = (ImageView) findViewById(R.id.img1);
        img1.setImageResource(pages[position]);
    }

    // "stone1".."stone7" are the seven plans, in the order of stonecategory
    int position() {
        // For example, "stone3" becomes "3", parses to 3 and gives index 2, so the page shows the
        // third title and plan3. A missing extra or a non-numeric suffix throws here.
        return Integer.parseInt(getIntent().getStringExtra("key").substring("stone".length())) - 1;
    }
}
