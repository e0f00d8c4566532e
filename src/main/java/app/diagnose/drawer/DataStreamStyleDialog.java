/*
 * Shows a dialog listing data stream items in which the user marks each item, keyed by its serial
 * number from getSn, as pinned to the top, bold, or red. Three id lists hold the marks.
 * addSelectedIds seeds them, the row views read them to set each control's activated state, and
 * click handlers toggle entries and redraw the list. The confirm button hands the three lists to
 * the subclass's onConfirm. The content view is built in the constructor and returned through
 * createCustomView.
 */
package app.diagnose.drawer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamWithSubItemBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import diagnose.datastream.graph.DataStreamConfig;
import app.ui.dialog2.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/** 数据流自定义展示界面 */
public abstract class DataStreamStyleDialog extends BaseDialog {

    protected   View                contentView                     = null;

    /**
     * Holds the serial numbers of pinned items; its size also decides whether unpinned rows still
     * offer the top control.
     */
    private     ArrayList<Integer>	selectedTopIds		            = new ArrayList<>(); // 标记置顶的id列表
    private     ArrayList<Integer>	selectedBoldIds		            = new ArrayList<>(); // 加粗显示
    private     ArrayList<Integer>	selectedRedIds		            = new ArrayList<>(); // 标记红色

    private     List<BasicDataStreamBean> items;
    private     StyleAdapter adapter;
    private     Context context;

    // ========================== 构造相关 ===================================

    public abstract void onConfirm(ArrayList<Integer> selectTopList, ArrayList<Integer> selectBoldtList, ArrayList<Integer> selectRedList);

    /**
     * Inflates the layout and attaches the adapter at once; the items list is kept by reference,
     * not copied.
     */
    public DataStreamStyleDialog(Context context, String title, List<BasicDataStreamBean> items){
        super(context);
        this.setTitleText(title);
        this.setCancelable(false);
        this.items = items;
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_data_stream_style_set_dialog, null);
        adapter = new StyleAdapter();
        ListView listView = (ListView) contentView.findViewById(R.id.lv_showlist);
        listView.setAdapter(adapter);
    }

    /**
     * Appends to the current marks without clearing them, so calling it twice or passing ids
     * already present leaves duplicates; call it before the list is drawn so the first rows
     * reflect the marks.
     */
    public void addSelectedIds(ArrayList<Integer> selectTopList, ArrayList<Integer> selectBoldtList, ArrayList<Integer> selectRedList) {
        selectedTopIds.addAll(selectTopList);
        selectedBoldIds.addAll(selectBoldtList);
        selectedRedIds.addAll(selectRedList);
    }

    // ========================== 基类复写函数 ===================================

    @Override
    public View createCustomView() {
        return contentView;
    }

    // ========================== internal ===================================
    public void showWithButtons() {
        showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the dialog's own lists, not copies, so the receiver sees every toggle
                // made while the dialog was open.
                onConfirm(selectedTopIds, selectedBoldIds, selectedRedIds);
            }
        });
        // The cancel handler does nothing itself and never calls onConfirm; toggles already made
        // stay in the lists.
        showButton2(R.string.btn_canlce, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        show();
    }

    class StyleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            if (null != items && items.size() > position) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("HandlerLeak")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // A new row view is inflated only when no recycled view is offered; the layout
                // depends on the application's edition flag, and the holder caches the child
                // lookups on the view's tag.
                convertView = LayoutInflater.from(context).inflate(GDApplication.isCustomEdition()?R.layout.item_list_datasream_style_set_matco:R.layout.item_list_datasream_style_set, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.topView   = (TextView) convertView.findViewById(R.id.top);
                holder.boldView  = (TextView) convertView.findViewById(R.id.blod);
                holder.redView   = (TextView) convertView.findViewById(R.id.red);
                holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rl_top);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BasicDataStreamBean bean = (BasicDataStreamBean) getItem(position);
            final Integer sn = bean.getSn();
            holder.topView.setActivated(selectedTopIds.contains(sn));
            holder.boldView.setActivated(selectedBoldIds.contains(sn));
            holder.redView.setActivated(selectedRedIds.contains(sn));
            String title = bean.getTitle();
            // 优先显示映射后的标题
            String mappedTitle;
            // Looks up the raw title in the shared title map and shows the mapped text only when
            // the holder, the map and a non-empty entry all exist; otherwise the raw title is
            // shown.
            if (null != DataStreamConfig.titleMapHolder && null != DataStreamConfig.titleMapHolder.getMap() && !TextUtils.isEmpty(mappedTitle = DataStreamConfig.titleMapHolder.getMap().get(title))) {
                holder.titleView.setText(mappedTitle);
            } else {
                holder.titleView.setText(title);
            }
            if (GDApplication.isDarkTheme()) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
                holder.boldView.setTextColor(context.getResources().getColor(R.color.white));
            }
            // The top control shows for a row already pinned, or for any row while fewer than
            // three ids are pinned, and never for items with sub-items. For example, with ids 4, 7
            // and 9 pinned, row 4 keeps its control so it can be unpinned, while row 5 hides it
            // until one of the three is removed.
            boolean showTop = (selectedTopIds.contains(sn) || selectedTopIds.size() < 3) && !(bean instanceof BasicDataStreamWithSubItemBean);
            View.OnClickListener listener = null;
            holder.topView.setActivated(selectedTopIds.contains(sn));
            holder.topView.setVisibility(showTop ? View.VISIBLE : View.GONE);
            if (showTop) {
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleId(selectedTopIds, sn);
                    }
                };
            }
            // Setting a null listener when the top control is hidden clears any handler left on a
            // recycled row, so tapping the row then does nothing.
            holder.rowLayout.setOnClickListener(listener);
            holder.boldView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleId(selectedBoldIds, sn);
                }
            });
            holder.redView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleId(selectedRedIds, sn);
                }
            });
            return convertView;
        }
        private void toggleId(ArrayList<Integer> selectedIds, Integer sn) {
            if (selectedIds.contains(sn)){
                // Because sn is an Integer, remove takes the object overload and drops the value
                // rather than an index; only the first matching entry goes, so a duplicate added
                // through addSelectedIds survives one toggle.
                selectedIds.remove(sn);
            }
            else {
                selectedIds.add(sn);
            }
            // Redrawing every row lets other rows show or hide their top control as the pinned
            // count crosses three.
            notifyDataSetChanged();
        }

        class ViewHolder {
            TextView titleView;
            TextView topView;
            //标记字体
            TextView boldView;
            TextView redView;
            RelativeLayout rowLayout;
        }
    }

}
