package pl.pritaria.random.taras.morskyi.fic_app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Both overrides call activity.d() after the same call chain. One passes title and the other
 * pageTitle.
 */
class CommentsDrawerToggle extends android.support.v7.a.s {

	final CommentsActivity activity;
	CommentsDrawerToggle(CommentsActivity activity,
			Activity host, DrawerLayout drawerLayout, Toolbar toolbar, int openDescription, int closeDescription) {
		super(host, drawerLayout, toolbar, openDescription, closeDescription);
		this.activity = activity;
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
