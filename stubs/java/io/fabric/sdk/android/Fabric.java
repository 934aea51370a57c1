package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Stand-in for the crash reporter's start-up call, which is not rebuilt: it reports nothing.
 */
public class Fabric {
    public static void with(Context context, Crashlytics kit) {
    }
}
