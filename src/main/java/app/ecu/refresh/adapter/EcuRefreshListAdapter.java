/*
 * Backs a list of ECU rows, each showing an EcuInfo's name, current and new software versions,
 * file size, progress and a state text, with a check box bound to the item's check flag. setItems
 * replaces the whole list, which getCount and getView then read; toggling a box writes the item's
 * flag and calls the UpgradeCallback. Rows whose new version compares newer through isVersionNewer
 * get a marker image and are checked by default once, tracked by identity in defaultChecked, so
 * redrawing a row does not re-check an item the user cleared. The detail text passes clicks with
 * the row position to the attached refresh fragment, if there is one.
 */
package app.ecu.refresh.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.ecu_refresh.SkyEcuRefreshFragment;

import app.upgrade.dialog.UpgradeCallback;
import app.util5.AppUtils;
import sky.offline.model.EcuInfo;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class EcuRefreshListAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public List<EcuInfo> items;
    /**
     * Called on every check-box change, including the default check applied in getView, so it must
     * be set before rows are drawn.
     */
    public UpgradeCallback listener;
    public SkyEcuRefreshFragment ecuRefreshFragment;
    /**
     * Identity-based, so EcuInfo's equals and hashCode play no part and two equal-looking items
     * are tracked apart; an item enters once, the first time its row shows a newer version.
     */
    private final Set<EcuInfo> defaultChecked = Collections.newSetFromMap(new IdentityHashMap<EcuInfo, Boolean>());


    public List<EcuInfo> getItems() {
        return items;
    }

    public EcuRefreshListAdapter(Context context, UpgradeCallback upgradeCallback) {
        this.listener = upgradeCallback;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setRefreshFragment(SkyEcuRefreshFragment refreshFragment) {
        this.ecuRefreshFragment = refreshFragment;
    }

    public void setItems(List<EcuInfo> list) {
        // list.size() runs before the assignment, so a null list throws here; getCount only covers
        // items still being null before the first call.
        Log.i("sky", "setList  list:" + list.size());
        this.items = list;
    }

    @Override
    public CharSequence[] getAutofillOptions() {
        return new CharSequence[0];
    }

    @Override
    public int getCount() {
        // Zero until setItems has been called, so the list shows no rows.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the layout root's own layout_ attributes are not
            // applied.
            convertView = inflater.inflate(R.layout.item_sky_ecu_list, null);
            viewHolder.nameText = convertView.findViewById(R.id.tv_name);
            viewHolder.detailText = convertView.findViewById(R.id.tv_detail);
            viewHolder.oldVersionText = convertView.findViewById(R.id.tv_software_old_version);
            viewHolder.newVersionText = convertView.findViewById(R.id.tv_software_new_version);
            viewHolder.progressBar = convertView.findViewById(R.id.pb_progress_item);
            viewHolder.stateText = convertView.findViewById(R.id.tv_state_item);
            viewHolder.sizeText = convertView.findViewById(R.id.tv_size_item);
            viewHolder.newImage = convertView.findViewById(R.id.img_new);
            viewHolder.selectBox = convertView.findViewById(R.id.cb_list_select);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row reuses the holder kept as its tag, so every view below is reset for
            // the new item.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        EcuInfo bean = items.get(position);
        if (bean != null) {
            Log.i("sky", "bean name:" + bean.getEcuName() + " state:" + bean.getState());
            viewHolder.nameText.setText(bean.getEcuName());
            viewHolder.newVersionText.setText(bean.getSwVersion());
            viewHolder.oldVersionText.setText(bean.getCurrentswVersion());
            viewHolder.progressBar.setProgress(bean.getProgress());
            // getOfflineEcuPackage() is used without a null check, so each item needs a package to
            // draw.
            viewHolder.sizeText.setText(AppUtils.formatSize(bean.getOfflineEcuPackage().getFilesize()));
            viewHolder.detailText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fragment is looked up at click time, so one set after the row was drawn
                    // is still used; position is the one captured when this row was bound.
                    if (getRefreshFragment(EcuRefreshListAdapter.this) != null) {
                        getRefreshFragment(EcuRefreshListAdapter.this).openCarInfo(v, position);
                    }
                }
            });
            //选中匹配
            viewHolder.selectBox.setOnCheckedChangeListener(null);
            // The old listener was removed first, so setting a recycled box's state does not fire
            // it and write into the previous item's flag.
            viewHolder.selectBox.setChecked(bean.isCheck());
            viewHolder.selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    bean.setCheck(isChecked);
                    listener.onUpgradeComplete();
                }
            });
            //更新默认选中
            if (isVersionNewer(bean.getSwVersion().replace("SW:a.", ""),
                    bean.getCurrentswVersion().replace("SW:a.", ""))) {
                // Reached when the new version, with the literal "SW:a." removed from both sides,
                // compares newer; e.g. "SW:a.2.1" against "SW:a.2.0" compares "2.1" with "2.0" and
                // shows the marker.
                viewHolder.newImage.setVisibility(View.VISIBLE);
                // add returns true only the first time for this object, so the default check is
                // applied once and a later uncheck survives redraws; setChecked here fires the
                // listener set just above, which also sets the flag and calls the upgrade
                // callback.
                if (defaultChecked.add(bean)) {
                    bean.setCheck(true);
                    viewHolder.selectBox.setChecked(true);
                }
            } else {
                viewHolder.newImage.setVisibility(View.GONE);
            }
            // State 10 shows the file size in place of the bar and state text; every other state
            // shows the bar and text and hides the size.
            if (bean.getState() == 10) {
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.sizeText.setVisibility(View.VISIBLE);
                viewHolder.stateText.setVisibility(View.GONE);
            } else {
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.sizeText.setVisibility(View.GONE);
                viewHolder.stateText.setVisibility(View.VISIBLE);
            }
            // Cases 2 and 9, and any state not listed, leave part of the text colour, drawable or
            // text as the recycled view had them from its previous item.
            switch (bean.getState()) {
                case 0:
                    viewHolder.stateText.setText(context.getString(R.string.down_state_0));
                    viewHolder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_mini_downloading));
                    viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.downloading));
                    break;
                case 1:
                    viewHolder.stateText.setText(context.getString(R.string.down_state_1));
                    viewHolder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_mini_downloading));
                    viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.downloading));
                    break;
                case 2:
                    viewHolder.stateText.setText(context.getString(R.string.down_state_2));
                    viewHolder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_mini));
                    break;
                case 9:
                    viewHolder.stateText.setText(context.getString(R.string.down_state_8));
                    break;
                // States 3 and 5 are drawn the same way.
                case 3:
                case 5:
                    viewHolder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_mini_fail));
                    viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.download_fail));
                    viewHolder.stateText.setText(context.getString(R.string.down_state_3));
                    break;
                case 4:
                    // Same text as case 2, but this case also sets the text colour.
                    viewHolder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_mini));
                    viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.install_success));
                    viewHolder.stateText.setText(context.getString(R.string.down_state_2));
                    break;
                case 6:
                    viewHolder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_mini));
                    viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.installing));
                    viewHolder.stateText.setText(context.getString(R.string.sky_refreshing));
                    break;
                case 7:
                    viewHolder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_mini));
                    viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.install_success));
                    viewHolder.stateText.setText(context.getString(R.string.sky_refresh_success));
                    break;
                case 8:
                    viewHolder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_mini_fail));
                    viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.download_fail));
                    viewHolder.stateText.setText(context.getString(R.string.sky_refresh_fail));
                    break;
            }

        }

        return convertView;
    }

    public class ViewHolder {
        public TextView nameText, detailText, sizeText, stateText, oldVersionText, newVersionText;
        public ProgressBar progressBar;
        public CheckBox selectBox;
        public ImageView newImage;
    }

    /**
     * 比较新版本是否比当前版本更新
     *
     * @param newVersion     新版本号
     * @param currentVersion 当前版本号
     * @return 新版本更新时返回true
     */
    public static boolean isVersionNewer(String newVersion, String currentVersion) {
        // Either side empty means not newer; every dot-separated segment must parse as an int, or
        // Integer.parseInt throws NumberFormatException out of this method and out of getView.
        if (TextUtils.equals(newVersion, "") || TextUtils.equals(currentVersion, "")) {
            return false;
        }
        String[] versions1 = newVersion.split("\\.");
        String[] versions2 = currentVersion.split("\\.");
        // 按较短版本的段数逐段比较
        boolean isnew = false;
        // With equal segment counts the first differing segment decides, and all equal leaves
        // false; e.g. "2.1.0" against "2.0.9" returns true at the second segment.
        if (versions1.length == versions2.length) {
            for (int i = 0; i < versions1.length; i++) {
                if (Integer.parseInt(versions1[i]) > Integer.parseInt(versions2[i])) {
                    isnew = true;
                    break;
                } else if (Integer.parseInt(versions1[i]) < Integer.parseInt(versions2[i])) {
                    isnew = false;
                    break;
                } else {
                    // 相等的情况下
                    int version1 = Integer.parseInt(versions1[i]);
                    int version2 = Integer.parseInt(versions2[i]);
                }
            } // for

        } else if (versions1.length > versions2.length) {
            // 前面相等的情况下，由长版本的后续段决定
            for (int i = 0; i < versions2.length; i++) {
                if (Integer.parseInt(versions1[i]) > Integer.parseInt(versions2[i])) {
                    isnew = true;
                    break;
                } else if (Integer.parseInt(versions1[i]) < Integer.parseInt(versions2[i])) {
                    isnew = false;
                    break;
                } else {
                    // 相等
                    if (Integer.parseInt(versions1[i]) == Integer.parseInt(versions2[i]) && versions2.length == 1) {
                        isnew = false;
                        break;
                    }
                    // Once the whole shorter current version matches, any non-zero extra segment
                    // of the new version makes it newer; e.g. "2.0.1" against "2.0" returns true,
                    // while "2.0.0" against "2.0" returns false.
                    if (i == versions2.length - 1) {
                        // The scan starts after the last shared index, in the extra segments.
                        for (int ii = i + 1; ii < versions1.length; ii++) {
                            if (Integer.parseInt(versions1[ii]) != 0) {
                                return true;
                            }
                            if (ii == versions1.length - 1) {
                                return false;
                            }
                        }
                        return true;
                    }
                }

            }
        } else {
            // When the new version has fewer segments, only those are compared with the current
            // one's prefix, and a full match means not newer; e.g. "2.2" against "2.1.5" is true,
            // "2.1" against "2.1.5" is false.
            for (int i = 0; i < versions1.length; i++) {
                if (Integer.parseInt(versions1[i]) > Integer.parseInt(versions2[i])) {
                    isnew = true;
                    break;
                } else if (Integer.parseInt(versions1[i]) < Integer.parseInt(versions2[i])) {
                    isnew = false;
                    break;
                } else {
                    // 相等
                    if (Integer.parseInt(versions1[i]) == Integer.parseInt(versions2[i])
                            && versions1.length == 1) {
                        isnew = false;
                        break;
                    }
                    if (i == versions1.length - 1) {
                        isnew = false;
                        break;
                    }
                }
            }
        }
        return isnew;
    }

    /**
     * Returns null until setRefreshFragment has been called, which the click listener checks
     * before use.
     */
    public static SkyEcuRefreshFragment getRefreshFragment(EcuRefreshListAdapter ecuRefreshListAdapter) {
        return ecuRefreshListAdapter.ecuRefreshFragment;
    }
}
