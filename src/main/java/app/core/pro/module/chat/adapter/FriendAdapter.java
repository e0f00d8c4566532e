package app.core.pro.module.chat.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.core.util.PreferenceStore;
import app.dtc.model.Friend;
import app.host.StatusCallback;
import app.util4.ImageUrlHelper;
import app.util5.AppUtils;

/**
 * Contact list adapter: the friends as MessageManager sorts them (by index letter), with a letter
 * header on the first row of each letter, so the side bar can jump to a section.
 */
public class FriendAdapter extends BaseAdapter {
    public List<Friend> items = new ArrayList<Friend>();
    public Context context;
    public Handler handler;
    public DisplayImageOptions displayOptions;
    public StatusCallback listener = null;
    public String country = "CN";
    public int selectedPosition = -1;
    /** Choosing mode: rows whose contact is checked show highlighted too. */
    public boolean selectable = true;
    /** Kind of list the contacts were loaded for, as the caller passes it with them. */
    public int contactType = 0;

    public FriendAdapter(Context context, List<Friend> friends, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
        int defaultHeadIcon = AppUtils.getThemeAttr(context, R.attr.default_head);
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(defaultHeadIcon);
        builder.showImageForEmptyUri(defaultHeadIcon);
        builder.showImageOnFail(defaultHeadIcon);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.displayer(new RoundedBitmapDisplayer(AppUtils.isPad() ? 0 : 90));
        displayOptions = builder.build();
        if (friends != null) {
            items.addAll(friends);
        }
        String current = PreferenceStore.getInstance(context).getString("current_country");
        if (!TextUtils.isEmpty(current)) {
            country = current;
        }
    }

    public void setListener(StatusCallback listener) {
        this.listener = listener;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /** No redraw here; the highlight shows on the next getView pass. */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /** Replaces the rows with the given contacts (a null list empties the adapter) and redraws. */
    public void setContacts(List<Friend> contacts, int type) {
        items.clear();
        if (contacts != null) {
            items.addAll(contacts);
        }
        contactType = type;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public List<Friend> getItems() {
        return items;
    }

    /** The index letter a contact is filed under: the first char of its sort key, upper case. */
    public char getSection(Friend friend) {
        String key = friend.getSortKey();
        if (TextUtils.isEmpty(key)) {
            key = displayName(friend);
        }
        return TextUtils.isEmpty(key) ? '#' : key.toUpperCase(Locale.ENGLISH).charAt(0);
    }

    /** First row filed under the letter, or -1 when no contact starts that section. */
    public int getPositionForSection(char section) {
        char wanted = Character.toUpperCase(section);
        for (int i = 0; i < items.size(); i++) {
            if (getSection(items.get(i)) == wanted) {
                return i;
            }
        }
        return -1;
    }

    public String displayName(Friend friend) {
        if (AppUtils.hasText(friend.getRename())) {
            return friend.getRename();
        }
        return AppUtils.hasText(friend.getNick_name()) ? friend.getNick_name() : friend.getUser_name();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_golo_searchfriend, null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.img_face);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.signatureText = (TextView) convertView.findViewById(R.id.tv_signature);
            holder.letterLayout = convertView.findViewById(R.id.linear_letter);
            holder.letterTitle = (TextView) convertView.findViewById(R.id.title_letter);
            holder.letterPadding = convertView.findViewById(R.id.title_letter_padding);
            holder.tipText = (TextView) convertView.findViewById(R.id.tip_readly);
            holder.itemBg = (RelativeLayout) convertView.findViewById(R.id.item_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Friend friend = items.get(position);
        // A letter header opens each section of the sorted list.
        char section = getSection(friend);
        if (position == 0 || getSection(items.get(position - 1)) != section) {
            holder.letterLayout.setVisibility(View.VISIBLE);
            holder.letterPadding.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            holder.letterTitle.setText(String.valueOf(section));
        } else {
            holder.letterLayout.setVisibility(View.GONE);
        }
        String url = ImageUrlHelper.buildAvatarUrl(friend.getUser_id(), null, country.equalsIgnoreCase("CN") ? "1" : "2");
        ImageLoader.getInstance().displayImage(url, holder.avatar, displayOptions, null);
        holder.nameText.setText(displayName(friend));
        holder.signatureText.setText(friend.getLastText());
        int unread = friend.getNoRead();
        holder.tipText.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.tipText.setText(String.valueOf(unread));
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResult(displayName(friend), friend.getUser_id(), true);
                }
            }
        });
        boolean selected = position == selectedPosition || (selectable && friend.isChecked());
        if (AppUtils.isDarkTheme()) {
            holder.itemBg.setBackgroundResource(AppUtils.getThemeAttr(context,
                    selected ? R.attr.im_item_bg_pressed : R.attr.im_item_bg));
        } else {
            holder.itemBg.setBackgroundResource(selected ? R.drawable.content_item_pressed_background
                    : R.drawable.content_item_normal_background);
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView nameText, signatureText, letterTitle, tipText;
        public ImageView avatar;
        public View letterLayout, letterPadding;
        public RelativeLayout itemBg;
    }
}
