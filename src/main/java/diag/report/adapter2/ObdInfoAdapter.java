/*
 * Fills a five-row RecyclerView list describing the OBD test equipment for a report: one heading
 * row followed by four label-and-value rows. getItemViewType separates position 0 from the rest,
 * onCreateViewHolder turns those two view types into a TitleViewHolder or NodeViewHolder, and
 * onBindViewHolder picks the label and value for each position. Values come from the ReportData2
 * passed in at construction and are read again on every bind.
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import app.diag.model.ReportData2;
import app.util5.HtmlTextHelper;

public class ObdInfoAdapter extends ReportBaseAdapter
{
  public Context context;
  public ReportData2 reportInfo;

  public ObdInfoAdapter(Context paramContext, ReportData2 paramReportData2)
  {
    this.context = paramContext;
    this.reportInfo = paramReportData2;
  }

  /**
   * The count is fixed: position 0 is the heading, and positions 1 to 4 are the equipment rows
   * handled in onBindViewHolder.
   */
  public int getItemCount()
  {
    return 5;
  }

  public int getItemViewType(int paramInt)
  {
    if (paramInt == 0)
      return 0;
    return 1;
  }

  public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    super.onBindViewHolder(paramViewHolder, paramInt);
    if (paramViewHolder == null)
      return;
    if ((paramViewHolder instanceof TitleViewHolder))
    {
      ((TitleViewHolder)paramViewHolder).titleText.setText(R.string.obd_equipment);
      return;
    }
    if ((paramViewHolder instanceof NodeViewHolder))
    {
      NodeViewHolder localNodeViewHolder = (NodeViewHolder)paramViewHolder;
      // Position decides the row. Position 1 shows a fixed maker name. Positions 2 and 4 show the
      // app name and the firmware version from the emission report info. Position 3 shows the
      // serial number, which is also passed in when looking up the firmware version.
      switch (paramInt)
      {
      case 1:
        HtmlTextHelper.setBoldLabelWithValue(localNodeViewHolder.nodeText, this.context.getString(R.string.obd_compary), "Acme");
        break;
      case 2:
        HtmlTextHelper.setBoldLabelWithValue(localNodeViewHolder.nodeText, this.context.getString(R.string.obd_model), this.reportInfo.getAdiliEmissionReportInfo().getAppName(this.context));
        break;
      case 3:
        HtmlTextHelper.setBoldLabelWithValue(localNodeViewHolder.nodeText, this.context.getString(R.string.obd_sn), this.reportInfo.getStrSerialNo());
        break;
      case 4:
        HtmlTextHelper.setBoldLabelWithValue(localNodeViewHolder.nodeText, this.context.getString(R.string.obd_firmware_version), this.reportInfo.getAdiliEmissionReportInfo().getFirmwareVersion(this.context, this.reportInfo.getStrSerialNo()));
        break;
      default:
        break;
      }
    }
  }

  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    // View type 1 has no statement of its own and drops out of the switch to the final return, so
    // it gets a NodeViewHolder. Any type other than 0 or 1 yields null.
    switch (paramInt)
    {
    default:
      return null;
    case 0:
      return new TitleViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_report_type_title_normal, paramViewGroup, false));
    case 1:
    }
    return new NodeViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_report_type_node_base, paramViewGroup, false));
  }

  public class NodeViewHolder extends BaseViewHolder2
  {
    public TextView nodeText;

    public NodeViewHolder(View paramView)
    {
      super(paramView);
      this.nodeText = ((TextView)paramView.findViewById(R.id.tv_node));
    }
  }

  public class TitleViewHolder extends BaseViewHolder2
  {
    public TextView titleText;

    public TitleViewHolder(View paramView)
    {
      super(paramView);
      this.titleText = ((TextView)paramView.findViewById(R.id.tv_title));
    }
  }
}
