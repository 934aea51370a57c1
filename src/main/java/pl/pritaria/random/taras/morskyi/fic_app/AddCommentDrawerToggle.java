package pl.pritaria.random.taras.morskyi.fic_app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * The first constructor argument is the activity whose title and pageTitle fields the callbacks
 * read. The second goes to the superclass. Callback a shows title and b shows pageTitle.
 */
class AddCommentDrawerToggle extends android.support.v7.a.s {

    final AddCommentActivity activity;

    AddCommentDrawerToggle(AddCommentActivity paramAuthorAboutMainActivity,
                           Activity paramActivity, DrawerLayout paramDrawer,
                           Toolbar paramToolbar, int paramInt1, int paramInt2) {
        super(paramActivity, paramDrawer, paramToolbar, paramInt1, paramInt2);
        activity = paramAuthorAboutMainActivity;
    }

    @Override
    public void a(View drawerView) {
        activity.g().a(activity.title);
        activity.d();
    }

    @Override
    public void b(View view) {
        activity.g().a(activity.pageTitle);
        activity.d();
    }
}
