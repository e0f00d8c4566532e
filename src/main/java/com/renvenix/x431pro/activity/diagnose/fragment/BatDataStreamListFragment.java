/*
 * Shows the rows of one battery data stream, passed in as a serialized argument, and keeps them up
 * to date. onActivityCreated calls initData and then initViews, so batDataInfo and the adapter
 * exist before the list and the stand-value header are wired up. It then makes itself the
 * controller's active fragment. updateList swaps the adapter's rows. When a scroll settles, the
 * first visible row and a refresh count go to DiagnoseProcessInfoUtil. The TDSP_STAND bit of the
 * data attributes decides whether standard values appear, both in the header and in every row.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BatData.BatDataBaseInfo;
import com.renvenix.diagnosemodule.bean.BatData.BatDataDsBaseData;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.config.DiagnoseConfig;
import app.util5.AppUtils;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;

public class BatDataStreamListFragment extends BaseDiagnoseFragment {
    public BatDataAdapter adapter;
    public PullToRefreshListView listView;
    public BatDataBaseInfo batDataInfo;
    public TextView standValueView;

    /**
     * Reads the "Data" argument. With no arguments, batDataInfo and the adapter stay null, so
     * updateList ignores data and initViews must not reach the stand-value check.
     */
    public final void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            batDataInfo = (BatDataBaseInfo) bundle.getSerializable("Data");
            adapter = new BatDataAdapter();
            // setItems stores the list reference itself, so the adapter shows this same list
            // object.
            adapter.setItems(batDataInfo.getArrBataDS());
        }
    }

    public final void initViews() {
        listView = (PullToRefreshListView) getActivity().findViewById(R.id.pull_refresh_listview);
        standValueView = (TextView) getActivity().findViewById(R.id.stand_value);
        if (standValueView != null) {
            // The bit test is true only when every bit of TDSP_STAND is set in the attributes.
            // This only turns the header on; otherwise it keeps the visibility it has in the
            // layout.
            if ((batDataInfo.getDsAttr() & BatDataBaseInfo.TDSP_STAND)
                    == BatDataBaseInfo.TDSP_STAND) {
                standValueView.setVisibility(View.VISIBLE);
            }
        }
        // 禁止上拉下拉刷新
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int statue) {
                // Reports only once scrolling has stopped, so one report is made per gesture
                // instead of one per scrolled frame.
                if (statue == OnScrollListener.SCROLL_STATE_IDLE) {
                    int firstPos = listView.getRefreshableView().getFirstVisiblePosition();
                    if (firstPos == 0) {
                        firstPos = 0;
                    } else {
                        // Backs off one row, floored at zero: a first visible position of 5
                        // reports 4, and 0 reports 0.
                        firstPos = firstPos - 1;
                    }

                    int refValue = DiagnoseConfig.getRefreshCount();
                    // A refresh count of 8 becomes 10 and 12 becomes 14. Every other count passes
                    // through unchanged.
                    if (refValue == 8 || refValue == 12) {
                        refValue = refValue + 2;
                    }

                    DiagnoseProcessInfoUtil.getInstance().setFirstPos2RefForBatDS(firstPos, refValue);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public void updateList(ArrayList<BatDataDsBaseData> listData) {
        super.updateList(listData);
        if (adapter != null) {
            adapter.setItems(listData);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before initViews, which reads batDataInfo and hands the adapter to the list.
        initData();
        initViews();
        getDiagnoseController().setActiveFragment(this);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bat_ds_list, container, false);
    }

    /**
     * Lists the rows in items. getView also reads batDataInfo from the enclosing fragment for the
     * stand-value test.
     */
    public class BatDataAdapter extends BaseAdapter {
        public ArrayList<BatDataDsBaseData> items;

        public void setItems(ArrayList<BatDataDsBaseData> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list and an empty list both count as zero rows.
            if (items == null || items.size() == 0) {
                return 0;
            }
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions past the end return null instead of throwing.
            if (items == null || items.size() <= position) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through a ViewHolder kept in the view's tag. Visibility is set again
         * for every row, because a recycled view keeps whatever state its last row left.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_list_datastream, null);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
                viewHolder.valueView = (TextView) convertView.findViewById(R.id.value);
                // 设置加粗
                TextPaint tp = viewHolder.valueView.getPaint();
                tp.setFakeBoldText(true);

                viewHolder.unitView = (TextView) convertView.findViewById(R.id.unit);
                // 标准值
                viewHolder.standValueView = (TextView)
                        convertView.findViewById(R.id.standValue);

                // 选择框
                viewHolder.selectCheckBox = (TextView) convertView.findViewById(R.id.cb_list_select);

                // 抓拍按钮
                viewHolder.grabButton = (TextView) convertView.findViewById(R.id.grap_btn);
                viewHolder.grabButtonLayout = (LinearLayout) convertView.findViewById(R.id.layout_grap_btn);
                viewHolder.topEnView = (TextView) convertView.findViewById(R.id.en_list_top);
                viewHolder.grabLayout = (RelativeLayout) convertView.findViewById(R.id.relative_layout_grap);
                viewHolder.subDatastreamLayout = (LinearLayout) convertView
                        .findViewById(R.id.layout_sub_datastream);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // With the theme skin on or the value background hidden, the value cell is given a
            // transparent background.
            if (GDApplication.isThemeSkinEnabled() || AppUtils.isValueBackgroundHidden(mContext)) {
                viewHolder.valueView.setBackgroundColor(Color.TRANSPARENT);
            }

            BatDataDsBaseData dsBaseData = (BatDataDsBaseData) getItem(position);

            // Resets visibility first: the value, unit and stand-value views are shown, while the
            // grab button and sub-stream layouts are hidden.
            viewHolder.valueView.setVisibility(View.VISIBLE);
            // 抓拍显示
            viewHolder.grabButtonLayout.setVisibility(View.GONE);
            // 标准值
            viewHolder.standValueView.setVisibility(View.VISIBLE);
            viewHolder.unitView.setVisibility(View.VISIBLE);
            viewHolder.subDatastreamLayout.setVisibility(View.GONE);

            convertView.findViewById(R.id.cb_list_select).setVisibility(View.GONE);
            viewHolder.titleView.setText(dsBaseData.getTitle());

            // Uses the same TDSP_STAND test as the header, so the column and its header agree.
            if ((batDataInfo.getDsAttr()
                    & BatDataBaseInfo.TDSP_STAND) == BatDataBaseInfo.TDSP_STAND) {
                viewHolder.standValueView.setVisibility(View.VISIBLE);
                viewHolder.standValueView.setText(dsBaseData.getDsStandardValue());
            } else {
                viewHolder.standValueView.setVisibility(View.GONE);
            }
            // Dark grey, or white under the theme skin. It is used only in the plain colour modes
            // below.
            int blackColor = Color.rgb(49, 49, 49);
            if (GDApplication.isThemeSkinEnabled()) {
                blackColor = Color.WHITE;
            }
            // Any nonzero value status paints the value red (231, 57, 56). A zero status uses
            // blackColor in the plain colour modes and the datastream_show_value colour otherwise.
            if (dsBaseData.getDsValueStatus() != 0) {
                viewHolder.valueView.setTextColor(Color.rgb(231, 57, 56));
            } else {
                viewHolder.valueView.setTextColor(
                        (AppUtils.isPlainColorModel(mContext) ||
                                AppUtils.isPlainColorVariant(mContext)) ? blackColor :
                                mContext.getResources().getColor(R.color.datastream_show_value));
            }
            viewHolder.valueView.setText(dsBaseData.getDsValue());

            viewHolder.unitView.setText(dsBaseData.getUnit());
            return convertView;

        }

        /**
         * Caches the row's child views so recycled rows skip findViewById. getView reads only some
         * of these fields.
         */
        public class ViewHolder {
            public TextView titleView;
            public TextView valueView;
            public TextView unitView;
            public TextView standValueView;
            public TextView selectCheckBox;

            public TextView grabButton;
            public LinearLayout grabButtonLayout;
            public TextView topEnView;
            public RelativeLayout grabLayout;
            public LinearLayout subDatastreamLayout;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back passes an empty byte array to setRefBatDsRet and consumes the key, so the
        // superclass never sees it.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            DiagnoseProcessInfoUtil.getInstance().setRefBatDsRet(new byte[]{});
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getTitle() {
        // Uses the data's own title and falls back to the generic data-stream title when no data
        // was passed.
        if (batDataInfo != null) {
            return batDataInfo.getTitle();
        }
        return getString(R.string.fragment_title_datastreamshow);
    }

}
