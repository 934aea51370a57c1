package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows the soft keyboard for the activity's search field. It is posted with a delay so the field
 * is visible and focused first.
 */
class SearchFocusDelayRunnable implements Runnable {
    SearchFocusDelayRunnable(SearchNotCharacterActivity theActivity) {
        activity = theActivity;
    }

    final SearchNotCharacterActivity activity;

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.searchInput, InputMethodManager.SHOW_FORCED);
    }
}
