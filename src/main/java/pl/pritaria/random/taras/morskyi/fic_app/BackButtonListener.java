/*
 * Click handler that makes a view act like the system back key by calling onBackPressed on the
 * reading activity.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
    final FanficTextActivity activity;

    BackButtonListener(FanficTextActivity fanficTextActivity) {
        activity = fanficTextActivity;
    }


    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
