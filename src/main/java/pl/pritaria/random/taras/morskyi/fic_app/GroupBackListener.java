/*
 * Click listener that hands a view click to SearchGroupActivity.onBackPressed, so the view acts
 * like back.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;

class GroupBackListener implements View.OnClickListener {

    private final SearchGroupActivity activity;

    GroupBackListener(SearchGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
