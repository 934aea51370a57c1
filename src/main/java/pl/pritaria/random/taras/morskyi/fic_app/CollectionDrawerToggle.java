package pl.pritaria.random.taras.morskyi.fic_app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Both overrides pass a title field to the same call chain and then call
 * activity.supportInvalidateOptionsMenu(). They differ only in using pageTitle or actionBarTitle.
 */
class CollectionDrawerToggle extends ActionBarDrawerToggle {

	final CollectionActivity activity;
	CollectionDrawerToggle(CollectionActivity activity,
			Activity host, DrawerLayout drawerLayout, Toolbar toolbar, int openDescription, int closeDescription) {
		super(host, drawerLayout, toolbar, openDescription, closeDescription);
		this.activity = activity;
	}

	   @Override
       public void onDrawerOpened(View drawerView) {
           activity.getSupportActionBar().setTitle(activity.pageTitle);
           activity.supportInvalidateOptionsMenu();
       }

       @Override
       public void onDrawerClosed(View drawerView) {
           activity.getSupportActionBar().setTitle(activity.actionBarTitle);
           activity.supportInvalidateOptionsMenu();
       }

}
