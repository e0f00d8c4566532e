package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicJLDatastreamBean;
import com.renvenix.x431.diag.R;

import app.base.connect.bean.CarInfo;
import voice.tts.VoiceManager;
import diag.report.adapter2.DataStreamAdapter;
import app.device.model.DeviceItem;
import app.car.CarModel;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.brandlist.AreaConstants;
import app.util5.StringUtils2;
import app.base.diag.common.AppUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

/**
 * 车辆数据
 */
public class VehiclesDataStreamFragment extends BaseDiagnoseFragment {
    /**
     * rootView
     */
    public View contentView;

    public TextView nameText,  unitText, serialNoText;

    public TextView makeText;

    public TextView carNameZhText, carNameEnText, countText;/**车辆相关*/

    public ImageView iconView;
    /**
     * 控制器
     */
    public AreaConstants dataStreamController;
    /**
     * 数据流对象
     */
    public ArrayList<BasicJLDatastreamBean> dataList;
    /**
     * Handed to the adapter together with dataList. This fragment does not fill it.
     */
    public LinkedList<DeviceItem> dataItems = new LinkedList<DeviceItem>();
    /**
     * 数据流适配器
     */
    public DataStreamAdapter adapter;
    /**
     * 数据流类型
     */
    public String dataType;
    /**
     * 数据流列表
     */
    public ListView listView;
    /**
     * 上一次警报id
     */
    public ArrayList<Integer> lastWarningIds = new ArrayList<>();
    /**
     * 新出现的警报id
     */
    public ArrayList<Integer> checkedIds = new ArrayList<>();
    /**
     * 是否按下按键
     */
    public boolean backPressed = false;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_vehicles_datastream, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            dataList = (ArrayList<BasicJLDatastreamBean>) bundle.getSerializable("InputData");
            dataType = bundle.getString("DataType");
            // The new ids are worked out against lastWarningIds before the views exist.
            // showWarnings runs last, so it can set the icon and text once setupViews has found
            // them.
            checkedIds = mergeWarningIds(lastWarningIds, findWarningIds(dataList));
        }
        // The service can call updateDataStream from now on. That method uses the adapter built in
        // setupViews.
        getDiagnoseService().setDataStreamCallback(this);
        initDataItems();
        setupViews();
        showWarnings();
    }

    public final void setupViews() {
        setTitle(R.string.vehicle_data);
        // Printing is turned off on this screen.
        resetRightEnable(PRINT_BUTTON, false);
        nameText = (TextView) contentView.findViewById(R.id.tv_vehicle_vin_content);
        makeText = (TextView) contentView.findViewById(R.id.tv_vehicle_make_content);
        unitText = (TextView) contentView.findViewById(R.id.tv_vehicle_year_content);
        serialNoText = (TextView) contentView.findViewById(R.id.tv_vehicle_sn_content);
        carNameZhText = contentView.findViewById(R.id.tv_car_name_zh);
        carNameEnText = contentView.findViewById(R.id.tv_car_name_en);
        countText = contentView.findViewById(R.id.tv_show_question_text);
        iconView = contentView.findViewById(R.id.iv_play_question_sound);

        listView = (ListView) contentView.findViewById(R.id.lv_vehicle_data);
        CarInfo carInfo = DiagnoseFlow.getInstance().getOrCreateCarInfo();/**获取车辆信息*/
        dataStreamController = AreaConstants.getInstance(mContext);
        nameText.setText(carInfo.getVin());
        makeText.setText(carInfo.getCar_series());
        unitText.setText(carInfo.getYear());
        serialNoText.setText(carInfo.getSerialNo());

        //车辆名称
        CarModel car = dataStreamController.getCarByPackageId(carInfo.getPackageId());
        // The Chinese name is used only when the locale is Chinese and the name is not empty.
        // Otherwise the English name is shown.
        if (AppUtils.isChinese() && !StringUtils2.isEmpty(car.nameZh)) {
            carNameZhText.setText(car.nameZh);
            carNameEnText.setVisibility(View.GONE);
            carNameZhText.setVisibility(View.VISIBLE);
        } else {
            carNameEnText.setVisibility(View.VISIBLE);
            carNameZhText.setVisibility(View.GONE);
            // Font sizes are picked from the length of the upper-cased name. Longer names get
            // smaller text.
            String name = car.getCarName().toUpperCase(Locale.getDefault());
            // The name is split before the first '(' into two lines, and the longer part sets the
            // size. For example, "ABCDEFGHIJKL(X)" has a first part of 12 characters, so the size
            // is 17.
            if(name.contains("(")) {
                String namePre = name.substring(0, name.indexOf("("));
                String namePost = name.substring(name.indexOf("("), name.length());
                String newName = namePre + "\r\n" + namePost;
                carNameEnText.setText(newName);
                if (namePre.length() > 11 || namePost.length() > 11) {
                    carNameEnText.setTextSize(17);
                } else if (namePre.length() > 9 || namePost.length() > 9) {
                    carNameEnText.setTextSize(19);
                } else {
                    carNameEnText.setTextSize(20);
                }
            } else {
                // Names with '-' or '_' keep size 22 up to 9 characters. Plain names also drop to
                // 16 above 14 characters.
                if (name.contains("-") || name.contains("_")) {
                    if (name.length() > 11) {
                        carNameEnText.setTextSize(17);
                    } else if (name.length() > 9) {
                        carNameEnText.setTextSize(19);
                    } else {
                        carNameEnText.setTextSize(22);
                    }
                } else {
                    if (name.length() > 14) {
                        carNameEnText.setTextSize(16);
                    } else if (name.length() > 11) {
                        carNameEnText.setTextSize(17);
                    } else if (name.length() > 9) {
                        carNameEnText.setTextSize(19);
                    } else {
                        carNameEnText.setTextSize(22);
                    }
                }
            }
            // The text set here replaces the two-line text set above. Only the size chosen above
            // is kept.
            carNameEnText.setText(car.getCarName());
        }
        adapter = new DataStreamAdapter(dataList, dataItems, mContext, dataType);
        listView.setAdapter(adapter);
    }

    /**
     * Each new id is spoken in turn. The icon and count text are shown as soon as any id exists,
     * and the text ends up showing the display string of the last id in the list.
     */
    public final void showWarnings() {
        if (!checkedIds.isEmpty()) {
            for (int i = 0; i < checkedIds.size(); i++) {
                VoiceManager.getInstance(mContext).speak(getWarningText(checkedIds.get(i), 1));
                // The views are null until setupViews has run, so the TTS still plays but nothing
                // is shown.
                if (iconView != null && countText != null) {
                    iconView.setVisibility(View.VISIBLE);
                    countText.setVisibility(View.VISIBLE);
                    countText.setText(getWarningText(checkedIds.get(i), 2));
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, not only Back, sets the flag that updateDataStream reads.
        backPressed = true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the same command as updateDataStream with the last byte at 1, as when no key was
        // pressed.
        getDiagnoseService().sendCommand("82", new byte[]{0x00, 0x00, 0x01, 0x01});
    }


    @Override
    public void updateDataStream(String dataType, ArrayList<BasicJLDatastreamBean> dataStreamList) {
        this.dataType = dataType;
        this.dataList = dataStreamList;
        checkedIds = mergeWarningIds(lastWarningIds, findWarningIds(dataList));
        showWarnings();
        int type = 1;
        // A key press is used for a single update. That reply's last byte is 0 instead of 1, and
        // the flag is reset so later updates go back to 1.
        if (backPressed) {
            type = 0;
            backPressed = false;
        }
        getDiagnoseService().sendCommand("82", new byte[]{0x00, 0x00, 0x01, (byte) type});
        // The existing adapter is given the new list rather than being rebuilt.
        adapter.setDataStreams(dataList);
        if (!findWarningIds(dataList).isEmpty()) {
            Log.d("wxt", findWarningIds(dataList).toString() + "");
        }
    }

    /**
     * mode 为 1 时取语音文本，否则取显示文本
     */
    public final String getWarningText(int id, int mode) {
        int resId = 0;
        switch (id) {
            case 0:
                resId = mode == 1 ? R.string.vehicle_warning_speech_0 : R.string.vehicle_warning_text_0;
                break;
            case 1:
                resId = mode == 1 ? R.string.vehicle_warning_speech_1 : R.string.vehicle_warning_text_1;
                break;
            case 2:
                resId = mode == 1 ? R.string.vehicle_warning_speech_2 : R.string.vehicle_warning_text_2;
                break;
            case 3:
                resId = mode == 1 ? R.string.vehicle_warning_speech_3 : R.string.vehicle_warning_text_3;
                break;
            case 4:
                resId = mode == 1 ? R.string.vehicle_warning_speech_4 : R.string.vehicle_warning_text_4;
                break;
            case 5:
                resId = mode == 1 ? R.string.vehicle_warning_speech_5 : R.string.vehicle_warning_text_5;
                break;
            case 6:
                resId = mode == 1 ? R.string.vehicle_warning_speech_6 : R.string.vehicle_warning_text_6;
                break;
            case 7:
                resId = mode == 1 ? R.string.vehicle_warning_speech_7 : R.string.vehicle_warning_text_7;
                break;
            case 8:
                resId = mode == 1 ? R.string.vehicle_warning_speech_8 : R.string.vehicle_warning_text_8;
                break;
            case 9:
                resId = mode == 1 ? R.string.vehicle_warning_speech_9 : R.string.vehicle_warning_text_9;
                break;
            case 10:
                resId = mode == 1 ? R.string.vehicle_warning_speech_10 : R.string.vehicle_warning_text_10;
                break;
            case 11:
                resId = mode == 1 ? R.string.vehicle_warning_speech_11 : R.string.vehicle_warning_text_11;
                break;
            default:
                return "";
        }
        return getString(resId);
    }

    /**
     * 寻找警告id
     *
     * @param dataStreamList
     * @return 如果不为空，则需要报警
     */
    public final ArrayList<Integer> findWarningIds(ArrayList<BasicJLDatastreamBean> dataStreamList) {
        ArrayList<Integer> values = new ArrayList<>();
        Boolean state1 = false, state2 = false;
        for (BasicJLDatastreamBean stream : dataStreamList) {
            if (stream.isVolWarning()) {
                switch (stream.getDsID()) {
                    case 6:
                    case 2570:
                        values.add(0);
                        break;
                    case 17:
                    case 2583:
                        values.add(1);
                        break;
                    case 25:
                    case 26:
                    case 27:
                    case 51:
                    case 52:
                    case 53:
                    case 54:
                    case 1812:
                    case 1813:
                    case 1814:
                    case 1815:
                    case 1818:
                    case 1819:
                    case 1820:
                    case 1821:
                    case 1822:
                        if (!values.contains(2)) {
                            values.add(2);
                        }
                        break;
                    case 38:
                    case 39:
                    case 40:
                    case 41:
                    case 42:
                    case 43:
                    case 1801:
                    case 1803:
                    case 1805:
                    case 1807:
                        if (!values.contains(3)) {
                            values.add(3);
                        }
                        break;
                    case 44:
                    case 1800:
                        values.add(4);
                        break;
                    case 77:
                    case 78:
                    case 94:
                    case 3082:
                    case 4105:
                        if (!values.contains(5)) {
                            values.add(5);
                        }
                        break;
                    case 95:
                    case 96:
                    case 97:
                    case 98:
                    case 2305:
                    case 2306:
                    case 2307:
                    case 2308:
                        if (!values.contains(6)) {
                            values.add(6);
                        }
                        break;
                    case 131:
                    case 2051:
                        values.add(7);
                        break;
                    case 132:
                    case 2050:
                    case 4354:
                        // Which of the two ids is used depends on state1 and state2. The same
                        // choice decides between 10 and 11 below.
                        values.add(state1 && state2 ? 8 : 9);
                        break;
                    case 184:
                    case 185:
                    case 186:
                    case 187:
                    case 188:
                    case 189:
                    case 3074:
                    case 3329:
                    case 3330:
                    case 3331:
                    case 3332:
                    case 3333:
                    case 3334:
                    case 3335:
                    case 3336:
                    case 3337:
                        if (state1 && state2 && !values.contains(10)) {
                            values.add(10);
                        } else if (!values.contains(11)) {
                            values.add(11);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return values;
    }

    /**
     * 首先合并，再做差集，加到想要加的一个集合里，remove掉不想要的
     *
     * @return 新加入的id
     */
    public ArrayList<Integer> mergeWarningIds(ArrayList<Integer> list1, ArrayList<Integer> list2) {
        ArrayList<Integer> value = new ArrayList<Integer>();
        // An empty or null current list means no warnings are active, so the remembered ids are
        // cleared and nothing counts as new.
        if (list2 == null || list2.size() == 0) {
            if (list1 != null && list1.size() != 0) {
                list1.clear();
            }
            return value;
        }
        // With nothing remembered, every incoming id is new and is copied as it stands, including
        // any repeats from list2.
        if (list1.size() == 0) {
            for (int i = 0; i < list2.size(); i++) {
                list1.add(list2.get(i));
                value.add(list2.get(i));
            }
            return value;
        }
        // Stale ids are collected first and removed only after the new ids are added, so the
        // contains checks below still see the old contents while the loop runs.
        ArrayList<Integer> remove_list = new ArrayList<Integer>();
        for (int i = 0; i < list1.size(); i++) {
            if (!list2.contains(list1.get(i))) {
                remove_list.add(list1.get(i));
            }
        }
        for (int i = 0; i < list2.size(); i++) {
            if (!list1.contains(list2.get(i))) {
                list1.add(list2.get(i));
                value.add(list2.get(i));
            }
        }
        for (int i = 0; i < remove_list.size(); i++) {
            // remove_list holds Integer objects, so this removes by value, not by index.
            list1.remove(remove_list.get(i));
        }
        return value;
    }

}
