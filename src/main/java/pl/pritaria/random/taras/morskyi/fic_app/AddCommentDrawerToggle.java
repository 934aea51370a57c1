package pl.pritaria.random.taras.morskyi.fic_app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * The first constructor argument is the activity whose title and pageTitle fields the callbacks
 * read. The second goes to the superclass. onDrawerOpened shows title and onDrawerClosed shows
 * pageTitle.
 */
class AddCommentDrawerToggle extends ActionBarDrawerToggle {

    final AddCommentActivity activity;

    AddCommentDrawerToggle(AddCommentActivity host,
                           Activity activity, DrawerLayout drawerLayout,
                           Toolbar toolbar, int openTitleRes, int closeTitleRes) {
        super(activity, drawerLayout, toolbar, openTitleRes, closeTitleRes);
        this.activity = host;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.getSupportActionBar().setTitle(activity.title);
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View view) {
        activity.getSupportActionBar().setTitle(activity.pageTitle);
        activity.supportInvalidateOptionsMenu();
    }
}
