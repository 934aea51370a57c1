/*
 * Turns a click on the view it listens to into the genre activity's own back-press handling.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;

class GenreBackListener implements View.OnClickListener {
    final FanficGenreActivity activity;

    GenreBackListener(FanficGenreActivity a){
        activity = a;
    }

    public void onClick(View v){
        activity.onBackPressed();
    }
}
