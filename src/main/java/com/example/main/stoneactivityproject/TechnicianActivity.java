/*
 * The enquiry screen with a different address and team, set in the constructor before any click
 * reads them.
 */
package com.example.main.stoneactivityproject;

public class TechnicianActivity extends Consult {

    public TechnicianActivity() {
        mailid = "support@supportsite.example";
        team = "supportsite.example";
    }
}
