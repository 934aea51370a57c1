/*
 * Drawer toggle for the main screen. It switches the action bar title between the drawer's title
 * and the current section's title as the drawer opens and closes.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * One drawer callback shows activity.title and the other activity.currentTitle through
 * activity.getSupportActionBar(). Both then call activity.supportInvalidateOptionsMenu().
 */
class MainDrawerToggle extends ActionBarDrawerToggle {
    final MainActivity activity;

    /**
     * mainActivity supplies the titles and the action bar. activity1 goes to the superclass, and
     * open and close are the string resource ids the superclass uses for accessibility.
     */
    MainDrawerToggle(MainActivity mainActivity, Activity activity1, DrawerLayout drawerLayout, Toolbar toolbar, int open, int close) {
        super(activity1, drawerLayout, toolbar, open, close);
        activity = mainActivity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.getSupportActionBar().setTitle(activity.title);
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        activity.getSupportActionBar().setTitle(activity.currentTitle);
        activity.supportInvalidateOptionsMenu();
    }
}
