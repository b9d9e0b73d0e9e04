/*
 * Lets a component handle the back button in its own onBackPressed.
 */
package com.renrelin.Interface;

public interface backable {
    void onBackPressed();
}
