package pl.pritaria.random.taras.morskyi.fic_app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Alternates the shown title between the activity's genreTitle (in onDrawerOpened) and pageTitle
 * (in onDrawerClosed).
 */
class GenreDrawerToggle extends ActionBarDrawerToggle {
    final FanficGenreActivity activity;

    /**
     * host is kept for its title fields; activity only goes to the superclass constructor.
     */
    GenreDrawerToggle(FanficGenreActivity host, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes){
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = host;
    }
    @Override
    public void onDrawerOpened(View drawerView){
        activity.getSupportActionBar().setTitle(activity.genreTitle);
        activity.supportInvalidateOptionsMenu();
    }
    @Override
    public void onDrawerClosed(View view){
        activity.getSupportActionBar().setTitle(activity.pageTitle);
        activity.supportInvalidateOptionsMenu();
    }
}
