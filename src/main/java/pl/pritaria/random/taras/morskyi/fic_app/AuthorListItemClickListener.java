/*
 * Hands list taps to AuthorListActivity.openMenuItem, which alone decides what each position
 * opens.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the tapped position unchanged to activity.openMenuItem.
 */
class AuthorListItemClickListener implements AdapterView.OnItemClickListener
{
	final AuthorListActivity activity;
	
	AuthorListItemClickListener(AuthorListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// The id argument is not used; position is the only value passed.
		activity.openMenuItem(position);
	}
}
