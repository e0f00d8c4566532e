/*
 * Binds a list of DiagSoftSubPack entries into rows showing name, current version, latest version,
 * a selection checkbox and a description button. The caller supplies the list through setItems,
 * and getView reuses row views through a ViewHolder stored as the view tag. Check state lives on
 * each DiagSoftSubPack rather than in the views, and each selection change and each new list is
 * reported through onUpgradeComplete.
 */
package app.ui.upgrade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.upgrade.dialog.UpgradeCallback;
import app.upgrade.model.DiagSoftSubPack;
import app.util5.AppUtils;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.MessageDialog;

import java.util.List;

/**
 * Software version list  adapter
 */
public class SoftwareListAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    /**
     * The list reference is held, not copied; the checkbox handler writes check state straight
     * into these entries, so the caller sees selections in its own objects.
     */
    public List<DiagSoftSubPack> items;
    public UpgradeCallback listener;

    public SoftwareListAdapter(Context context, UpgradeCallback listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Replaces the data and fires onUpgradeComplete on the callback; passing null makes getCount
     * report zero rows.
     */
    public void setItems(List<DiagSoftSubPack> items) {
        this.items = items;
        listener.onUpgradeComplete();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds a row's child views, found once at inflation, so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public CheckBox checkBox;
        public TextView nameView;
        public TextView versionView;
        public TextView upgradeView;
        public Button descButton;
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {
        final DiagSoftSubPack item = (DiagSoftSubPack) getItem(position);
        ViewHolder viewHolder = null;
        if (itemView == null) {
            viewHolder = new ViewHolder();
            itemView = inflater.inflate(
                    R.layout.thesoft_division_list_item, null);
            viewHolder.checkBox = (CheckBox) itemView.findViewById(R.id.cbox_item);
            viewHolder.nameView = (TextView) itemView.findViewById(R.id.tv_carname_item);
            viewHolder.versionView = (TextView) itemView.findViewById(R.id.tv_curversion_item);
            viewHolder.upgradeView = (TextView) itemView.findViewById(R.id.tv_upgradeversion_item);
            viewHolder.descButton = (Button) itemView.findViewById(R.id.division_softDes);
            // The custom checkbox drawable is set only when a row is first inflated; a recycled
            // row keeps the background it got then.
            if (GDApplication.isCustomStyleEnabled()){
                viewHolder.checkBox.setBackgroundDrawable(AppUtils.getCheckBoxDrawable(context));
            }
            itemView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) itemView.getTag();
        if (item != null) {
            viewHolder.nameView.setText(item.getSpfNameDesc());
            StringBuffer curVerTxt = new StringBuffer();
            // Builds "<current version label>: <version>", using the "none" string when
            // getMaxOldVersion is null or empty; for example a stored "10.20" yields "<label>:
            // 10.20".
            curVerTxt.append(context.getString(R.string.cur_version_txt)).append(": ")
                    .append(item.getMaxOldVersion() == null || item.getMaxOldVersion().isEmpty() ? context.getString(R.string.personal_infomation_none)
                            : item.getMaxOldVersion());
            viewHolder.versionView.setText(curVerTxt.toString());
            // The latest version gets a literal "V" prefix, so a vNum of 10.30 shows as the tip
            // text followed by V10.30.
            viewHolder.upgradeView.setText(context.getString(R.string.division_latest_version_tip) + "V" + item.getvNum());
            // Mandatory items cannot be unchecked
            viewHolder.checkBox.setEnabled(!(item.isMust()));
            // Detach the listener before restoring the check state of a recycled view
            viewHolder.checkBox.setOnCheckedChangeListener(null);
            // With the listener removed, restoring the state writes nothing back and fires no
            // callback; if the previous row's listener were still attached, it would change that
            // other item.
            viewHolder.checkBox.setChecked(item.isChecked());
            // Selected change status
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Stores the new state on the item captured for this bind, so the choice
                    // outlives view recycling.
                    item.setChecked(isChecked);
                        // Notify the listener so the selection can be refreshed
                    listener.onUpgradeComplete();
                }
            });

            // Software details
            View.OnClickListener updateSoftInfoListener = new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Shows the item's description in a message dialog titled with the
                    // software-introduction string; its single confirm button has an empty
                    // handler.
                    BaseDialog dialog
                            = new MessageDialog(context,context.getString(R.string.text_softwareintroduction), item.getSpfDesc(),true);
                    dialog.showButton1(com.renvenix.location.R.string.confirm, true, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                    dialog.show();
                }
            };
            // A fresh listener is set on each bind, so the button always refers to the current
            // row's item.
            viewHolder.descButton.setOnClickListener(updateSoftInfoListener);
        }
        return itemView;
    }

}
