/*
 * Shows one title row that reads either as the voltage heading or the temperature heading. The
 * choice is made by the flag given to the constructor, and it is applied each time the row is
 * bound.
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

public class ReportVoltageTitleAdapter extends ReportBaseAdapter {

    public class TitleHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TitleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
        }
    }

    public Context context;
    /**
     * Read on every bind: true selects the voltage title, and false selects the temperature title.
     */
    public boolean isVoltageMode = false;

    /**
     * voltageMode false is temperature
     */
    public ReportVoltageTitleAdapter(Context context, boolean voltageMode) {
        this.context = context;
        isVoltageMode = voltageMode;
    }

    @Override
    public int getItemCount() {
        // Exactly one row, the title, whatever the mode.
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        TitleHolder titleHolder = (TitleHolder) holder;
        if (isVoltageMode) {
            titleHolder.titleView.setText(R.string.bms_report_voltage_title);
        } else {
            titleHolder.titleView.setText(R.string.tpms_temperature);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is inflated against the parent so its layout params apply, without attaching
        // it.
        return new TitleHolder(LayoutInflater.from(context).inflate(R.layout.bms_report_check_result_title, parent,
                false));
    }
}
