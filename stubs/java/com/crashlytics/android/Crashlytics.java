package com.crashlytics.android;

/**
 * Stand-in for the crash reporter's kit, which is not rebuilt: it holds nothing.
 */
public class Crashlytics {
}
