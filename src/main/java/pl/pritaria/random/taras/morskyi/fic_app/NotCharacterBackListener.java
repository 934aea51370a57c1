/*
 * Click listener that sends any tap on its view to SearchNotCharacterActivity's onBackPressed, the
 * same as pressing Back.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;

class NotCharacterBackListener implements View.OnClickListener {
    NotCharacterBackListener(SearchNotCharacterActivity theActivity) {
        activity = theActivity;
    }

    final SearchNotCharacterActivity activity;

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
