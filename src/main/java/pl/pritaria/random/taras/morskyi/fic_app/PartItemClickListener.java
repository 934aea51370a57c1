/*
 * Chapter-list row handler that passes the tapped position unchanged to the reading activity's
 * navigateTo; the view and id are ignored.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;
import android.widget.AdapterView;

class PartItemClickListener implements AdapterView.OnItemClickListener {
    final FanficTextActivity activity;

    PartItemClickListener(FanficTextActivity fanficTextActivity) {
        activity = fanficTextActivity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.navigateTo(position);
    }
}
