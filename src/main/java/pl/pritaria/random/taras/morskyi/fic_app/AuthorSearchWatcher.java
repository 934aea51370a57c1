/*
 * Narrows the author list as the user types: each text change hands the full current text to the
 * filter of loader.activity.adapter, looked up again on every change, so that adapter must exist
 * before typing starts.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.text.Editable;
import android.text.TextWatcher;

class AuthorSearchWatcher implements TextWatcher {

    private final AuthorListLoader loader;

    AuthorSearchWatcher(AuthorListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        loader.activity.adapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
