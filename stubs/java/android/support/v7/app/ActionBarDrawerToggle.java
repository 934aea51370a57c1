package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.widget.Toolbar;

/**
 * Stand-in for the support library's ActionBarDrawerToggle under its long name: the same class as
 * android.support.v7.a.s.
 */
public class ActionBarDrawerToggle extends android.support.v7.a.s {
    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
            int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }
}
