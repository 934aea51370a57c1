/*
 * Opens FanficTextActivity for a tapped row, passing that row's URL from the activity's adapter as
 * the "url" extra.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FanficListClickListener implements AdapterView.OnItemClickListener {
	final FanficListLoader loader;

	FanficListClickListener(FanficListLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The adapter is set in showFanfics before this listener is attached, so it is present on
		// any tap.
		String url = loader.activity.adapter.getFanfic(position).getUrl();
		Intent intent = new Intent(loader.activity.getApplicationContext(),
				FanficTextActivity.class);
		intent.putExtra("url", url);

		loader.activity.startActivity(intent);
	}
}
