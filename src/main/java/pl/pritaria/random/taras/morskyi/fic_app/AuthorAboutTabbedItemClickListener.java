/*
 * Opens a section screen for a tapped grid cell by matching the cell's shown name exactly against
 * three upper-case labels; any other name does nothing. Only the comments screen is given a URL,
 * the author page URL with /comments appended, while the about and favourites screens get a plain
 * intent. The adapter and URL are reached through the load task's activity.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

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
            Intent intent = new Intent(task.activity.getApplicationContext(),
                    AuthorAboutMeActivity.class);
            task.activity.startActivity(intent);
        } else if (name.equals("В ИЗБРАННОМ")) {
            Log.d("FAVORITES", "");
            Intent intent = new Intent(task.activity.getApplicationContext(),
                    AuthorFavoritesActivity.class);
            task.activity.startActivity(intent);
        } else if (name.equals("ОТЗЫВЫ")) {
            Log.d("COMMENTS", "");
            Intent intent = new Intent(task.activity.getApplicationContext(),
                    AuthorCommentsActivity.class);
            intent.putExtra("url", task.activity.url + "/comments");
            task.activity.startActivity(intent);
        }
    }
}
