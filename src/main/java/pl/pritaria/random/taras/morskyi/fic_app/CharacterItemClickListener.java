/*
 * Row-click listener for the character list: shows a long toast with the row's name, flips that
 * AuthorItem's checked flag and has the activity's adapter redraw, so the check box follows the
 * flag.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class CharacterItemClickListener implements AdapterView.OnItemClickListener {

    private final CharacterLoadTask task;

    CharacterItemClickListener(CharacterLoadTask task) {
        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AuthorItem authorItem = (AuthorItem) adapterView.getItemAtPosition(position);
        Toast.makeText(task.activity.getApplicationContext(), "Clicked on Row: " + authorItem.getName(), Toast.LENGTH_LONG).show();
        if (authorItem.isChecked()) authorItem.setChecked(false);
        else authorItem.setChecked(true);
        task.activity.adapter.notifyDataSetChanged();
    }
}
