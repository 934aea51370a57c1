package a.a.a.a;

import android.content.Context;

/**
 * Stand-in for the crash reporter's start-up call, which is not rebuilt: it reports nothing.
 */
public class f {
    public static void a(Context context, com.a.a.a_2 kit) {
    }
}
