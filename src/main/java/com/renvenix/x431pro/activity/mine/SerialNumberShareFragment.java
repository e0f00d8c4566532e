/*
 * Shows the user's own serial numbers from the local database in three lists: car, heavy, and car
 * plus heavy. Tapping an entry shares that serial through ShareDeviceHelper. onCreateFragmentView
 * keeps the user section container, and onActivityCreated runs initViews. initViews binds the
 * views and calls loadSerialNumbers, which filters and sorts the records and builds the adapters.
 * onResume re-attaches those adapters. onItemClick indexes the same list fields the adapters were
 * built over, so a tapped position always maps to the record shown in that row.
 */
package com.renvenix.x431pro.activity.mine;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.utils.db.SerialNumberDao;
import com.renvenix.x431pro.widget.ListViewForScrollView;

import app.util2.CommonUtils;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.config.PermissionChecker;
import app.adas.shell.ShellControllerHolder;
import app.adas.shell.ui.SerialNoAdapter;
import app.socket.ShareDeviceHelper;
import app.util5.AppUtils;
import app.car.SerialRecord;
import app.db.session.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class SerialNumberShareFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = SerialNumberShareFragment.class.getSimpleName();
	public ScrollView scrollView;
	public ListViewForScrollView userSerialList; // 乘用车
	public SerialNoAdapter serialAdapter;
	public PreferenceStore prefs;
	public List<SerialRecord> userSerialNumbers;
    public View userSerialContainer;
	public TextView userSerialText;
	public TextView localSerialText;

    public ListViewForScrollView userHeavySerialList; // 重卡
    public SerialNoAdapter heavySerialAdapter;
    public List<SerialRecord> heavySerialNumbers;
    public TextView userHeavySerialText;
    public TextView localHeavySerialText;

    public ListViewForScrollView userCarAndHeavySerialList; // 乘用车+重卡
    public SerialNoAdapter carAndHeavySerialAdapter;
    public List<SerialRecord> carAndHeavySerialNumbers;
    public TextView userCarAndHeavySerialText;
    public TextView localCarAndHeavySerialText;

    /**
     * Holds every record whose serial passes one of the three serial checks, owned or not. The
     * three per-type lists take only the owned records from it.
     */
    public List<SerialRecord> allSerialNumbers; // 保存所有SN
    public SerialNumberDao serialNumberDao;
    /**
     * "1" means logged in and shows the user's device lists. Any other value, including the "0"
     * default, hides them.
     */
    public String loginState;
    public List<SerialRecord> allSerialRecords;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set only in portrait. In landscape it is left untouched, both here and on a
        // configuration change.
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.mine_connector_title);
        }
        initViews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.mine_connector_title);
        }

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.mine_myserialno, container,
                false);
        // Captured at inflation so that loadSerialNumbers can show or hide the whole user section
        // by login state.
        userSerialContainer = view.findViewById(R.id.user_serial_number);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long idInLV) {
        // A tap that AppUtils reports as a fast double click is ignored, so one tap shares at most
        // once.
        if (AppUtils.isFastDoubleClick()){
            return;
        }
        List<SerialRecord> serialNumbers = null;
        // The list view's id picks the backing list. The position is then used directly as an
        // index into it, which matches the adapter built over that same list. Clicks from any
        // other view return without sharing.
        switch (parent.getId()){
            case R.id.lv_user_serial_number : // 乘用车
                serialNumbers = userSerialNumbers;
                break;
            case R.id.lv_user_heavy_serial_number : // 重卡
                serialNumbers = heavySerialNumbers;
                break;
            case R.id.lv_user_car_and_heavy_serial_number : // 乘用车+重卡
                serialNumbers = carAndHeavySerialNumbers;
                break;
            default:
                return;
        }
        openSerialNumber(serialNumbers, position);
    }

    public final void openSerialNumber(List<SerialRecord> serialNumbers, int position) {
        String serialNo = serialNumbers.get(position).getSerialNo();
        ShareDeviceHelper.shareDevice(mContext, serialNo);
    }

    @Override
    public void onResume() {
        Logger.log(TAG,"onResume enter.");
        super.onResume();
        ShellControllerHolder.getInstance().setState(50);
        // Focus and adapters are re-applied on each resume. The adapters are the ones last built
        // by loadSerialNumbers, so this relies on initViews having run in onActivityCreated first.
        userSerialList.requestFocus();
        userHeavySerialList.requestFocus();
        userCarAndHeavySerialList.requestFocus();
        userSerialList.setAdapter(serialAdapter);
        userHeavySerialList.setAdapter(heavySerialAdapter);
        userCarAndHeavySerialList.setAdapter(carAndHeavySerialAdapter);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    public final void initViews() {
        resetTitleRightMenu(new int[] { R.drawable.select_right_top_btn_home });
        scrollView = (ScrollView) mContentView.findViewById(R.id.mySerialNo);
        userSerialList = (ListViewForScrollView) mContentView
                .findViewById(R.id.lv_user_serial_number);
        // This fragment is the click listener for all three lists; onItemClick tells them apart by
        // view id.
        userSerialList.setOnItemClickListener(this);
        userSerialText = (TextView) mContentView
                .findViewById(R.id.tv_user_serial_number);
        localSerialText = (TextView) mContentView
                .findViewById(R.id.tv_local_serial_number);

        userHeavySerialList = (ListViewForScrollView) mContentView
                .findViewById(R.id.lv_user_heavy_serial_number); // 重型车车列表
        userHeavySerialList.setOnItemClickListener(this);
        userHeavySerialText = (TextView) mContentView
                .findViewById(R.id.tv_user_heavy_serial_number);
        localHeavySerialText = (TextView) mContentView
                .findViewById(R.id.tv_local_heavy_serial_number);

        userCarAndHeavySerialList = (ListViewForScrollView) mContentView
                .findViewById(R.id.lv_user_car_and_heavy_serial_number); // 乘用车和重型车列表
        userCarAndHeavySerialList.setOnItemClickListener(this);
        userCarAndHeavySerialText = (TextView) mContentView
                .findViewById(R.id.tv_user_car_and_heavy_serial_number); // 乘用车和重型车文本
        localCarAndHeavySerialText = (TextView) mContentView
                .findViewById(R.id.tv_local_car_and_heavy_serial_number);

        // All three local labels start hidden, and loadSerialNumbers never makes them visible.
        localSerialText.setVisibility(View.GONE);
        localHeavySerialText.setVisibility(View.GONE);
        localCarAndHeavySerialText.setVisibility(View.GONE);
        loadSerialNumbers();
    }

    public final void loadSerialNumbers() {
        scrollView.smoothScrollBy(0, 0);
        prefs = PreferenceStore.getInstance(mContext);
        loginState = prefs.getString("login_state", "0");
        serialNumberDao = DatabaseManager.getInstance(mContext).getDaoSession().getSerialNumberDao();
        allSerialRecords = serialNumberDao.queryAllRecords();
        allSerialNumbers = new ArrayList<>();
        // A record is kept only if its serial passes at least one of the car, heavy or
        // car-and-heavy checks. Everything else is dropped before authorization and sorting.
        for (SerialRecord record : allSerialRecords) {
            // 过滤出有效序列号
            if(AppUtils.isCarSerialNo(record.getSerialNo(),mContext) || AppUtils.isHeavySerialNo(record.getSerialNo(),mContext) || AppUtils.isCarAndHeavySerialNo(record.getSerialNo(),mContext) ){
                allSerialNumbers.add(record);
            }
        }
        Logger.log(TAG, "allSerialNumberList="+allSerialNumbers);
        userSerialNumbers = new ArrayList<SerialRecord>();
        heavySerialNumbers = new ArrayList<>();
        carAndHeavySerialNumbers = new ArrayList<>();
        // Without authorization the flag is cleared on every record
        if (!PermissionChecker.isAuthorized(mContext)) {
            for (SerialRecord record : allSerialNumbers) {
                record.setEnabled(false);
            }
            // The cleared flags are written back in one batch, and only for the filtered records;
            // records dropped above keep their stored state.
            serialNumberDao.updateRecords(allSerialNumbers);
        }

        // Only records marked as the user's own are sorted. The else-if chain puts a serial into
        // the first category it matches, checking car, then heavy, then car-and-heavy.
        for (SerialRecord record : allSerialNumbers) {
            if (!record.isMine()) {
                continue;
            }
            if(AppUtils.isCarSerialNo(record.getSerialNo(),mContext)){
                userSerialNumbers.add(record);
            }else if(AppUtils.isHeavySerialNo(record.getSerialNo(),mContext)){
                heavySerialNumbers.add(record);
            }else if(AppUtils.isCarAndHeavySerialNo(record.getSerialNo(),mContext)){
                carAndHeavySerialNumbers.add(record);
            }
        }

        // New adapters and new list fields are created on each load. This keeps onItemClick
        // indexing exactly the lists the views display.
        serialAdapter = new SerialNoAdapter(userSerialNumbers, mContext);
        userSerialList.setAdapter(serialAdapter); // 乘用车

        heavySerialAdapter = new SerialNoAdapter(heavySerialNumbers, mContext);
        userHeavySerialList.setAdapter(heavySerialAdapter); // 重型车

        carAndHeavySerialAdapter = new SerialNoAdapter(carAndHeavySerialNumbers, mContext);
        userCarAndHeavySerialList.setAdapter(carAndHeavySerialAdapter); // 乘用车和重型车

        // When no record passed the filter, the local car label gets the activation prompt text.
        if (allSerialNumbers.isEmpty()) {
            localSerialText.setText(R.string.connector_need_activate);
        }
        if (loginState != null && loginState.equals("1")) {
            if (loginState != null && loginState.equals("1")) {
                // Logged in: the user section and car label are always shown. The heavy and
                // car-and-heavy labels appear only when their lists have entries.
                userSerialContainer.setVisibility(View.VISIBLE);
                userSerialText.setVisibility(View.VISIBLE);
                userSerialText.setText(R.string.mine_tv_user_device);

                if (heavySerialNumbers.isEmpty()) {
                    userHeavySerialText.setVisibility(View.GONE); // 重卡不显示
                } else {
                    userHeavySerialText.setVisibility(View.VISIBLE);
                    userHeavySerialText.setText(R.string.mine_tv_user_heavy_device); // 显示重卡文本
                }

                if (carAndHeavySerialNumbers.isEmpty()) {
                    userCarAndHeavySerialText.setVisibility(View.GONE); // 乘用车+重卡不显示
                } else {
                    userCarAndHeavySerialText.setVisibility(View.VISIBLE);
                    userCarAndHeavySerialText.setText(R.string.mine_tv_user_car_and_heavy_device); // 显示乘用车+重卡文本
                    // Returning here is the only path that leaves the car-and-heavy label visible.
                    // Every other path, logged in with that list empty or not logged in, reaches
                    // the last line that hides it.
                    return;
                }
            }
        } else {
            // Not logged in: the user section and both labels are hidden.
            userSerialContainer.setVisibility(View.GONE);
            userSerialText.setVisibility(View.GONE);
            userHeavySerialText.setVisibility(View.GONE);
        }
        userCarAndHeavySerialText.setVisibility(View.GONE);

    }

}
