/*
 * Drawer item-click handler that passes only the clicked position to the activity's navigateTo.
 * The parent, view and id arguments are not used.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;
import android.widget.AdapterView;

class PopularDrawerClickListener implements AdapterView.OnItemClickListener {
    final PopularFanficsActivity activity;

    PopularDrawerClickListener(PopularFanficsActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.navigateTo(position);
    }
}
