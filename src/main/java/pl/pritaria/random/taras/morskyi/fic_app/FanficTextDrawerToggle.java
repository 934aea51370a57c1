/*
 * Drawer toggle for the reading screen. It swaps the action bar title as the drawer opens and
 * closes, so the open drawer and the page show different titles.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * One drawer callback shows activity.name and the other activity.title through
 * activity.getSupportActionBar(). Both then call activity.supportInvalidateOptionsMenu().
 */
class FanficTextDrawerToggle extends ActionBarDrawerToggle {
    final FanficTextActivity activity;

    /**
     * fanficTextActivity supplies the titles and the action bar. activity1 goes to the superclass,
     * and open and close are the string resource ids the superclass uses for accessibility.
     */
    FanficTextDrawerToggle(FanficTextActivity fanficTextActivity, Activity activity1, DrawerLayout drawerLayout, Toolbar toolbar, int open, int close) {
        super(activity1, drawerLayout, toolbar, open, close);
        activity = fanficTextActivity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.getSupportActionBar().setTitle(activity.name);
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        activity.getSupportActionBar().setTitle(activity.title);
        activity.supportInvalidateOptionsMenu();
    }
}
