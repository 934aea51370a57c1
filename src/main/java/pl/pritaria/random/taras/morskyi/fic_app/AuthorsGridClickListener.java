/*
 * Opens AuthorListActivity for the tapped letter cell, passing its entry's URL as the "url" extra.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AuthorsGridClickListener implements AdapterView.OnItemClickListener {
	final AuthorsFragment fragment;

	AuthorsGridClickListener(AuthorsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// letterAdapter is set in onCreateView before this listener is attached, so it exists by
		// the first tap.
		String url = fragment.letterAdapter.getFanfic(position).getUrl();
		Intent intent = new Intent(fragment.getActivity(), AuthorListActivity.class);
		intent.putExtra("url", url);

		fragment.startActivity(intent);
	}
}
