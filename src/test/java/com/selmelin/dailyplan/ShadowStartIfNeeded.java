package com.selmelin.dailyplan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's activity manager drops startActivityIfNeeded (HomeActivity's way to open the
 * Dashboard); this hands it to startActivity, as Android starts the activity when none runs.
 */
@Implements(Activity.class)
public class ShadowStartIfNeeded extends ShadowActivity {

    @RealObject
    private Activity realActivity;

    @Implementation
    protected boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        realActivity.startActivity(intent, options);
        return true;
    }
}
