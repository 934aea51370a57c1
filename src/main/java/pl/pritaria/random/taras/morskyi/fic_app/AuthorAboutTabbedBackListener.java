/*
 * Turns any click on the view it is attached to into the activity's normal back-press handling.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;

class AuthorAboutTabbedBackListener implements View.OnClickListener {

    final AuthorAboutTabbedActivity activity;

    AuthorAboutTabbedBackListener(AuthorAboutTabbedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
