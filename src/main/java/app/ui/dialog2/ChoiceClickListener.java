/*
 * Opens a drop-down of choices under a choice row of MultiInputDialog. Each click closes the open
 * popups in the dialog's shared view-to-popup map, builds a fresh popup for this anchor and
 * records it there. It then hooks a ChoiceItemListener that writes the picked choice back into the
 * anchor.
 */
package app.ui.dialog2;

import android.view.View;
import android.widget.TextView;

import java.util.List;

public class ChoiceClickListener implements View.OnClickListener {

    private final MultiInputDialog dialog;
    /**
     * Package-private so ChoiceItemListener can read it.
     */
    final TextView anchorView;

    final List choices;

    ChoiceClickListener(MultiInputDialog multiInputDialog, TextView textView, List choiceView) {
        this.dialog = multiInputDialog;
        this.anchorView = textView;
        this.choices = choiceView;
    }

    @Override
    public void onClick(View v) {
        // Popups of other anchors are only dismissed here, not removed, so they stay in the map
        // until their own anchor is clicked again.
        for (TextView tmp : dialog.viewInputMap.keySet()) {
            SpinnerPopup tmpDialog = dialog.viewInputMap.get(tmp);
            tmpDialog.dismiss();
        }

        if (dialog.viewInputMap.containsKey(anchorView)) {
            dialog.viewInputMap.remove(anchorView);
        }

        SpinnerPopup spinnerPopup = new SpinnerPopup(dialog.context);
        spinnerPopup.setScrollbarFadeEnabled(true);
        dialog.viewInputMap.put(anchorView, spinnerPopup);
        // The popup matches the anchor's current measured width.
        spinnerPopup.setPopupWidth(anchorView.getWidth());
        spinnerPopup.setItemClickListener(new ChoiceItemListener(this));
        spinnerPopup.showDropDown(anchorView, choices);
    }
}
