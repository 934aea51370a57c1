/*
 * Opens AuthorAboutTabbedActivity for a tapped author, passing only that author's URL as the "url"
 * extra.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AuthorFavoritesOpenListener implements AdapterView.OnItemClickListener
{
	final AuthorFavoritesActivity activity;
	
	AuthorFavoritesOpenListener(AuthorFavoritesActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// The position is resolved through the activity's authorAdapter, so that adapter must be
		// the one bound to the tapped list or the wrong author opens.
		String url = activity.authorAdapter.getAuthor(position).getUrl();
        Intent intent = new Intent(activity.getApplicationContext(), AuthorAboutTabbedActivity.class);
        intent.putExtra("url", url);
        
        activity.startActivity(intent);
	}
}
