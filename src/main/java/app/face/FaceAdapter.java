/*
 * Feeds one page of face images into a grid and turns a tap on a face into a message for the
 * handler. The constructor slices face maps from FaceData by type and index range. getView builds
 * or reuses a cell and draws the map's "value". Both the cell click listener and dispatchClick
 * send the same message codes, and a face whose "name" is "del" acts as the delete key.
 */
package app.face;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.util4.DensityUtil;
import app.media.image.ImageLoader2;
import chat.voice.PlayerCallback;
import zenlaNo1.bottomContainer.FaceData;

import java.util.ArrayList;
import java.util.Map;

/**
 * 表情适配器
 */
public class FaceAdapter extends BaseAdapter {
	public Context context;

	/**
	 * Every click message is obtained from this callback and sent back to it with sendToTarget.
	 */
	public PlayerCallback handler;

	/**
	 * One map per cell; "value" is an Integer drawable id for built-in types and a String for
	 * custom faces, which the image loader displays.
	 */
	public ArrayList<Map<String, Object>> items;

	public ImageLoader2 imageLoader;

	public FaceType type;

	/**
	 * Filled only for the gay type, and index-aligned with items.
	 */
	public ArrayList<String> descriptions;
	public ViewHolder holder;

	/**
	 * Created only when isEuroMiniProject is true, the same check getView makes before using them:
	 * 60x80 dp for yellow cells, 100x80 dp for all other types.
	 */
	public RelativeLayout.LayoutParams largeParams;
	public RelativeLayout.LayoutParams smallParams;

	/** 表情类型标志 */
	public enum FaceType {
		/** 功能表情 **/
		yellow,
		/** 兔子表情 **/
		rabbit,
		/** 鹅表情 **/
		goose,
		/** 鸡表情 **/
		gay,
		/** 自定义的表情 **/
		custom,
		/** 仪器表情 **/
		car;
	}

	/**
	 * 
	 * @param context
	 * @param handle
	 *            表情选中事件处理
	 * @param type
	 *            表情类别
	 * @param start
	 *            开始位置
	 * @param end
	 *            结束位置
	 **/
	public FaceAdapter(Context context, PlayerCallback handle, FaceType type, int start, int end) {
		this.handler = handle;
		this.context = context;
		this.type = type;
		// The type picks the FaceData list; start and end come from FaceGridFactory's paging, e.g.
		// page 1 at 20 faces per page gives 20 and 39. Rabbit and any type not tested here take
		// the else branch.
		if (type == FaceType.yellow) {
			items = FaceData.getYellowFaces(start, end);
		} else if (type == FaceType.goose) {
			items = FaceData.getGooseFaces(start, end);
		} else if (type == FaceType.gay) {
			items = FaceData.getGayFaces(start, end);
			descriptions = FaceData.getGayDescriptions(start, end);
		} else if(type == FaceType.car){
			items = FaceData.getCarFaces(start, end);
		}else {
			items = FaceData.getRabbitFaces(start, end);
		}
		imageLoader = new ImageLoader2(context);
		if (GDApplication.isEuroMiniProject()) {
			largeParams = new RelativeLayout.LayoutParams(
					DensityUtil.dp(60.0F), DensityUtil.dp(80.0F));
			largeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			smallParams = new RelativeLayout.LayoutParams(
					DensityUtil.dp(100.0F), DensityUtil.dp(80.0F));
			smallParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		public ImageView imageView;
		public TextView nameView;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A new cell uses the yellow layout or the shared rabbit layout; its holder is stored as
		// the tag so recycled cells skip findViewById.
		if (v == null) {
			holder = new ViewHolder();
			if (type == FaceType.yellow) {
				v = LayoutInflater.from(context).inflate(R.layout.aamsg_grid_view_item_face, null);
			} else {
				v = LayoutInflater.from(context).inflate(R.layout.aamsg_grid_view_item_rabbit, null);
			}
			holder.nameView = (TextView) v.findViewById(R.id.face_name);
			holder.imageView = (ImageView) v.findViewById(R.id.face_image);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		if (GDApplication.isEuroMiniProject()) {
			if (type == FaceType.yellow) {
				holder.imageView.setLayoutParams(largeParams);
			} else {
				holder.imageView.setLayoutParams(smallParams);
			}
		}
		// Gay cells get their description text while the name view stays hidden; other non-yellow
		// types just hide it, and yellow leaves it as its layout sets it.
		if (type == FaceType.gay) {
			holder.nameView.setVisibility(View.GONE);
			holder.nameView.setText(descriptions.get(position));
		} else if (type != FaceType.yellow) {
			holder.nameView.setVisibility(View.GONE);
		}
		if (type == FaceType.gay) {
			holder.imageView.setContentDescription(context.getString(R.string.description_face_image_gay));
		}

		if (type == FaceType.custom) {
			if (!"add".equals(v.getTag())) {
				imageLoader.display(holder.imageView, (String) items.get(position).get("value"));
			} else {
				holder.imageView.setImageResource(R.drawable.custom_face_more);
			}
		} else {
			// Before Android M the drawable is loaded for a fixed density, DENSITY_LOW for yellow
			// and DENSITY_DEFAULT otherwise, and scaled from there rather than chosen by screen
			// density.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				int density = DisplayMetrics.DENSITY_DEFAULT;
				if (type == FaceType.yellow) {
					density = DisplayMetrics.DENSITY_LOW;
				}
				Drawable drawable=context.getResources().getDrawableForDensity((Integer) items.get(position).get("value"), density);
				holder.imageView.setImageDrawable(drawable);
			}else {
				holder.imageView.setImageResource((Integer) items.get(position).get("value"));
			}

		}
		// A new listener capturing this position is set on every bind, so a recycled cell reports
		// the face it currently shows.
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg;
				// A "del" name sends 100001 with no payload; otherwise yellow sends 100000 and
				// other built-in types 100012 with the FaceData value, and custom sends 100014
				// with the stored value.
				if (!"del".equals(items.get(position).get("name"))) {
					// For custom faces the value comes from the item's stored value; other types
					// map the face name through FaceData.
					String value = type == FaceType.custom ? (String) items.get(position).get("value") : FaceData
							.getFaceValue((String) items.get(position).get("name"));
					if (type == FaceType.yellow) {
						msg = handler.obtainMessage(100000, value);
					} else if (type == FaceType.custom) {
						Log.e("Type.custom", "Type.custom");
						msg = handler.obtainMessage(100014, items.get(position).get("value"));
					} else {
						msg = handler.obtainMessage(100012, value);
					}
				} else {
					msg = handler.obtainMessage(100001, null);
				}
				msg.sendToTarget();
			}
		});
		return v;
	}

	/** 点击 **/
	public void dispatchClick(View view, int position) {
		// Same message logic as the cell listener, called by FaceGridFactory's item click
		// listeners in focus-adapt mode.
		Message msg;
		if (!"del".equals(items.get(position).get("name"))) {
			String value = type == FaceType.custom ? (String) items.get(position).get("value") : FaceData
					.getFaceValue((String) items.get(position).get("name"));
			if (type == FaceType.yellow) {
				msg = handler.obtainMessage(100000, value);
			} else if (type == FaceType.custom) {
				Log.e("Type.custom", "Type.custom");
				msg = handler.obtainMessage(100014, items.get(position).get("value"));
			} else {
				msg = handler.obtainMessage(100012, value);
			}
		} else {
			msg = handler.obtainMessage(100001, null);
		}
		msg.sendToTarget();
	}
}
