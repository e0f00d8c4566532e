/*
 * Binds a list of UpgradeTask entries to rows of an Android list view, one reused row per task,
 * showing its versions, part number, a selection checkbox and a status line with a progress bar.
 * getView looks up the task by position, inflates a row and caches its child views in a ViewHolder
 * the first time, then rebinds every widget on each call because rows are recycled. Callers
 * replace the list and the history-button flag through setData and lock selection through setMode.
 * User actions flow back through SelectionListener, and checkbox toggles are also written into the
 * task itself.
 */
package app.dalverix.report;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.diag.dms.model.UpgradeTask;
import app.util5.AppUtils;

import java.util.List;

public class UpgradeListAdapter extends BaseAdapter {
    public static final String TAG = "HZS_" + UpgradeListAdapter.class.getSimpleName();
    /**
     * Used to inflate row layouts and to load the history button drawables.
     */
    public Context context;
    /**
     * Receives checkbox toggles and history-button clicks from the rows; the toggle handler skips
     * the call when it is null.
     */
    public SelectionListener listener;
    /**
     * Backing list that every adapter method indexes directly by position, so positions must lie
     * within 0..size-1.
     */
    public List<UpgradeTask> items;
    /**
     * Selection lock: 0 lets users toggle the checkbox of tasks that are not forced, and any other
     * value disables it.
     */
    public int mode;
    /**
     * When true, each row shows the history version selector; only setData changes it.
     */
    public boolean showVersionButton;
    /**
     * Stores the collaborators as given; mode starts at 0 and the history flag at false until
     * setMode or setData change them.
     */
    public UpgradeListAdapter(Context context, List<UpgradeTask> items, SelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public List<UpgradeTask> getItems() {
        return items;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Replaces the list and the history flag together; a row reflects the change the next time
     * getView runs for it.
     */
    public void setData(List<UpgradeTask> obj, boolean value) {
        this.items = obj;
        this.showVersionButton = value;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an id does not stay attached to a task if the list
        // is reordered or replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The task is fetched once for the handlers below; later lines call items.get(position)
        // again, which yields the same entry while the list is unchanged.
        final UpgradeTask item = items.get(position);

        ViewHolder holder = null;

        // A null convertView means no row is available to reuse, so one is inflated and its child
        // views are looked up once and stored as the tag; a reused row returns that holder from
        // getTag.
        if (convertView == null) {

            holder = new ViewHolder();

            // Inflating with a null root gives the row no layout params from its XML, so
            // match-parent width and wrap-content height are set explicitly on the next line.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chery_ecu_upgrade_list, null, false);

            convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            holder.setCheckBox((CheckBox) convertView.findViewById(R.id.cbox_item));
            holder.setUpgradeType((TextView) convertView.findViewById(R.id.tv_upgrade_type));
            holder.setEcuName((TextView) convertView.findViewById(R.id.tv_ecu_name));
            holder.setCurrentSoftVersion((TextView) convertView.findViewById(R.id.tv_current_soft_version));
            holder.setExpectSoftVersion((TextView) convertView.findViewById(R.id.tv_expect_soft_version));
            holder.setCurrentCalVersion((TextView) convertView.findViewById(R.id.tv_current_calsoft_version));
            holder.setExpectCalVersion((TextView) convertView.findViewById(R.id.tv_expect_calsoft_version));
            holder.setPartNumber((TextView) convertView.findViewById(R.id.tv_part_number));
            holder.setUpdatePercentage((TextView) convertView.findViewById(R.id.tv_update_percentage));
            holder.setUpdateState((TextView) convertView.findViewById(R.id.tv_update_state));
            holder.setProgressBar((ProgressBar) convertView.findViewById(R.id.pb_update_progress));
            holder.setHistoryCheckBox((CheckBox) convertView.findViewById(R.id.tv_get_history_version));
            holder.setHistoryLayout(convertView.findViewById(R.id.fl_history_version_select));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        /**
         * To avoid the reuse of problems caused by CheckBox
         */
        holder.getCheckBox().setOnCheckedChangeListener(null);
        // Forced tasks show the checkbox checked and disabled with no listener attached, so their
        // task's checked flag is never changed from this row.
        if (item.isForceUpdate()) {
            holder.getCheckBox().setBackgroundResource(R.drawable.select_checkbox);

            holder.getCheckBox().setEnabled(false);
            holder.getCheckBox().setChecked(true);
        } else {
            holder.getCheckBox().setBackgroundResource(R.drawable.select_checkbox_gray);

            // Only mode 0 leaves the checkbox of a non-forced task enabled; after setMode(1), for
            // example, every such checkbox is disabled but still shows the task's stored state.
            if (mode != 0) {
                holder.getCheckBox().setEnabled(false);
            } else {
                holder.getCheckBox().setEnabled(true);
            }
            // This runs after the old listener was cleared, so restoring this task's state on a
            // recycled row cannot write into the task the row showed before or notify the
            // listener.
            holder.getCheckBox().setChecked(item.isChecked());

            // User toggles copy the new state into the task and pass only the boolean to the
            // listener; which task changed is visible only through the task objects, for example
            // via getItems.
            holder.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.setChecked(isChecked);
                    if (listener != null) {
                        listener.onCheckChanged(isChecked);
                    }
                }
            });
        }

        // Status text and progress display depend on the item's upgrade state code
        switch (item.getState()) {
            // Each branch sets the state text and the bar and percentage visibility it needs;
            // codes with no case, and widgets a case leaves alone, keep whatever the recycled row
            // last showed. Code 0 hides both the bar and the percentage text.
            case 0:
                holder.getUpdateState().setText(R.string.chery_vds_soft_upgrade);
                holder.getProgressBar().setVisibility(View.GONE);
                holder.getUpdatePercentage().setVisibility(View.GONE);
                break;
            // Code 1 shows an empty bar at progress 0 without percentage text.
            case 1:
                holder.getUpdateState().setText(R.string.chery_vds_wait_download);
                holder.getProgressBar().setVisibility(View.VISIBLE);
                holder.getProgressBar().setProgress(0);
                holder.getUpdatePercentage().setVisibility(View.GONE);
                break;
            // Codes 2 and 11 share one branch that shows both widgets and fills them from
            // getUpdatePercent; 45, for example, gives bar progress 45 and the text "45%". Only
            // the state text differs between the two codes.
            case 2:
            case 11: {
                if (holder.getProgressBar().getVisibility() == View.GONE) {
                    holder.getProgressBar().setVisibility(View.VISIBLE);
                }
                if (holder.getUpdatePercentage().getVisibility() == View.GONE) {
                    holder.getUpdatePercentage().setVisibility(View.VISIBLE);
                }
                holder.getUpdatePercentage().setText(item.getUpdatePercent() + "%");
                holder.getProgressBar().setProgress(item.getUpdatePercent());
                if (item.getState() == 2)
                    holder.getUpdateState().setText(R.string.chery_vds_in_download);
                else holder.getUpdateState().setText(R.string.chery_vds_flashing);
            }
            break;
            // Code 3 hides the percentage text but leaves the bar's visibility and progress as the
            // row last had them.
            case 3:
                holder.getUpdateState().setText(R.string.chery_vds_download_succeed);
                if (holder.getUpdatePercentage().getVisibility() == View.VISIBLE)
                    holder.getUpdatePercentage().setVisibility(View.GONE);
                break;
            // Codes 13, 4, 5 and 14 all hide both the bar and the percentage text and differ only
            // in the state text.
            case 13:
                holder.getUpdateState().setText(R.string.chery_vds_download_failed);
                holder.getProgressBar().setVisibility(View.GONE);
                if (holder.getUpdatePercentage().getVisibility() == View.VISIBLE)
                    holder.getUpdatePercentage().setVisibility(View.GONE);
                break;
            case 4:
                holder.getUpdateState().setText(R.string.chery_vds_in_check);
                holder.getProgressBar().setVisibility(View.GONE);
                if (holder.getUpdatePercentage().getVisibility() == View.VISIBLE)
                    holder.getUpdatePercentage().setVisibility(View.GONE);
                break;
            case 5:
                holder.getUpdateState().setText(R.string.chery_vds_check_failed);
                holder.getProgressBar().setVisibility(View.GONE);
                if (holder.getUpdatePercentage().getVisibility() == View.VISIBLE)
                    holder.getUpdatePercentage().setVisibility(View.GONE);
                break;
            // Code 7 shows the bar and the percentage text as codes 2 and 11 do, both taken from
            // getUpdatePercent.
            case 7:
                holder.getUpdateState().setText(R.string.chery_vds_in_unzip);
                if (holder.getProgressBar().getVisibility() == View.GONE) {
                    holder.getProgressBar().setVisibility(View.VISIBLE);
                }
                holder.getProgressBar().setProgress(item.getUpdatePercent());
                if (holder.getUpdatePercentage().getVisibility() == View.GONE) {
                    holder.getUpdatePercentage().setVisibility(View.VISIBLE);
                }
                holder.getUpdatePercentage().setText(item.getUpdatePercent() + "%");
                break;
            // Code 10 shows the bar reset to 0 and hides the percentage text.
            case 10:
                holder.getUpdateState().setText(R.string.chery_vds_wait_flash);
                holder.getProgressBar().setVisibility(View.VISIBLE);
                holder.getProgressBar().setProgress(0);
                if (holder.getUpdatePercentage().getVisibility() == View.VISIBLE)
                    holder.getUpdatePercentage().setVisibility(View.GONE);
                break;
            // Code 12 forces the bar to 100 and makes it visible while hiding the percentage text,
            // whatever the task's own percent is.
            case 12:
                holder.getUpdateState().setText(R.string.chery_vds_flash_succeed);
                holder.getProgressBar().setProgress(100);
                if (holder.getProgressBar().getVisibility() == View.GONE) {
                    holder.getProgressBar().setVisibility(View.VISIBLE);
                }
                if (holder.getUpdatePercentage().getVisibility() == View.VISIBLE)
                    holder.getUpdatePercentage().setVisibility(View.GONE);
                break;
            case 14:
                holder.getUpdateState().setText(R.string.chery_vds_flash_failed);
                holder.getProgressBar().setVisibility(View.GONE);
                if (holder.getUpdatePercentage().getVisibility() == View.VISIBLE)
                    holder.getUpdatePercentage().setVisibility(View.GONE);
                break;
        }

        // Upgrade type 0 selects one label; every other value, negative ones included, selects the
        // other.
        if (items.get(position).getUpgradeType() == 0) {
            holder.getUpgradeType().setText(R.string.chery_vds_upgrade_type_factory);
        } else {
            holder.getUpgradeType().setText(R.string.chery_vds_upgrade_type_custom);
        }
        // Version and part number texts are set on every call, so a recycled row never keeps a
        // previous task's values.
        holder.getEcuName().setText(items.get(position).getEcu());
        holder.getCurrentSoftVersion().setText(items.get(position).getCurrentAppVer());
        holder.getCurrentCalVersion().setText(items.get(position).getCurrentCalVer());
        holder.getExpectSoftVersion().setText(items.get(position).getUpdateAppVer());
        holder.getExpectCalVersion().setText(items.get(position).getUpdateCalVer());
        holder.getPartNumber().setText(items.get(position).getPartNumber());
        // With the history flag on, each bind resets the selector: the layout is visible, the
        // down-arrow drawable sits on the right, and the box is unchecked and clickable.
        if (showVersionButton) {
            holder.getHistoryLayout().setVisibility(View.VISIBLE);
            Drawable topDrawable = context.getResources().getDrawable(R.drawable.upgrade_vesion_down_selector);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
            // set from its minimum size first.
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
                    topDrawable.getMinimumHeight());
            holder.getHistoryCheckBox().setCompoundDrawables(null, null, topDrawable,
                    null);
            holder.getHistoryCheckBox().setClickable(true);
            holder.getHistoryCheckBox().setChecked(false);

            // A new click listener replaces the one from the row's previous task on each bind, so
            // clicks act on the current position.
            holder.getHistoryCheckBox().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When AppUtils.isFastClick reports true, the click is ignored entirely, with
                    // no drawable swap and no callback.
                    if (AppUtils.isFastClick()) {
                        return;
                    }
                    // Swapping to the up selector only changes the drawable; the row returns to
                    // the down selector the next time getView binds it.
                    if (v instanceof CheckBox) {
                        Drawable topDrawable = context.getResources().getDrawable(R.drawable.upgrade_vesion_up_selector);
                        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
                                topDrawable.getMinimumHeight());
                        ((CheckBox) v).setCompoundDrawables(null, null, topDrawable, null);
                    }
                    // The task is looked up again by the captured position at click time, so it
                    // comes from whatever list the adapter holds then.
                    listener.onItemAction(v, items.get(position));
                }
            });
        } else {
            // Without the flag, the whole history area is hidden for this row.
            holder.getHistoryLayout().setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches a row's child views, found once per inflated row, so rebinding avoids repeated
     * findViewById lookups; each setter returns the view it stores.
     */
    public class ViewHolder {
        public CheckBox checkBox;
        public TextView upgradeType;
        public TextView ecuName;
        public TextView currentSoftVersion;
        public TextView expectSoftVersion;
        public TextView currentCalVersion;
        public TextView expectCalVersion;
        public TextView partNumber;
        public TextView updatePercentage;
        public TextView updateState;
        public ProgressBar progressBar;
        public CheckBox historyCheckBox;
        public View historyLayout;

        public CheckBox getCheckBox() {
            return checkBox;
        }

        public CheckBox setCheckBox(CheckBox checkBox) {
            return this.checkBox = checkBox;
        }

        public ProgressBar setProgressBar(ProgressBar progressBar) {
            return this.progressBar = progressBar;
        }

        public TextView setUpgradeType(TextView upgradeType) {
            return this.upgradeType = upgradeType;
        }

        public CheckBox setHistoryCheckBox(CheckBox historyCheckBox) {
            return this.historyCheckBox = historyCheckBox;
        }

        public TextView getUpgradeType() {
            return upgradeType;
        }

        public TextView setEcuName(TextView ecuName) {
            return this.ecuName = ecuName;
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }

        public TextView setCurrentSoftVersion(TextView currentSoftVersion) {
            return this.currentSoftVersion = currentSoftVersion;
        }

        public CheckBox getHistoryCheckBox() {
            return historyCheckBox;
        }

        public TextView setExpectSoftVersion(TextView expectSoftVersion) {
            return this.expectSoftVersion = expectSoftVersion;
        }

        public View getHistoryLayout() {
            return historyLayout;
        }

        public View setHistoryLayout(View historyLayout) {
            return this.historyLayout = historyLayout;
        }

        public TextView setCurrentCalVersion(TextView currentCalVersion) {
            return this.currentCalVersion = currentCalVersion;
        }

        public TextView getEcuName() {
            return ecuName;
        }

        public TextView setExpectCalVersion(TextView expectCalVersion) {
            return this.expectCalVersion = expectCalVersion;
        }

        public TextView getCurrentSoftVersion() {
            return currentSoftVersion;
        }

        public TextView setPartNumber(TextView partNumber) {
            return this.partNumber = partNumber;
        }

        public TextView getExpectSoftVersion() {
            return expectSoftVersion;
        }

        public TextView setUpdatePercentage(TextView updatePercentage) {
            return this.updatePercentage = updatePercentage;
        }

        public TextView getCurrentCalVersion() {
            return currentCalVersion;
        }

        public TextView setUpdateState(TextView updateState) {
            return this.updateState = updateState;
        }

        public TextView getExpectCalVersion() {
            return expectCalVersion;
        }

        public TextView getPartNumber() {
            return partNumber;
        }

        public TextView getUpdatePercentage() {
            return updatePercentage;
        }

        public TextView getUpdateState() {
            return updateState;
        }
    }

    /**
     * Returns the value last given to setMode, which is 0 by default.
     */
    public int getMode() {
        return mode;
    }

    /**
     * Callbacks to the owner of the list: onItemAction comes from a history-button click with the
     * clicked view and the row's task, and onCheckChanged from a user toggle of a non-forced
     * task's checkbox.
     */
    public interface SelectionListener {
        void onItemAction(View v, UpgradeTask item);

        void onCheckChanged(boolean isChecked);
    }
}
