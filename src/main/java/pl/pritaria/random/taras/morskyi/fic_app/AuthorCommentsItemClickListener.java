/*
 * Hands list taps to AuthorCommentsActivity.navigateTo, leaving the choice of destination to the
 * activity.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the tapped row's position unchanged to activity.navigateTo.
 */
class AuthorCommentsItemClickListener implements AdapterView.OnItemClickListener
{
	final AuthorCommentsActivity activity;
	
	AuthorCommentsItemClickListener(AuthorCommentsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// The id argument is ignored; only the position reaches the activity.
		activity.navigateTo(position);
	}
}
