/*
 * Backs a contact list that merges a local list with a network list, keeps the result sorted by
 * source type, and draws a section header where each source group starts. setLocalFriends and
 * updateNetworkList each replace one half, then rebuild displayList as localList followed by
 * networkList while locked on displayList, re-sort it and notify the view. getView reads
 * displayList by position. A tap on a row's tip text posts the row position to the handler. A tap
 * on the avatar reports the contact's name, ID and friend flag to the StatusCallback.
 * selectedPosition and focusPosition only change how rows are highlighted.
 */
package im.friend.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.im.IMActivity;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.util4.ImageUrlHelper;
import app.remote.AppConfig;
import app.core.util.PreferenceStore;
import app.host.StatusCallback;
import e.h.x.diag.Contact;
import app.util5.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FriendSearchAdapter extends BaseAdapter{
	/**
	 * Merged rows the view reads, also the lock both setters hold. Contacts given to the
	 * constructor go only here, not into localList, so the first setter call rebuilds the list
	 * without them.
	 */
	public List<Contact> displayList = new ArrayList<Contact>();//包括本地列表和网络列表
	public List<Contact> networkList = new ArrayList<Contact>();//网络的朋友列表
	public List<Contact> localList = new ArrayList<Contact>();//本地的朋友列表
	public Context context ;
	public Handler  handler = null;
	public DisplayImageOptions displayOptions;
	/**
	 * Replaced in the constructor by the stored "current_country" value. getView passes "1" to the
	 * avatar URL builder when it equals "CN" ignoring case, and "2" otherwise.
	 */
	public String country = "CN";
	/**
	 * -1 matches no row, because list positions start at 0.
	 */
	public int selectedPosition = -1;
	public int focusPosition = -1;
	public StatusCallback listener = null;
	public FriendSearchAdapter(Context context, List<Contact> friends, Handler handler) {
	  super();
	  this.context = context;
	  int defaultHeadIcon = AppUtils.getThemeAttr(context, R.attr.default_head);
	  DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
	  builder.showImageOnLoading(defaultHeadIcon);
	  builder.showImageForEmptyUri(defaultHeadIcon);
	  builder.showImageOnFail(defaultHeadIcon);
	  builder.cacheInMemory(true);
	  builder.cacheOnDisk(true);
	  builder.considerExifParams(true);
	  // Avatars get a corner radius of 90, or square corners (radius 0) when AppUtils.isPad() is
	  // true.
	  builder.displayer(new RoundedBitmapDisplayer(AppUtils.isPad() ? 0 : 90));
	  displayOptions = builder.build();
	  if (friends != null) {
		  displayList.addAll(friends);
	  }
	  if (displayList != null) {
		  // Collections.sort is stable, so contacts with the same source type keep their input
		  // order; source types [2,1,2,1] come out as [1,1,2,2] in their original relative order.
		  Collections.sort(displayList, new FriendComparator());
	  }
	  this.handler = handler;
	  country = PreferenceStore.getInstance(context).getString("current_country");
	}
	public void setListener(StatusCallback listener) {
		this.listener = listener;
	}
	/**
	 * Flags only the first contact whose ID matches userId ignoring case. The list is refreshed
	 * even if nothing matched, but only when it is non-empty.
	 */
	public void markAsFriend(String userId) {
		if(this.displayList != null &&  this.displayList.size() > 0 ){
			for (Contact friend : displayList) {
				if(friend.getUserID().equalsIgnoreCase(userId)){
					friend.setFriend(true);
					break;
				}
			}
			this.notifyDataSetChanged();
		}
	}
	public void setLocalFriends(List<? extends Contact> friends) {
		// A null list is ignored and the current rows stay as they are.
		if (friends == null)
			return;
		synchronized (displayList) {
			//从朋友列表里面获取朋友与网络朋友叠加一起
			localList.clear();
			localList.addAll(friends);
			this.displayList.clear();
			this.displayList.addAll(localList);
			this.displayList.addAll(this.networkList);
			Collections.sort(this.displayList, new FriendComparator());//排序
		    notifyDataSetChanged();
		}
	}
	//刷新网络朋友列表
	public void updateNetworkList(List<? extends Contact> friends,String userId) {
		if (friends == null) {
		  return;
		}
		synchronized (displayList) {
			try {
			  for (Contact friend : friends) {
			    if (!friend.getUserID().equalsIgnoreCase(userId))
			      continue;
			    // Leaving the loop right after remove is needed, because the for-each iterator
			    // throws ConcurrentModificationException on its next step after a structural
			    // change.
			    friends.remove(friend);
			    break;
			  }
			}catch(Exception e){
				e.printStackTrace();
				Log.e("Sanda",e.toString());
			}	
			networkList.clear();
			networkList.addAll(friends);
			//本地列表+网络列表
			this.displayList.clear();
			// Local contacts are added before network ones, so after the stable sort a local
			// contact stays ahead of a network contact with the same source type.
			this.displayList.addAll(localList);
			this.displayList.addAll(this.networkList);
			Collections.sort(this.displayList, new FriendComparator());//排序
			notifyDataSetChanged();
		}
	}
	public void setFocusPosition(int focusPosition) {
		// Refreshes only on a real change, so repeated focus events with the same index do not
		// redraw the list.
		if (this.focusPosition != focusPosition) {
			this.focusPosition = focusPosition;
			notifyDataSetChanged();
		}
	}
	public void setSelectedPosition(int position) {
		// Does not call notifyDataSetChanged; the new highlight appears at the next redraw.
		this.selectedPosition = position;
	}
	@Override
	public int getCount() {
	  return displayList == null ? 0 : displayList.size();
	}
	@Override
	public Object getItem(int position) {
	  return displayList.get(position);
	}
	@Override
	public long getItemId(int position) {
	  return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FriendViewHolder friendViewHolder = null;
		if(convertView==null){		    
		    convertView = LayoutInflater.from(context).inflate(R.layout.item_golo_searchfriend, null);
		    friendViewHolder = new FriendViewHolder();
		    
		    friendViewHolder.avatar =  (ImageView)convertView.findViewById(R.id.img_face);
		    friendViewHolder.nameText =  (TextView)convertView.findViewById(R.id.tv_name);
		    friendViewHolder.signatureText = (TextView)convertView.findViewById(R.id.tv_signature);
		    friendViewHolder.letterLayout = convertView.findViewById(R.id.linear_letter);
		    friendViewHolder.letterTitle = (TextView)convertView.findViewById(R.id.title_letter);
		    friendViewHolder.letterPadding = convertView.findViewById(R.id.title_letter_padding);
		    friendViewHolder.tipText = (TextView)convertView.findViewById(R.id.tip_readly);
		    friendViewHolder.sexIcon = (ImageView)convertView.findViewById(R.id.img_sex);
		    friendViewHolder.itemBg = (RelativeLayout)convertView.findViewById(R.id.item_bg);
		    friendViewHolder.itemBgParent = convertView.findViewById(R.id.item_bg_parent);
		    if (AppConfig.hideRemoteDiagnose) {
		    	friendViewHolder.tipText.setVisibility(View.GONE);
			}
		    convertView.setTag(friendViewHolder);
		}else{
			friendViewHolder = (FriendViewHolder)convertView.getTag();
		}
		
		// The first row always gets a header, with no padding above it. Later rows get one, with
		// padding, only where the source type changes to 2. For source types [1,1,2,2], row 0 is
		// titled with register_hint_contact and row 2 with search_from_network, and rows 1 and 3
		// have none. A change to any type other than 2 gets no header.
		if(position==0){
			friendViewHolder.letterLayout.setVisibility(View.VISIBLE);
			friendViewHolder.letterPadding.setVisibility(View.GONE);
			friendViewHolder.letterTitle.setText(getSectionTitle(displayList.get(position).getSrcType()));
		}else if(position>=1&&displayList.get(position).getSrcType()!=displayList.get(position-1).getSrcType()&&displayList.get(position).getSrcType()==2){
			friendViewHolder.letterLayout.setVisibility(View.VISIBLE);
			friendViewHolder.letterPadding.setVisibility(View.VISIBLE);
			friendViewHolder.letterTitle.setText(getSectionTitle(displayList.get(position).getSrcType()));
		}else{
			friendViewHolder.letterLayout.setVisibility(View.GONE);
		}
		
		String url = ImageUrlHelper.buildAvatarUrl(displayList.get(position).getUserID(), null, country.equalsIgnoreCase("CN")?"1":"2");
		ImageLoader  imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(url, friendViewHolder.avatar, displayOptions,null);
		
		friendViewHolder.nameText.setText(displayList.get(position).getName());
		friendViewHolder.signatureText.setText(displayList.get(position).getSignature());
		//显示性别
		if(displayList.get(position).getSex()!=null&&!AppUtils.isSexIconHidden(context)){
			friendViewHolder.sexIcon.setVisibility(View.VISIBLE);
			if(GDApplication.isAlternateSkin()){
				friendViewHolder.sexIcon.setImageResource(displayList.get(position).getSex().intValue()==1?R.drawable.matco_user_detail_man:R.drawable.matco_user_detail_women);
			}else{
				friendViewHolder.sexIcon.setImageResource(displayList.get(position).getSex().intValue()==1?R.drawable.sex_boy_unchecked:R.drawable.sex_girl_unchecked);
			}
		}else{
			friendViewHolder.sexIcon.setVisibility(View.GONE);
		}
		friendViewHolder.tipText.setText(R.string.personal_search_friend_remote_diagnose);
		friendViewHolder.tipText.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
		friendViewHolder.tipText.setClickable(true);
		// The listener is attached again on each bind so that it captures this row's position. A
		// click sets IMActivity.isRestoringState and sends message what 0 with arg1 set to the
		// position.
		friendViewHolder.tipText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(handler != null){
					IMActivity.isRestoringState = true;
					Message message = handler.obtainMessage(0, position, 0, null);
					message.sendToTarget();
				}
			}
		});
		friendViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Reads displayList when the tap happens, using the position captured at bind
					// time.
					listener.onResult(displayList.get(position).getName(), displayList.get(position).getUserID(), displayList.get(position).isFriend());
				}
			}
		});
		// Both branches set the background so that a recycled row does not keep an earlier
		// highlight.
		if(position != -1 && position == selectedPosition){
			if (AppUtils.isDarkTheme()) {
				friendViewHolder.itemBg.setBackgroundResource(AppUtils.getThemeAttr(context, R.attr.im_item_bg_pressed));
			}else{
				friendViewHolder.itemBg.setBackgroundResource(R.drawable.content_item_pressed_background);
			}
			if(GDApplication.isRedSkin()){
				friendViewHolder.signatureText.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
			}
		}else{
			if (AppUtils.isDarkTheme()) {
				friendViewHolder.itemBg.setBackgroundResource(AppUtils.getThemeAttr(context, R.attr.im_item_bg));
			}else{
				friendViewHolder.itemBg.setBackgroundResource(R.drawable.content_item_normal_background);
			}
			if(GDApplication.isRedSkin()){
				friendViewHolder.signatureText.setTextColor(context.getResources().getColor(R.color.menu_line));
			}
		}
		// Wraps the row in a focus frame with 2dp padding on each side. The frame shows as
		// selected only for the row at focusPosition.
		if (GDApplication.isFocusAdapt()) {
			friendViewHolder.itemBgParent.setBackgroundResource(R.drawable.matco_bg_focus_gray);
			int padding = AppUtils.dpToPx(context, 2);
			friendViewHolder.itemBgParent.setPadding(padding, padding, padding, padding);
			friendViewHolder.itemBgParent.setSelected((position != -1 && position == focusPosition));
		}
		// Applied last, so these red-skin sizes and colors override the settings above.
		if(GDApplication.isRedSkin()){
			friendViewHolder.letterTitle.setTextSize(20);
			friendViewHolder.letterTitle.setBackgroundColor(context.getResources().getColor(R.color.im_message_btn_shape_coners));
			friendViewHolder.nameText.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
		}
		return convertView;
	}
	/**
	 * Row views found once at inflation and cached on the row through setTag.
	 */
	public class FriendViewHolder{
	    public TextView nameText,signatureText,letterTitle,tipText;
	    public ImageView avatar,sexIcon;
	    public View  letterLayout,letterPadding,itemBgParent;
	    public RelativeLayout itemBg;
	}
	/**
	 * The argument is a source type, since getView passes getSrcType(). Type 2 maps to
	 * search_from_network, and every other value maps to register_hint_contact.
	 */
	public final int getSectionTitle(int position)
	{
	  switch (position) {
		case 2:
			return R.string.search_from_network;
		default:
			return R.string.register_hint_contact;
		}
	}
	/**
	 * Orders only by ascending source type. Equal types compare as 0.
	 */
	public class FriendComparator implements Comparator<Contact>
	{
	  @Override
	  public int compare(Contact lhs, Contact rhs)
	  {
	    // Type 2 against type 1: the first test is false and the reversed test is true, so the
	    // result is 1 and the type-1 contact sorts first.
	    return  isBeforeBySrcType(lhs,rhs) ? -1 : (isBeforeBySrcType(rhs,lhs) ? 1 : 0);
	  }
	  //先比较来源
	  public final boolean isBeforeBySrcType(Contact lhs, Contact rhs){
	    return lhs.getSrcType() < rhs.getSrcType();
	  }
	}
}
