/*
 * Binds a list of ADAS download entries to rows that show name, version, progress and a state
 * label, all styled from the integer state code on each entry. A row's stop button is visible only
 * in states 0, 1, 3, 5, 10 and 11. Touching it calls the host's DownloadActionListener to remove,
 * start or pause by file name, then redraws the whole list. The host supplies data with setItems
 * and must register a listener with setActionListener before any stop button is touched. Repeat
 * touches on the same row within two seconds are dropped through the shared
 * lastClickTime/lastClickPosition fields.
 */
package app.adas.shell.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.diag.model.AdasSoftFile;
import app.util4.DensityUtil;
import app.util5.AppUtils;
import app.util5.NetworkUtils;

import java.util.List;

public class DownloadListAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<AdasSoftFile> items;
    public DownloadActionListener actionListener;
    /**
     * One time and position shared by all rows; isRepeatClick changes them only when a touch is
     * accepted.
     */
    public long lastClickTime = 0;
    public int lastClickPosition = 0;
    public LinearLayout.LayoutParams lp = null;

    public DownloadListAdapter(Context context) {
        this.context = context;
        AppUtils.getAttrResourceId(context, R.attr.common_dimensional_backgroud_normal);
        AppUtils.getAttrResourceId(this.context, R.attr.common_dimensional_backgroud_pressed);
        // Width 0 with weight 4 lets a LinearLayout parent share out width by weight; the height
        // is the item-height dimension plus 20, passed through DensityUtil.dp2px.
        lp = new LinearLayout.LayoutParams(0,
                DensityUtil.dp2px(NetworkUtils.getDimension(context, R.dimen.padx_download_item_heigth)
                        + 20), 4f);
        lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    }

    public void setActionListener(DownloadActionListener actionListener) {
        this.actionListener = actionListener;
    }

    // 同一位置在TIME毫秒内再次点击时返回true
    public boolean isRepeatClick(long mLastClickTime, long TIME, int position){
        long time = System.currentTimeMillis();
        // A different row resets the baseline to 0, so the gap becomes the whole clock value and
        // is never under TIME; switching rows is never treated as a repeat.
        if(position != lastClickPosition){
            mLastClickTime = 0;
        }
        long timeD = time - mLastClickTime;
        // Example with TIME 2000: an accepted touch on row 3 at t=1000, then row 3 again at t=2500
        // gives 1500, a repeat; at t=3100 it gives 2100 and is accepted. The check requires a
        // positive gap, so an identical timestamp also counts as accepted.
        if ( timeD > 0 && timeD < TIME) {
            return true;
        }
        // A rejected touch keeps the old stamp, so the window always runs from the last accepted
        // touch, not from the last attempt.
        lastClickPosition = position;
        lastClickTime = time;
        return false;
    }

    /**
     * 设置具体的数据
     */
    public void setItems(List<AdasSoftFile> items) {
        // Does not notify the RecyclerView; the caller must trigger a refresh after replacing the
        // list.
        this.items = items;
    }

    /**
     * 获取item的count
     */
    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        else
            return 0;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply positions, so an id follows a row's position rather than its entry.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,  @SuppressLint("RecyclerView") final int position) {
        // items is non-null whenever binding happens, because getItemCount returns 0 for a null
        // list.
        final AdasSoftFile file = items.get(position);

        final DownloadViewHolder dvh = (DownloadViewHolder) holder;
        // The button's id comes from a different R class, so the layout may lack it; then the
        // button logic is skipped and only the text and progress views are bound.
        if (dvh.stopButton != null) {
            // States 3, 5, 10 and 11 show the continue icon because a touch in those states starts
            // the download; every other state shows the stop icon.
            if (file.getState() == 10 || file.getState() == 3 || file.getState() == 5 || file.getState() == 11) {
                dvh.stopButton.setBackgroundResource(R.drawable.continue_download);
            } else {
                dvh.stopButton.setBackgroundResource(R.drawable.stop_download);
            }

            // States 0 and 1 show the button as stop and states 3, 5, 10 and 11 show it as
            // continue; all other states hide it.
            if (file.getState() == 1 || file.getState() == 10 || file.getState() == 0 || file.getState() == 3 || file.getState() == 5 || file.getState() == 11) {
                dvh.stopButton.setVisibility(View.VISIBLE);
            } else {
                dvh.stopButton.setVisibility(View.GONE);
            }
            // The listener is an onTouch listener, so it fires for every touch event (down, up and
            // so on); only the up event acts. The repeat guard limits the action to one per 2 s per
            // row. It returns false so the event still reaches the button.
            dvh.stopButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() != MotionEvent.ACTION_UP) {
                        return false;
                    }
                    // The row position captured at bind time is compared with the adapter-wide
                    // last position, so the guard works per row across rebinds.
                    if(isRepeatClick(lastClickTime , 2000, position)){
                        return false;
                    }
                    // State 0 removes the entry, states 3, 5, 10 and 11 start it, and state 1
                    // pauses it; any other state does nothing here but still redraws the list.
                    if (file.getState() == 0) {
                        dvh.stopButton.setBackgroundResource(R.drawable.continue_download);
                        actionListener.remove(file.getFileName());
                    } else if (file.getState() == 10 || file.getState() == 3 || file.getState() == 5 || file.getState() == 11) {
                        // Without a network only a toast is shown, and the icon and the listener
                        // are left untouched.
                        if (!NetworkUtils.isNetworkAvailable(context)) {
                            Toast.makeText(context, R.string.abnormal_neterror, Toast.LENGTH_SHORT).show();
                        }else {
                            dvh.stopButton.setBackgroundResource(R.drawable.stop_download);
                            actionListener.start(file.getFileName());
                        }
                    } else if (file.getState() == 1) {
                        dvh.stopButton.setBackgroundResource(R.drawable.continue_download);
                        actionListener.pause(file.getFileName());
                    }
                    // Rebinds every row so each icon and label is redrawn from the entry's state;
                    // the icon set just above shows until then.
                    DownloadListAdapter.this.notifyDataSetChanged();
                    return false;
                }
            });
        }
        dvh.nameView.setText(file.getCurSoftPackageId() + "_" + file.getAdasAlias());
        dvh.versionView.setText(file.getConfFileVersionNo());
        dvh.progressBar.setProgress(file.getProgress());
        // Holders are recycled, so gravity, background, padding, colour and touch listener are
        // reset before the switch, which sets only some of them per state.
        dvh.stateView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        dvh.stateView.setBackgroundResource(0);
        dvh.stateView.setPadding(0, 0, 0, 0);
        // The black default stays for states that set no colour of their own, such as 2, 7 and 9.
        if (!AppUtils.isCustomTheme()) {
            dvh.stateView.setTextColor(Color.rgb(0, 0, 0));
        }
        dvh.stateView.setOnTouchListener(null);
        // The string resource suffixes do not follow the state codes: 6 shows down_state_7, 7
        // shows down_state_8, 12 shows down_state_10 and 13 shows down_state_11.
        switch (file.getState()) {
            case 0:
                dvh.stateView.setText(context.getString(R.string.down_state_0));
                if (!AppUtils.isCustomTheme()) {
                    dvh.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_mini_downloading));

                    dvh.stateView.setTextColor(context.getResources().getColor(R.color.downloading));
                }
                break;
            case 1:
                dvh.stateView.setText(context.getString(R.string.down_state_1));
                if (!AppUtils.isCustomTheme()) {
                    dvh.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_mini_downloading));

                    dvh.stateView.setTextColor(context.getResources().getColor(R.color.downloading));
                }
                break;
            case 2:
                dvh.stateView.setText(context.getString(R.string.down_state_2));
                if (!AppUtils.isCustomTheme()) {
                    dvh.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_mini_downloading));
                }
                break;
            // 校验中
            case 8:
                dvh.stateView.setText(context.getString(R.string.check_md5));
                if (!AppUtils.isCustomTheme()) {
                    dvh.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_mini_downloading));

                    dvh.stateView.setTextColor(context.getResources().getColor(R.color.downloading));
                }
                break;
            // 下载出错
            case 3:
                if (!AppUtils.isCustomTheme()) {
                    dvh.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_mini_fail));
                    dvh.stateView.setTextColor(context.getResources().getColor(R.color.download_fail));
                }
                dvh.stateView.setText(context.getString(R.string.down_state_3));
                break;
            case 4:
                if (!AppUtils.isCustomTheme()) {
                    dvh.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_mini));
                    dvh.stateView.setTextColor(context.getResources().getColor(R.color.install_success));
                }
                dvh.stateView.setText(context.getString(R.string.down_state_4));
                break;
            case 5:
                if (!AppUtils.isCustomTheme()) {
                    dvh.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_mini_fail));
                    dvh.stateView.setTextColor(context.getResources().getColor(R.color.download_fail));
                }
                dvh.stateView.setText(context.getString(R.string.down_state_5));
                break;
            // 安装中
            case 6:
                if (!AppUtils.isCustomTheme()) {
                    dvh.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_mini_installing));
                    dvh.stateView.setTextColor(context.getResources().getColor(R.color.installing));
                }
                dvh.stateView.setText(context.getString(R.string.down_state_7));
                break;
            case 7:
                dvh.stateView.setText(context.getString(R.string.down_state_8));
                break;
            case 9:
                dvh.stateView.setText(context.getString(R.string.down_state_9));
                break;
            // 暂停
            case 10:
                if (!AppUtils.isCustomTheme()) {
                    dvh.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_mini_downloading));
                }
                dvh.stateView.setText(context.getString(R.string.down_stop_txt));
                // The white colour for paused rows comes from another library's R class and
                // applies only when isOurAuto is true; otherwise the colour set before the switch
                // stays.
                if (GDApplication.isOurAuto()) {
                    dvh.stateView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
                }
                break;
            case 11:
                if (!AppUtils.isCustomTheme()) {
                    dvh.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_mini_fail));
                    dvh.stateView.setTextColor(context.getResources().getColor(R.color.download_fail));
                }
                dvh.stateView.setText(context.getString(R.string.md5_check_fail));
                break;
            case 12:
                dvh.stateView.setText(context.getString(R.string.down_state_10));
                if (!AppUtils.isCustomTheme()) {
                    dvh.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_mini_downloading));
                    dvh.stateView.setTextColor(context.getResources().getColor(R.color.downloading));
                }
                break;
            case 13:
                dvh.stateView.setText(context.getString(R.string.down_state_11));
                if (!AppUtils.isCustomTheme()) {
                    dvh.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_mini_downloading));
                    dvh.stateView.setTextColor(context.getResources().getColor(R.color.downloading));
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself; the parent is
        // passed only for its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adas_config_download, parent, false);
        return new DownloadViewHolder(view);//将视图传进去即可
    }

    /**
     * The touch handler passes each callback the entry's getFileName value.
     */
    public interface DownloadActionListener {
        void start(String filePath);

        void pause(String filePath);

        void remove(String filePath);
    }

    /**
     * 列表项的ViewHolder
     */
    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        public ImageButton stopButton;
        public TextView nameView;
        public TextView versionView;
        public TextView stateView;
        public ImageView stateIcon;
        public ProgressBar progressBar;
        public LinearLayout contentLayout;

        public DownloadViewHolder(View root) {
            super(root);

            nameView = (TextView) root.findViewById(R.id.tv_name_item);
            versionView = (TextView) root.findViewById(R.id.tv_version_item);
            stateView = (TextView) root.findViewById(R.id.tv_state_item);
            stateIcon = (ImageView) root.findViewById(R.id.tv_state_icom);
            contentLayout = (LinearLayout) root.findViewById(R.id.lin_item);
            // The stop button is the only view whose id is taken from the socket library's R
            // class.
            stopButton = (ImageButton) root.findViewById(com.renvenix.socket.R.id.stop);
            progressBar = (ProgressBar) root.findViewById(R.id.pb_progress_item);

        }
    }
}
