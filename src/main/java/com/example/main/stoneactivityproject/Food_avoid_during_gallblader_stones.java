/*
 * Always shows page index 7, which is the eighth stonecategory title and plan8, whatever the
 * intent holds.
 */
package com.example.main.stoneactivityproject;

public class Food_avoid_during_gallblader_stones extends DietPlan {

    @Override
    int position() {
        return 7;
    }
}
