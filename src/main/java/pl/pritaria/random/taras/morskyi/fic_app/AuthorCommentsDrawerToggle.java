package pl.pritaria.random.taras.morskyi.fic_app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * The first constructor argument is the activity whose titles are read. The second goes to the
 * superclass. onDrawerOpened shows subtitle and onDrawerClosed shows title.
 */
class AuthorCommentsDrawerToggle extends ActionBarDrawerToggle {

    final AuthorCommentsActivity activity;

    AuthorCommentsDrawerToggle(AuthorCommentsActivity host,
                               Activity activity, DrawerLayout drawerLayout,
                               Toolbar toolbar, int openTitleRes, int closeTitleRes) {
        super(activity, drawerLayout, toolbar, openTitleRes, closeTitleRes);
        this.activity = host;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.getSupportActionBar().setTitle(activity.subtitle);
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View view) {
        activity.getSupportActionBar().setTitle(activity.title);
        activity.supportInvalidateOptionsMenu();
    }
}
