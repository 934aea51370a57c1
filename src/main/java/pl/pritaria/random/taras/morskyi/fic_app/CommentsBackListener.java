/*
 * Sends a click on its attached view to CommentsActivity.onBackPressed, so it acts as the back
 * key.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;

class CommentsBackListener implements View.OnClickListener {

	final CommentsActivity activity;
	CommentsBackListener(CommentsActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}

}
