package pl.pritaria.random.taras.morskyi.fic_app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

class AuthorDrawerToggle extends android.support.v7.a.s {

    private final AuthorAboutActivity activity;

    /**
     * host supplies title and pageTitle, and activity goes to the superclass. a shows title and b
     * shows pageTitle, each followed by d().
     */
    AuthorDrawerToggle(AuthorAboutActivity host, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openTitleRes, int closeTitleRes) {
        super(activity, drawerLayout, toolbar, openTitleRes, closeTitleRes);
        this.activity = host;
    }

    @Override
    public void a(View drawerView) {
        activity.g().a(activity.title);
        activity.d();
    }

    @Override
    public void b(View drawerView) {
        activity.g().a(activity.pageTitle);
        activity.d();
    }
}
