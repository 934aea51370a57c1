package pl.pritaria.random.taras.morskyi.fic_app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Keeps its own reference to PopularFanficsActivity. The plain Activity argument goes only to the
 * superclass constructor.
 */
class PopularDrawerToggle extends android.support.v7.a.s {
    final PopularFanficsActivity activity;

    PopularDrawerToggle(PopularFanficsActivity activity, Activity activity1, DrawerLayout drawerlayout, Toolbar toolbar, int i, int j) {
        super(activity1, drawerlayout, toolbar, i, j);
        this.activity = activity;
    }

    /**
     * Differs from b only in passing title instead of name.
     */
    @Override
    public void a(View drawerView) {
        activity.g().a(activity.title);
        activity.d();
    }

    @Override
    public void b(View drawerView) {
        activity.g().a(activity.name);
        activity.d();
    }

}
