/*
 * Drawer toggle for the search activity that swaps the toolbar title as the drawer moves. Opening
 * shows the activity's title field and closing shows its name field, and each change asks the
 * activity to rebuild its options menu.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

class SearchDrawerToggle extends ActionBarDrawerToggle {
    final SearchCharacterActivity activity;

    /**
     * The first activity is kept for the callbacks. The second, with the layout, toolbar and the
     * open and close description resource ids, goes to ActionBarDrawerToggle.
     */
    SearchDrawerToggle(SearchCharacterActivity activity, Activity activity1, DrawerLayout drawerlayout, Toolbar toolbar, int i, int j) {
        super(activity1, drawerlayout, toolbar, i, j);
        this.activity = activity;
    }

    /**
     * Differs from onDrawerClosed only in passing title instead of name.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        activity.getSupportActionBar().setTitle(activity.title);
        // Invalidating the menu makes the activity rebuild its options for the new drawer state.
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        activity.getSupportActionBar().setTitle(activity.name);
        activity.supportInvalidateOptionsMenu();
    }
}
