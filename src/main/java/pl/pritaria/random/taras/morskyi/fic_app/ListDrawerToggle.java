package pl.pritaria.random.taras.morskyi.fic_app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

class ListDrawerToggle extends android.support.v7.a.s {

    private final SearchListActivity activity;

    /**
     * host supplies the title fields, and activity goes to the superclass. a shows drawerOpenTitle
     * and b shows drawerCloseTitle, each followed by d().
     */
    ListDrawerToggle(SearchListActivity host, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openTitleRes, int closeTitleRes) {
        super(activity, drawerLayout, toolbar, openTitleRes, closeTitleRes);
        this.activity = host;
    }

    @Override
    public void a(View drawerView) {
        activity.g().a(activity.drawerOpenTitle);
        activity.d();
    }

    @Override
    public void b(View drawerView) {
        activity.g().a(activity.drawerCloseTitle);
        activity.d();
    }
}
