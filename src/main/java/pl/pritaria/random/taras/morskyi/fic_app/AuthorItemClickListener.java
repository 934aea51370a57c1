/*
 * Opens the reading screen for a tapped row. It reads the row's URL and name from the activity's
 * genre adapter and passes them as the "url" and "name" extras to a new FanficTextActivity.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AuthorItemClickListener implements AdapterView.OnItemClickListener {
    final AuthorListTask task;

    AuthorItemClickListener(AuthorListTask authorListTask) {
        task = authorListTask;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String url = task.activity.genreAdapter.getFanfic(position).getUrl();
        String name = task.activity.genreAdapter.getFanfic(position).getName();
        // The intent is built with the application context but started through the activity
        // itself.
        Intent intent = new Intent(task.activity.getApplicationContext(), FanficTextActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        task.activity.startActivity(intent);
    }
}
