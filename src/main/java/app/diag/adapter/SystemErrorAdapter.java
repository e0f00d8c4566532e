/*
 * Lists system error names as check box rows and marks a row activated when its name appears in
 * selectedNames. The adapter only reads that list; any change to the selection is made by the code
 * that owns it, followed by a rebind.
 */
package app.diag.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.renvenix.x431.diag.R;

import java.util.List;

public class SystemErrorAdapter extends GenericListAdapter<SystemErrorAdapter.SystemErrorHolder, String> {
    public List<String> selectedNames;

    public SystemErrorAdapter(Context context, List<String> items,
                              List<String> selectedNames) {
        super(context, items);
        this.selectedNames = selectedNames;
    }

    @Override
    public SystemErrorHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.item_choose_system_error, parent);
        return new SystemErrorHolder(view);
    }

    @Override
    public void bindViewHolder(SystemErrorHolder systemErrorHolder, int position) {
        systemErrorHolder.getCheckBox().setText(this.getItems().get(position));
        // A null selectedNames leaves every row unactivated. Matching uses String equality, so
        // rows with the same name always share the same state.
        if (selectedNames != null && selectedNames.contains(this.getItems().get(position))) {
            // The activated state is set on the whole row rather than on the check box.
            systemErrorHolder.itemView.setActivated(true);
        } else {
            systemErrorHolder.itemView.setActivated(false);
        }
    }

    /**
     * Declared as an inner class, so each holder keeps a reference to its adapter.
     */
    public class SystemErrorHolder extends GenericListAdapter.BaseViewHolder2 {
        public CheckBox checkBox;

        public SystemErrorHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_choose_system_error);
        }

        public CheckBox getCheckBox() {
            return checkBox;
        }
    }
}
