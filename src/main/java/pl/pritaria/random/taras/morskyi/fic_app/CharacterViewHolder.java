/*
 * Holds one character row's text view, check box and item id, so CharacterAdapter can refill a
 * recycled row without looking its views up again.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.widget.CheckBox;
import android.widget.TextView;

class CharacterViewHolder {

    final CharacterAdapter adapter;
    TextView text;
    CheckBox checkBox;
    String id;

    CharacterViewHolder(CharacterAdapter adapter) {
        this.adapter = adapter;
    }
}
