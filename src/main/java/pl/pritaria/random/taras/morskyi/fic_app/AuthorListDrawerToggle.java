package pl.pritaria.random.taras.morskyi.fic_app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Both overrides pass a title field to the same call chain and then call
 * activity.supportInvalidateOptionsMenu(). They differ only in using actionBarTitle or sectionTitle.
 */
class AuthorListDrawerToggle extends ActionBarDrawerToggle {

	final AuthorListActivity activity;
	AuthorListDrawerToggle(AuthorListActivity activity,
			Activity host, DrawerLayout drawerLayout, Toolbar toolbar, int openDescription, int closeDescription) {
		super(host, drawerLayout, toolbar, openDescription, closeDescription);
		this.activity = activity;
	}

	   @Override
       public void onDrawerOpened(View drawerView) {
           activity.getSupportActionBar().setTitle(activity.actionBarTitle);
           activity.supportInvalidateOptionsMenu();
       }

       @Override
       public void onDrawerClosed(View drawerView) {
           activity.getSupportActionBar().setTitle(activity.sectionTitle);
           activity.supportInvalidateOptionsMenu();
       }

}
