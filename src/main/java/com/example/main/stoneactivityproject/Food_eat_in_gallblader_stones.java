/*
 * Always shows index 9, the tenth stonecategory title and plan10, whatever the intent carries.
 */
package com.example.main.stoneactivityproject;

public class Food_eat_in_gallblader_stones extends DietPlan {

    @Override
    int position() {
        return 9;
    }
}
