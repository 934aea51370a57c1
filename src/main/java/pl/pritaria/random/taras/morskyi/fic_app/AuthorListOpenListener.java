/*
 * Opens AuthorAboutTabbedActivity for a tapped author, passing its URL and name as the "url" and
 * "name" extras.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AuthorListOpenListener implements AdapterView.OnItemClickListener {
	final AuthorListLoader loader;

	AuthorListOpenListener(AuthorListLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// getAuthor reads the adapter's filtered list, so during a search the position still picks
		// the author shown in that row.
		String url = loader.activity.adapter.getAuthor(position).getUrl();
		String author = loader.activity.adapter.getAuthor(position).getName();
		Intent intent = new Intent(loader.activity.getApplicationContext(),
				AuthorAboutTabbedActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("name", author);

		loader.activity.startActivity(intent);
	}
}
