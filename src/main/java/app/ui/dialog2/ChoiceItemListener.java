/*
 * Writes the tapped choice into the anchor text view of the ChoiceClickListener that opened the
 * popup.
 */
package app.ui.dialog2;

import android.view.View;
import android.widget.AdapterView;

public class ChoiceItemListener implements AdapterView.OnItemClickListener {

    private final ChoiceClickListener clickListener;

    ChoiceItemListener(ChoiceClickListener choiceClickListener) {
        this.clickListener = choiceClickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the choices list directly, and its elements must be CharSequence
        // for the cast.
        clickListener.anchorView.setText((CharSequence) clickListener.choices.get(position));
    }
}
