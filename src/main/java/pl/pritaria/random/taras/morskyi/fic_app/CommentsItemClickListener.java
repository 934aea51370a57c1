/*
 * Forwards the position of a tapped entry to the comments activity's openMenuItem; the row view
 * and id are not used.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;
import android.widget.AdapterView;

class CommentsItemClickListener implements AdapterView.OnItemClickListener {
    final CommentsActivity activity;

    CommentsItemClickListener(CommentsActivity a){
        activity = a;
    }

    public void onItemClick(AdapterView av, View v, int position, long arg3){
        activity.openMenuItem(position);
    }
}
