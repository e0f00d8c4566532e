/*
 * Shows a report's picture files as two RecyclerView rows: a fixed title and one flexbox that
 * holds all the images. The constructor decodes every existing file once into an ImageView kept in
 * views. Binding moves those same views into whichever flexbox container is bound, so the decoded
 * images are shared across holder instances rather than rebuilt.
 */
package diag.report.adapter2;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.FlexboxLayout.LayoutParams;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the favourite pictures of a report: a title row followed by one row
 * holding all images in a flexbox.
 */
public class ImageFlexAdapter extends ReportBaseAdapter {

    public Context                         context;
    /**
     * Replaced by the constructor argument. views holds only images for files that existed, so it
     * can be shorter than paths.
     */
    public ArrayList<String>               paths = new ArrayList<String>();
    public ArrayList<View>                 views = new ArrayList<View>();

    /**
     * Size of each image inside the flexbox: 2/5 of the screen width, 3:2 aspect.
     */
    public LayoutParams itemLayoutParams;

    public ImageFlexAdapter(Context context, ArrayList<String> paths) {
        super();
        this.context = context;
        this.paths = paths;
        // Each ImageView gets these fill-parent params at creation; addView later swaps them for
        // itemLayoutParams.
        LayoutParams imageLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Although named screenWidth, this is 2/5 of the display width. Multiplying before
        // dividing keeps precision: a 1080 px screen gives 2160 / 5 = 432 px wide and 432 * 2 / 3
        // = 288 px high.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels * 2  /5;
        itemLayoutParams = new LayoutParams(screenWidth, screenWidth * 2 / 3);
        // paths must be non-null here, because the loop runs before any null check.
        for (String path : paths) {
            // Missing files are skipped silently, so they leave no placeholder in the flexbox.
            if (new File(path).exists()) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(imageLayoutParams);
                imageView.setScaleType(ScaleType.FIT_CENTER);
                imageView.setPadding(10, 10, 10, 10);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 2 decodes at half width and half height, a quarter of the
                // pixels. If a file cannot be decoded, decodeFile returns null and the view stays
                // empty.
                options.inSampleSize = 2;
     imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
                views.add(imageView);
            }
        }
    }

    /**
     * Title row plus the flexbox row, or nothing when there are no paths.
     */
    @Override
    public int getItemCount() {
        // Two rows whenever paths is non-empty, even if no file existed; the title then shows
        // above an empty flexbox.
        if (paths != null && !paths.isEmpty()) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType( int position) {
        // Only the first row is the title (type 0); every other position is the flexbox row (type
        // 1).
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder == null) {
            return;
        }
        if (holder instanceof FlexContainerHolder) {
            FlexContainerHolder flexContainerHolder = (FlexContainerHolder) holder;
			// The image views are shared, so they are added only to an empty container. They are
			// first detached from any previous holder, since a view can have one parent.
			if (flexContainerHolder.flexLayout.getChildCount() == 0) {
				for (View v : views) {
					   if (v.getParent() instanceof ViewGroup) {
						   ((ViewGroup) v.getParent()).removeView(v);
					   }
					   // The two-arg addView overrides the view's own params, sizing each image to
					   // the 2/5-width box computed in the constructor.
					   flexContainerHolder.flexLayout.addView(v, itemLayoutParams);
				}
			}
        }
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // The cases match the two values getItemViewType returns.
        switch (viewType) {
            case 0:
                return new TitleHolder(LayoutInflater.from(context).inflate(
                        R.layout.item_report_type_title_normal, parent, false));
            case 1:
                return new FlexContainerHolder(LayoutInflater.from(context).inflate(
                        R.layout.flexlayout_container, parent, false));
        }
        return null;
    }

    public class FlexContainerHolder extends RecyclerView.ViewHolder {
        public FlexboxLayout flexLayout;

        public FlexContainerHolder(View itemView) {
            super(itemView);
            flexLayout = (FlexboxLayout)itemView.findViewById(R.id.flexbox_layout_container);
        }
    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.tv_title);
            // Only the background depends on this flag; the title text is the same string either
            // way.
            if (GDApplication.isNewUsReport()) {
				titleView.setBackgroundResource(R.drawable.report_round_bg_gray);
			}
            // The title is set once at creation, so binding never touches this holder.
            titleView.setText(R.string.favor_picture);
        }
    }
}
