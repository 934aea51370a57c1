/*
 * Opens CollectionActivity for a tapped collection row, found by click position in the activity's
 * collectionAdapter, so that adapter must back the clicked list. The intent is built on the
 * application context but started through the activity.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the clicked collection by its URL.
 */
class CollectionOpenListener implements AdapterView.OnItemClickListener {

    final CollectionLoadTask task;

    CollectionOpenListener(CollectionLoadTask task) {
        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        String url = task.activity.collectionAdapter.getAuthor(position).getUrl();
        Intent intent = new Intent(task.activity.getApplicationContext(),
                CollectionActivity.class);
        // The URL is passed under the key "url".
        intent.putExtra("url", url);
        task.activity.startActivity(intent);
    }
}
