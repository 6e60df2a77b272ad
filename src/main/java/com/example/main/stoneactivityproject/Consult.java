/*
 * Shows an enquiry screen. Its back image leaves the screen, and its button opens a mail chooser
 * filled in with the support address, the app name and a details template. The address and team
 * are read from the fields only when the button is clicked. A subclass that sets them in its
 * constructor therefore changes the mail without touching this code.
 */
package com.example.main.stoneactivityproject;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

public class Consult extends Activity {
    ImageView imgback;
    Button sendmail;
    String mailid = "support@wellnessco.example";
    String team = "WellnessCo.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult);
        imgback = (ImageView) findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        sendmail = (Button) findViewById(R.id.sendmail);
        sendmail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String appname = getResources().getString(R.string.app_name);
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                // ACTION_SENDTO with a bare mailto: URI limits the chooser to apps that handle
                // email.
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailid});
                intent.putExtra(Intent.EXTRA_SUBJECT, "User Enquiry From App: " + appname);
                intent.putExtra(Intent.EXTRA_TEXT, "Dear " + team + " Technical Support\nI downloaded your App " + appname + " . My Details are as\nfollows:\n\n" + "Age:\nHeight:\nWeight:\nGender (Male/Female/Other):\n\nI have following Query:\n\n");
                try {
                    startActivity(Intent.createChooser(intent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    // When no mail app can take the intent, a short toast is shown and the
                    // exception does not escape the click.
                    Toast.makeText(Consult.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
