/*
 * Item-click listener for SearchFragment that opens SearchGroupActivity on a row tap. The position
 * and id are ignored, so every row leads to the same screen, started from the fragment.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MainGroupClickListener implements AdapterView.OnItemClickListener {

    private final SearchFragment home;

    MainGroupClickListener(SearchFragment home) {
        this.home = home;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent in = new Intent(home.getActivity(), SearchGroupActivity.class);
        home.startActivity(in);
    }
}
