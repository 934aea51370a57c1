/*
 * Opens AuthorListActivity for one of the two special list entries, passing its URL as the "url"
 * extra.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AuthorsListClickListener implements AdapterView.OnItemClickListener {
	final AuthorsFragment fragment;

	AuthorsListClickListener(AuthorsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// popularAdapter is set in onCreateView before this listener is attached, so it exists by
		// the first tap.
		String url = fragment.popularAdapter.getFanfic(position).getUrl();
		Intent intent = new Intent(fragment.getActivity(), AuthorListActivity.class);
		intent.putExtra("url", url);

		fragment.startActivity(intent);
	}
}
