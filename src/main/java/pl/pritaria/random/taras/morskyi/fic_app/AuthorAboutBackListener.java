/*
 * Click listener that forwards any tap on its view to the owning AuthorAboutActivity's
 * onBackPressed, acting like the Back key.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;

class AuthorAboutBackListener implements View.OnClickListener {
    AuthorAboutBackListener(AuthorAboutActivity theActivity) {
        activity = theActivity;
    }

    final AuthorAboutActivity activity;

    @Override
    public void onClick(View v){
        activity.onBackPressed();
    }
}
