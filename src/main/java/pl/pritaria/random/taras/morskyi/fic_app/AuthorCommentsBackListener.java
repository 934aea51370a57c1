/*
 * Toolbar navigation handler that makes a click act like the system back button on the comments
 * activity.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;

class AuthorCommentsBackListener implements View.OnClickListener {

    final AuthorCommentsActivity activity;

    AuthorCommentsBackListener(AuthorCommentsActivity theActivity) {
        activity = theActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
