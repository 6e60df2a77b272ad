/*
 * A hub screen for the pro unlock. It shows an unlock image chosen from the "pro" preference, with
 * false meaning unlocked and true or missing meaning locked, and that image always opens
 * ProFeatures. Other buttons open the About screen, the Order screen, a website and a prefilled
 * support email. Back sends the user to MainActivity instead of simply closing.
 */
package com.example.main.stoneactivityproject;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class Unlock_pro_features extends Activity {
    ImageView youtube,back,dietchart,unlock,visitwebsite,about;

    SharedPreferences sharedPreferences;
    boolean sub;
    LinearLayout linearemail;
    /**
     * A separate static from ProFeatures.check1, loaded from the same "unlock"/"pro" key and read
     * only in onCreate.
     */
    public static Boolean check1;
    SharedPreferences sp1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_pro_features);

        about = (ImageView) findViewById(R.id.imgabout);

        back = (ImageView)findViewById(R.id.imgback);

        sp1 = getSharedPreferences("unlock", Context.MODE_PRIVATE);
        check1=sp1.getBoolean("pro", true);

        youtube = (ImageView)findViewById(R.id.youtube);
        visitwebsite = (ImageView)findViewById(R.id.visitwebsite);
        unlock = (ImageView)findViewById(R.id.unlock);
        dietchart = (ImageView)findViewById(R.id.dietchart);

        // The YouTube button is hidden on every launch.
        youtube.setVisibility(View.GONE);


        linearemail = (LinearLayout)findViewById(R.id.linearemail);

        back.setOnClickListener(new AdapterView.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }

        });
        sharedPreferences = getSharedPreferences("subscribe", Context.MODE_PRIVATE);
        // Reads "channel" from the separate "subscribe" preferences, defaulting to true.
        sub = sharedPreferences.getBoolean("channel", true);

        about.setOnClickListener(new AdapterView.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),Aboutus.class);
                startActivity(intent);

            }
        });


        linearemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps. The
                // recipient, subject and body come from the extras below.
                Intent i = new Intent(Intent.ACTION_SENDTO);
                i.setData(Uri.parse("mailto:"));
                i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"support@stonediet.example"});
                i.putExtra(Intent.EXTRA_SUBJECT, "Renal & Gall Bladder Stone Diet " +
                        ", Customer paid for PRO features but unable to unlock " );

                i.putExtra(Intent.EXTRA_TEXT   , "Dear support@stonediet.example Support Team, " +
                        "I paid for PRO Features but I am unable to unlock PRO Feature." +"Please Help!" + '\n'+
                        " My Order ID is:");
                try {
                    startActivity(Intent.createChooser(i, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(Unlock_pro_features.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The image is chosen once at creation, so an unlock completed elsewhere shows here only
        // after this screen is created again.
        if(check1==false) {
            unlock.setImageResource(R.drawable.go_to_pro_feature);
        }else{
            unlock.setImageResource(R.drawable.unlock_pro);
        }

        dietchart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Unlock_pro_features.this,Order.class);
                startActivity(intent);
            }
        });

        unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the pro list whether or not the user has unlocked it; ProFeatures decides
                // there between buying and opening.
                Intent intent = new Intent(Unlock_pro_features.this,ProFeatures.class);
                startActivity(intent);

            }
        });

        visitwebsite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://www.stonediet.example"); // missing 'http://' will cause crashed
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onBackPressed() {

        // Back never calls super, so this screen is not finished directly. CLEAR_TOP finishes
        // every activity above an existing MainActivity in the task, this one included. The EXIT
        // flag is passed along as an extra.
        Intent a = new Intent(getApplicationContext(),MainActivity.class);
        a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        a.putExtra("EXIT", true);
        startActivity(a);

    }

}
