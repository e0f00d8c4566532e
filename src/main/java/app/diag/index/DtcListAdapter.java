/*
 * Backs a list of diagnostic trouble codes with one row per DtcItem, each row carrying optional
 * buttons for code assistance, a motor library and an external MaxFix screen. The constructor
 * decides MaxFix visibility once, from the car model's area and a device capability. setDtcFilter
 * and setAssistChecker must be called before setDtcList, because setDtcList checks the list
 * against them to set the flags that choose the row layout and which buttons exist. getView
 * inflates and binds rows from those flags, so the flags should be settled before the list is
 * first drawn.
 */
package app.diag.index;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.brandlist.AreaConstants;
import app.car.CarModel;
import app.codeassist.directhit.CodeAssistController;
import app.config.DeviceCapability;
import app.core.pro.module.launcher.ExternalAppLauncher;
import app.motor.activation.MotorActivation;
import app.util5.AppUtils;

import app.diag.model.DtcItem;

import java.util.List;

public class DtcListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ViewHolder viewHolder;
    private Context context;
    private List<DtcItem> dtcList;
    private boolean showSystemName = false;
    private CodeAssistController dtcFilter;
    private MotorActivation assistChecker;
    /**
     * Becomes true once any code in a list needs code assistance, and nothing here resets it, so a
     * later list with no matching codes leaves it true.
     */
    private boolean hasDtcFilter = false;
    private boolean hasAssistChecker = false;
    private boolean multi = false;
    /**
     * Passed to the external MaxFix launcher together with the tapped code.
     */
    String ecuId;
    boolean showMaxFix;

    /**
     * serialNo is not stored; the MaxFix click reads the serial number from AppUtils when it
     * fires.
     */
    public DtcListAdapter(Context context, String serialNo, String ecuId, String carModelCode) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.ecuId = ecuId;

        // A car model code that cannot be found counts as overseas, so an unknown model still
        // allows MaxFix when the device supports it.
        boolean isOverseas = false;
        CarModel car = AreaConstants.getInstance(context).getCarModel(carModelCode);
        if (car != null) {
            // Any area other than the domestic one, compared case-insensitively, is overseas.
            if (!AreaConstants.DOMESTIC_AREA.equalsIgnoreCase(car.getArea())) {
                isOverseas = true;
            }
        } else {
            isOverseas = true;
        }

        showMaxFix = DeviceCapability.isMaxFixEnabled() && isOverseas;
    }

    public void setAssistChecker(MotorActivation assistChecker) {
        this.assistChecker = assistChecker;
    }

    public void setDtcFilter(CodeAssistController dtcFilter) {
        this.dtcFilter = dtcFilter;
    }

    /**
     * The list is kept by reference, and the two button flags are derived from it; each loop stops
     * at the first match, so one qualifying code among many is enough to show that column.
     */
    public void setDtcList(List<DtcItem> dtcList) {
        this.dtcList = dtcList;
        if ((dtcList != null) && (this.dtcFilter != null)) {
            for (DtcItem dtc : dtcList) {
                if (this.dtcFilter.needsCodeAssist(dtc.getDTC())) {
                    hasDtcFilter = true;
                    break;
                }
            }
        }

        if ((dtcList != null) && (this.assistChecker != null)) {
            for (DtcItem dtc : dtcList) {
                if (this.assistChecker.canUseMotor(dtc.getDTC())) {
                    hasAssistChecker = true;
                    break;
                }
            }
        }

        // Even when some code matches, the motor button is withdrawn if the checker has no VIN and
        // the vehicle is not heavy duty; this check runs even when the list is null.
        if (this.assistChecker != null) {
            if (TextUtils.isEmpty(this.assistChecker.getVin()) && !this.assistChecker.isHeavyDuty()) {
                hasAssistChecker = false;
            }
        }
    }

    public void setShowSystemName(boolean show) {
        this.showSystemName = show;
    }

    public void setMulti(boolean multi) {
        this.multi = multi;
    }

    @Override
    public int getCount() {
        return dtcList != null ? dtcList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dtcList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        // Layout and the visibility of the button column are applied only when a row is inflated,
        // so flags changed after rows exist affect only the per-row steps further down.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            if (multi || hasAssistChecker) {//多车系模式或者电机
                convertView = inflater.inflate(R.layout.history_diag_show_dtc_listview_item_multi, null);
            } else {
                convertView = inflater.inflate(R.layout.history_diag_show_dtc_listview_item, null);
            }
            viewHolder.setHistoryInfoTitle(convertView.findViewById(R.id.view_history_info_title));
            viewHolder.setCodeAssistTitle(convertView.findViewById(R.id.view_code_assist_title));
            viewHolder.setSysNameView(convertView.findViewById(R.id.history_dtc_sys_name));

            viewHolder.descView = (TextView) convertView.findViewById(R.id.tv_show_dtc_des);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_show_dtc_name);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.tv_show_dtc_status);
            viewHolder.systemView = (TextView) convertView.findViewById(R.id.tv_show_dtc_sys);
            viewHolder.assistButton = (TextView) convertView.findViewById(R.id.btn_code_assist);
            viewHolder.motorLibraryButton = (RelativeLayout) convertView.findViewById(R.id.btn_motor_library);
            viewHolder.setMaxFixView((ImageView) convertView.findViewById(R.id.btn_max_fix));
            viewHolder.setMaxFixCodeAssistView(convertView.findViewById(R.id.view_btn_maxfix_code_assist));

            viewHolder.getMaxFixView().setVisibility(showMaxFix ? View.VISIBLE : View.GONE);
            viewHolder.assistButton.setVisibility(hasDtcFilter ? View.VISIBLE : View.GONE);
            viewHolder.motorLibraryButton.setVisibility(hasAssistChecker ? View.VISIBLE : View.GONE);
            // The shared container shows when any of its three buttons may appear.
            if (hasDtcFilter || showMaxFix || hasAssistChecker) {
                viewHolder.getMaxFixCodeAssistView().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getMaxFixCodeAssistView().setVisibility(View.GONE);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The history title sits above row 0 only; the code-assist title is made visible on row 0
        // when any button column is in use.
        if (position == 0) {
            viewHolder.getHistoryInfoTitle().setVisibility(View.VISIBLE);
            if (hasDtcFilter || showMaxFix || hasAssistChecker) {
                viewHolder.getCodeAssistTitle().setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.getHistoryInfoTitle().setVisibility(View.GONE);
        }

        if (dtcList != null) {
            // The description is trimmed before the compare. The fixed English placeholder is
            // replaced with the localized string and written back into the item, so a later click
            // passes the localized text.
            String dtcDes =dtcList.get(position).getDescription().trim();
            if(dtcDes.equals("CONSULT HANDBOOK")){
                dtcDes=context.getString(R.string.diagnose_consult_handbook);
                dtcList.get(position).setDescription(dtcDes);
            }
            viewHolder.descView.setText(dtcDes);
            viewHolder.nameView.setText(dtcList.get(position).getDTC());
            viewHolder.statusView.setText(dtcList.get(position).getStatus());
            viewHolder.systemView.setText(dtcList.get(position).getSystemName());

            // A row whose code needs no assistance gets an INVISIBLE button rather than a GONE
            // one, which keeps its place in the column; when no code needs it, the button stays
            // GONE from inflation.
            if (hasDtcFilter && dtcFilter.needsCodeAssist(dtcList.get(position).getDTC())) {
                viewHolder.assistButton.setVisibility(View.VISIBLE);
                viewHolder.assistButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures position, so it acts on the item last bound to
                        // this row; context must be an Activity, or the cast throws.
                        dtcFilter.requestCodeAssist((Activity) context, 1, dtcList.get(position).getDTC(), dtcList.get(position).getDescription());
                    }
                });
            } else if (hasDtcFilter) {
                viewHolder.assistButton.setVisibility(View.INVISIBLE);
            }

            // Same scheme as the assist button: visible and wired for qualifying codes, INVISIBLE
            // for the rest while the column exists.
            if (hasAssistChecker && assistChecker.canUseMotor(dtcList.get(position).getDTC())) {
                viewHolder.motorLibraryButton.setVisibility(View.VISIBLE);
                viewHolder.motorLibraryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        assistChecker.activateMotor((Activity) context, 1, dtcList.get(position).getDTC(), dtcList.get(position).getDescription());
                    }
                });
            } else if (hasAssistChecker) {
                viewHolder.motorLibraryButton.setVisibility(View.INVISIBLE);
            }

            // Wired on every bind whatever showMaxFix is; when the button is GONE it cannot be
            // tapped.
            viewHolder.getMaxFixView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExternalAppLauncher.startDiagnosticActivity(context, AppUtils.getSerialNo(context), ecuId, dtcList.get(position).getDTC());
                }
            });
        }

        // Re-applied on every bind, so a recycled row picks up a changed setting.
        if (showSystemName) {
            viewHolder.systemView.setVisibility(View.VISIBLE);
            viewHolder.getSysNameView().setVisibility(View.VISIBLE);
        } else {
            viewHolder.systemView.setVisibility(View.GONE);
            viewHolder.getSysNameView().setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the row's child views and is stored as the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    private class ViewHolder {
        private TextView descView;
        private TextView nameView;
        private TextView statusView;
        private TextView systemView;
        private TextView assistButton;
        private RelativeLayout motorLibraryButton;
        private ImageView maxFixView;
        private View historyInfoTitle;
        private View codeAssistTitle;
        private View sysNameView;
        private View maxFixCodeAssistView;

        public View getHistoryInfoTitle() {
            return historyInfoTitle;
        }

        public View setHistoryInfoTitle(View historyInfoTitle) {
            this.historyInfoTitle = historyInfoTitle;
            return historyInfoTitle;
        }

        public ImageView setMaxFixView(ImageView maxFixView) {
            this.maxFixView = maxFixView;
            return maxFixView;
        }

        public View getCodeAssistTitle() {
            return codeAssistTitle;
        }

        public View setCodeAssistTitle(View codeAssistTitle) {
            this.codeAssistTitle = codeAssistTitle;
            return codeAssistTitle;
        }

        public View getSysNameView() {
            return sysNameView;
        }

        public View setSysNameView(View sysNameView) {
            this.sysNameView = sysNameView;
            return sysNameView;
        }

        public View setMaxFixCodeAssistView(View maxFixCodeAssistView) {
            this.maxFixCodeAssistView = maxFixCodeAssistView;
            return maxFixCodeAssistView;
        }

        public ImageView getMaxFixView() {
            return maxFixView;
        }

        public View getMaxFixCodeAssistView() {
            return maxFixCodeAssistView;
        }
    }
}
