package pl.pritaria.random.taras.morskyi.fic_app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Drawer toggle for SearchNotCharacterActivity. Each drawer callback passes drawerOpenTitle or
 * drawerCloseTitle through g().a() and then calls d() on the activity.
 */
class DrawerToggleListener extends android.support.v7.a.s {
        DrawerToggleListener(SearchNotCharacterActivity theActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolBar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
            super(activity, drawerLayout, toolBar, openDrawerContentDescRes, closeDrawerContentDescRes);
            this.activity = theActivity;
        }

        final SearchNotCharacterActivity activity;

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
