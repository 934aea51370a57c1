package pl.pritaria.random.taras.morskyi.fic_app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * The first constructor argument is the activity whose titles are read. The second goes to the
 * superclass. Callback a shows subtitle and b shows title.
 */
class AuthorCommentsDrawerToggle extends android.support.v7.a.s {

    final AuthorCommentsActivity activity;

    AuthorCommentsDrawerToggle(AuthorCommentsActivity paramActivity,
                               Activity paramActivity2, DrawerLayout paramDrawer,
                               Toolbar paramToolbar, int paramInt1, int paramInt2) {
        super(paramActivity2, paramDrawer, paramToolbar, paramInt1, paramInt2);
        activity = paramActivity;
    }

    @Override
    public void a(View drawerView) {
        activity.g().a(activity.subtitle);
        activity.d();
    }

    @Override
    public void b(View view) {
        activity.g().a(activity.title);
        activity.d();
    }
}
