/*
 * Shows a vehicle's live data list under a header identifying the car, and raises spoken and
 * on-screen alerts for flagged values. initDataItems fills dataItems with a fixed catalog of item
 * definitions keyed by numeric id, and setupViews fills the header from the current car info and
 * binds a DataStreamAdapter to the incoming stream list and that catalog. Each new stream list
 * passes through findWarningIds, which turns flagged stream ids into alert codes, and then through
 * mergeWarningIds, which keeps lastWarningIds as the codes still active and returns only the codes
 * that just appeared. showWarnings announces those new codes. The first list comes from the
 * fragment arguments and later ones from updateDataStream. onResume and every update send command
 * "82" to the diagnose service, with the last byte 0 once after a key press and 1 otherwise.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicJLDatastreamBean;
import com.renvenix.x431.diag.R;

import diag.report.adapter2.DataStreamAdapter;
import app.device.model.DeviceItem;
import app.brandlist.AreaConstants;

import java.util.ArrayList;
import java.util.LinkedList;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import app.util5.CarInfo;
import voice.tts.VoiceManager;
import app.car.CarModel;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.util5.StringUtils2;
import app.util5.AppUtils;
import java.util.Locale;

/**
 * 车辆数据
 */
public class VehiclesDataStreamFragment extends BaseDiagnoseFragment {
    public String dataStreamTitle;
    public ArrayList<BasicJLDatastreamBean> datastreamBeans;
    public DataStreamAdapter dataStreamAdapter;
    public ListView dataListView;
    public View headerView;
    public TextView titleTextView;
    public TextView valueTextView;
    public TextView unitTextView;
    public TextView statusTextView;
    public TextView timeTextView;
    public TextView countTextView;
    public TextView hintTextView;
    public ImageView iconImageView;
    public AreaConstants areaConstants;
    /**
     * Catalog of item definitions built by initDataItems and handed to the DataStreamAdapter in
     * setupViews. Entries are only appended, never removed, in the code shown, so each call of
     * initDataItems adds another full set after the existing one. Insertion order is the order of
     * the blocks below.
     */
    public LinkedList<DeviceItem> dataItems = new LinkedList<>();
    public ArrayList<Integer> selectedIds = new ArrayList<>();
    public ArrayList<Integer> requestedIds = new ArrayList<>();
    public boolean isRunning = false;

    // Builds the list of vehicle data items with their title, unit, result type and read frequency.
    public final void initDataItems() {
        // One local variable is reused for every entry, but each block starts with a fresh
        // DeviceItem before any setter runs. Without that new instance every add would insert the
        // same object again, and all list entries would end up holding the last block's values.
        DeviceItem deviceItem;
        // Ids are built in groups of 256: this first group runs 1 to 189, and later groups start
        // at 256 × k + 1 (257, 513, 769 and so on). The first entry of each group therefore has a
        // low byte of 1, e.g. 257 = 256 × 1 + 1. New items must keep a unique id, because
        // findWarningIds matches stream entries to alert codes by this number alone.
        deviceItem = new DeviceItem();
        deviceItem.setId(1);
        deviceItem.setTitle(getString(R.string.vehicle_data_1));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        // Result type 1 with no unit; this pairing of an empty unit, hasUnit false and type 1
        // recurs throughout the catalog. The read frequency stays 1 for every entry up to id 36.
        deviceItem = new DeviceItem();
        deviceItem.setId(2);
        deviceItem.setTitle(getString(R.string.vehicle_data_2));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        // hasUnit is true because a unit string is given, as in the other entries that carry a
        // unit; entries without a unit pass an empty string and false. The same "l/100km" unit
        // reappears on ids 151, 5164 and 5173.
        deviceItem = new DeviceItem();
        deviceItem.setId(3);
        deviceItem.setTitle(getString(R.string.vehicle_data_3));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("l/100km");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        // Id 4 takes "RPM", the same unit string used later by ids 5132, 5162, 5178, 5184 and
        // 5186.
        deviceItem = new DeviceItem();
        deviceItem.setId(4);
        deviceItem.setTitle(getString(R.string.vehicle_data_4));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("RPM");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        // Id 5 is the first of several "km/h" entries in this group; ids 12 to 15 use the same
        // unit.
        deviceItem = new DeviceItem();
        deviceItem.setId(5);
        deviceItem.setTitle(getString(R.string.vehicle_data_5));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("km/h");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        // The only entry here with result type 2. Id 6 is also matched by findWarningIds: when a
        // stream entry with dsID 6 reports a warning, alert code 0 is added, the same code that
        // dsID 2570 yields.
        deviceItem = new DeviceItem();
        deviceItem.setId(6);
        deviceItem.setTitle(getString(R.string.vehicle_data_6));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(2);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        // Id 7 uses "%", the most common unit in the catalog, and keeps result type 0 like the
        // other entries with a unit in this stretch.
        deviceItem = new DeviceItem();
        deviceItem.setId(7);
        deviceItem.setTitle(getString(R.string.vehicle_data_7));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        // Id 8 uses the "°" sign; the same sign appears on ids 75, 2584 and 5124.
        deviceItem = new DeviceItem();
        deviceItem.setId(8);
        deviceItem.setTitle(getString(R.string.vehicle_data_8));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("°");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        // Id 9 uses "g/s", shared only with id 5159 further down.
        deviceItem = new DeviceItem();
        deviceItem.setId(9);
        deviceItem.setTitle(getString(R.string.vehicle_data_9));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("g/s");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(10);
        deviceItem.setTitle(getString(R.string.vehicle_data_10));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        // Id 11 is the first "kPa" entry; the unit recurs across ids 58, 61, 64, 67, 104 and the
        // 4600-range group.
        deviceItem = new DeviceItem();
        deviceItem.setId(11);
        deviceItem.setTitle(getString(R.string.vehicle_data_11));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("kPa");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);


        // Ids 12 to 15 are four consecutive "km/h" entries with identical settings apart from id
        // and title.
        deviceItem = new DeviceItem();
        deviceItem.setId(12);
        deviceItem.setTitle(getString(R.string.vehicle_data_12));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("km/h");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(13);
        deviceItem.setTitle(getString(R.string.vehicle_data_13));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("km/h");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(14);
        deviceItem.setTitle(getString(R.string.vehicle_data_14));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("km/h");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(15);
        deviceItem.setTitle(getString(R.string.vehicle_data_15));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("km/h");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        // Id 16 opens a run of unit-less result-type-1 entries that lasts through id 28, all with
        // read frequency 1.
        deviceItem = new DeviceItem();
        deviceItem.setId(16);
        deviceItem.setTitle(getString(R.string.vehicle_data_16));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        // Id 17 is watched by findWarningIds: a flagged stream entry with dsID 17 adds alert code
        // 1, as does dsID 2583.
        deviceItem = new DeviceItem();
        deviceItem.setId(17);
        deviceItem.setTitle(getString(R.string.vehicle_data_17));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);

        dataItems.add(deviceItem);

        // Ids 18 to 24 keep the same shape as id 17 but are not matched by findWarningIds, so a
        // warning flag on them yields no alert code.
        deviceItem = new DeviceItem();
        deviceItem.setId(18);
        deviceItem.setTitle(getString(R.string.vehicle_data_18));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(19);
        deviceItem.setTitle(getString(R.string.vehicle_data_19));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(20);
        deviceItem.setTitle(getString(R.string.vehicle_data_20));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(21);
        deviceItem.setTitle(getString(R.string.vehicle_data_21));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(22);
        deviceItem.setTitle(getString(R.string.vehicle_data_22));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(23);
        deviceItem.setTitle(getString(R.string.vehicle_data_23));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(24);
        deviceItem.setTitle(getString(R.string.vehicle_data_24));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        // Id 25 is the first of three consecutive ids, 25 to 27, that findWarningIds folds into
        // alert code 2. That code is added at most once per scan, however many of these entries
        // are flagged.
        deviceItem = new DeviceItem();
        deviceItem.setId(25);
        deviceItem.setTitle(getString(R.string.vehicle_data_25));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        // Id 26 maps to alert code 2 in findWarningIds, together with ids 25, 27, 51 to 54 and
        // 1812 to 1822 (except 1816 and 1817).
        deviceItem = new DeviceItem();
        deviceItem.setId(26);
        deviceItem.setTitle(getString(R.string.vehicle_data_26));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        // Id 27 is the last of the 25 to 27 run feeding alert code 2; a scan where all three are
        // flagged still adds code 2 only once because of the contains check.
        deviceItem = new DeviceItem();
        deviceItem.setId(27);
        deviceItem.setTitle(getString(R.string.vehicle_data_27));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(28);
        deviceItem.setTitle(getString(R.string.vehicle_data_28));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        // Id 29 is the first "V" entry and id 30 follows with "A"; both keep result type 0 and
        // read frequency 1.
        deviceItem = new DeviceItem();
        deviceItem.setId(29);
        deviceItem.setTitle(getString(R.string.vehicle_data_29));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("V");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(30);
        deviceItem.setTitle(getString(R.string.vehicle_data_30));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("A");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        // Ids 31 and 32 both use the "℃" sign; the same sign is used on many later
        // temperature-style entries, including ids 36, 59 and 62.
        deviceItem = new DeviceItem();
        deviceItem.setId(31);
        deviceItem.setTitle(getString(R.string.vehicle_data_31));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(32);
        deviceItem.setTitle(getString(R.string.vehicle_data_32));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        // Ids 33 and 34 have no unit but still use result type 0, so an empty unit does not imply
        // result type 1.
        deviceItem = new DeviceItem();
        deviceItem.setId(33);
        deviceItem.setTitle(getString(R.string.vehicle_data_33));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(34);
        deviceItem.setTitle(getString(R.string.vehicle_data_34));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        // Id 35 ("%") and id 36 ("℃") are the last entries with read frequency 1 in the first part
        // of this group.
        deviceItem = new DeviceItem();
        deviceItem.setId(35);
        deviceItem.setTitle(getString(R.string.vehicle_data_35));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(36);
        deviceItem.setTitle(getString(R.string.vehicle_data_36));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        // From id 37 on, read frequency changes to 2. The catalog groups entries by this value in
        // rising steps (1, 2, 3 … 9) up to id 137, then switches to 255.
        deviceItem = new DeviceItem();
        deviceItem.setId(37);
        deviceItem.setTitle(getString(R.string.vehicle_data_37));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(2);

        dataItems.add(deviceItem);
        // Ids 38 to 43 all map to alert code 3 in findWarningIds, shared with ids 1801, 1803, 1805
        // and 1807. That code is added at most once per scan.
        deviceItem = new DeviceItem();
        deviceItem.setId(38);
        deviceItem.setTitle(getString(R.string.vehicle_data_38));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);

        // Id 39 belongs to the 38 to 43 run that findWarningIds turns into alert code 3.
        deviceItem = new DeviceItem();
        deviceItem.setId(39);
        deviceItem.setTitle(getString(R.string.vehicle_data_39));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);

        // Id 40 belongs to the same alert-code-3 run; it has no unit and result type 1 like its
        // neighbours.
        deviceItem = new DeviceItem();
        deviceItem.setId(40);
        deviceItem.setTitle(getString(R.string.vehicle_data_40));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);

        // Id 41 also yields alert code 3 when flagged.
        deviceItem = new DeviceItem();
        deviceItem.setId(41);
        deviceItem.setTitle(getString(R.string.vehicle_data_41));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);

        // Id 42 also yields alert code 3 when flagged.
        deviceItem = new DeviceItem();
        deviceItem.setId(42);
        deviceItem.setTitle(getString(R.string.vehicle_data_42));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);

        // Id 43 closes the 38 to 43 run for alert code 3.
        deviceItem = new DeviceItem();
        deviceItem.setId(43);
        deviceItem.setTitle(getString(R.string.vehicle_data_43));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);

        // Id 44 maps to alert code 4 in findWarningIds, as does id 1800. That case has no contains
        // check, so if both are flagged in one list, code 4 appears twice in the result.
        deviceItem = new DeviceItem();
        deviceItem.setId(44);
        deviceItem.setTitle(getString(R.string.vehicle_data_44));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);

        // Ids 45 to 50 are six "%" entries with result type 0 and read frequency 2.
        deviceItem = new DeviceItem();
        deviceItem.setId(45);
        deviceItem.setTitle(getString(R.string.vehicle_data_45));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(46);
        deviceItem.setTitle(getString(R.string.vehicle_data_46));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(47);
        deviceItem.setTitle(getString(R.string.vehicle_data_47));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(48);
        deviceItem.setTitle(getString(R.string.vehicle_data_48));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(49);
        deviceItem.setTitle(getString(R.string.vehicle_data_49));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(50);
        deviceItem.setTitle(getString(R.string.vehicle_data_50));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);

        // Ids 51 to 54 join ids 25 to 27 in findWarningIds and add alert code 2 at most once per
        // scan.
        deviceItem = new DeviceItem();
        deviceItem.setId(51);
        deviceItem.setTitle(getString(R.string.vehicle_data_51));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);

        // Id 52 feeds alert code 2 when flagged.
        deviceItem = new DeviceItem();
        deviceItem.setId(52);
        deviceItem.setTitle(getString(R.string.vehicle_data_52));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);

        // Id 53 feeds alert code 2 when flagged.
        deviceItem = new DeviceItem();
        deviceItem.setId(53);
        deviceItem.setTitle(getString(R.string.vehicle_data_53));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);

        // Id 54 is the last of the 51 to 54 run for alert code 2; ids 55 and 56 that follow have
        // the same settings but no alert mapping.
        deviceItem = new DeviceItem();
        deviceItem.setId(54);
        deviceItem.setTitle(getString(R.string.vehicle_data_54));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(55);
        deviceItem.setTitle(getString(R.string.vehicle_data_55));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(56);
        deviceItem.setTitle(getString(R.string.vehicle_data_56));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);

        // The only entry in the catalog with result type 3; it also closes the read-frequency-2
        // block.
        deviceItem = new DeviceItem();
        deviceItem.setId(57);
        deviceItem.setTitle(getString(R.string.vehicle_data_57));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(3);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);

        // Id 58 starts the read-frequency-3 block, which runs to id 73 and alternates "kPa", "℃"
        // and unit-less type-1 entries in groups of three.
        deviceItem = new DeviceItem();
        deviceItem.setId(58);
        deviceItem.setTitle(getString(R.string.vehicle_data_58));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("kPa");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(3);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(59);
        deviceItem.setTitle(getString(R.string.vehicle_data_59));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(3);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(60);
        deviceItem.setTitle(getString(R.string.vehicle_data_60));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(3);
        dataItems.add(deviceItem);

        // Ids 61 to 63 repeat the kPa / ℃ / type-1 pattern of ids 58 to 60.
        deviceItem = new DeviceItem();
        deviceItem.setId(61);
        deviceItem.setTitle(getString(R.string.vehicle_data_61));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("kPa");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(3);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(62);
        deviceItem.setTitle(getString(R.string.vehicle_data_62));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(3);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(63);
        deviceItem.setTitle(getString(R.string.vehicle_data_63));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(3);
        dataItems.add(deviceItem);

        // Ids 64 to 66 repeat the same three-entry pattern again.
        deviceItem = new DeviceItem();
        deviceItem.setId(64);
        deviceItem.setTitle(getString(R.string.vehicle_data_64));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("kPa");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(3);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(65);
        deviceItem.setTitle(getString(R.string.vehicle_data_65));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(3);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(66);
        deviceItem.setTitle(getString(R.string.vehicle_data_66));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(3);
        dataItems.add(deviceItem);

        // Ids 67 to 69 are the last repetition of the pattern before the block's mixed tail of ids
        // 70 to 73.
        deviceItem = new DeviceItem();
        deviceItem.setId(67);
        deviceItem.setTitle(getString(R.string.vehicle_data_67));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("kPa");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(3);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(68);
        deviceItem.setTitle(getString(R.string.vehicle_data_68));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(3);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(69);
        deviceItem.setTitle(getString(R.string.vehicle_data_69));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(3);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(70);
        deviceItem.setTitle(getString(R.string.vehicle_data_70));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(3);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(71);
        deviceItem.setTitle(getString(R.string.vehicle_data_71));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(3);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(72);
        deviceItem.setTitle(getString(R.string.vehicle_data_72));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(3);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(73);
        deviceItem.setTitle(getString(R.string.vehicle_data_73));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(3);
        dataItems.add(deviceItem);

        // Ids 74 and 75 are the only entries with read frequency 4.
        deviceItem = new DeviceItem();
        deviceItem.setId(74);
        deviceItem.setTitle(getString(R.string.vehicle_data_74));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(4);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(75);
        deviceItem.setTitle(getString(R.string.vehicle_data_75));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("°");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(4);
        dataItems.add(deviceItem);

        // Id 76 starts the read-frequency-5 block of ids 76 to 82.
        deviceItem = new DeviceItem();
        deviceItem.setId(76);
        deviceItem.setTitle(getString(R.string.vehicle_data_76));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);

        // Id 77 ("L") maps to alert code 5 in findWarningIds, together with ids 78, 94, 3082 and
        // 4105; that code is added at most once per scan.
        deviceItem = new DeviceItem();
        deviceItem.setId(77);
        deviceItem.setTitle(getString(R.string.vehicle_data_77));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("L");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);

        // Id 78 ("%") is the second entry feeding alert code 5.
        deviceItem = new DeviceItem();
        deviceItem.setId(78);
        deviceItem.setTitle(getString(R.string.vehicle_data_78));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);

        // Ids 79 and 80 both use "km" and have no alert mapping.
        deviceItem = new DeviceItem();
        deviceItem.setId(79);
        deviceItem.setTitle(getString(R.string.vehicle_data_79));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("km");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(80);
        deviceItem.setTitle(getString(R.string.vehicle_data_80));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("km");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(81);
        deviceItem.setTitle(getString(R.string.vehicle_data_81));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("s");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(82);
        deviceItem.setTitle(getString(R.string.vehicle_data_82));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);

        // Id 83 starts the read-frequency-6 block of ids 83 to 87.
        deviceItem = new DeviceItem();
        deviceItem.setId(83);
        deviceItem.setTitle(getString(R.string.vehicle_data_83));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(6);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(84);
        deviceItem.setTitle(getString(R.string.vehicle_data_84));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(6);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(85);
        deviceItem.setTitle(getString(R.string.vehicle_data_85));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(6);
        dataItems.add(deviceItem);

        // The only entry with result type 4 in the catalog.
        deviceItem = new DeviceItem();
        deviceItem.setId(86);
        deviceItem.setTitle(getString(R.string.vehicle_data_86));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(4);
        deviceItem.setReadFrequency(6);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(87);
        deviceItem.setTitle(getString(R.string.vehicle_data_87));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(6);
        dataItems.add(deviceItem);

        // Id 88 starts the read-frequency-7 block, which runs to id 103.
        deviceItem = new DeviceItem();
        deviceItem.setId(88);
        deviceItem.setTitle(getString(R.string.vehicle_data_88));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(7);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(89);
        deviceItem.setTitle(getString(R.string.vehicle_data_89));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(7);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(90);
        deviceItem.setTitle(getString(R.string.vehicle_data_90));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(7);
        dataItems.add(deviceItem);

        // Ids 91 and 92 both use "km"; the ids around them are unit-less.
        deviceItem = new DeviceItem();
        deviceItem.setId(91);
        deviceItem.setTitle(getString(R.string.vehicle_data_91));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("km");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(7);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(92);
        deviceItem.setTitle(getString(R.string.vehicle_data_92));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("km");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(7);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(93);
        deviceItem.setTitle(getString(R.string.vehicle_data_93));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(7);
        dataItems.add(deviceItem);

        // Id 94 is one of the ids findWarningIds maps to alert code 5; it shares that code with
        // 77, 78, 3082 and 4105.
        deviceItem = new DeviceItem();
        deviceItem.setId(94);
        deviceItem.setTitle(getString(R.string.vehicle_data_94));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(7);
        dataItems.add(deviceItem);

        // Ids 95 to 98 map to alert code 6 in findWarningIds, together with ids 2305 to 2308; that
        // code is added at most once per scan.
        deviceItem = new DeviceItem();
        deviceItem.setId(95);
        deviceItem.setTitle(getString(R.string.vehicle_data_95));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(7);
        dataItems.add(deviceItem);

        // Id 96 feeds alert code 6 when flagged.
        deviceItem = new DeviceItem();
        deviceItem.setId(96);
        deviceItem.setTitle(getString(R.string.vehicle_data_96));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(7);
        dataItems.add(deviceItem);

        // Id 97 feeds alert code 6 when flagged.
        deviceItem = new DeviceItem();
        deviceItem.setId(97);
        deviceItem.setTitle(getString(R.string.vehicle_data_97));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(7);
        dataItems.add(deviceItem);

        // Id 98 is the last of the 95 to 98 run for alert code 6.
        deviceItem = new DeviceItem();
        deviceItem.setId(98);
        deviceItem.setTitle(getString(R.string.vehicle_data_98));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(7);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(99);
        deviceItem.setTitle(getString(R.string.vehicle_data_99));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(7);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(100);
        deviceItem.setTitle(getString(R.string.vehicle_data_100));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(7);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(101);
        deviceItem.setTitle(getString(R.string.vehicle_data_101));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(7);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(102);
        deviceItem.setTitle(getString(R.string.vehicle_data_102));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(7);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(103);
        deviceItem.setTitle(getString(R.string.vehicle_data_103));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(7);
        dataItems.add(deviceItem);

        // Id 104 starts the read-frequency-8 block of ids 104 to 111, opening with one "kPa" entry
        // and three "V" entries.
        deviceItem = new DeviceItem();
        deviceItem.setId(104);
        deviceItem.setTitle(getString(R.string.vehicle_data_104));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("kPa");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(8);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(105);
        deviceItem.setTitle(getString(R.string.vehicle_data_105));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("V");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(8);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(106);
        deviceItem.setTitle(getString(R.string.vehicle_data_106));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("V");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(8);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(107);
        deviceItem.setTitle(getString(R.string.vehicle_data_107));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("V");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(8);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(108);
        deviceItem.setTitle(getString(R.string.vehicle_data_108));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(8);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(109);
        deviceItem.setTitle(getString(R.string.vehicle_data_109));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(8);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(110);
        deviceItem.setTitle(getString(R.string.vehicle_data_110));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(8);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(111);
        deviceItem.setTitle(getString(R.string.vehicle_data_110));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(8);
        dataItems.add(deviceItem);

        // Id 112 starts the read-frequency-9 block, the longest stepped block, running to id 137.
        deviceItem = new DeviceItem();
        deviceItem.setId(112);
        deviceItem.setTitle(getString(R.string.vehicle_data_112));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(9);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(113);
        deviceItem.setTitle(getString(R.string.vehicle_data_113));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(9);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(114);
        deviceItem.setTitle(getString(R.string.vehicle_data_114));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(9);
        dataItems.add(deviceItem);

        // Id 115 is the only entry with unit "ms".
        deviceItem = new DeviceItem();
        deviceItem.setId(115);
        deviceItem.setTitle(getString(R.string.vehicle_data_115));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("ms");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(9);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(116);
        deviceItem.setTitle(getString(R.string.vehicle_data_116));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(9);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(117);
        deviceItem.setTitle(getString(R.string.vehicle_data_117));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(9);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(118);
        deviceItem.setTitle(getString(R.string.vehicle_data_118));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(9);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(119);
        deviceItem.setTitle(getString(R.string.vehicle_data_119));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(9);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(120);
        deviceItem.setTitle(getString(R.string.vehicle_data_120));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(9);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(121);
        deviceItem.setTitle(getString(R.string.vehicle_data_121));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(9);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(122);
        deviceItem.setTitle(getString(R.string.vehicle_data_122));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(9);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(123);
        deviceItem.setTitle(getString(R.string.vehicle_data_123));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(9);
        dataItems.add(deviceItem);

        // Ids 124 to 127 are four consecutive "℃" entries with identical settings apart from id
        // and title.
        deviceItem = new DeviceItem();
        deviceItem.setId(124);
        deviceItem.setTitle(getString(R.string.vehicle_data_124));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(9);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(125);
        deviceItem.setTitle(getString(R.string.vehicle_data_125));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(9);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(126);
        deviceItem.setTitle(getString(R.string.vehicle_data_126));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(9);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(127);
        deviceItem.setTitle(getString(R.string.vehicle_data_127));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(9);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(128);
        deviceItem.setTitle(getString(R.string.vehicle_data_128));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(9);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(129);
        deviceItem.setTitle(getString(R.string.vehicle_data_129));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(9);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(130);
        deviceItem.setTitle(getString(R.string.vehicle_data_130));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(9);
        dataItems.add(deviceItem);

        // Id 131 maps to alert code 7 in findWarningIds, as does id 2051. That case has no
        // contains check, so both being flagged gives code 7 twice.
        deviceItem = new DeviceItem();
        deviceItem.setId(131);
        deviceItem.setTitle(getString(R.string.vehicle_data_131));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(9);
        dataItems.add(deviceItem);

        // Id 132 is handled in findWarningIds together with ids 2050 and 4354. The flags state1
        // and state2 stay false in that method, so the code added is 9, once for each flagged
        // match.
        deviceItem = new DeviceItem();
        deviceItem.setId(132);
        deviceItem.setTitle(getString(R.string.vehicle_data_132));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(9);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(133);
        deviceItem.setTitle(getString(R.string.vehicle_data_133));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(9);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(134);
        deviceItem.setTitle(getString(R.string.vehicle_data_134));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(9);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(135);
        deviceItem.setTitle(getString(R.string.vehicle_data_135));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(9);
        dataItems.add(deviceItem);

        // The only entry with result type 5.
        deviceItem = new DeviceItem();
        deviceItem.setId(136);
        deviceItem.setTitle(getString(R.string.vehicle_data_136));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(5);
        deviceItem.setReadFrequency(9);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(137);
        deviceItem.setTitle(getString(R.string.vehicle_data_137));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(9);
        dataItems.add(deviceItem);

        // From id 138 on, read frequency is 255 for the rest of this first group, up to id 183.
        deviceItem = new DeviceItem();
        deviceItem.setId(138);
        deviceItem.setTitle(getString(R.string.vehicle_data_138));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(139);
        deviceItem.setTitle(getString(R.string.vehicle_data_139));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(140);
        deviceItem.setTitle(getString(R.string.vehicle_data_140));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(141);
        deviceItem.setTitle(getString(R.string.vehicle_data_140));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        // Id 142 is the first entry with a unit in the read-frequency-255 part of the group.
        deviceItem = new DeviceItem();
        deviceItem.setId(142);
        deviceItem.setTitle(getString(R.string.vehicle_data_142));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(143);
        deviceItem.setTitle(getString(R.string.vehicle_data_143));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("km");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(144);
        deviceItem.setTitle(getString(R.string.vehicle_data_143));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("km");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(145);
        deviceItem.setTitle(getString(R.string.vehicle_data_145));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(146);
        deviceItem.setTitle(getString(R.string.vehicle_data_146));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(147);
        deviceItem.setTitle(getString(R.string.vehicle_data_147));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(148);
        deviceItem.setTitle(getString(R.string.vehicle_data_148));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(149);
        deviceItem.setTitle(getString(R.string.vehicle_data_149));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        // Id 150 is the first "mm" entry; ids 181 and 1031 use the same unit.
        deviceItem = new DeviceItem();
        deviceItem.setId(150);
        deviceItem.setTitle(getString(R.string.vehicle_data_150));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("mm");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(151);
        deviceItem.setTitle(getString(R.string.vehicle_data_151));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("l/100km");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(152);
        deviceItem.setTitle(getString(R.string.vehicle_data_152));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("V");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(153);
        deviceItem.setTitle(getString(R.string.vehicle_data_153));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("L");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(154);
        deviceItem.setTitle(getString(R.string.vehicle_data_154));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("km/h");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        // Id 155 is the only entry with unit "g".
        deviceItem = new DeviceItem();
        deviceItem.setId(155);
        deviceItem.setTitle(getString(R.string.vehicle_data_155));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("g");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(156);
        deviceItem.setTitle(getString(R.string.vehicle_data_156));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(157);
        deviceItem.setTitle(getString(R.string.vehicle_data_157));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(158);
        deviceItem.setTitle(getString(R.string.vehicle_data_158));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(159);
        deviceItem.setTitle(getString(R.string.vehicle_data_159));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(160);
        deviceItem.setTitle(getString(R.string.vehicle_data_160));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(161);
        deviceItem.setTitle(getString(R.string.vehicle_data_161));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(162);
        deviceItem.setTitle(getString(R.string.vehicle_data_162));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(163);
        deviceItem.setTitle(getString(R.string.vehicle_data_163));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(164);
        deviceItem.setTitle(getString(R.string.vehicle_data_164));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(165);
        deviceItem.setTitle(getString(R.string.vehicle_data_165));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        // Ids 166 to 178 are thirteen consecutive unit-less entries with result type 0 and read
        // frequency 255.
        deviceItem = new DeviceItem();
        deviceItem.setId(166);
        deviceItem.setTitle(getString(R.string.vehicle_data_166));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(167);
        deviceItem.setTitle(getString(R.string.vehicle_data_167));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(168);
        deviceItem.setTitle(getString(R.string.vehicle_data_168));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(169);
        deviceItem.setTitle(getString(R.string.vehicle_data_169));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(170);
        deviceItem.setTitle(getString(R.string.vehicle_data_170));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(171);
        deviceItem.setTitle(getString(R.string.vehicle_data_171));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(172);
        deviceItem.setTitle(getString(R.string.vehicle_data_172));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(173);
        deviceItem.setTitle(getString(R.string.vehicle_data_173));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(174);
        deviceItem.setTitle(getString(R.string.vehicle_data_174));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(175);
        deviceItem.setTitle(getString(R.string.vehicle_data_175));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(176);
        deviceItem.setTitle(getString(R.string.vehicle_data_176));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(177);
        deviceItem.setTitle(getString(R.string.vehicle_data_177));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(178);
        deviceItem.setTitle(getString(R.string.vehicle_data_178));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        // The only entry with result type 6.
        deviceItem = new DeviceItem();
        deviceItem.setId(179);
        deviceItem.setTitle(getString(R.string.vehicle_data_179));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(6);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(180);
        deviceItem.setTitle(getString(R.string.vehicle_data_180));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(181);
        deviceItem.setTitle(getString(R.string.vehicle_data_181));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("mm");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        // Ids 182 and 183 both use "kg", a unit shared later by ids 6146 and 6150.
        deviceItem = new DeviceItem();
        deviceItem.setId(182);
        deviceItem.setTitle(getString(R.string.vehicle_data_182));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("kg");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(183);
        deviceItem.setTitle(getString(R.string.vehicle_data_183));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("kg");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(255);
        dataItems.add(deviceItem);

        // Id 184 brings read frequency back to 1. Ids 184 to 189 are matched by findWarningIds for
        // alert code 10 or 11; since state1 and state2 stay false there, the code added is 11, at
        // most once per scan.
        deviceItem = new DeviceItem();
        deviceItem.setId(184);
        deviceItem.setTitle(getString(R.string.vehicle_data_184));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);

        dataItems.add(deviceItem);

        // Id 185 feeds alert code 11 when flagged.
        deviceItem = new DeviceItem();
        deviceItem.setId(185);
        deviceItem.setTitle(getString(R.string.vehicle_data_185));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        // Id 186 feeds alert code 11 when flagged.
        deviceItem = new DeviceItem();
        deviceItem.setId(186);
        deviceItem.setTitle(getString(R.string.vehicle_data_186));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        // Id 187 feeds alert code 11 when flagged.
        deviceItem = new DeviceItem();
        deviceItem.setId(187);
        deviceItem.setTitle(getString(R.string.vehicle_data_187));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        // Id 188 feeds alert code 11 when flagged.
        deviceItem = new DeviceItem();
        deviceItem.setId(188);
        deviceItem.setTitle(getString(R.string.vehicle_data_188));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        // Id 189 ends the first group; the next id jumps to 257.
        deviceItem = new DeviceItem();
        deviceItem.setId(189);
        deviceItem.setTitle(getString(R.string.vehicle_data_189));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        // Id 257 = 256 × 1 + 1 opens the second group. Nine "m" entries, ids 257 to 265, follow
        // with result type 0 and read frequency 1.
        deviceItem = new DeviceItem();
        deviceItem.setId(257);
        deviceItem.setTitle(getString(R.string.vehicle_data_257));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("m");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(258);
        deviceItem.setTitle(getString(R.string.vehicle_data_258));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("m");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(259);
        deviceItem.setTitle(getString(R.string.vehicle_data_259));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("m");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(260);
        deviceItem.setTitle(getString(R.string.vehicle_data_260));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("m");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(261);
        deviceItem.setTitle(getString(R.string.vehicle_data_261));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("m");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(262);
        deviceItem.setTitle(getString(R.string.vehicle_data_262));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("m");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(263);
        deviceItem.setTitle(getString(R.string.vehicle_data_263));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("m");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(264);
        deviceItem.setTitle(getString(R.string.vehicle_data_264));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("m");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(265);
        deviceItem.setTitle(getString(R.string.vehicle_data_265));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("m");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        // Id 513 = 256 × 2 + 1 opens the third group (ids 513 to 524), where read frequency is 0
        // for every entry.
        deviceItem = new DeviceItem();
        deviceItem.setId(513);
        deviceItem.setTitle(getString(R.string.vehicle_data_513));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(514);
        deviceItem.setTitle(getString(R.string.vehicle_data_514));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(515);
        deviceItem.setTitle(getString(R.string.vehicle_data_515));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(516);
        deviceItem.setTitle(getString(R.string.vehicle_data_516));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);

        // Id 517 is the one entry in the 513 group with result type 0; the others are type 1.
        deviceItem = new DeviceItem();
        deviceItem.setId(517);
        deviceItem.setTitle(getString(R.string.vehicle_data_517));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(518);
        deviceItem.setTitle(getString(R.string.vehicle_data_518));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(519);
        deviceItem.setTitle(getString(R.string.vehicle_data_519));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(520);
        deviceItem.setTitle(getString(R.string.vehicle_data_520));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(521);
        deviceItem.setTitle(getString(R.string.vehicle_data_521));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(522);
        deviceItem.setTitle(getString(R.string.vehicle_data_522));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);


        deviceItem = new DeviceItem();
        deviceItem.setId(523);
        deviceItem.setTitle(getString(R.string.vehicle_data_523));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(524);
        deviceItem.setTitle(getString(R.string.vehicle_data_524));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);

        // Id 769 = 256 × 3 + 1 opens a two-entry group (769, 770) with read frequency 10.
        deviceItem = new DeviceItem();
        deviceItem.setId(769);
        deviceItem.setTitle(getString(R.string.vehicle_data_769));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(770);
        deviceItem.setTitle(getString(R.string.vehicle_data_770));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);
        // Id 1025 = 256 × 4 + 1 opens the group of ids 1025 to 1035, all with read frequency 0.
        // Units alternate between "km" and "mi" in places.
        deviceItem = new DeviceItem();
        deviceItem.setId(1025);
        deviceItem.setTitle(getString(R.string.vehicle_data_1025));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(1026);
        deviceItem.setTitle(getString(R.string.vehicle_data_1026));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(1027);
        deviceItem.setTitle(getString(R.string.vehicle_data_1027));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("km");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(1028);
        deviceItem.setTitle(getString(R.string.vehicle_data_1028));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("mi");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(1029);
        deviceItem.setTitle(getString(R.string.vehicle_data_1029));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("km");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(1030);
        deviceItem.setTitle(getString(R.string.vehicle_data_1030));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(1031);
        deviceItem.setTitle(getString(R.string.vehicle_data_1031));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("mm");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(1032);
        deviceItem.setTitle(getString(R.string.vehicle_data_1032));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("mg");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(1033);
        deviceItem.setTitle(getString(R.string.vehicle_data_1033));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(1034);
        deviceItem.setTitle(getString(R.string.vehicle_data_1034));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("mi");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(1035);
        deviceItem.setTitle(getString(R.string.vehicle_data_1035));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("km");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        // Id 1281 = 256 × 5 + 1 opens the group of ids 1281 to 1289. Its first entry is the only
        // one in the group with read frequency 30.
        deviceItem = new DeviceItem();
        deviceItem.setId(1281);
        deviceItem.setTitle(getString(R.string.vehicle_data_1281));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("s");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(30);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(1282);
        deviceItem.setTitle(getString(R.string.vehicle_data_1282));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("km");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(1283);
        deviceItem.setTitle(getString(R.string.vehicle_data_1283));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("mi");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(1284);
        deviceItem.setTitle(getString(R.string.vehicle_data_1284));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("km");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(1285);
        deviceItem.setTitle(getString(R.string.vehicle_data_1285));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("mi");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        // Ids 1286 to 1289 switch to read frequency 10 and alternate "km" and "mi".
        deviceItem = new DeviceItem();
        deviceItem.setId(1286);
        deviceItem.setTitle(getString(R.string.vehicle_data_1286));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("km");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(1287);
        deviceItem.setTitle(getString(R.string.vehicle_data_1287));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("mi");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(1288);
        deviceItem.setTitle(getString(R.string.vehicle_data_1288));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("km");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(10);

        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(1289);
        deviceItem.setTitle(getString(R.string.vehicle_data_1289));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("mi");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);

        // Id 1537 = 256 × 6 + 1 opens a two-entry group (1537, 1538).
        deviceItem = new DeviceItem();
        deviceItem.setId(1537);
        deviceItem.setTitle(getString(R.string.vehicle_data_1537));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(1538);
        deviceItem.setTitle(getString(R.string.vehicle_data_1538));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        // Id 1793 = 256 × 7 + 1 opens the largest early group, ids 1793 to 1822, where many ids
        // are matched by findWarningIds.
        deviceItem = new DeviceItem();
        deviceItem.setId(1793);
        deviceItem.setTitle(getString(R.string.vehicle_data_1793));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(1794);
        deviceItem.setTitle(getString(R.string.vehicle_data_1794));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(1795);
        deviceItem.setTitle(getString(R.string.vehicle_data_1795));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(1796);
        deviceItem.setTitle(getString(R.string.vehicle_data_1796));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(1797);
        deviceItem.setTitle(getString(R.string.vehicle_data_1797));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(1798);
        deviceItem.setTitle(getString(R.string.vehicle_data_1798));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(1799);
        deviceItem.setTitle(getString(R.string.vehicle_data_1799));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);

        // Id 1800 maps to alert code 4, like id 44; no contains check applies there, so both
        // flagged gives code 4 twice.
        deviceItem = new DeviceItem();
        deviceItem.setId(1800);
        deviceItem.setTitle(getString(R.string.vehicle_data_1800));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        // Id 1801 maps to alert code 3, shared with ids 38 to 43, 1803, 1805 and 1807.
        deviceItem = new DeviceItem();
        deviceItem.setId(1801);
        deviceItem.setTitle(getString(R.string.vehicle_data_1801));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(1802);
        deviceItem.setTitle(getString(R.string.vehicle_data_1802));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);

        // Id 1803 feeds alert code 3 when flagged.
        deviceItem = new DeviceItem();
        deviceItem.setId(1803);
        deviceItem.setTitle(getString(R.string.vehicle_data_1803));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(1804);
        deviceItem.setTitle(getString(R.string.vehicle_data_1804));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        // Id 1805 feeds alert code 3 when flagged.
        deviceItem = new DeviceItem();
        deviceItem.setId(1805);
        deviceItem.setTitle(getString(R.string.vehicle_data_1805));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(1806);
        deviceItem.setTitle(getString(R.string.vehicle_data_1806));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        // Id 1807 feeds alert code 3 when flagged; the "%" entries between these odd ids are not
        // matched.
        deviceItem = new DeviceItem();
        deviceItem.setId(1807);
        deviceItem.setTitle(getString(R.string.vehicle_data_1807));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(1808);
        deviceItem.setTitle(getString(R.string.vehicle_data_1808));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(1809);
        deviceItem.setTitle(getString(R.string.vehicle_data_1809));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(1810);
        deviceItem.setTitle(getString(R.string.vehicle_data_1810));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(1811);
        deviceItem.setTitle(getString(R.string.vehicle_data_1811));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        // Ids 1812 to 1815 map to alert code 2, shared with ids 25 to 27, 51 to 54 and 1818 to
        // 1822, and added at most once per scan.
        deviceItem = new DeviceItem();
        deviceItem.setId(1812);
        deviceItem.setTitle(getString(R.string.vehicle_data_1812));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        // Id 1813 feeds alert code 2 when flagged.
        deviceItem = new DeviceItem();
        deviceItem.setId(1813);
        deviceItem.setTitle(getString(R.string.vehicle_data_1813));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);

        // Id 1814 feeds alert code 2 when flagged.
        deviceItem = new DeviceItem();
        deviceItem.setId(1814);
        deviceItem.setTitle(getString(R.string.vehicle_data_1814));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        // Id 1815 feeds alert code 2; the next two ids, 1816 and 1817, are not matched by
        // findWarningIds.
        deviceItem = new DeviceItem();
        deviceItem.setId(1815);
        deviceItem.setTitle(getString(R.string.vehicle_data_1815));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(1816);
        deviceItem.setTitle(getString(R.string.vehicle_data_1816));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);

        deviceItem = new DeviceItem();
        deviceItem.setId(1817);
        deviceItem.setTitle(getString(R.string.vehicle_data_1817));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        // Ids 1818 to 1822 resume the alert-code-2 mapping in findWarningIds.
        deviceItem = new DeviceItem();
        deviceItem.setId(1818);
        deviceItem.setTitle(getString(R.string.vehicle_data_1818));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        // Id 1819 feeds alert code 2 when flagged.
        deviceItem = new DeviceItem();
        deviceItem.setId(1819);
        deviceItem.setTitle(getString(R.string.vehicle_data_1819));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        // Id 1820 feeds alert code 2 and is the one entry in this stretch with read frequency 2.
        deviceItem = new DeviceItem();
        deviceItem.setId(1820);
        deviceItem.setTitle(getString(R.string.vehicle_data_1820));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);
        // Id 1821 feeds alert code 2 when flagged.
        deviceItem = new DeviceItem();
        deviceItem.setId(1821);
        deviceItem.setTitle(getString(R.string.vehicle_data_1821));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        // Id 1822 feeds alert code 2 and closes the group.
        deviceItem = new DeviceItem();
        deviceItem.setId(1822);
        deviceItem.setTitle(getString(R.string.vehicle_data_1822));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);

        // Id 2049 = 256 × 8 + 1 opens a three-entry group (2049 to 2051), all with read frequency
        // 0.
        deviceItem = new DeviceItem();
        deviceItem.setId(2049);
        deviceItem.setTitle(getString(R.string.vehicle_data_2049));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);

        // Id 2050 is handled in findWarningIds like ids 132 and 4354; with state1 and state2 false
        // there, it adds code 9.
        deviceItem = new DeviceItem();
        deviceItem.setId(2050);
        deviceItem.setTitle(getString(R.string.vehicle_data_2050));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        // Id 2051 maps to alert code 7, like id 131.
        deviceItem = new DeviceItem();
        deviceItem.setId(2051);
        deviceItem.setTitle(getString(R.string.vehicle_data_2051));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        // Id 2305 = 256 × 9 + 1 opens a four-entry group (2305 to 2308) that maps entirely to
        // alert code 6 in findWarningIds.
        deviceItem = new DeviceItem();
        deviceItem.setId(2305);
        deviceItem.setTitle(getString(R.string.vehicle_data_2305));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(2306);
        deviceItem.setTitle(getString(R.string.vehicle_data_2306));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(2307);
        deviceItem.setTitle(getString(R.string.vehicle_data_2307));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(2308);
        deviceItem.setTitle(getString(R.string.vehicle_data_2308));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);
        // Id 2561 = 256 × 10 + 1 opens the group of ids 2561 to 2586, which mixes read frequencies
        // 1, 5, 10, 30, 60 and 120.
        deviceItem = new DeviceItem();
        deviceItem.setId(2561);
        deviceItem.setTitle(getString(R.string.vehicle_data_2561));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(60);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(2562);
        deviceItem.setTitle(getString(R.string.vehicle_data_2562));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(60);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(2563);
        deviceItem.setTitle(getString(R.string.vehicle_data_2563));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(60);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(2564);
        deviceItem.setTitle(getString(R.string.vehicle_data_2564));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(60);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(2565);
        deviceItem.setTitle(getString(R.string.vehicle_data_2565));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(60);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(2566);
        deviceItem.setTitle(getString(R.string.vehicle_data_2566));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(60);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(2567);
        deviceItem.setTitle(getString(R.string.vehicle_data_2567));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(2568);
        deviceItem.setTitle(getString(R.string.vehicle_data_2568));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(2569);
        deviceItem.setTitle(getString(R.string.vehicle_data_2569));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        // Id 2570 maps to alert code 0 in findWarningIds, the same code as id 6.
        deviceItem = new DeviceItem();
        deviceItem.setId(2570);
        deviceItem.setTitle(getString(R.string.vehicle_data_2570));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(2571);
        deviceItem.setTitle(getString(R.string.vehicle_data_2571));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(30);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(2572);
        deviceItem.setTitle(getString(R.string.vehicle_data_2572));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(30);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(2573);
        deviceItem.setTitle(getString(R.string.vehicle_data_2573));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(60);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(2574);
        deviceItem.setTitle(getString(R.string.vehicle_data_2574));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(60);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(2575);
        deviceItem.setTitle(getString(R.string.vehicle_data_2575));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(60);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(2576);
        deviceItem.setTitle(getString(R.string.vehicle_data_2576));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(2577);
        deviceItem.setTitle(getString(R.string.vehicle_data_2577));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(60);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(2578);
        deviceItem.setTitle(getString(R.string.vehicle_data_2578));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(60);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(2579);
        deviceItem.setTitle(getString(R.string.vehicle_data_2579));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(2580);
        deviceItem.setTitle(getString(R.string.vehicle_data_2580));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(2581);
        deviceItem.setTitle(getString(R.string.vehicle_data_2581));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(2582);
        deviceItem.setTitle(getString(R.string.vehicle_data_2582));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        // Id 2583 maps to alert code 1 in findWarningIds, the same code as id 17.
        deviceItem = new DeviceItem();
        deviceItem.setId(2583);
        deviceItem.setTitle(getString(R.string.vehicle_data_2583));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(2584);
        deviceItem.setTitle(getString(R.string.vehicle_data_2584));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("°");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(2585);
        deviceItem.setTitle(getString(R.string.vehicle_data_2585));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(60);
        dataItems.add(deviceItem);
        // The only entry in this group with read frequency 120.
        deviceItem = new DeviceItem();
        deviceItem.setId(2586);
        deviceItem.setTitle(getString(R.string.vehicle_data_2586));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("km/h");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(120);
        dataItems.add(deviceItem);
        // Id 2817 = 256 × 11 + 1 opens a three-entry group (2817 to 2819).
        deviceItem = new DeviceItem();
        deviceItem.setId(2817);
        deviceItem.setTitle(getString(R.string.vehicle_data_2817));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(2818);
        deviceItem.setTitle(getString(R.string.vehicle_data_2818));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(2819);
        deviceItem.setTitle(getString(R.string.vehicle_data_2819));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        // Id 3073 = 256 × 12 + 1 opens the group of ids 3073 to 3084.
        deviceItem = new DeviceItem();
        deviceItem.setId(3073);
        deviceItem.setTitle(getString(R.string.vehicle_data_3073));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        // Id 3074 is matched by findWarningIds together with ids 184 to 189 and 3329 to 3337, and
        // yields alert code 11 while state1 and state2 stay false.
        deviceItem = new DeviceItem();
        deviceItem.setId(3074);
        deviceItem.setTitle(getString(R.string.vehicle_data_3074));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(3075);
        deviceItem.setTitle(getString(R.string.vehicle_data_3075));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(3076);
        deviceItem.setTitle(getString(R.string.vehicle_data_3076));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(3077);
        deviceItem.setTitle(getString(R.string.vehicle_data_3077));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(3078);
        deviceItem.setTitle(getString(R.string.vehicle_data_3078));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(3079);
        deviceItem.setTitle(getString(R.string.vehicle_data_3079));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(3080);
        deviceItem.setTitle(getString(R.string.vehicle_data_3080));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(3081);
        deviceItem.setTitle(getString(R.string.vehicle_data_3081));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        // Id 3082 maps to alert code 5, shared with ids 77, 78, 94 and 4105.
        deviceItem = new DeviceItem();
        deviceItem.setId(3082);
        deviceItem.setTitle(getString(R.string.vehicle_data_3082));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(3083);
        deviceItem.setTitle(getString(R.string.vehicle_data_3083));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(3084);
        deviceItem.setTitle(getString(R.string.vehicle_data_3084));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(30);
        dataItems.add(deviceItem);
        // Id 3329 = 256 × 13 + 1 opens a nine-entry group (3329 to 3337). Each entry is matched by
        // findWarningIds for alert code 11, added at most once per scan.
        deviceItem = new DeviceItem();
        deviceItem.setId(3329);
        deviceItem.setTitle(getString(R.string.vehicle_data_3329));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);
        // Id 3330 feeds alert code 11 when flagged.
        deviceItem = new DeviceItem();
        deviceItem.setId(3330);
        deviceItem.setTitle(getString(R.string.vehicle_data_3330));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);
        // Id 3331 feeds alert code 11 when flagged.
        deviceItem = new DeviceItem();
        deviceItem.setId(3331);
        deviceItem.setTitle(getString(R.string.vehicle_data_3331));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);
        // Id 3332 feeds alert code 11 when flagged.
        deviceItem = new DeviceItem();
        deviceItem.setId(3332);
        deviceItem.setTitle(getString(R.string.vehicle_data_3332));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);
        // Id 3333 feeds alert code 11 when flagged.
        deviceItem = new DeviceItem();
        deviceItem.setId(3333);
        deviceItem.setTitle(getString(R.string.vehicle_data_3333));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);
        // Id 3334 feeds alert code 11 when flagged.
        deviceItem = new DeviceItem();
        deviceItem.setId(3334);
        deviceItem.setTitle(getString(R.string.vehicle_data_3334));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);
        // Id 3335 feeds alert code 11 when flagged.
        deviceItem = new DeviceItem();
        deviceItem.setId(3335);
        deviceItem.setTitle(getString(R.string.vehicle_data_3335));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);
        // Id 3336 feeds alert code 11 when flagged.
        deviceItem = new DeviceItem();
        deviceItem.setId(3336);
        deviceItem.setTitle(getString(R.string.vehicle_data_3336));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);
        // Id 3337 closes the alert-code-11 group.
        deviceItem = new DeviceItem();
        deviceItem.setId(3337);
        deviceItem.setTitle(getString(R.string.vehicle_data_3337));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);
        // Id 3585 = 256 × 14 + 1 opens the group of ids 3585 to 3590; only its first entry has
        // read frequency 120, the rest 0.
        deviceItem = new DeviceItem();
        deviceItem.setId(3585);
        deviceItem.setTitle(getString(R.string.vehicle_data_3585));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(120);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(3586);
        deviceItem.setTitle(getString(R.string.vehicle_data_3586));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(3587);
        deviceItem.setTitle(getString(R.string.vehicle_data_3587));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(3588);
        deviceItem.setTitle(getString(R.string.vehicle_data_3588));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(3589);
        deviceItem.setTitle(getString(R.string.vehicle_data_3589));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(3590);
        deviceItem.setTitle(getString(R.string.vehicle_data_3590));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        // Id 3841 = 256 × 15 + 1 opens a four-entry group (3841 to 3844).
        deviceItem = new DeviceItem();
        deviceItem.setId(3841);
        deviceItem.setTitle(getString(R.string.vehicle_data_3841));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(3842);
        deviceItem.setTitle(getString(R.string.vehicle_data_3842));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(3843);
        deviceItem.setTitle(getString(R.string.vehicle_data_3843));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(3844);
        deviceItem.setTitle(getString(R.string.vehicle_data_3844));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        // Id 4097 = 256 × 16 + 1 opens the group of ids 4097 to 4108; it alone has read frequency
        // 20.
        deviceItem = new DeviceItem();
        deviceItem.setId(4097);
        deviceItem.setTitle(getString(R.string.vehicle_data_4097));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(20);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4098);
        deviceItem.setTitle(getString(R.string.vehicle_data_4098));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("L");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4099);
        deviceItem.setTitle(getString(R.string.vehicle_data_4099));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4100);
        deviceItem.setTitle(getString(R.string.vehicle_data_4100));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4101);
        deviceItem.setTitle(getString(R.string.vehicle_data_4101));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4102);
        deviceItem.setTitle(getString(R.string.vehicle_data_4102));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4103);
        deviceItem.setTitle(getString(R.string.vehicle_data_4103));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4104);
        deviceItem.setTitle(getString(R.string.vehicle_data_4104));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        // Id 4105 maps to alert code 5, shared with ids 77, 78, 94 and 3082.
        deviceItem = new DeviceItem();
        deviceItem.setId(4105);
        deviceItem.setTitle(getString(R.string.vehicle_data_4105));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4106);
        deviceItem.setTitle(getString(R.string.vehicle_data_4106));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("L");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4107);
        deviceItem.setTitle(getString(R.string.vehicle_data_4107));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4108);
        deviceItem.setTitle(getString(R.string.vehicle_data_4108));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        // Id 4353 = 256 × 17 + 1 opens a twenty-entry group (4353 to 4372) of unit-less type-1
        // entries with read frequency 1.
        deviceItem = new DeviceItem();
        deviceItem.setId(4353);
        deviceItem.setTitle(getString(R.string.vehicle_data_4353));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        // Id 4354 is handled like ids 132 and 2050 in findWarningIds; it adds alert code 9 while
        // state1 and state2 stay false.
        deviceItem = new DeviceItem();
        deviceItem.setId(4354);
        deviceItem.setTitle(getString(R.string.vehicle_data_4354));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4355);
        deviceItem.setTitle(getString(R.string.vehicle_data_4355));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4356);
        deviceItem.setTitle(getString(R.string.vehicle_data_4356));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4357);
        deviceItem.setTitle(getString(R.string.vehicle_data_4357));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4358);
        deviceItem.setTitle(getString(R.string.vehicle_data_4358));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4359);
        deviceItem.setTitle(getString(R.string.vehicle_data_4359));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4360);
        deviceItem.setTitle(getString(R.string.vehicle_data_4360));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4361);
        deviceItem.setTitle(getString(R.string.vehicle_data_4361));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4362);
        deviceItem.setTitle(getString(R.string.vehicle_data_4362));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4363);
        deviceItem.setTitle(getString(R.string.vehicle_data_4363));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4364);
        deviceItem.setTitle(getString(R.string.vehicle_data_4364));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4365);
        deviceItem.setTitle(getString(R.string.vehicle_data_4365));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4366);
        deviceItem.setTitle(getString(R.string.vehicle_data_4366));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4367);
        deviceItem.setTitle(getString(R.string.vehicle_data_4367));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4368);
        deviceItem.setTitle(getString(R.string.vehicle_data_4368));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4369);
        deviceItem.setTitle(getString(R.string.vehicle_data_4369));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4370);
        deviceItem.setTitle(getString(R.string.vehicle_data_4370));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4371);
        deviceItem.setTitle(getString(R.string.vehicle_data_4371));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4372);
        deviceItem.setTitle(getString(R.string.vehicle_data_4372));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        // Id 4609 = 256 × 18 + 1 opens the group of ids 4609 to 4641, which repeats blocks of "℃",
        // "kPa" and unit-less entries.
        deviceItem = new DeviceItem();
        deviceItem.setId(4609);
        deviceItem.setTitle(getString(R.string.vehicle_data_4609));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4610);
        deviceItem.setTitle(getString(R.string.vehicle_data_4610));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4611);
        deviceItem.setTitle(getString(R.string.vehicle_data_4611));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("kPa");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4612);
        deviceItem.setTitle(getString(R.string.vehicle_data_4612));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4613);
        deviceItem.setTitle(getString(R.string.vehicle_data_4613));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4614);
        deviceItem.setTitle(getString(R.string.vehicle_data_4614));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4615);
        deviceItem.setTitle(getString(R.string.vehicle_data_4615));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4616);
        deviceItem.setTitle(getString(R.string.vehicle_data_4616));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("kPa");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4617);
        deviceItem.setTitle(getString(R.string.vehicle_data_4617));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4618);
        deviceItem.setTitle(getString(R.string.vehicle_data_4618));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4619);
        deviceItem.setTitle(getString(R.string.vehicle_data_4619));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(30);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4620);
        deviceItem.setTitle(getString(R.string.vehicle_data_4620));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("kPa");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4621);
        deviceItem.setTitle(getString(R.string.vehicle_data_4621));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("kPa");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4622);
        deviceItem.setTitle(getString(R.string.vehicle_data_4622));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("kPa");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4623);
        deviceItem.setTitle(getString(R.string.vehicle_data_4623));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4624);
        deviceItem.setTitle(getString(R.string.vehicle_data_4624));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4625);
        deviceItem.setTitle(getString(R.string.vehicle_data_4625));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4626);
        deviceItem.setTitle(getString(R.string.vehicle_data_4626));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4627);
        deviceItem.setTitle(getString(R.string.vehicle_data_4627));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4628);
        deviceItem.setTitle(getString(R.string.vehicle_data_4628));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(30);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4629);
        deviceItem.setTitle(getString(R.string.vehicle_data_4629));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("kPa");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4630);
        deviceItem.setTitle(getString(R.string.vehicle_data_4630));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4631);
        deviceItem.setTitle(getString(R.string.vehicle_data_4631));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4632);
        deviceItem.setTitle(getString(R.string.vehicle_data_4632));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4633);
        deviceItem.setTitle(getString(R.string.vehicle_data_4633));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(30);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4634);
        deviceItem.setTitle(getString(R.string.vehicle_data_4634));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("kPa");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4635);
        deviceItem.setTitle(getString(R.string.vehicle_data_4635));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("kPa");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4636);
        deviceItem.setTitle(getString(R.string.vehicle_data_4636));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4637);
        deviceItem.setTitle(getString(R.string.vehicle_data_4637));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4638);
        deviceItem.setTitle(getString(R.string.vehicle_data_4638));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(30);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4639);
        deviceItem.setTitle(getString(R.string.vehicle_data_4639));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("kPa");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4640);
        deviceItem.setTitle(getString(R.string.vehicle_data_4640));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4641);
        deviceItem.setTitle(getString(R.string.vehicle_data_4641));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        // Id 4865 = 256 × 19 + 1 opens the group of ids 4865 to 4881, made up of "℃" and "V"
        // entries.
        deviceItem = new DeviceItem();
        deviceItem.setId(4865);
        deviceItem.setTitle(getString(R.string.vehicle_data_4865));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4866);
        deviceItem.setTitle(getString(R.string.vehicle_data_4866));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("V");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4867);
        deviceItem.setTitle(getString(R.string.vehicle_data_4867));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(120);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4868);
        deviceItem.setTitle(getString(R.string.vehicle_data_4868));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4869);
        deviceItem.setTitle(getString(R.string.vehicle_data_4869));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4870);
        deviceItem.setTitle(getString(R.string.vehicle_data_4870));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("V");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4871);
        deviceItem.setTitle(getString(R.string.vehicle_data_4871));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(120);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4872);
        deviceItem.setTitle(getString(R.string.vehicle_data_4872));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(120);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4873);
        deviceItem.setTitle(getString(R.string.vehicle_data_4873));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(120);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4874);
        deviceItem.setTitle(getString(R.string.vehicle_data_4874));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(120);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4875);
        deviceItem.setTitle(getString(R.string.vehicle_data_4875));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4876);
        deviceItem.setTitle(getString(R.string.vehicle_data_4876));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("V");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4877);
        deviceItem.setTitle(getString(R.string.vehicle_data_4877));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4878);
        deviceItem.setTitle(getString(R.string.vehicle_data_4878));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4879);
        deviceItem.setTitle(getString(R.string.vehicle_data_4879));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("V");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4880);
        deviceItem.setTitle(getString(R.string.vehicle_data_4880));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(120);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(4881);
        deviceItem.setTitle(getString(R.string.vehicle_data_4881));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(120);
        dataItems.add(deviceItem);
        // Id 5121 = 256 × 20 + 1 opens the largest group, ids 5121 to 5186, nearly all with read
        // frequency 1.
        deviceItem = new DeviceItem();
        deviceItem.setId(5121);
        deviceItem.setTitle(getString(R.string.vehicle_data_5121));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("km/h");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5122);
        deviceItem.setTitle(getString(R.string.vehicle_data_5122));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("kPa");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5123);
        deviceItem.setTitle(getString(R.string.vehicle_data_5123));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5124);
        deviceItem.setTitle(getString(R.string.vehicle_data_5124));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("°");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        // Ids 5125 and 5126 are the only entries in this group with read frequency 0.
        deviceItem = new DeviceItem();
        deviceItem.setId(5125);
        deviceItem.setTitle(getString(R.string.vehicle_data_5125));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("A");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5126);
        deviceItem.setTitle(getString(R.string.vehicle_data_5126));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("V");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5127);
        deviceItem.setTitle(getString(R.string.vehicle_data_5127));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5128);
        deviceItem.setTitle(getString(R.string.vehicle_data_5128));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5129);
        deviceItem.setTitle(getString(R.string.vehicle_data_5129));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5130);
        deviceItem.setTitle(getString(R.string.vehicle_data_5130));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5131);
        deviceItem.setTitle(getString(R.string.vehicle_data_5131));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("Nm");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        // Id 5131 is the only entry with unit "Nm".
        deviceItem = new DeviceItem();
        deviceItem.setId(5132);
        deviceItem.setTitle(getString(R.string.vehicle_data_5132));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("RPM");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5133);
        deviceItem.setTitle(getString(R.string.vehicle_data_5133));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5134);
        deviceItem.setTitle(getString(R.string.vehicle_data_5134));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5135);
        deviceItem.setTitle(getString(R.string.vehicle_data_5135));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5136);
        deviceItem.setTitle(getString(R.string.vehicle_data_5136));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5137);
        deviceItem.setTitle(getString(R.string.vehicle_data_5137));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5138);
        deviceItem.setTitle(getString(R.string.vehicle_data_5138));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5139);
        deviceItem.setTitle(getString(R.string.vehicle_data_5139));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5140);
        deviceItem.setTitle(getString(R.string.vehicle_data_5140));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5141);
        deviceItem.setTitle(getString(R.string.vehicle_data_5141));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5142);
        deviceItem.setTitle(getString(R.string.vehicle_data_5142));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5143);
        deviceItem.setTitle(getString(R.string.vehicle_data_5143));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5144);
        deviceItem.setTitle(getString(R.string.vehicle_data_5144));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5145);
        deviceItem.setTitle(getString(R.string.vehicle_data_5145));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5146);
        deviceItem.setTitle(getString(R.string.vehicle_data_5146));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5147);
        deviceItem.setTitle(getString(R.string.vehicle_data_5147));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5148);
        deviceItem.setTitle(getString(R.string.vehicle_data_5148));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5149);
        deviceItem.setTitle(getString(R.string.vehicle_data_5149));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5150);
        deviceItem.setTitle(getString(R.string.vehicle_data_5150));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("V");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5151);
        deviceItem.setTitle(getString(R.string.vehicle_data_5151));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("V");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5152);
        deviceItem.setTitle(getString(R.string.vehicle_data_5152));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5153);
        deviceItem.setTitle(getString(R.string.vehicle_data_5153));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("V");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5154);
        deviceItem.setTitle(getString(R.string.vehicle_data_5154));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("kPa");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5155);
        deviceItem.setTitle(getString(R.string.vehicle_data_5155));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("V");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5156);
        deviceItem.setTitle(getString(R.string.vehicle_data_5156));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("℃");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5157);
        deviceItem.setTitle(getString(R.string.vehicle_data_5157));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("V");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        // Id 5158 is the only entry with unit "g/h".
        deviceItem = new DeviceItem();
        deviceItem.setId(5158);
        deviceItem.setTitle(getString(R.string.vehicle_data_5158));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("g/h");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5159);
        deviceItem.setTitle(getString(R.string.vehicle_data_5159));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("g/s");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5160);
        deviceItem.setTitle(getString(R.string.vehicle_data_5160));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("V");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5161);
        deviceItem.setTitle(getString(R.string.vehicle_data_5161));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        // Id 5162 is the only entry in this group with read frequency 30.
        deviceItem = new DeviceItem();
        deviceItem.setId(5162);
        deviceItem.setTitle(getString(R.string.vehicle_data_5162));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("RPM");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(30);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5163);
        deviceItem.setTitle(getString(R.string.vehicle_data_5163));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("s");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5164);
        deviceItem.setTitle(getString(R.string.vehicle_data_5164));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("l/100km");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5165);
        deviceItem.setTitle(getString(R.string.vehicle_data_5165));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5166);
        deviceItem.setTitle(getString(R.string.vehicle_data_5166));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5167);
        deviceItem.setTitle(getString(R.string.vehicle_data_5167));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("V");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5168);
        deviceItem.setTitle(getString(R.string.vehicle_data_5168));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("V");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5169);
        deviceItem.setTitle(getString(R.string.vehicle_data_5169));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("V");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5170);
        deviceItem.setTitle(getString(R.string.vehicle_data_5170));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("V");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5171);
        deviceItem.setTitle(getString(R.string.vehicle_data_5171));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("V");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5172);
        deviceItem.setTitle(getString(R.string.vehicle_data_5172));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("V");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5173);
        deviceItem.setTitle(getString(R.string.vehicle_data_5173));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("l/100km");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5174);
        deviceItem.setTitle(getString(R.string.vehicle_data_5174));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("kPa");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5175);
        deviceItem.setTitle(getString(R.string.vehicle_data_5175));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("V");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5176);
        deviceItem.setTitle(getString(R.string.vehicle_data_5176));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("km/h");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5177);
        deviceItem.setTitle(getString(R.string.vehicle_data_5177));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("km/h");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5178);
        deviceItem.setTitle(getString(R.string.vehicle_data_5178));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("RPM");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5179);
        deviceItem.setTitle(getString(R.string.vehicle_data_5179));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5180);
        deviceItem.setTitle(getString(R.string.vehicle_data_5180));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5181);
        deviceItem.setTitle(getString(R.string.vehicle_data_5181));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        // Id 5182 is the only entry with unit "G".
        deviceItem = new DeviceItem();
        deviceItem.setId(5182);
        deviceItem.setTitle(getString(R.string.vehicle_data_5182));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("G");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5183);
        deviceItem.setTitle(getString(R.string.vehicle_data_5183));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("km/h");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5184);
        deviceItem.setTitle(getString(R.string.vehicle_data_5184));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("RPM");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5185);
        deviceItem.setTitle(getString(R.string.vehicle_data_5185));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("km/h");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5186);
        deviceItem.setTitle(getString(R.string.vehicle_data_5186));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("RPM");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        // Id 5377 = 256 × 21 + 1 opens a six-entry group (5377 to 5382).
        deviceItem = new DeviceItem();
        deviceItem.setId(5377);
        deviceItem.setTitle(getString(R.string.vehicle_data_5377));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5378);
        deviceItem.setTitle(getString(R.string.vehicle_data_5378));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5379);
        deviceItem.setTitle(getString(R.string.vehicle_data_5379));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5380);
        deviceItem.setTitle(getString(R.string.vehicle_data_5380));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5381);
        deviceItem.setTitle(getString(R.string.vehicle_data_5381));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5382);
        deviceItem.setTitle(getString(R.string.vehicle_data_5382));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(2);
        dataItems.add(deviceItem);
        // Id 5633 = 256 × 22 + 1 opens the group of ids 5633 to 5642, mostly "mg" entries.
        deviceItem = new DeviceItem();
        deviceItem.setId(5633);
        deviceItem.setTitle(getString(R.string.vehicle_data_5633));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("mg");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5634);
        deviceItem.setTitle(getString(R.string.vehicle_data_5634));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("mg");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5635);
        deviceItem.setTitle(getString(R.string.vehicle_data_5635));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("mg");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5636);
        deviceItem.setTitle(getString(R.string.vehicle_data_5636));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("mg");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5637);
        deviceItem.setTitle(getString(R.string.vehicle_data_5637));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("mg");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5638);
        deviceItem.setTitle(getString(R.string.vehicle_data_5638));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("mg");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5639);
        deviceItem.setTitle(getString(R.string.vehicle_data_5639));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("mg");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5640);
        deviceItem.setTitle(getString(R.string.vehicle_data_5640));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("mg");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(1);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5641);
        deviceItem.setTitle(getString(R.string.vehicle_data_5641));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("L");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5642);
        deviceItem.setTitle(getString(R.string.vehicle_data_5642));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("mg");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        // Id 5889 = 256 × 23 + 1 opens a six-entry group (5889 to 5894) with read frequency 5.
        deviceItem = new DeviceItem();
        deviceItem.setId(5889);
        deviceItem.setTitle(getString(R.string.vehicle_data_5889));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5890);
        deviceItem.setTitle(getString(R.string.vehicle_data_5890));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5891);
        deviceItem.setTitle(getString(R.string.vehicle_data_5891));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5892);
        deviceItem.setTitle(getString(R.string.vehicle_data_5892));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5893);
        deviceItem.setTitle(getString(R.string.vehicle_data_5893));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(5894);
        deviceItem.setTitle(getString(R.string.vehicle_data_5894));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(5);
        dataItems.add(deviceItem);
        // Id 6145 = 256 × 24 + 1 opens the group of ids 6145 to 6151.
        deviceItem = new DeviceItem();
        deviceItem.setId(6145);
        deviceItem.setTitle(getString(R.string.vehicle_data_6145));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(6146);
        deviceItem.setTitle(getString(R.string.vehicle_data_6146));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("kg");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(6147);
        deviceItem.setTitle(getString(R.string.vehicle_data_6147));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(6148);
        deviceItem.setTitle(getString(R.string.vehicle_data_6148));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(6149);
        deviceItem.setTitle(getString(R.string.vehicle_data_6149));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("%");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(6150);
        deviceItem.setTitle(getString(R.string.vehicle_data_6150));
        deviceItem.setHasUnit(true);
        deviceItem.setUnit("kg");
        deviceItem.setResultType(0);
        deviceItem.setReadFrequency(0);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(6151);
        deviceItem.setTitle(getString(R.string.vehicle_data_6151));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(10);
        dataItems.add(deviceItem);
        // Id 6401 = 256 × 25 + 1 opens the final group, ids 6401 to 6403, all with read frequency
        // 30.
        deviceItem = new DeviceItem();
        deviceItem.setId(6401);
        deviceItem.setTitle(getString(R.string.vehicle_data_6401));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(30);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(6402);
        deviceItem.setTitle(getString(R.string.vehicle_data_6402));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(30);
        dataItems.add(deviceItem);
        deviceItem = new DeviceItem();
        deviceItem.setId(6403);
        deviceItem.setTitle(getString(R.string.vehicle_data_6403));
        deviceItem.setHasUnit(false);
        deviceItem.setUnit("");
        deviceItem.setResultType(1);
        deviceItem.setReadFrequency(30);
        dataItems.add(deviceItem);
    }

    /**
     * rootView
     */
    public View contentView;

    /**
     * setupViews binds nameText to the VIN view, unitText to the year view and serialNoText to the
     * serial-number view, so each one shows the value named by its view, not by its field name.
     */
    public TextView nameText,  unitText, serialNoText;

    /**
     * Bound in setupViews to the make view and filled with the car series from the current car
     * info.
     */
    public TextView makeText;

    /**
     * Only one of carNameZhText and carNameEnText is visible at a time, depending on locale and
     * whether a Chinese name exists. countText receives the display text of the last new alert in
     * showWarnings.
     */
    public TextView carNameZhText, carNameEnText, countText;/**车辆相关*/

    /**
     * Hidden until showWarnings has at least one new alert code to show; the code shown never
     * hides it again.
     */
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

    /**
     * Inflates the layout without attaching it and keeps the root in contentView, because
     * setupViews looks up every child view from that field later.
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_vehicles_datastream, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Must run before reading arguments so the base fragment finishes its own setup first.
        super.onActivityCreated(savedInstanceState);
        // Without arguments, dataList and dataType stay null and no alerts are computed; the
        // adapter is then built with a null list.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Unchecked cast: whatever was stored under "InputData" must be an ArrayList of
            // BasicJLDatastreamBean, or a ClassCastException is thrown at runtime when elements
            // are used.
            dataList = (ArrayList<BasicJLDatastreamBean>) bundle.getSerializable("InputData");
            dataType = bundle.getString("DataType");
            // lastWarningIds is empty on the first call, so mergeWarningIds copies every code
            // found and returns them all as new. dataList must be non-null here, because
            // findWarningIds iterates it directly.
            checkedIds = mergeWarningIds(lastWarningIds, findWarningIds(dataList));
        }
        // Registers this fragment so later stream lists arrive through updateDataStream, which
        // relies on adapter having been created by setupViews.
        getDiagnoseService().setDataStreamCallback(this);
        // Must come before setupViews, because the adapter is built with dataItems and would
        // otherwise start with an empty catalog.
        initDataItems();
        setupViews();
        // Runs after setupViews so iconView and countText are already bound; called earlier, the
        // null check would skip the on-screen part and only speak.
        showWarnings();
    }

    /**
     * Fills the header from the car info and attaches the adapter. It needs contentView from
     * onCreateFragmentView and dataItems from initDataItems.
     */
    public final void setupViews() {
        setTitle(R.string.vehicle_data);
        // The print action stays disabled on this screen.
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
        // The header fields below are filled directly from this object, so each getter's return
        // value is shown as is.
        CarInfo carInfo = DiagnoseFlow.getInstance().getOrCreateCarInfo();/**获取车辆信息*/
        // Kept in dataStreamController and used right away to look up the car model by the car
        // info's package id.
        dataStreamController = AreaConstants.getInstance(mContext);
        nameText.setText(carInfo.getVin());
        makeText.setText(carInfo.getCar_series());
        unitText.setText(carInfo.getYear());
        serialNoText.setText(carInfo.getSerialNo());

        //车辆名称
        CarModel car = dataStreamController.getCarByPackageId(carInfo.getPackageId());
        // The Chinese name is used only when the app reports a Chinese locale and the model has a
        // non-empty nameZh; in every other case the English view is shown and sized below.
        if (AppUtils.isChinese() && !StringUtils2.isEmpty(car.nameZh)) {
            carNameZhText.setText(car.nameZh);
            carNameEnText.setVisibility(View.GONE);
            carNameZhText.setVisibility(View.VISIBLE);
        } else {
            carNameEnText.setVisibility(View.VISIBLE);
            carNameZhText.setVisibility(View.GONE);
            // The upper-cased copy, using the default locale, is what the size rules measure.
            // Upper-casing keeps the character count for most names, so it mainly normalises the
            // "(", "-" and "_" checks.
            String name = car.getCarName().toUpperCase(Locale.getDefault());
            // A name with "(" is split before the first parenthesis, and the two parts are
            // measured separately. Example: "ABC (X5)" gives "ABC " and "(X5)", both 4 characters,
            // so the size is 20.
            if(name.contains("(")) {
                String namePre = name.substring(0, name.indexOf("("));
                String namePost = name.substring(name.indexOf("("), name.length());
                String newName = namePre + "\r\n" + namePost;
                carNameEnText.setText(newName);
                // The longer part sets the size. Example: a 12-character prefix before "(" gives
                // 17, while parts of at most 9 characters give 20.
                if (namePre.length() > 11 || namePost.length() > 11) {
                    carNameEnText.setTextSize(17);
                } else if (namePre.length() > 9 || namePost.length() > 9) {
                    carNameEnText.setTextSize(19);
                } else {
                    carNameEnText.setTextSize(20);
                }
            } else {
                // Names with "-" or "_" use a two-step scale: more than 11 characters gives 17, 10
                // or 11 gives 19, anything shorter gives 22. Example: "AB-CD" has 5 characters and
                // gets 22.
                if (name.contains("-") || name.contains("_")) {
                    if (name.length() > 11) {
                        carNameEnText.setTextSize(17);
                    } else if (name.length() > 9) {
                        carNameEnText.setTextSize(19);
                    } else {
                        carNameEnText.setTextSize(22);
                    }
                } else {
                    // Plain names get one extra step: more than 14 characters gives 16. Example:
                    // "ABCDEFGHIJKL" has 12 characters and falls into the 17 case.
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
            carNameEnText.setText(car.getCarName());
        }
        // The adapter receives the current dataList, which may be null without arguments, together
        // with the full catalog and the data type; updateDataStream later replaces the list
        // through setDataStreams.
        adapter = new DataStreamAdapter(dataList, dataItems, mContext, dataType);
        listView.setAdapter(adapter);
    }

    /**
     * Announces only the codes in checkedIds, which holds codes new since the previous list, so a
     * code that stays active is not repeated on each update.
     */
    public final void showWarnings() {
        if (!checkedIds.isEmpty()) {
            for (int i = 0; i < checkedIds.size(); i++) {
                // Mode 1 selects the speech string. Codes outside 0 to 11 yield an empty string,
                // which is passed to the voice manager unchanged.
                VoiceManager.getInstance(mContext).speak(getWarningText(checkedIds.get(i), 1));
                // Guards the on-screen part for calls made before setupViews has bound the views.
                if (iconView != null && countText != null) {
                    iconView.setVisibility(View.VISIBLE);
                    countText.setVisibility(View.VISIBLE);
                    // Each pass overwrites the text, so with new codes [2, 5] the view ends up
                    // showing the display text for 5 while both are spoken.
                    countText.setText(getWarningText(checkedIds.get(i), 2));
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Any key sets the flag, not only Back. The flag is consumed by the next updateDataStream,
     * which then sends 0 as the last command byte once.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        backPressed = true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        // Sends command "82" with last byte 1, the same bytes updateDataStream sends when no key
        // was pressed.
        super.onResume();
        getDiagnoseService().sendCommand("82", new byte[]{0x00, 0x00, 0x01, 0x01});
    }


    /**
     * Callback for each new stream list. It records the list, computes and announces new alert
     * codes, acknowledges with command "82" and pushes the list to the adapter. adapter must
     * already exist, which setupViews ensures.
     */
    @Override
    public void updateDataStream(String dataType, ArrayList<BasicJLDatastreamBean> dataStreamList) {
        this.dataType = dataType;
        this.dataList = dataStreamList;
        // Compares the new list's codes against lastWarningIds, which mergeWarningIds updates in
        // place. Example: active [2] and new scan [2, 5] give checkedIds [5] and leave
        // lastWarningIds as [2, 5].
        checkedIds = mergeWarningIds(lastWarningIds, findWarningIds(dataList));
        showWarnings();
        // The last command byte is 1 by default and 0 for exactly one update after a key press,
        // because the flag is cleared in the same branch.
        int type = 1;
        if (backPressed) {
            type = 0;
            backPressed = false;
        }
        getDiagnoseService().sendCommand("82", new byte[]{0x00, 0x00, 0x01, (byte) type});
        // Passes the new list to the adapter so the rows reflect this update, after the alerts
        // have been handled.
        adapter.setDataStreams(dataList);
        // Logs the codes of the current list whenever any are present, including codes already
        // announced earlier.
        if (!findWarningIds(dataList).isEmpty()) {
            Log.d("wxt", findWarningIds(dataList).toString() + "");
        }
    }

    /**
     * mode 为 1 时取语音文本，否则取显示文本
     */
    public final String getWarningText(int id, int mode) {
        // Mode 1 picks the speech resource for a code and any other mode picks the display text.
        // Codes 0 to 11 each have their own pair of strings, and any other code returns "" without
        // a resource lookup.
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
            // Returns early so getString is never called with resId 0.
            default:
                return "";
        }
        // Resolves the chosen resource in the current locale.
        return getString(resId);
    }

    /**
     * 寻找警告id
     *
     * @param dataStreamList
     * @return 如果不为空，则需要报警
     */
    public final ArrayList<Integer> findWarningIds(ArrayList<BasicJLDatastreamBean> dataStreamList) {
        // Scans every stream entry with its warning flag set and maps its dsID to an alert code
        // from 0 to 11. Codes 2, 3, 5, 6, 10 and 11 are added at most once per scan, while 0, 1,
        // 4, 7 and 9 are added once per matching entry. Ids not listed are ignored. The list must
        // be non-null.
        ArrayList<Integer> values = new ArrayList<>();
        // Both flags start false and are not changed in this method, so the 8 and 10 outcomes
        // below are not reached here and those cases add 9 and 11.
        Boolean state1 = false, state2 = false;
        for (BasicJLDatastreamBean stream : dataStreamList) {
            // Only entries with their warning flag set are considered; an unflagged entry is
            // skipped whatever its id.
            if (stream.isVolWarning()) {
                switch (stream.getDsID()) {
                    case 6:
                    case 2570:
                        // No duplicate check: if dsID 6 and 2570 are both flagged, code 0 is added
                        // twice.
                        values.add(0);
                        break;
                    case 17:
                    case 2583:
                        // No duplicate check: flagged dsIDs 17 and 2583 together give code 1
                        // twice.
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
                        // The contains check keeps code 2 single even when several of these ids
                        // are flagged in one list.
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
                        // The contains check keeps code 3 single even when several of these ids
                        // are flagged.
                        if (!values.contains(3)) {
                            values.add(3);
                        }
                        break;
                    case 44:
                    case 1800:
                        // Added without a duplicate check, so dsIDs 44 and 1800 both flagged give
                        // code 4 twice.
                        values.add(4);
                        break;
                    case 77:
                    case 78:
                    case 94:
                    case 3082:
                    case 4105:
                        // Code 5 is added only once per scan however many of these ids are
                        // flagged.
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
                        // Code 6 is added only once per scan however many of these ids are
                        // flagged.
                        if (!values.contains(6)) {
                            values.add(6);
                        }
                        break;
                    case 131:
                    case 2051:
                        // Added without a duplicate check, so flagged dsIDs 131 and 2051 give code
                        // 7 twice.
                        values.add(7);
                        break;
                    case 132:
                    case 2050:
                    case 4354:
                        // With state1 and state2 false this adds 9, once per matching flagged
                        // entry and without a duplicate check.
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
                        // With the flags false the first branch is skipped, and code 11 is added
                        // once per scan. If both flags were true and 10 were already present, the
                        // else branch would add 11 instead.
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
        // The order follows the order of the stream list, since each code is appended when its
        // first matching entry is met.
        return values;
    }

    /**
     * 首先合并，再做差集，加到想要加的一个集合里，remove掉不想要的
     *
     * @return 新加入的id
     */
    public ArrayList<Integer> mergeWarningIds(ArrayList<Integer> list1, ArrayList<Integer> list2) {
        // Treats list1 as the stored set of active codes and list2 as the latest scan. It rewrites
        // list1 in place so it becomes exactly the codes in list2 and returns only the codes not
        // already in list1. list1 must be non-null whenever list2 has entries.
        ArrayList<Integer> value = new ArrayList<Integer>();
        // A null or empty scan means nothing is active, so the stored list is cleared and nothing
        // counts as new.
        if (list2 == null || list2.size() == 0) {
            if (list1 != null && list1.size() != 0) {
                list1.clear();
            }
            return value;
        }
        // On an empty stored list every scanned code is new. Duplicates in list2 are copied as
        // they are, so [9, 9] gives both list1 and the result [9, 9].
        if (list1.size() == 0) {
            for (int i = 0; i < list2.size(); i++) {
                list1.add(list2.get(i));
                value.add(list2.get(i));
            }
            return value;
        }
        // Stale codes are collected first and removed only after the additions, so the contains
        // checks in the next loop still see the old contents.
        ArrayList<Integer> remove_list = new ArrayList<Integer>();
        for (int i = 0; i < list1.size(); i++) {
            if (!list2.contains(list1.get(i))) {
                remove_list.add(list1.get(i));
            }
        }
        // Appends codes from the scan that are not yet stored and reports them as new. A duplicate
        // inside list2 is added once, because the first copy is already in list1 when the second
        // is checked.
        for (int i = 0; i < list2.size(); i++) {
            if (!list1.contains(list2.get(i))) {
                list1.add(list2.get(i));
                value.add(list2.get(i));
            }
        }
        // Integer objects are passed, so remove deletes by value rather than by index. Example:
        // list1 [2, 5] and list2 [5, 7] give remove_list [2], list1 [2, 5, 7] after adding, then
        // [5, 7], with the result [7].
        for (int i = 0; i < remove_list.size(); i++) {
            list1.remove(remove_list.get(i));
        }
        // Only the newly appeared codes are returned; codes that stayed active are left out, so
        // they are not announced again.
        return value;
    }

}
