/*
 * Drawer toggle that sets the action bar title to tabTitle while the drawer is open and back to
 * title once it closes, asking for the options menu to be rebuilt each time. The activity whose
 * fields are read is passed apart from the one given to ActionBarDrawerToggle, and the two ints go
 * to that constructor as the open and close description string resources.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

class AuthorAboutTabbedDrawerListener extends ActionBarDrawerToggle {

    final AuthorAboutTabbedActivity activity;

    AuthorAboutTabbedDrawerListener(AuthorAboutTabbedActivity activity, Activity activity2, DrawerLayout drawerLayout, Toolbar toolbar, int arg1, int arg2) {
        super(activity2, drawerLayout, toolbar, arg1, arg2);
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View view) {
        activity.getSupportActionBar().setTitle(activity.tabTitle);
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View view) {
        activity.getSupportActionBar().setTitle(activity.title);
        activity.supportInvalidateOptionsMenu();
    }
}
