/*
 * Behaves exactly like the parent enquiry screen, so it mails the same address and team.
 */
package com.example.main.stoneactivityproject;

public class Contact extends Consult {
}
