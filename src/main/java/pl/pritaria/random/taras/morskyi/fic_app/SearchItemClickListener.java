package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the tapped position to the activity's openMenuItem, which decides what the row means.
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {
    SearchItemClickListener(SearchListActivity theActivity) {
        activity = theActivity;
    }

    final SearchListActivity activity;

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id){
        activity.openMenuItem(position);
    }
}
