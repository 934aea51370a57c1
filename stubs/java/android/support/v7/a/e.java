package android.support.v7.a;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.widget.Toolbar;

/**
 * Stand-in for the support library's activity base, under the short name the app calls. It hands
 * on to the framework Activity: the Toolbar becomes the window's action bar, and fragments go
 * through the framework FragmentManager.
 */
public class e extends Activity {

    /** setSupportActionBar */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** getSupportActionBar */
    public ActionBar g() {
        return new ActionBar(getActionBar());
    }

    /** supportInvalidateOptionsMenu */
    public void d() {
        invalidateOptionsMenu();
    }

    /** getSupportFragmentManager */
    public FragmentManager f() {
        return new FragmentManager(getFragmentManager());
    }
}
