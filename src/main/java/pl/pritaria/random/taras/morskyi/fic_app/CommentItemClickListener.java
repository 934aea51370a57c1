/*
 * Item-click handler for an AdapterView that passes only the clicked position to the activity's
 * startMenuItem. The parent, view and id arguments are not used.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;
import android.widget.AdapterView;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final AddCommentActivity activity;

    CommentItemClickListener(AddCommentActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.startMenuItem(position);
    }
}
