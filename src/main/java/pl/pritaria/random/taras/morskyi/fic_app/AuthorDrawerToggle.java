package pl.pritaria.random.taras.morskyi.fic_app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

class AuthorDrawerToggle extends ActionBarDrawerToggle {

    private final AuthorAboutActivity activity;

    /**
     * host supplies title and pageTitle, and activity goes to the superclass. onDrawerOpened shows
     * title and onDrawerClosed shows pageTitle, each followed by supportInvalidateOptionsMenu().
     */
    AuthorDrawerToggle(AuthorAboutActivity host, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openTitleRes, int closeTitleRes) {
        super(activity, drawerLayout, toolbar, openTitleRes, closeTitleRes);
        this.activity = host;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.getSupportActionBar().setTitle(activity.title);
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        activity.getSupportActionBar().setTitle(activity.pageTitle);
        activity.supportInvalidateOptionsMenu();
    }
}
