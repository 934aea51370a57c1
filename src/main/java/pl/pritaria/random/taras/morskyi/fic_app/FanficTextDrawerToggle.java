package pl.pritaria.random.taras.morskyi.fic_app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * One drawer callback shows activity.name and the other activity.title through activity.g(). Both
 * then call activity.d().
 */
class FanficTextDrawerToggle extends ActionBarDrawerToggle {
    final FanficTextActivity activity;

    FanficTextDrawerToggle(FanficTextActivity fanficTextActivity, Activity activity1, DrawerLayout drawerLayout, Toolbar toolbar, int open, int close) {
        super(activity1, drawerLayout, toolbar, open, close);
        activity = fanficTextActivity;
    }

    @Override
    public void a(View drawerView) {
        activity.g().a(activity.name);
        activity.d();
    }

    @Override
    public void b(View drawerView) {
        activity.g().a(activity.title);
        activity.d();
    }
}
