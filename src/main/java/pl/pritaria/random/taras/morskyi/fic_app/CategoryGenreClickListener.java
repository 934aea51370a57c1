/*
 * Opens the genre screen for a tapped fandom. The entry is looked up in the category adapter by
 * the clicked position, and its link and name are passed to FanficGenreActivity as the "url" and
 * "name" extras.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** * * Клас-слухач, викрикуємий при кліку на фендом * * */
class CategoryGenreClickListener implements AdapterView.OnItemClickListener {
    final CategoryLoadTask loader;

    CategoryGenreClickListener(CategoryLoadTask task){ loader = task; }

    public void onItemClick(AdapterView av, View v, int position, long arg3){
        // The adapter is reached through the load task that installed this listener.
        String value = loader.activity.categoryAdapter.getEntry(position).getLink();
        String fandom = loader.activity.categoryAdapter.getEntry(position).getName();

        Intent intent = new Intent(loader.activity.getApplicationContext(), FanficGenreActivity.class);
        intent.putExtra("url", value);
        intent.putExtra("name", fandom);
        loader.activity.startActivity(intent); //запускаємо новий екран
    }
}
