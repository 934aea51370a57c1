/*
 * Keeps CommentsActivity's toolbar title in step with its navigation drawer, showing title while
 * it is open and pageTitle once it is closed.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Both overrides call activity.supportInvalidateOptionsMenu() after the same call chain. One
 * passes title and the other pageTitle.
 */
class CommentsDrawerToggle extends ActionBarDrawerToggle {

	final CommentsActivity activity;
	/**
	 * The two int arguments are string resource ids the base class uses as accessibility
	 * descriptions for opening and closing the drawer.
	 */
	CommentsDrawerToggle(CommentsActivity activity,
			Activity host, DrawerLayout drawerLayout, Toolbar toolbar, int openDescription, int closeDescription) {
		super(host, drawerLayout, toolbar, openDescription, closeDescription);
		this.activity = activity;
	}

	   @Override
       public void onDrawerOpened(View drawerView) {
           activity.getSupportActionBar().setTitle(activity.title);
           // Invalidating the options menu makes the activity rebuild its menu for the new drawer
           // state.
           activity.supportInvalidateOptionsMenu();
       }

       @Override
       public void onDrawerClosed(View drawerView) {
           activity.getSupportActionBar().setTitle(activity.pageTitle);
           activity.supportInvalidateOptionsMenu();
       }

}
