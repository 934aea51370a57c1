package pl.pritaria.random.taras.morskyi.fic_app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * One drawer callback shows activity.title and the other activity.currentTitle through
 * activity.g(). Both then call activity.d().
 */
class MainDrawerToggle extends ActionBarDrawerToggle {
    final MainActivity activity;

    MainDrawerToggle(MainActivity mainActivity, Activity activity1, DrawerLayout drawerLayout, Toolbar toolbar, int open, int close) {
        super(activity1, drawerLayout, toolbar, open, close);
        activity = mainActivity;
    }

    @Override
    public void a(View drawerView) {
        activity.g().a(activity.title);
        activity.d();
    }

    @Override
    public void b(View drawerView) {
        activity.g().a(activity.currentTitle);
        activity.d();
    }
}
