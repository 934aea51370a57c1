/*
 * Restarts the fandom search whenever the watched text changes.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

class FandomTextWatcher implements TextWatcher {

    private final SearchFandomActivity activity;

    FandomTextWatcher(SearchFandomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change resets paging to page 1 and starts with a fresh items list, then runs a new
        // SearchFandomLoadTask with the whole text as the query. Page 1 makes showFandoms build a
        // new adapter instead of appending.
        activity.page = 1;
        activity.query = s.toString();
        activity.items = new ArrayList<>();
        activity.loadTask = new SearchFandomLoadTask(activity);
        activity.loadTask.execute(activity.query);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
