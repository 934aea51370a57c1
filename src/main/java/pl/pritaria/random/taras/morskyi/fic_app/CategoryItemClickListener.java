/*
 * Forwards the position of a tapped list entry, unchanged, to the category activity's
 * openMenuItem; the row view and id are not used.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.view.View;
import android.widget.AdapterView;

/** * * Клас-слухач, що викрикуємий при кліку на пункт бокового меню * * */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final FanficCategoryActivity activity;

    CategoryItemClickListener(FanficCategoryActivity a){
        activity = a;
    }

    public void onItemClick(AdapterView av, View v, int position, long arg3){
        activity.openMenuItem(position);
    }
}
