/*
 * Reaches the activity only through the AuthorWorksTask it was built with, so that task's activity
 * must already hold coauthorAdapter when a row is tapped; showWorksTab sets the adapter before it
 * attaches this listener.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped work from coauthorAdapter, which holds coauthorItems, in FanficTextActivity via
 * the "url" extra.
 */
class AuthorCoauthorItemClickListener implements AdapterView.OnItemClickListener {
    AuthorCoauthorItemClickListener(AuthorWorksTask theTask) {
        task = theTask;
    }

    final AuthorWorksTask task;

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id){
        String url = task.activity.coauthorAdapter.getFanfic(position).getUrl();

        // The application context only names the target class; startActivity is still called on
        // the activity itself.
        Intent intent = new Intent(task.activity.getApplicationContext(), FanficTextActivity.class);
        intent.putExtra("url", url);
        task.activity.startActivity(intent);
    }
}
