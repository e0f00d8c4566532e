/*
 * Builds a two-item report section from a list of MulODOInfo entries. Item 0 is a header made of a
 * bold, centred report title above a two-column caption row; item 1 is a vertical list with one
 * row per entry, each followed by one row for each of its BasicECUInfoBean entries. Every row and
 * cell is built in code through createTextView, using the padding and layout fields below, when
 * the view holder is created. Mileage strings come from the beans in metric or non-metric form,
 * chosen once in the constructor from the app's measure unit.
 */
package diag.report.adapter2;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicECUInfoBean;
import com.renvenix.diagnosemodule.bean.MulODOInfo;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.util5.AppUtils;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;

public class OdoReportAdapter extends ReportBaseAdapter {
	public Context context;
	/**
	 * The constructor replaces this empty default with the list it is given, and the item-1 list
	 * is built by iterating over it.
	 */
	public ArrayList<MulODOInfo> odoInfos = new ArrayList<MulODOInfo>();
	public LayoutParams fullWidthParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	public LayoutParams mileageParams = new LayoutParams( 0, LayoutParams.MATCH_PARENT, 2);
	/**
	 * Width 0 with a weight shares the row's width by weight; every row passes this same object
	 * for both of its columns, so each column gets an equal 3-to-3 half.
	 */
	public LayoutParams systemParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 3);
	/**
	 * These paddings go straight to setPadding, so they are raw pixels, not dp.
	 */
	public int paddingVertical = 10;
	public int paddingLeftListItem = 10;
	public int paddingLeftTitle = 20;
	public int paddingRight = 0;
	public int titlePaddingBottom = 10;
	/**
	 * Unit 0 from AppUtils.getMeasureUnit makes this true; any other value makes it false.
	 */
	public boolean isMetric;
	public int backgroundTitle;
	/**
	 * Resolved from a theme attribute, so the drawable depends on the context's theme;
	 * createTextView treats a background of -1 as none.
	 */
	public int backgroundItem;

	public OdoReportAdapter(Context context,ArrayList<MulODOInfo> odoInfos) {
		this.context = context;
		this.odoInfos = odoInfos;
		backgroundTitle = R.drawable.upgrade_form_title;
		backgroundItem = AppUtils.getAttrResourceId(context, R.attr.diagnoseItemBackground);
		float itemWidth = context.getResources().getDimension(R.dimen.dp_10);
		int unit = AppUtils.getMeasureUnit(context);
		isMetric = unit==0;
	}

	@Override public int getItemCount() {
		// The count is fixed at header plus list, whatever the size of odoInfos; an empty list
		// still gives an empty list container as item 1.
		return 2;
	}

	@Override public int getItemViewType( int position) {
		// Position 0 is the header (type 0); every other position maps to the list type 1.
		return position == 0 ? 0 : 1;
	}

	/**
	 * ECU rows pass -1 so their cells get no background, and the whole row gets the table border
	 * shape instead; the larger left padding (20 against 10) indents them under their system row.
	 */
	public final LinearLayout createECUView(BasicECUInfoBean basicECUInfo,int odoType){
		LinearLayout rowLayout = new LinearLayout(context);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setLayoutParams(fullWidthParams);
		rowLayout.setGravity(Gravity.CENTER);
		rowLayout.setBackgroundResource(R.drawable.shape_table_boder);
		String name = basicECUInfo.getTitle();
		TextView system = createTextView(name,Gravity.LEFT|Gravity.CENTER_VERTICAL
				,-1,Typeface.NORMAL,paddingLeftTitle
				,paddingVertical,paddingRight,titlePaddingBottom,systemParams);
		rowLayout.addView(system);
		String mileage= basicECUInfo.getValueAndUnit(isMetric);
			TextView mileageView = createTextView(mileage,Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL
					,-1,Typeface.BOLD,0,paddingVertical,paddingRight,titlePaddingBottom, systemParams);
			rowLayout.addView(mileageView);
		return rowLayout;
	}
	/**
	 * System rows give each of their two cells the themed item background, with the name at the
	 * left and the bold mileage list centred.
	 */
	public final LinearLayout createOdoInfoView(MulODOInfo odoInfo){
		LinearLayout rowLayout = new LinearLayout(context);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setLayoutParams(fullWidthParams);
		rowLayout.setGravity(Gravity.CENTER);
		String name = odoInfo.getSystem_name();
		TextView system = createTextView(name,Gravity.LEFT|Gravity.CENTER_VERTICAL
				,backgroundItem,Typeface.NORMAL,paddingLeftListItem
				,paddingVertical,paddingRight,titlePaddingBottom,systemParams);
		rowLayout.addView(system);
		String mileage= odoInfo.getShowOdoListStr(isMetric);
		TextView mileageView = createTextView(mileage,Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL
				,backgroundItem,Typeface.BOLD,0,paddingVertical,paddingRight,titlePaddingBottom, systemParams);
		rowLayout.addView(mileageView);
		return rowLayout;
	}

	// Column header row: system name and mileage
	public final LinearLayout createTitleRow(){
		LinearLayout rowLayout = new LinearLayout(context);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setLayoutParams(fullWidthParams);
		rowLayout.setGravity(Gravity.CENTER);
		String systemTitle = context.getString(R.string.system_table_name);
		String mileageTitle = context.getString(R.string.report_test_mileage);
			TextView system = createTextView(systemTitle,Gravity.CENTER_VERTICAL|Gravity.LEFT
					,backgroundTitle,Typeface.BOLD,paddingLeftListItem,paddingVertical,paddingRight,titlePaddingBottom, systemParams);
			rowLayout.addView(system);
			TextView mileageView = createTextView(mileageTitle,Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL
					,backgroundTitle,Typeface.BOLD,0,paddingVertical,paddingRight,titlePaddingBottom,systemParams);
			rowLayout.addView(mileageView);
		return rowLayout;
	}

	/**
	 * All content is already built in onCreateViewHolder, so nothing is set here for each
	 * position.
	 */
	@Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
		getItemViewType(position);
	}

	/**
	 * A bg of -1 skips setBackgroundResource. Typeface takes a style such as Typeface.BOLD and is
	 * turned into the default font of that style.
	 */
	public final TextView createTextView(String text,int gravity,int bg,int typeface,int paddingLeft,int paddingTop,int paddingRight,int paddingBottom,LinearLayout.LayoutParams params){
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setGravity(gravity);
		textView.setPadding(paddingLeft, paddingTop, paddingRight,paddingBottom);
		if(bg!=-1){
			textView.setBackgroundResource(bg);
		}
		// getDimensionPixelSize has already turned the sp value into pixels, so the size is set
		// with COMPLEX_UNIT_PX to avoid scaling it a second time.
		int textSize = context.getResources().getDimensionPixelSize(R.dimen.sp_20);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		Typeface typeface1 = Typeface.defaultFromStyle(typeface);
		textView.setTypeface(typeface1);
		textView.setLayoutParams(params);
		textView.setTextColor(context.getResources().getColor(R.color.black));
		return textView;
	}

	@NonNull @Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
		RecyclerView.ViewHolder viewHolder = null;
		switch (type) {
			case 0:
				LinearLayout headerLayout = new LinearLayout(context);
				headerLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
				headerLayout.setOrientation(LinearLayout.VERTICAL);
				viewHolder = new HeaderHolder(headerLayout);
				int textSize = context.getResources().getDimensionPixelSize(R.dimen.sp_20);
				TextView reportTitle = new TextView(context);
				reportTitle.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				reportTitle.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
				reportTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
				reportTitle.setTypeface(typeface);
				reportTitle.setPadding(10,10,0,10);
				reportTitle.setText(context.getString(R.string.report_test_result));
				reportTitle.setTextColor(context.getResources().getColor(R.color.black));
				headerLayout.addView(reportTitle);

				// The caption row is added under the title, so its columns sit directly above the
				// list rows in item 1.
				headerLayout.addView(createTitleRow());
				break;
			case 1:
				LinearLayout containerLayout = new LinearLayout(context);
				containerLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				containerLayout.setOrientation(LinearLayout.VERTICAL);
				// Each system row is followed at once by its ECU rows; for example, two entries
				// with 2 and 0 ECUs give system, ECU, ECU, system, which is four rows.
				for(MulODOInfo odoInfo:odoInfos){
					containerLayout.addView(createOdoInfoView(odoInfo));
					// getBasicECUInfoList must not return null, because size() is called on it.
					if(odoInfo.getBasicECUInfoList().size()>0){
							for(BasicECUInfoBean basicECUInfo:odoInfo.getBasicECUInfoList()){
								containerLayout.addView(createECUView(basicECUInfo,odoInfo.getOdo_type()));
							}
					}
				}
				viewHolder = new OdoListHolder(containerLayout);
				break;
		}
		return viewHolder;
	}

	@NonNull @Override public LayoutHelper onCreateLayoutHelper() {
		// Items of this section are stacked in a single column, with bottom padding under the
		// section.
		LinearLayoutHelper headerDecoration = new LinearLayoutHelper();
		// The section's bottom margin is read through the application context, not the adapter's context.
		headerDecoration.setPaddingBottom(GDApplication.getAppContext().getResources().getDimensionPixelOffset(R.dimen.item_text_padding));
		return headerDecoration;
	}

	/**
	 * These holders only wrap the built layouts; they keep no references to child views.
	 */
	public class HeaderHolder extends RecyclerView.ViewHolder {
		public HeaderHolder(View itemView) {
			super(itemView);
		}
	}
	public class OdoListHolder extends RecyclerView.ViewHolder {
		public OdoListHolder(View itemView) {
			super(itemView);
		}
	}
}
