/*
 * List adapter that turns RecentVehicle records into clickable tiles. getView inflates or recycles
 * a row and keeps its views in a RecordViewHolder tag. It writes the brand with a line break
 * before any bracket and toggles the immobilizer, truck, new-energy and diesel labels from the
 * package id and area id. Clicks pass only the row position to the ItemClickListener, and
 * updateItems swaps the list and redraws.
 */
package app.recent.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.diag.remote.RecentVehicle;
import app.diagnose.data.VehicleBrandCodes;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util3.locale.LocaleUtils;

import java.util.List;

public class RecentRecordAdapter extends BaseAdapter {
	public Context context;
	public List<RecentVehicle> items;
	/**
	 * Holds the holder of the row bound most recently; getView reassigns it on every call.
	 */
	public RecordViewHolder viewHolder;
	public LayoutInflater inflater;
    public ItemClickListener itemClickListener;
    /**
     * True when the locale language is not zh or the edition is foreign; it hides the new-energy
     * and diesel labels.
     */
    public boolean englishOnly;

	public RecentRecordAdapter(Context context, List<RecentVehicle> items) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
        // Stores the heavy font in the application-wide static typeface, which getView applies to
        // every brand text view.
        if(NetworkUtils.useHeavyFont()){
            GDApplication.fontTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/SOURCEHANSERIFSC-HEAVY.OTF");
        }
        englishOnly = !LocaleUtils.getLanguage().equalsIgnoreCase("zh") || AppUtils.isForeignEdition(context);
	}

    /**
     * 通过含左右半括号的做换行处理
     */
    public final String insertLineBreak(String brand){
        // Splits before the first ASCII '(' if there is one, otherwise before the first full-width
        // bracket; an ASCII bracket wins even when a full-width one comes earlier. For example,
        // Audi(China) becomes Audi, then CRLF, then (China). A brand with no bracket is returned
        // unchanged.
        if(brand.contains("(") || brand.contains("\uFF08")){//先检测英文小括号
        int i;
        if(brand.contains("(")){
             i = brand.indexOf("(");
        }else{
                i = brand.indexOf("\uFF08");
            }
        String start = brand.substring(0, i);
        String end = brand.substring(i);
        brand = start + "\r\n" + end;
        }
        return brand;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public static interface ItemClickListener {
        void onItemClick(int position);
    }

	public void updateItems(List<RecentVehicle> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows show until updateItems supplies a list.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position and is not tied to the record.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Device-specific colors and backgrounds are applied only when a row is inflated; recycled
		// rows keep the styling set at that time.
		if (convertView == null) {
			viewHolder = new RecordViewHolder();
			convertView = inflater.inflate(
					R.layout.history_recent_record_item, null);
			viewHolder.recordContainer = (RelativeLayout) convertView
					.findViewById(R.id.btn_quicke_remote);
			viewHolder.packageIdView = (TextView) convertView
					.findViewById(R.id.tv_package_id);
			viewHolder.titleTip = (TextView) convertView
					.findViewById(R.id.tv_icon_title_tip);
			viewHolder.bottomTip = (TextView) convertView
					.findViewById(R.id.tv_icon_bottom_tip);
            viewHolder.heavyTruckLabel = (TextView) convertView
                    .findViewById(R.id.heavy_truck_label);
            viewHolder.newEnergyLabel = (TextView) convertView
                    .findViewById(R.id.new_energy_label);
            viewHolder.dieselCarLabel = (TextView) convertView
                    .findViewById(R.id.diesel_car_label);
			viewHolder.immoCarLabel = (TextView) convertView
					.findViewById(R.id.immo_car_label);
            if (AppUtils.useGreyTipText(context)) {
                viewHolder.bottomTip.setTextColor(context.getResources()
                        .getColor(R.color.grey_700));
            }

            if(GDApplication.isPadx()){
                viewHolder.recordContainer.setBackgroundResource(
                        AppUtils.getAttrResId(context, R.attr.throttle_caricon_bg_new_one));
                viewHolder.bottomTip.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
            } else if(GDApplication.isPadxPro()){
                viewHolder.packageIdView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
            } else if(GDApplication.isNorleDor()){
                viewHolder.recordContainer.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.backgroud_homepage_item));
            }
			viewHolder.packageIdView.setTypeface(GDApplication.fontTypeface);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RecordViewHolder) convertView.getTag();
		}
		RecentVehicle item = (RecentVehicle) getItem(position);
		 // Each label is set to VISIBLE or GONE on every bind, so a recycled row never shows the
		 // previous vehicle's label.
		 if (!TextUtils.isEmpty(item.getCar_packageid())&&item.getCar_packageid().startsWith("IMM_")) {
			 viewHolder.immoCarLabel.setVisibility(View.VISIBLE);
		}else {
			viewHolder.immoCarLabel.setVisibility(View.GONE);
		}
        viewHolder.packageIdView.setText(insertLineBreak(item
                .getCar_brand()));
		// A new listener is attached on each bind so that it captures the current position.
		viewHolder.recordContainer
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position);
                        }
					}
				});
        // hideIconTips hides both tips; otherwise only bottomTip is hidden, and only when
        // isOurAuto holds.
        if(AppUtils.hideIconTips(context)){
            viewHolder.titleTip.setVisibility(View.GONE);
            viewHolder.bottomTip.setVisibility(View.GONE);
        }else{
            if(GDApplication.isOurAuto()){
                viewHolder.bottomTip.setVisibility(View.GONE);
            }
        }
        //货车标识
        if(VehicleBrandCodes.isDefaultCode(item.getArea_id()) && !AppUtils.hideTruckLabel(context)){
            viewHolder.heavyTruckLabel.setVisibility(View.VISIBLE);
        }else{
            viewHolder.heavyTruckLabel.setVisibility(View.GONE);
        }

        //新能源标识
        if(VehicleBrandCodes.isEvBrand(item.getCar_packageid()) && !this.englishOnly){
            viewHolder.newEnergyLabel.setVisibility(View.VISIBLE);
        }else{
            viewHolder.newEnergyLabel.setVisibility(View.GONE);
        }

        //柴油标识
        if(!this.englishOnly && VehicleBrandCodes.isDsBrand(item.getCar_packageid())){
            viewHolder.dieselCarLabel.setVisibility(View.VISIBLE);
        }else{
            viewHolder.dieselCarLabel.setVisibility(View.GONE);
        }
		return convertView;
	}

	public class RecordViewHolder {
		public TextView packageIdView;
		public RelativeLayout recordContainer;
        public TextView heavyTruckLabel;
		public TextView titleTip, bottomTip, newEnergyLabel, dieselCarLabel, immoCarLabel;
	}

}
