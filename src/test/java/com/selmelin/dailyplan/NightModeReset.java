package com.selmelin.dailyplan;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.collection.ArraySet;

import org.robolectric.util.ReflectionHelpers;

/**
 * AppCompat keeps every activity of the JVM in a static set and recreates them all when the night
 * mode changes; those of earlier tests live in torn-down environments. Tests that change the mode
 * forget them first, and leave the mode as the app's start sets it.
 */
final class NightModeReset {

    static void forgetEarlierActivities() {
        ReflectionHelpers.<ArraySet<?>>getStaticField(AppCompatDelegate.class, "sActivityDelegates").clear();
    }

    static void restore() {
        forgetEarlierActivities();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }
}
