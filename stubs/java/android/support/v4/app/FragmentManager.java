package android.support.v4.app;

/**
 * Stand-in for the support library's fragment manager, with the short member names the app calls.
 * It hands on to the framework FragmentManager.
 */
public class FragmentManager {
    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** beginTransaction */
    public FragmentTransaction a() {
        return new FragmentTransaction(manager.beginTransaction());
    }
}
