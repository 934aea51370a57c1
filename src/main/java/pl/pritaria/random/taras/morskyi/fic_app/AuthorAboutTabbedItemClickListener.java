package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * Dispatches grid clicks by the entry's displayed name, so names must match these literals
 * exactly. Any other name does nothing.
 */
class AuthorAboutTabbedItemClickListener implements AdapterView.OnItemClickListener {

    final AuthorAboutLoadTask task;

    AuthorAboutTabbedItemClickListener(AuthorAboutLoadTask task) {
        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        String name = task.activity.aboutAdapter.getEntry(position).getName();
        if (name.equals("О СЕБЕ")) {
            Log.d("aboutmeeeee", "");
            Intent gActivity = new Intent(task.activity.getApplicationContext(),
                    AuthorAboutMeActivity.class);
            task.activity.startActivity(gActivity);
        } else if (name.equals("В ИЗБРАННОМ")) {
            Log.d("FAVORITES", "");
            Intent gActivity = new Intent(task.activity.getApplicationContext(),
                    AuthorFavoritesActivity.class);
            task.activity.startActivity(gActivity);
        } else if (name.equals("ОТЗЫВЫ")) {
            Log.d("COMMENTS", "");
            Intent gActivity = new Intent(task.activity.getApplicationContext(),
                    AuthorCommentsActivity.class);
            // The comments screen receives the author URL with "/comments" appended.
            gActivity.putExtra("url", task.activity.url + "/comments");
            task.activity.startActivity(gActivity);
        }
    }
}
