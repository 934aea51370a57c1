/*
 * Toggles the selected flag of a tapped character row and redraws the list. It reads the row's
 * AuthorItem from the AdapterView itself, flips isSelected, and then notifies the activity's
 * listAdapter, reached through the task, so the rows are redrawn. The Toast only shows the tapped
 * name.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class NotCharacterSelectListener implements AdapterView.OnItemClickListener {
    NotCharacterSelectListener(NotCharacterLoadTask theTask) {
        task = theTask;
    }

    final NotCharacterLoadTask task;

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id){
        AuthorItem planet = (AuthorItem) parent.getItemAtPosition(position);

        Toast.makeText(task.activity.getApplicationContext(), "Clicked on Row: " + planet.getName(), Toast.LENGTH_LONG).show();

        if(planet.isSelected()){
            planet.setSelected(false);
        }else{
            planet.setSelected(true);
        }

        // Without this notify the list would keep showing the old selection state until it is
        // redrawn for another reason.
        task.activity.listAdapter.notifyDataSetChanged();
    }
}
