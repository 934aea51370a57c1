/*
 * Drawer toggle for SearchListActivity: the superclass ties the drawer to the toolbar, and these
 * overrides change the action-bar title whenever the drawer finishes opening or closing. The title
 * is read from the activity's fields at that moment.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

class ListDrawerToggle extends ActionBarDrawerToggle {

    private final SearchListActivity activity;

    /**
     * host supplies the title fields, and activity goes to the superclass. onDrawerOpened shows
     * drawerOpenTitle and onDrawerClosed shows drawerCloseTitle, each followed by
     * supportInvalidateOptionsMenu().
     */
    ListDrawerToggle(SearchListActivity host, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openTitleRes, int closeTitleRes) {
        super(activity, drawerLayout, toolbar, openTitleRes, closeTitleRes);
        this.activity = host;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.getSupportActionBar().setTitle(activity.drawerOpenTitle);
        // supportInvalidateOptionsMenu makes the activity rebuild its options menu, so the menu
        // can follow the drawer's new state.
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        activity.getSupportActionBar().setTitle(activity.drawerCloseTitle);
        activity.supportInvalidateOptionsMenu();
    }
}
