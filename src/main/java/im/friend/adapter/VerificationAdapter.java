/*
 * Shows verification requests newest first, each with agree and refuse buttons whose state depends
 * on the message type. The list given to the constructor or to setVerifications is kept by
 * reference and sorted in place by time. getView binds the content, a display name, the avatar,
 * and click handlers that pass the bound message to the VerificationActionListener. Type 0 shows
 * both buttons active, types 1 and 2 hide both, and any other type shows a disabled agree label.
 * Skin flags then override text colors.
 */
package im.friend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.dtc.model.VerificationMessage;
import e.h.x.diag.ContactUtils;
import app.util5.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class VerificationAdapter extends BaseAdapter{
	/**
	 * May be null, in which case getCount returns 0 and getItem returns null. getView assumes it
	 * is non-null whenever the list has rows.
	 */
	public List<VerificationMessage> verifications = null;
	public Context context ;
	public DisplayImageOptions imageOptions;
	public LayoutInflater inflater;//布局装载对象
	public VerificationActionListener listener = null;
	public VerificationAdapter(
		Context context,
		List<VerificationMessage> verifications,
		VerificationActionListener listener) {
		super();
		this.verifications = verifications;
		if(verifications != null){
			// Sorts the caller's list itself, so the caller sees the new order too.
			Collections.sort(this.verifications, new DateComparator());
	  	}
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.listener = listener;
		int defaultHeadIcon = AppUtils.getThemeAttr(context, R.attr.default_head);
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageOnLoading(defaultHeadIcon);
		builder.showImageForEmptyUri(defaultHeadIcon);
		builder.showImageOnFail(defaultHeadIcon);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		builder.displayer(new RoundedBitmapDisplayer(AppUtils.isPad() ? 0 : 90));
		imageOptions = builder.build();
	}
	/**
	 * Replaces the list and refreshes the view; a null list empties the view.
	 */
	public void setVerifications(List<VerificationMessage> verifications) {
		this.verifications = verifications;
		if (this.verifications != null) {
			Collections.sort(this.verifications, new DateComparator());
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return verifications == null ?0:verifications.size();
	}

	@Override
	public Object getItem(int position) {
		return verifications == null ? null : verifications.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView==null){
		    
		    convertView = inflater.inflate(R.layout.item_list_verification, null);
		    viewHolder = new ViewHolder();

		    viewHolder.nameText =  (TextView)convertView.findViewById(R.id.tv_name);
		    viewHolder.avatar=  (ImageView)convertView.findViewById(androidx.work.R.id.icon);
		    viewHolder.contentText = (TextView)convertView.findViewById(R.id.tv_content);
		    viewHolder.agreeButton =(TextView)convertView.findViewById(R.id.tv_agree);
		    viewHolder.refuseButton = (TextView)convertView.findViewById(R.id.tv_refuse);
		    // Tablet button backgrounds are set once here per inflated row. The type-0 branch sets
		    // the agree background again because other types make it transparent on recycled rows.
		    if(AppUtils.isPad()){
		    	viewHolder.agreeButton.setBackground(GDApplication.useAlternateSelector() ? AppUtils.getAlternateSelector(context) : AppUtils.getSelector(context));
		    	if(GDApplication.isRedSkin()){
			    	viewHolder.agreeButton.setBackgroundResource(R.drawable.padx_common_red_selector);
			    	viewHolder.refuseButton.setBackground(AppUtils.getSelector(context, true));
		    	}else{
		    		viewHolder.refuseButton.setBackground(AppUtils.getRefuseSelector(context));
		    	}
		    }
		    viewHolder.container = (RelativeLayout)convertView.findViewById(R.id.verification_contrainer);
		    viewHolder.infoLayout=  (RelativeLayout)convertView.findViewById(androidx.work.R.id.info);
		    viewHolder.refuseArea=  (LinearLayout)convertView.findViewById(R.id.refuse_area);
		    // Puts the info block at full width and centers the refuse area below it, with 5-pixel
		    // top and bottom margins (setMargins takes pixels).
		    if(GDApplication.isHttM()){
		    	android.widget.RelativeLayout.LayoutParams params1=new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		    	viewHolder.infoLayout.setLayoutParams(params1);
		    	params1=new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		    	params1.addRule(RelativeLayout.BELOW,androidx.work.R.id.info);
		    	params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		    	params1.setMargins(0, 5, 0, 5);
		    	viewHolder.refuseArea.setLayoutParams(params1);
		    }
		    convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		final VerificationMessage verification = verifications.get(position);
		viewHolder.contentText.setText(verification.getContent());
		//设置名称和头像
		String name = verification.getNick_name();
		// TextUtils.isEmpty is true for null or "", so a missing nickname falls back to the user
		// ID.
		viewHolder.nameText.setText(TextUtils.isEmpty(name)?verification.getUser_id():name);
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(ContactUtils.getAvatarUrl(context, verification.getUser_id()), viewHolder.avatar, imageOptions,null);
		// The handlers capture this row's message, so rebinding a recycled row replaces them. With
		// no listener, no handlers are attached and the buttons do nothing.
		if(listener != null){
			viewHolder.agreeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onAgree(verification);
				}
			});
			viewHolder.refuseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onRefuse(verification);
				}
			});
		}
		// getType() is unboxed here, so every message must carry a type.
		if(verification.getType().intValue() == 0){
			viewHolder.refuseButton.setVisibility(View.VISIBLE);
			viewHolder.agreeButton.setVisibility(View.VISIBLE);
			viewHolder.agreeButton.setClickable(true);
			// Clickable state, text color, background and label are restored because the disabled
			// branch may have changed them on a recycled row.
			viewHolder.agreeButton.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
			if (AppUtils.isPad()) {
				viewHolder.agreeButton.setBackground(GDApplication.useAlternateSelector() ? AppUtils.getAlternateSelector(context) : AppUtils.getSelector(context));
				if (GDApplication.isRedSkin()) {
					viewHolder.agreeButton.setBackgroundResource(R.drawable.padx_common_red_selector);
				}
			} else {
				viewHolder.agreeButton.setBackgroundResource(R.drawable.title_button_bg_selector);
			}
			viewHolder.agreeButton.setText(R.string.text_agree);
		}else if(verification.getType().intValue() == 1 || verification.getType().intValue() == 2){
			viewHolder.refuseButton.setVisibility(View.INVISIBLE);
			viewHolder.agreeButton.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.refuseButton.setVisibility(View.INVISIBLE);
			viewHolder.agreeButton.setVisibility(View.VISIBLE);
			viewHolder.agreeButton.setClickable(false);
			viewHolder.agreeButton.setTextColor(context.getResources().getColor(R.color.grey_800));
			viewHolder.agreeButton.setBackgroundResource(R.color.transparent);
			// Type 3 shows text_agree_already; any other type that reaches this branch, such as 4,
			// shows text_refuse_already.
			viewHolder.agreeButton.setText((verification.getType().intValue() == 3) ?R.string.text_agree_already:R.string.text_refuse_already);
		}
		// Runs after the type branch, so in the alternate skin this color replaces the white or
		// grey agree text set above.
		if(GDApplication.isAlternateSkin()){
			viewHolder.container.setBackgroundResource(R.color.transparent);
			viewHolder.nameText.setTextColor(AppUtils.getThemeColor(context, R.attr.setting_normal_text_color));
			viewHolder.contentText.setTextColor(AppUtils.getThemeColor(context, R.attr.listview_divider_color));
			viewHolder.refuseButton.setTextColor(AppUtils.getThemeColor(context, R.attr.setting_normal_text_color));
			viewHolder.agreeButton.setTextColor(AppUtils.getThemeColor(context, R.attr.diag_module_top_button_pressed_text_color));
		}
		if(GDApplication.isRedSkin()){
			viewHolder.refuseButton.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
			viewHolder.nameText.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
			viewHolder.contentText.setTextColor(context.getResources().getColor(R.color.im_message_btn_shape_coners));
		}
		return convertView;
	}
	/**
	 * Cached on each inflated row with setTag, so findViewById runs only once per row view.
	 */
	public  class ViewHolder{
	    public TextView nameText,contentText,agreeButton,refuseButton;
	    public ImageView avatar;
	    public RelativeLayout infoLayout,container;
	    public LinearLayout refuseArea;
	}
	//同意或拒绝的回调接口
	public interface VerificationActionListener{
		/**
		 * Each method receives the message bound to the row whose button was clicked.
		 */
		void onAgree(VerificationMessage verification);
		void onRefuse(VerificationMessage verification);
	}
	//对象按照日期从新到老进行排序
	public class DateComparator implements Comparator<VerificationMessage>{
		@Override
		public int compare(VerificationMessage o1, VerificationMessage o2) {
			Date date1=new Date(o1.getTime());
			Date date2=new Date(o2.getTime());
			// The operands are reversed, so a message with time 200 sorts before one with time
			// 100.
			return date2.compareTo(date1);
		}
	}
}
