/*
 * Keeps the SearchNotCharacterActivity toolbar title in step with the navigation drawer's open or
 * closed state. It holds the activity in two roles: as the plain Activity the base toggle needs,
 * and typed, for its title fields and support action bar.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Drawer toggle for SearchNotCharacterActivity. Each drawer callback passes drawerOpenTitle or
 * drawerCloseTitle through getSupportActionBar().setTitle() and then calls
 * supportInvalidateOptionsMenu() on the activity.
 */
class DrawerToggleListener extends ActionBarDrawerToggle {
        /**
         * The base constructor receives the activity argument; only theActivity is kept, and the
         * callbacks use it alone.
         */
        DrawerToggleListener(SearchNotCharacterActivity theActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolBar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
            super(activity, drawerLayout, toolBar, openDrawerContentDescRes, closeDrawerContentDescRes);
            this.activity = theActivity;
        }

        final SearchNotCharacterActivity activity;

        @Override
        public void onDrawerOpened(View drawerView) {
            // The activity must already have a support action bar, since getSupportActionBar is
            // used without a null check.
            activity.getSupportActionBar().setTitle(activity.drawerOpenTitle);
            activity.supportInvalidateOptionsMenu();
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            activity.getSupportActionBar().setTitle(activity.drawerCloseTitle);
            activity.supportInvalidateOptionsMenu();
        }
    }
