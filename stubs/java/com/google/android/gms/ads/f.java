package com.google.android.gms.ads;

/**
 * Stand-in for the ad request builder, which is not rebuilt: a() builds a request that carries
 * nothing.
 */
public class f {
    /** build */
    public f a() {
        return this;
    }
}
