/*
 * Click listener that hands a view click to SearchListActivity.onBackPressed, so the view acts
 * like back.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;

class ListBackListener implements View.OnClickListener {

    private final SearchListActivity activity;

    ListBackListener(SearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
