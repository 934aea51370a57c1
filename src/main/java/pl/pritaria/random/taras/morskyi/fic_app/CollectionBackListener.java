/*
 * Sends a click on its attached view to CollectionActivity.onBackPressed, so that view acts as the
 * back key.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;

class CollectionBackListener implements View.OnClickListener {

	final CollectionActivity activity;
	CollectionBackListener(CollectionActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}

}
