package pl.pritaria.random.taras.morskyi.fic_app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

class FandomDrawerToggle extends ActionBarDrawerToggle {

    private final SearchFandomActivity activity;

    /**
     * host supplies the title fields read in the callbacks, and activity goes to the superclass
     * constructor. onDrawerOpened passes drawerOpenTitle to getSupportActionBar().setTitle and
     * onDrawerClosed passes drawerCloseTitle, each then calling supportInvalidateOptionsMenu().
     */
    FandomDrawerToggle(SearchFandomActivity host, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openTitleRes, int closeTitleRes) {
        super(activity, drawerLayout, toolbar, openTitleRes, closeTitleRes);
        this.activity = host;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.getSupportActionBar().setTitle(activity.drawerOpenTitle);
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        activity.getSupportActionBar().setTitle(activity.drawerCloseTitle);
        activity.supportInvalidateOptionsMenu();
    }
}
