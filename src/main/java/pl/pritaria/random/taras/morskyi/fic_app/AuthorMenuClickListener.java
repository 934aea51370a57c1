/*
 * Routes taps on the author menu grid to sub-screens by the tapped item's name. It reads the
 * AuthorItem at the tapped position from aboutAdapter, reaching the activity through the
 * AuthorLoadTask that built the grid, and compares the name with fixed label strings. The beta and
 * comments entries pass a URL derived from the author page URL the task stored on the activity. A
 * name that matches none of the labels does nothing.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class AuthorMenuClickListener implements AdapterView.OnItemClickListener {
        AuthorMenuClickListener(AuthorLoadTask theTask) {
            task = theTask;
        }

        final AuthorLoadTask task;

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // getEntry maps the grid position to an item of the sectionItems list given to the
            // adapter in showAuthorWorksGrid.
            AuthorItem oneEntry = task.activity.aboutAdapter.getEntry(position);

            String description = oneEntry.getName();

            // Matching uses equals, so it is exact and case-sensitive; each label must match the
            // item name character for character.
            if (description.equals("О СЕБЕ")) {
                Log.d("aboutmeeeee", "");

                Intent intent = new Intent(task.activity.getApplicationContext(), AuthorAboutMeActivity.class);
                task.activity.startActivity(intent);
            } else if (description.equals("В ИЗБРАННОМ")) {
                Log.d("FAVORITES", "");

                Intent intent = new Intent(task.activity.getApplicationContext(), AuthorFavoritesActivity.class);
                task.activity.startActivity(intent);
            } else if (description.equals("БЕТА")) {
                Log.d("BETA", "");

                Intent intent = new Intent(task.activity.getApplicationContext(), AuthorBetaActivity.class);
                intent.putExtra("url", task.activity.url + "/comments");
                intent.putExtra("url", task.activity.url + "?show=beta");
                task.activity.startActivity(intent);
            } else if (description.equals("ЗАЯВКИ")) {
                Log.d("REQUEST", "");

                Intent intent = new Intent(task.activity.getApplicationContext(), AuthorAboutActivity.class);
                task.activity.startActivity(intent);
            } else if (description.equals("ОТЗЫВЫ")) {
                Log.d("COMMENTS", "");

                Intent intent = new Intent(task.activity.getApplicationContext(), AuthorCommentsActivity.class);
                // With author page URL U, the comments screen receives U + "/comments".
                intent.putExtra("url", task.activity.url + "/comments");
                task.activity.startActivity(intent);
            }
        }
    }
