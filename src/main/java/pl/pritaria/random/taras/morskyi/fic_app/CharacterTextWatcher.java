/*
 * Filters a character list by the search text on each change. The adapter is captured once in the
 * constructor, from the activity of whichever load task builds the watcher, so the watcher must be
 * made after that adapter is assigned, and a later replacement adapter is not filtered.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.text.Editable;
import android.text.TextWatcher;

class CharacterTextWatcher implements TextWatcher {

    private final CharacterAdapter adapter;

    CharacterTextWatcher(CharacterLoadTask task) {
        this.adapter = task.activity.adapter;
    }

    CharacterTextWatcher(NotCharacterLoadTask task) {
        this.adapter = task.activity.listAdapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each text change filters the character list by the typed name prefix.
        adapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
