/*
 * Shows local diagnostic reports as rows with a trimmed file name, repair type, customer, tester,
 * vehicle model, a signature mark, an optional upload button and a multi-select checkbox. Each
 * ReportData2 carries its own check flag. selectAll, selectUpTo, clearChecks and toggleChecked
 * change those flags and refresh, while isChecked, getCheckedCount and getCheckMask read them.
 * Tapping a row's checkbox toggles its flag and sends a message to the handler given at
 * construction, telling the owner whether every report is now checked. For type 14 reports not yet
 * uploaded, the upload button parses the stored report and uploads its Obfcm data.
 */
package app.adas.shell.ui;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.diag.model.ReportData2;
import app.net.DataCallback;
import app.eltabex.helper.ObfcmReportHelper;
import app.eltabex.helper.ReportJsonCodec;
import app.eltabex.model.FullReportBean;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.StringUtils2;

import java.util.List;

/**
 * 报告列表的适配器
 * 
 */
public class ReportListAdapter extends BaseAdapter {
    /**
     * 关键性的数据域
     */
    public LayoutInflater inflater;
    public Context context;

    public List<ReportData2> items;

    /**
     * Shared scratch reference, overwritten with the holder of whichever row getView is binding.
     */
    public ReportHolder holder;
    
    /**
     * When true, the checkbox is hidden at the end of binding, though it is still bound and has
     * its listener.
     */
    public boolean hideCheckBox;

    /**
     * Receives what = 0, with arg1 set to 1 when all rows are checked and 0 otherwise.
     */
    public Handler handler;// 列表checkbox改变状态时,用于发送结果
    
    
    /**
     * 构造函数，初始化，以及传入数据源
     * 
     * @param context
     * @param items
     * @param mHandler
     */
    public ReportListAdapter(Context context, List<ReportData2> items,
            Handler mHandler, boolean hideCheckBox) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.handler = mHandler;
        this.hideCheckBox = hideCheckBox;
    }

    /**
     * 清除列表的所有选择状态数据
     */
    public void clearChecks() {
        // A null or empty list is left alone, and no refresh is sent.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setCheck(false);
            }
            this.notifyDataSetChanged();
        }

    }

    /**
     * 为列表数据域赋值
     * 
     * @param items
     */
    public void setItems(List<ReportData2> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * 用来获得该条目的选中状态数据
     * 
     * @param position
     * @return
     */
    public final boolean isChecked(int position) {
        // Guards only against a null or empty list. An index outside a non-empty list still throws
        // IndexOutOfBoundsException.
        if (items != null && items.size() > 0) {
            return items.get(position).isCheck();
        } else
            return false;
    }

    public List<ReportData2> getItems() {
        return items;
    }

    /**
     * 选中某个条目之前所有条目
     * @param position
     */
    public void selectUpTo(int position) {
        // Checks positions 0 to position - 1. The item at position and every later item keep their
        // flags. Example: position 3 checks indices 0, 1 and 2.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < position; i++) {
                items.get(i).setCheck(true);
            }
            this.notifyDataSetChanged();
        }
    }
    
    /**
     * 获得勾选状态 掩码
     * 
     * @return
     */
    public String getCheckMask() {
        // Gives one character per item in list order, '1' for checked and '0' otherwise. For
        // example, flags true, false, true give "101", and an empty list gives "". Needs a
        // non-null list.
        StringBuilder sb = new StringBuilder();
        boolean flag = false;
        for (int i = 0; i < items.size(); i++) {
            flag = isChecked(i);
            if (flag) {
                sb.append("1");
            } else {
                sb.append("0");
            }
        }
        return sb.toString();
    }

    /**
     * 改变勾选状态
     * 
     * @param position
     * @return 改变后的选中状态
     */
    public boolean toggleChecked(int position) {
        boolean flag = true;
        flag = !items.get(position).isCheck();
        items.get(position).setCheck(flag);
        this.notifyDataSetChanged();
        return flag;
    }
    
    /**
     * 获取已勾选的数量
     * @return
     */
    public int getCheckedCount(){
    	// Counts the flags in one pass. The click listener compares the count with the list size
    	// to decide arg1.
    	int count = 0;
    	for (int i = 0; i < items.size(); i++) {
			if (items.get(i).isCheck()) {
				count++;
			}
		}
    	return count;
    }
    
    /**
     * 全选
     */
	public void selectAll() {
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				items.get(i).setCheck(true);
			}
			this.notifyDataSetChanged();
		}
	}
    
    @Override
    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public Object getItem(int is) {
        return items.get(is);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        if (view == null) {
            holder = new ReportHolder();
            // The theme branches run only when a row is inflated, so each row keeps the styling
            // chosen when it was first created.
            view = inflater.inflate(R.layout.new_report_list_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.tv_report_name);
            holder.checkBox = (CheckBox) view
                    .findViewById(R.id.cb_list_select);
            holder.tipsView = (TextView)view.findViewById(R.id.tv_tips);
            holder.repairTypeView = (TextView) view
                    .findViewById(R.id.tv_repair_type);
            holder.customerView = (TextView) view.findViewById(R.id.tv_customer);
            holder.testerView = (TextView) view.findViewById(R.id.tv_tester);
            holder.modelView = (TextView) view.findViewById(R.id.tv_model);
            holder.carModelLayout = (LinearLayout) view.findViewById(R.id.ll_car_model);
            holder.signatureView = (ImageView)view.findViewById(R.id.img_signature);
            holder.uploadView = (ImageView) view.findViewById(R.id.iv_upload);
            holder.infoLayout = view.findViewById(R.id.report_info_layout);
            view.setTag(holder);
            if (GDApplication.isPlainItemStyle()) {
				holder.localArea = (RelativeLayout) view.findViewById(R.id.local_report_item_area);
				holder.localArea.setBackgroundResource(0);
                holder.tipsView.setBackgroundResource(0);
                holder.tipsView.setTextColor(AppUtils.getThemeColor(context, R.attr.setting_normal_text_color));
                holder.nameView.setTextColor(AppUtils.getThemeColor(context, R.attr.setting_normal_text_color));
            }else if(GDApplication.isPadxPro()) {
				holder.localArea = (RelativeLayout) view.findViewById(R.id.local_report_item_area);
				holder.localArea.setBackgroundResource(AppUtils.getThemeResId(context, R.attr.diagnoseItemBackground));
				holder.nameView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
                holder.tipsView.setBackgroundResource(0);
                holder.tipsView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
			} else if (AppUtils.useStyledReportItem(context)) {
				holder.localArea = (RelativeLayout) view.findViewById(R.id.local_report_item_area);
				holder.localArea.setBackgroundResource(AppUtils.getThemeResId(context, R.attr.diagnoseItemBackground));
				// Picks the drawable at index 2 of the themed state list and uses its current
				// frame as the tips background.
				StateListDrawable drawable = (StateListDrawable) context.getResources()
						.getDrawable(AppUtils.getThemeResId(context, R.attr.setting_normal_item_background));
				drawable.selectDrawable(2);
				holder.tipsView.setBackground(drawable.getCurrent());
            }
            if(AppUtils.useStyledReportItem(context)) {
                TextView customerName = (TextView) view.findViewById(R.id.tv_customer_name);
                customerName.setText(context.getResources().getString(R.string.customer_info_red) + ":");
            }
        } else {
            holder = (ReportHolder) view.getTag();
        }
        // Image report mode hides the info block, and nothing in this method makes it visible
        // again.
        if(AppUtils.isImageReportMode(context)) {
            holder.infoLayout.setVisibility(View.GONE);
        }
        if (items != null) {
        	final ReportData2 item = items.get(i);
            // pdfFileName is a shared field, used as scratch for the current row's display name.
            pdfFileName = item.getPdfFileName();
			// Known extensions are cut off along with the directory, so
			// "/sdcard/reports/Car_01.pdf" becomes "Car_01". PNG names are trimmed only in image
			// report mode, and other names show in full. A name with no slash starts at index 0,
			// because lastIndexOf returns -1.
			if (pdfFileName.endsWith(".x431") || pdfFileName.endsWith(".pdf") ||
					(AppUtils.isImageReportMode(context) && pdfFileName.endsWith(".png"))) {
				pdfFileName = pdfFileName.substring(
						items.get(i).getPdfFileName().lastIndexOf("/") + 1,
						items.get(i).getPdfFileName().lastIndexOf("."));
            }
            holder.nameView.setText(pdfFileName);

			// Type 5 takes precedence over the repair type. Otherwise repair types 0, 1 and 11 map
			// to their own labels, and any other value maps to diagnostic.
			if (item.getType() == 5) {// 类型5不显示报告类型
				holder.repairTypeView.setText("");
			} else if (item.getRepairType() == 0) {
				holder.repairTypeView.setText(R.string.pre_repair);
			} else if (item.getRepairType() == 1) {
				holder.repairTypeView.setText(R.string.post_repair);
			}else if(item.getRepairType() == 11){
				holder.repairTypeView.setText(R.string.report_consolidation);
			} else {
				holder.repairTypeView.setText(R.string.diagnostic);
			}

			holder.customerView.setText(StringUtils2.isEmpty(item.getStrCustomer()) ? "" : item.getStrCustomer());
            holder.testerView.setText(StringUtils2.isEmpty(item.getStrTester()) ? "" : item.getStrTester());
            holder.modelView.setText(StringUtils2.isEmpty(item.getStrCarMode()) ? "" : item.getStrCarMode());
			// Only ever hides the model block, based on a setting that applies to the whole
			// context.
			if (AppUtils.isCarModelHidden(context)) {
				holder.carModelLayout.setVisibility(View.GONE);
			}

			if (item.isSignature()) {
				holder.signatureView.setVisibility(View.VISIBLE);
			} else {
				holder.signatureView.setVisibility(View.GONE);
            }

			// The upload button appears only for type 14 reports whose Obfcm upload flag is still
			// false.
			if (item.getType() == 14 && !item.isObfcmUpload()) {
				holder.uploadView.setVisibility(View.VISIBLE);
				holder.uploadView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The item's file name is passed to the codec to load the full saved
						// report.
						FullReportBean fullReport = ReportJsonCodec.parseFullReport(item.getPdfFileName());
						if (fullReport != null && fullReport.getObfcmBean() != null) {
							item.setObfcmBean(fullReport.getObfcmBean());
							// onCode does nothing, so only a reply through onBundle marks the item
							// uploaded, saves it and hides the button on refresh.
							new ObfcmReportHelper().uploadObfcmReport(item, context, null, new DataCallback() {
								@Override
								public void onCode(int returnCode) {

                                }

								@Override
								public void onBundle(Bundle returnData) {
									item.setObfcmUpload(true);
									ReportJsonCodec.saveFullReport(item);
									notifyDataSetChanged();
								}
							});
						} else {
							// With no Obfcm data, the item is still marked uploaded and saved, so
							// the button does not come back for it.
							ToastUtils.show(context, R.string.invalid_data);
							item.setObfcmUpload(true);
							ReportJsonCodec.saveFullReport(item);
							notifyDataSetChanged();
						}
					}
				});
			} else {
				holder.uploadView.setVisibility(View.GONE);
			}
        }

        holder.checkBox.setVisibility(View.VISIBLE);
        // The checked state is read again from the item on each bind, because the view may come
        // from another position.
        holder.checkBox.setChecked(isChecked(i));
		holder.checkBox.setEnabled(false);// 切换一次可用状态以刷新多选框
		holder.checkBox.setEnabled(true);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleChecked updates the flag before the message is built, so arg1 reflects the
                // new state.
                toggleChecked(i);
                Message msg = new Message();
				msg.what = 0;
				if(getItems().size()==getCheckedCount()){
					msg.arg1 = 1;
				}else{
					msg.arg1 = 0;
				}
                handler.sendMessage(msg);

            }
        });
        // The activated state mirrors the check, so a state-based background can mark selected
        // rows.
        if (isChecked(i)) {
            view.setActivated(true);
        } else {
            view.setActivated(false);
        }
        // Sets the row view's id to its position.
        view.setId(i);
        
        // Only the first row shows the tip, filled in with the total number of reports.
        if (i == 0) {
        	holder.tipsView.setVisibility(View.VISIBLE);
        	holder.tipsView.setText(context.getString(R.string.report_tip_title,items.size()));
		}else{
			holder.tipsView.setVisibility(View.GONE);
		}
        
        // Applied last, so it overrides the VISIBLE set above.
        if (hideCheckBox) {
        	holder.checkBox.setVisibility(View.GONE);
		}

        return view;
    }

    public class ReportHolder{
        public TextView nameView;//报告名称
        public CheckBox checkBox;//多选框
        public TextView tipsView;//提示
        public TextView repairTypeView;//报告类型
        public TextView customerView;//客户
        public TextView testerView;//诊断员
        public RelativeLayout localArea;
        public LinearLayout carModelLayout;
        public TextView modelView;
        public ImageView signatureView;
        public ImageView uploadView;
		public View infoLayout;
    }

    /**
     * Scratch field holding the last display name computed in getView.
     */
    public String pdfFileName;

}
