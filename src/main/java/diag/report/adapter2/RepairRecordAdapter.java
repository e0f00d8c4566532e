/*
 * Builds the rows of a list of repair records. Each row shows the record time, system count and
 * fault code count, plus a button that opens that record's report. getView reuses a recycled row
 * when it is given one, finding its views through the RecordHolder stored as the row's tag, then
 * fills the row from the record at that position. The record list, inflater, colours, context and
 * fragment come from ReportBaseAdapter2.
 */
package diag.report.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import app.car.model.RepairRecord;
import app.util5.AppUtils;

public class RepairRecordAdapter extends ReportBaseAdapter2
{
  public RecordHolder holder;

  public RepairRecordAdapter(Context paramContext)
  {
    super(paramContext);
  }

  public View getView(final int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.item_repair_records_mm5, null);
      this.holder = new RecordHolder();
      this.holder.timeText = ((TextView)paramView.findViewById(R.id.tv_time));
      this.holder.sysNumberText = ((TextView)paramView.findViewById(R.id.tv_sys_number));
      this.holder.codeNumberText = ((TextView)paramView.findViewById(R.id.tv_code_number));
      this.holder.viewButton = ((TextView)paramView.findViewById(R.id.btn_view_record));
      this.holder.itemBackground = ((LinearLayout)paramView.findViewById(R.id.view_item_bg));
      this.holder.titleBar = ((LinearLayout)paramView.findViewById(R.id.view_tab_title));
      paramView.setTag(this.holder);
    }
    else
    {
      this.holder = ((RecordHolder)paramView.getTag());
    }
    RepairRecord localRepairRecord = this.items.get(paramInt);
    this.holder.codeNumberText.setText(this.context.getString(R.string.diag_fault_code_number) + localRepairRecord.getDtcnumber());
    // A record with at least one fault code, for example 3, shows its count in red; a count of
    // zero uses the normal text colour.
    if (localRepairRecord.getDtcnumber() > 0)
      this.holder.codeNumberText.setTextColor(this.redColor);
    else
      this.holder.codeNumberText.setTextColor(this.normalTextColor);
    // 0 and 8 are View.VISIBLE and View.GONE. The tab title shows only above the first row, and a
    // record with no systems has its item background hidden.
    this.holder.titleBar.setVisibility(paramInt == 0 ? 0 : 8);
    this.holder.itemBackground.setVisibility(localRepairRecord.getSysnumber() == 0 ? 8 : 0);
    this.holder.sysNumberText.setText(this.context.getString(R.string.diag_sys_number) + localRepairRecord.getSysnumber());
    // the record date is kept as a number inside a string
    String str = localRepairRecord.getRec_date();
    // Integer.valueOf throws NumberFormatException unless the string is a whole number within int
    // range. The result is widened to long for formatTime.
    long l = Integer.valueOf(str).intValue();
    this.holder.timeText.setText(AppUtils.formatTime(l, "MM/dd/yyyy hh:mm:ss a"));
    this.holder.viewButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramView)
      {
        // The listener captures this row's position, so openReport receives the index of the
        // clicked record. Nothing happens while no fragment is set.
        if (RepairRecordAdapter.this.repairRecordFragment != null)
          RepairRecordAdapter.this.repairRecordFragment.openReport(paramInt);
      }
    });
    return paramView;
  }

  public class RecordHolder
  {
    public LinearLayout itemBackground;
    public LinearLayout titleBar;
    public TextView codeNumberText;
    public TextView sysNumberText;
    public TextView timeText;
    public TextView viewButton;

    public RecordHolder()
    {
    }
  }
}
