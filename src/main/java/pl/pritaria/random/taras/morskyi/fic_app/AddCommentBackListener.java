/*
 * Sends a click on its attached view to AddCommentActivity.onBackPressed, so that view acts as the
 * back key.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;

class AddCommentBackListener implements View.OnClickListener {

	final AddCommentActivity activity;
	AddCommentBackListener(AddCommentActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}

}
