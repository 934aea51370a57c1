/*
 * Click listener that hands a view click to SearchCharacterActivity.onBackPressed, so the view
 * acts like the back button.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;

class CharacterBackListener implements View.OnClickListener {

    private final SearchCharacterActivity activity;

    CharacterBackListener(SearchCharacterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
