/*
 * Click handler that forwards every click to the given activity's onBackPressed, so a view can act
 * as a back button.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PopularFanficsActivity activity;

    BackClickListener(PopularFanficsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.onBackPressed();
    }
}
