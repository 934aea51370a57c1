/*
 * Opens a screen for a tapped child in the fandom and genre expandable list. A child of group 0
 * opens FanficCategoryActivity, and a child of any other group opens FanficGenreActivity. Either
 * screen gets the child's link and name as the "url" and "name" extras.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.List;

/** * * Клас-слухач, викрикуємий при кліку на фендом * * */
class FandomChildClickListener implements ExpandableListView.OnChildClickListener {
    final FandomLoadTask task;

    FandomChildClickListener(FandomLoadTask t){
        task = t;
    }

    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id){
        if (groupPosition == 0) {
            // The child is found as the adapter finds it: the group's title is the map key, and
            // the child position indexes that key's list.
            String value = ((AuthorItem) ((List) task.fragment.categoryMap.get(task.fragment.titles.get(groupPosition))).get(childPosition)).getLink();
            String fandom = ((AuthorItem) ((List) task.fragment.categoryMap.get(task.fragment.titles.get(groupPosition))).get(childPosition)).getName();

            Intent intent = new Intent(task.fragment.getActivity(), FanficCategoryActivity.class);
            intent.putExtra("url", value);
            intent.putExtra("name", fandom);
            task.fragment.startActivity(intent); //запускаем новое окно
        } else {
            String value = ((AuthorItem) ((List) task.fragment.categoryMap.get(task.fragment.titles.get(groupPosition))).get(childPosition)).getLink();
            String fandom = ((AuthorItem) ((List) task.fragment.categoryMap.get(task.fragment.titles.get(groupPosition))).get(childPosition)).getName();

            Intent intent = new Intent(task.fragment.getActivity(), FanficGenreActivity.class);
            intent.putExtra("url", value);
            intent.putExtra("name", fandom);
            task.fragment.startActivity(intent); //запускаем новое окно
        }
        // Returning false reports the click as not handled.
        return false;
    }
}
