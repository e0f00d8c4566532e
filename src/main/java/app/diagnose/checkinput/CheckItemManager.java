/*
 * Builds, holds and reports the vehicle inspection checklist of a work order in one shared
 * instance. initItems fills four catalogs of CommonCheckItem from string resources. Each item has
 * an id band and a map from result label to status resource id. buildGroups then sorts the items
 * by inspection title into InspectionGroup sections under four InspectionSystem groups held in the
 * report. Results are set on the items by other code, copied from the server through
 * applyUploadedResults, or defaulted by applyDefaultsAll. getPhotosToUpload and
 * getPendingUploadJson gather items not yet uploaded, and markUploaded flags the last JSON batch.
 * setContext must come first, and initItems must run before anything that reads the groups.
 */
package app.diagnose.checkinput;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.inspection.WorkOrderManager;
import app.net.DataCallback;
import app.util2.CommonUtils;
import app.util4.Logger;

/**
 * A singleton reached through getInstance. All of its state is in public fields, so other code can
 * read or replace the lists directly. The four group fields and report stay null until initItems
 * runs, and every method that walks the groups dereferences them, so that method is the required
 * first step after setContext.
 */
public class CheckItemManager {
    /**
     * Used to resolve string resources by every build method and by setCustomItems, buildGroups
     * and applyDefaultResults. It is null until setContext is called, so any of those methods
     * would throw a NullPointerException before then.
     */
    public Context context;
    /**
     * Created lazily by getInstance and never reset in this class. The catalogs and groups
     * therefore live as long as the process, and only initItems empties and rebuilds them between
     * orders.
     */
    public static CheckItemManager instance;

    /**
     * Created on first use, either in refresh or in the first callback of loadOrder, on whichever
     * thread reaches it first. After that, every later post in both places goes to that same
     * thread's Looper.
     */
    public Handler handler;

    /**
     * Holds the non-empty systems built by buildGroups. initItems replaces it with a fresh
     * InspectionList each time, and its data is set only when at least one system ended up with
     * sections.
     */
    public InspectionList report;
    /**
     * Each fixed catalog keeps its items in one id band that findItemById depends on: equipment
     * below 100, engine 100 to 199, chassis 200 to 299 and external 300 to 399. Moving an item to
     * another list without changing its id would make it unfindable.
     */
    public List<CommonCheckItem> equipmentItems = new ArrayList<>();
    public List<CommonCheckItem> engineItems = new ArrayList<>();
    public List<CommonCheckItem> chassisItems = new ArrayList<>();
    public List<CommonCheckItem> externalItems = new ArrayList<>();
    /**
     * Holds user or server items kept apart from the four systems; findItemById looks here for any
     * id of 400 or more. setCustomItems replaces this field with the caller's list object instead
     * of copying into it, so later clears and appends act on that list.
     */
    public List<CommonCheckItem> customItems = new ArrayList<>();
    /**
     * Set as given by setExtras and reset to null by initItems; nothing here reads it apart from
     * getExtras.
     */
    public List<ExtraInfo> extras;
    /**
     * Each of the four group fields wraps one catalog's sections. initItems recreates them, and
     * getData returns null when buildGroups found no items to show for that catalog, which is why
     * every reader checks for null before iterating.
     */
    public InspectionSystem inVehicleEquipmentGroup;
    public InspectionSystem engineCompartmentGroup;
    public InspectionSystem chassisGroup;
    public InspectionSystem externalAssessmentGroup;

    /**
     * Records the items serialized by the last getPendingUploadJson call, so that markUploaded can
     * flag that same batch. Each getPendingUploadJson call clears it first, so it only ever holds
     * one batch.
     */
    public List<CommonCheckItem> uploadedItems = new ArrayList<CommonCheckItem>();

    /**
     * Creates the single instance on the first call; every later call returns the same object,
     * with whatever lists, groups and context it already holds.
     */
    public static CheckItemManager getInstance() {
        if (instance == null) {
            instance = new CheckItemManager();
        }
        return instance;
    }

    /**
     * Chooses a list from the id's band and scans only that list, returning the first item whose
     * id equals the argument. For example, 215 falls in the 200 to 299 band, so only chassisItems
     * is searched. A custom item whose id is 50 would be looked for among equipmentItems and not
     * found. A negative id also goes to the equipment list. Returns null when the chosen list has
     * no match.
     */
    public CommonCheckItem findItemById(long id) {
        // The bands are tested in ascending order, so each id is sent to exactly one list and
        // never searched twice.
        if (id < 100) {
            for (CommonCheckItem checkItem : equipmentItems) {
                if (checkItem.getItem_id() == id) {
                    return checkItem;
                }
            }
        } else if (id < 200) {
            for (CommonCheckItem checkItem : engineItems) {
                if (checkItem.getItem_id() == id) {
                    return checkItem;
                }
            }
        } else if (id < 300) {
            for (CommonCheckItem checkItem : chassisItems) {
                if (checkItem.getItem_id() == id) {
                    return checkItem;
                }
            }
        } else if (id < 400) {
            for (CommonCheckItem checkItem : externalItems) {
                if (checkItem.getItem_id() == id) {
                    return checkItem;
                }
            }
        } else {
            for (CommonCheckItem checkItem : customItems) {
                if (checkItem.getItem_id() == id) {
                    return checkItem;
                }
            }
        }
        // Returned when the chosen list has no item with that id; applyUploadedResults treats null
        // as "skip this incoming result".
        return null;
    }

    /**
     * Groups items into sections by their inspection_item title, keeping titles in the order they
     * first appear and items in input order. Every matching item has its check flag cleared. In
     * small-S project mode only items flagged car-wash are kept. Empty sections are dropped, and
     * null is returned when none remain. For example, the four chassis brake pads have thickness
     * ids 234 to 240 listed before their exterior ids 235 to 241, yet the left-front pad section
     * still collects 234 and then 235.
     */
    public final List<InspectionGroup> buildSections(List<CommonCheckItem> checkItems, int order_id) {
        List<InspectionGroup> sections = new ArrayList<>();

        // A list, not a set, so sections come out in first-seen order. For the equipment catalog
        // that is item 1's title, then item 2's, then the title shared by items 3 to 7, then the
        // air-conditioning title of items 8 to 11, then the filter title of items 12 and 13: five
        // sections.
        List<String> sectionTitles = new ArrayList<>();
        for (CommonCheckItem checkItem : checkItems) {
            if (!sectionTitles.contains(checkItem.getInspection_item())) {
                sectionTitles.add(checkItem.getInspection_item());
            }
        }
        for (String title : sectionTitles) {
            List<CommonCheckItem> items = new ArrayList<>();
            for (CommonCheckItem checkItem : checkItems) {
                // Each title is compared against the whole input again, so items with the same
                // title join one section even when other titles sit between them in the list.
                if (title.equals(checkItem.getInspection_item())) {
                    // The flag is cleared before the small-S filter runs, so items skipped there
                    // also lose their check flag. Every call resets the whole catalog to
                    // unchecked, and any result flags set before buildGroups do not survive it.
                    checkItem.setCheck(false);
                    // In small-S mode only car-wash items appear. In the equipment catalog only
                    // item 2 carries that flag, so the equipment system ends up with one section
                    // holding one item.
                    if(WorkOrderManager.getInstance().isSmallSProject()) {
                        if(!checkItem.isCarWash()) {
                            continue;
                        }
                    }
                    items.add(checkItem);
                }
            }
            // A title whose items were all filtered out in small-S mode produces no section at
            // all, rather than an empty one.
            if (items.size() > 0) {
                InspectionGroup section = new InspectionGroup();
                section.setItem_title(title);
                section.setData(items);
                sections.add(section);
            }
        }
        // Returns null rather than an empty list, so buildGroups and the other readers can treat a
        // null getData as "this system has nothing to show".
        if (sections.size() > 0) {
            return sections;
        }
        return null;
    }

    /**
     * Serializes one item for upload using the server field names. Empty or null remark, photo_url
     * and deal_method are sent as the literal string "NULL", and is_custom and item_id are sent as
     * strings. A JSONObject put with a null value removes the key, so other null fields are simply
     * absent. A JSONException is only printed, so the object returned may hold just the fields put
     * before the failure.
     */
    public final JSONObject toJson(CommonCheckItem checkItem) {
        JSONObject json = new JSONObject();
        try {
            json.put("category", checkItem.getCategory());
            json.put("inspection_item", checkItem.getInspection_item());
            json.put("inspection_sub_item", checkItem.getInspection_sub_item());
            json.put("result_option", checkItem.getResult_option());
            json.put("importance", checkItem.getImportance());
            // TextUtils.isEmpty treats null and "" alike, so in both cases the field carries the
            // four-letter string rather than being left out.
            json.put("remark", TextUtils.isEmpty(checkItem.getRemark()) ? "NULL" : checkItem.getRemark());
            json.put("photo_url", TextUtils.isEmpty(checkItem.getPhoto_url()) ? "NULL" : checkItem.getPhoto_url());
            json.put("deal_method", TextUtils.isEmpty(checkItem.getDeal_method()) ? "NULL" : checkItem.getDeal_method());
            json.put("instructions", checkItem.getInstructions());
            json.put("is_custom", String.valueOf(checkItem.getIsCustom()));
            json.put("repair_plan", checkItem.getRepair_plan());
            // standard_range is the result key that applyDefaultResults copies in, so a defaulted
            // item sends the same text here and in result_option.
            json.put("standard_range", checkItem.getStandard_range());
            // String.valueOf turns an id such as 215 into "215", so the server receives text, not
            // a JSON number.
            json.put("item_id", String.valueOf(checkItem.getItem_id()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Appends the thirteen in-vehicle equipment items, ids 1 to 13, to equipmentItems. It never
     * clears the list, so a second call without initItems would add duplicates that findItemById
     * could not tell apart. Each item gets category, inspection item, sub-item and a result map
     * whose values are status resource ids, which applyDefaultResults and applyUploadedResults
     * read to decide importance.
     */
    public final void buildEquipmentItems() {
        CommonCheckItem item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_equipment));
        // Inspection item and sub-item use the same resource here, so the section title and the
        // item's own label read the same.
        item.setInspection_item(context.getString(R.string.item_vehicle_equipment_speeaker));
        item.setInspection_sub_item(context.getString(R.string.item_vehicle_equipment_speeaker));
        // Keys are the result labels and values one of status_normal, status_suggest_deal or
        // status_deal. HashMap keeps no insertion order, so wherever the keys are iterated, as in
        // applyDefaultResults and applyUploadedResults, they come back in hash order.
        Map<String, Integer> resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_abnormal_sound), R.string.status_deal);
        item.setResult_map(resultMap);
        // Ids are set by hand and must stay unique within the 1 to 99 band. findItemById returns
        // the first match in list order, so a duplicate would hide the later item from server
        // results.
        item.setItem_id(1);
        equipmentItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_equipment));
        item.setInspection_item(context.getString(R.string.item_vehicle_equipment_parking_brake));
        item.setInspection_sub_item(context.getString(R.string.item_vehicle_equipment_parking_brake_handbrake));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_abnormal_work), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(2);
        // The only equipment item flagged car-wash, which makes it the only equipment item kept in
        // small-S mode.
        item.setCarWash(true);
        equipmentItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_equipment));
        // Items 3 to 7 share this title, so buildSections puts all five seat-belt items in one
        // section. Items 3 and 4 offer a fourth option that the middle and back belts do not have.
        item.setInspection_item(context.getString(R.string.item_vehicle_equipment_seat_belt));
        item.setInspection_sub_item(context.getString(R.string.item_vehicle_equipment_seat_belt_cab));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_damage), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_no_warning_effect), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_no_alarm_unplugged), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(3);
        equipmentItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_equipment));
        item.setInspection_item(context.getString(R.string.item_vehicle_equipment_seat_belt));
        item.setInspection_sub_item(context.getString(R.string.item_vehicle_equipment_seat_belt_co_pilot));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_damage), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_no_warning_effect), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_no_alarm_unplugged), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(4);
        equipmentItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_equipment));
        item.setInspection_item(context.getString(R.string.item_vehicle_equipment_seat_belt));
        item.setInspection_sub_item(context.getString(R.string.item_vehicle_equipment_seat_belt_mid));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_damage), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_no_warning_effect), R.string.status_deal);
        item.setResult_map(resultMap);
        // Id 6 is listed before id 5. Display order follows the list, and lookup uses the exact
        // id, so the two ids can appear in either order.
        item.setItem_id(6);
        equipmentItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_equipment));
        item.setInspection_item(context.getString(R.string.item_vehicle_equipment_seat_belt));
        item.setInspection_sub_item(context.getString(R.string.item_vehicle_equipment_seat_belt_left_back));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_damage), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_no_warning_effect), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(5);
        equipmentItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_equipment));
        item.setInspection_item(context.getString(R.string.item_vehicle_equipment_seat_belt));
        item.setInspection_sub_item(context.getString(R.string.item_vehicle_equipment_seat_belt_right_back));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_damage), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_no_warning_effect), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(7);
        equipmentItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_equipment));
        // Items 8 to 11 share this title and form one section. All four offer only normal or
        // suggest_deal, so none of them can reach status_deal.
        item.setInspection_item(context.getString(R.string.item_vehicle_equipment_air_conditioning_system));
        item.setInspection_sub_item(context.getString(R.string.item_vehicle_equipment_air_conditioning_effect));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_no_good), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(8);
        equipmentItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_equipment));
        item.setInspection_item(context.getString(R.string.item_vehicle_equipment_air_conditioning_system));
        item.setInspection_sub_item(context.getString(R.string.item_vehicle_equipment_air_hot_effect));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_no_good), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(9);
        equipmentItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_equipment));
        item.setInspection_item(context.getString(R.string.item_vehicle_equipment_air_conditioning_system));
        item.setInspection_sub_item(context.getString(R.string.item_vehicle_equipment_air_conditioning_blower));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_abnormal_wind_flow), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(10);
        equipmentItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_equipment));
        item.setInspection_item(context.getString(R.string.item_vehicle_equipment_air_conditioning_system));
        item.setInspection_sub_item(context.getString(R.string.item_vehicle_equipment_air_conditioning_odor));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_odor), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(11);
        equipmentItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_equipment));
        item.setInspection_item(context.getString(R.string.item_vehicle_equipment_air_conditioning_filter));
        item.setInspection_sub_item(context.getString(R.string.item_vehicle_use_mileage));
        // getString with a format argument fills the resource's placeholder with "20000KM", the
        // same figure that the two literal result keys below are built on.
        item.setInstructions(context.getString(R.string.result_air_conditioning_filter_hit, "20000KM"));
        item.setNotice(context.getString(R.string.result_notice_odo_hit));
        // Marks a radio-style choice; here the options are two literal mileage keys, not resource
        // labels, so they are not translated with the app's language.
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        // applyUploadedResults matches keys by substring, so these keys must not contain one
        // another. "<20000KM" and ">20000KM" differ in the first character, so an incoming
        // ">20000KM" matches only the second key and gives suggest_deal.
        resultMap.put("<20000KM", R.string.status_normal);
        resultMap.put(">20000KM", R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(12);
        equipmentItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_equipment));
        item.setInspection_item(context.getString(R.string.item_vehicle_equipment_air_conditioning_filter));
        item.setInspection_sub_item(context.getString(R.string.item_vehicle_filter));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_dust), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(13);
        equipmentItems.add(item);
    }

    /**
     * Adopts the given list as customItems and marks each entry checked and uploaded, so
     * getPendingUploadJson will not send it again. Each gets a custom_index counting up from 10000
     * in list order; the third item gets 10002. Importance text is mapped back to a resource id by
     * comparing it with the localized status_normal and status_deal strings. Any other non-empty
     * text becomes status_suggest_deal, and empty or null importance leaves the id untouched.
     */
    public void setCustomItems(List<CommonCheckItem> items) {
        this.customItems = items;
        String notice = context.getString(R.string.status_normal);
        String deal = context.getString(R.string.status_deal);
        // Each item takes the current value and then increments it, so the indexes are contiguous
        // and follow list position.
        int index = 10000;
        for (CommonCheckItem item : customItems) {
            item.setCheck(true);
            item.setCustom_index(index++);
            item.setUploaded(true);
            String value = item.getImportance();
            // Skips only the importance mapping; the item has already been marked checked and
            // uploaded and has its index.
            if (CommonUtils.isNullOrEmpty(value)) {
                continue;
            }
            if (notice.equals(value)) {
                item.setImportance_id(R.string.status_normal);
            } else if (deal.equals(value)) {
                item.setImportance_id(R.string.status_deal);
            } else {
                item.setImportance_id(R.string.status_suggest_deal);
            }
        }
    }

    /**
     * Appends the thirty-nine engine-compartment items, every id from 101 to 139, to engineItems.
     * The list order is not id order: 139 follows 103, and 110 comes before 109. None is flagged
     * car-wash, and buildGroups leaves the whole engine system out in small-S mode anyway. The
     * titles form twelve sections, from battery through to the line items.
     */
    public final void buildEngineItems() {
        CommonCheckItem item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_vehicle_engine_battery));
        item.setInspection_sub_item(context.getString(R.string.item_exterior));
        Map<String, Integer> resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_damaged), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_leakage), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(101);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_vehicle_engine_battery));
        item.setInspection_sub_item(context.getString(R.string.item_start_voltage));
        item.setInstructions(context.getString(R.string.result_battery_hit));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        // Three voltage bands. A reading of 10 V belongs under "9.5~11.5V" and maps to
        // status_suggest_deal. Nothing here parses the numbers; the keys are only labels and
        // substring-matching targets.
        resultMap.put(">11.5V", R.string.status_normal);
        resultMap.put("9.5~11.5V", R.string.status_suggest_deal);
        resultMap.put("<=9.5V", R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(102);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        // Items 103, 139 and 104 share this title, so the air-filter section lists them in that
        // order even though 139 is the highest engine id.
        item.setInspection_item(context.getString(R.string.item_vehicle_air_filter));
        item.setInspection_sub_item(context.getString(R.string.item_vehicle_use_mileage));
        item.setInstructions(context.getString(R.string.result_air_filter_hit, "20000KM"));
        item.setNotice(context.getString(R.string.result_notice_odo_hit));
        resultMap = new HashMap<>();
        item.setRadioButton(true);
        resultMap.put("<20000KM", R.string.status_normal);
        resultMap.put(">20000KM", R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(103);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_vehicle_air_filter));
        item.setInspection_sub_item(context.getString(R.string.item_useful_life));
        item.setNotice(context.getString(R.string.result_notice_date_hit));
        resultMap = new HashMap<>();
        item.setRadioButton(true);
        // A literal key that is not taken from resources, so unlike the labels it does not change
        // with the app's language. It is paired with the mirror key below, which differs only in
        // its first character.
        resultMap.put("<24个月", R.string.status_normal);
        resultMap.put(">24个月", R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(139);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_vehicle_air_filter));
        item.setInspection_sub_item(context.getString(R.string.item_pollution_degree));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_dust), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(104);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_spark_plug));
        item.setInspection_sub_item(context.getString(R.string.item_vehicle_use_mileage));
        // The same instruction resource is reused by item 108, so changing that text changes both
        // spark-plug hints.
        item.setInstructions(context.getString(R.string.result_spark_plug_hit));
        item.setNotice(context.getString(R.string.result_notice_odo_hit));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        resultMap.put("<30000KM", R.string.status_normal);
        resultMap.put(">30000KM", R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(105);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_spark_plug));
        item.setInspection_sub_item(context.getString(R.string.item_exterior));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_damaged), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_breakdown), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(106);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_spark_plug));
        item.setInspection_sub_item(context.getString(R.string.item_electrode_surface));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_burn), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_coking), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_corrosion), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(107);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_spark_plug));
        item.setInspection_sub_item(context.getString(R.string.item_electrode_gap));
        item.setInstructions(context.getString(R.string.result_spark_plug_hit));
        item.setNotice(context.getString(R.string.result_notice_date_hit));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        // Three gap bands on literal millimetre keys. An incoming "1.6mm~1.9mm" contains neither
        // of the other two keys, so it resolves to suggest_deal alone.
        resultMap.put("<=1.5mm", R.string.status_normal);
        resultMap.put("1.6mm~1.9mm", R.string.status_suggest_deal);
        resultMap.put(">=2.0mm", R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(108);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_external_belt));
        item.setInspection_sub_item(context.getString(R.string.item_vehicle_use_mileage));
        item.setInstructions(context.getString(R.string.result_belt_odo_hit, "60000KM"));
        item.setNotice(context.getString(R.string.result_notice_odo_hit));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        resultMap.put("<60000KM", R.string.status_normal);
        resultMap.put(">60000KM", R.string.status_deal);
        item.setResult_map(resultMap);
        // Id 110 is listed before 109 under the same belt title, so the mileage sub-item is shown
        // before the exterior check.
        item.setItem_id(110);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_external_belt));
        item.setInspection_sub_item(context.getString(R.string.item_exterior_check));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_subtle_cracks), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_aging_cracks), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_abnormal_noise), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(109);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_external_valve_cover));
        item.setInspection_sub_item(context.getString(R.string.item_shell));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_damaged), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_leakage), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(111);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_external_valve_cover));
        item.setInspection_sub_item(context.getString(R.string.item_connection_hose));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_damaged), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_leakage), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(112);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_external_valve_cover));
        item.setInspection_sub_item(context.getString(R.string.item_gasket));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_damaged), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_leakage), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(113);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_antifreeze));
        item.setInspection_sub_item(context.getString(R.string.item_useful_life));
        item.setInstructions(context.getString(R.string.result_antifreeze_date_hit, "24个月"));
        item.setNotice(context.getString(R.string.result_notice_date_hit));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        // This key uses "<=" while items 139 and 119 use "<" before the same figure. Each item
        // matches only against its own map, so the difference matters only when results from one
        // item are read against another's keys.
        resultMap.put("<=24个月", R.string.status_normal);
        resultMap.put(">24个月", R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(114);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_antifreeze));
        item.setInspection_sub_item(context.getString(R.string.item_vehicle_use_mileage));
        item.setInstructions(context.getString(R.string.result_antifreeze_odo_hit, "40000KM"));
        item.setNotice(context.getString(R.string.result_notice_odo_hit));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        resultMap.put("<40000KM", R.string.status_normal);
        resultMap.put(">40000KM", R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(115);
        engineItems.add(item);
        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_antifreeze));
        item.setInspection_sub_item(context.getString(R.string.item_liquid_level));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_short), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(116);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_antifreeze));
        item.setInspection_sub_item(context.getString(R.string.item_traits));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_corrosion), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_scale), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_oil_beads), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(117);
        engineItems.add(item);
        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_antifreeze));
        item.setInspection_sub_item(context.getString(R.string.item_leakage));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_leakage_water), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(118);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_brake_fluid));
        item.setInspection_sub_item(context.getString(R.string.item_useful_life));
        // Two resources are concatenated: the date hint formatted with the month literal, followed
        // by the general brake-fluid hint that item 121 also uses on its own.
        item.setInstructions(context.getString(R.string.result_brake_fluid_date_hit, "24个月")
                + context.getString(R.string.result_brake_fluid_hit));
        item.setNotice(context.getString(R.string.result_notice_date_hit));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        resultMap.put("<24个月", R.string.status_normal);
        resultMap.put(">24个月", R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(119);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_brake_fluid));
        item.setInspection_sub_item(context.getString(R.string.item_liquid_level));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_short), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(120);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_brake_fluid));
        item.setInspection_sub_item(context.getString(R.string.item_water_content));
        item.setInstructions(context.getString(R.string.result_brake_fluid_hit));
        item.setNotice(context.getString(R.string.result_notice_date_hit));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        // Three percentage bands. An incoming ">2.5%" contains no other key and maps to
        // status_deal; "1.5~2.5%" matches only itself and gives suggest_deal.
        resultMap.put("<=1.5%", R.string.status_normal);
        resultMap.put("1.5~2.5%", R.string.status_suggest_deal);
        resultMap.put(">2.5%", R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(121);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_oil));
        item.setInspection_sub_item(context.getString(R.string.item_vehicle_use_mileage));
        item.setInstructions(context.getString(R.string.result_oil_hit));
        item.setNotice(context.getString(R.string.result_notice_odo_hit));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        resultMap.put("<5000km", R.string.status_normal);
        // Two keys map to status_normal here. applyDefaultResults does not stop at the first
        // normal key, so this item ends with whichever of the two the HashMap yields last.
        resultMap.put(context.getString(R.string.result_feed), R.string.status_normal);
        resultMap.put(">5000km", R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(122);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_oil));
        item.setInspection_sub_item(context.getString(R.string.item_liquid_level));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_short), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(123);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_oil));
        item.setInspection_sub_item(context.getString(R.string.item_traits));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_go_bad), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(124);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_oil));
        item.setInspection_sub_item(context.getString(R.string.item_oil_spill));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        // The sub-item label doubles as the abnormal result label, so the option text equals the
        // sub-item text.
        resultMap.put(context.getString(R.string.item_oil_spill), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(125);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_gearbox_oil));
        item.setInspection_sub_item(context.getString(R.string.item_vehicle_use_mileage));
        item.setInstructions(context.getString(R.string.result_gearbox_oil_odo_hit, "60000公里"));
        item.setNotice(context.getString(R.string.result_notice_odo_hit));
        resultMap = new HashMap<>();
        item.setRadioButton(true);
        resultMap.put("<60000KM", R.string.status_normal);
        resultMap.put(">60000KM", R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(126);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_gearbox_oil));
        item.setInspection_sub_item(context.getString(R.string.item_useful_life));
        item.setInstructions(context.getString(R.string.result_gearbox_oil_date_hit, "24个月"));
        item.setNotice(context.getString(R.string.result_notice_date_hit));
        resultMap = new HashMap<>();
        item.setRadioButton(true);
        resultMap.put("<=24个月", R.string.status_normal);
        resultMap.put(">24个月", R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(127);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_gearbox_oil));
        item.setInspection_sub_item(context.getString(R.string.item_liquid_level));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_short), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(128);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_gearbox_oil));
        item.setInspection_sub_item(context.getString(R.string.item_traits));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_go_bad), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(129);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_gearbox_oil));
        item.setInspection_sub_item(context.getString(R.string.item_oil_spill));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.item_oil_spill), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(130);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_directional_booster_oil));
        item.setInspection_sub_item(context.getString(R.string.item_vehicle_use_mileage));
        item.setInstructions(context.getString(R.string.result_booster_oil_hit));
        item.setNotice(context.getString(R.string.result_notice_odo_hit));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        resultMap.put("<40000KM", R.string.status_normal);
        resultMap.put(">40000KM", R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(131);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_directional_booster_oil));
        item.setInspection_sub_item(context.getString(R.string.item_useful_life));
        item.setInstructions(context.getString(R.string.result_booster_oil_hit));
        item.setNotice(context.getString(R.string.result_notice_date_hit));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        resultMap.put("<=24个月", R.string.status_normal);
        resultMap.put(">24个月", R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(132);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_directional_booster_oil));
        item.setInspection_sub_item(context.getString(R.string.item_liquid_level));
        // Flagged as a radio choice although its three options are resource labels, so the flag
        // does not imply literal range keys.
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_short), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_short_serious), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(133);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_directional_booster_oil));
        item.setInspection_sub_item(context.getString(R.string.item_traits));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_go_bad), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_corrosion), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(134);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_directional_booster_oil));
        item.setInspection_sub_item(context.getString(R.string.item_oil_spill));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.item_oil_spill), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(135);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_glass_water));
        item.setInspection_sub_item(context.getString(R.string.item_liquid_level));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_short), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(136);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_line));
        item.setInspection_sub_item(context.getString(R.string.item_circuits));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_short_circuit), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_damaged), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_ageing), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(137);
        engineItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_vehicle_engine_compartment));
        item.setInspection_item(context.getString(R.string.item_line));
        item.setInspection_sub_item(context.getString(R.string.item_pipe_line));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_leakage_water), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(138);
        engineItems.add(item);

    }

    public final void buildChassisItems() {
        CommonCheckItem item = new CommonCheckItem();
        // Chassis ids run from 201 to 249 but skip some numbers, and several are listed out of
        // numeric order. The titles form twenty-two sections, from the axle shafts through the
        // four brake discs.
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_axle_shaft));
        item.setInspection_sub_item(context.getString(R.string.item_left_shaft));
        Map<String, Integer> resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_gap), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_gap_too_big), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_damaged_dust_cover), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_oil_seal_leakage), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(201);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_axle_shaft));
        item.setInspection_sub_item(context.getString(R.string.item_right_shaft));

        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_gap), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_gap_too_big), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_damaged_dust_cover), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_oil_seal_leakage), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(202);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_fuel_filter));
        item.setInspection_sub_item(context.getString(R.string.item_vehicle_use_mileage));
        item.setInstructions(context.getString(R.string.result_fuel_filter_odo_hit, "20000KM"));
        item.setNotice(context.getString(R.string.result_notice_odo_hit));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        resultMap.put("<20000KM", R.string.status_normal);
        resultMap.put(">20000KM", R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(203);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_fuel_filter));
        item.setInspection_sub_item(context.getString(R.string.item_useful_life));
        item.setInstructions(context.getString(R.string.result_fuel_filter_date_hit, "24个月"));
        item.setNotice(context.getString(R.string.result_notice_date_hit));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        resultMap.put("<=24个月", R.string.status_normal);
        resultMap.put(">24个月", R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(204);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        // Inspection item and sub-item share one resource, as for the ball head and the other
        // single-part items below, so each of these sections holds exactly one item.
        item.setInspection_item(context.getString(R.string.item_under_the_engine_guard));
        item.setInspection_sub_item(context.getString(R.string.item_under_the_engine_guard));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_loose), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_damaged), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(205);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_ball_head));
        item.setInspection_sub_item(context.getString(R.string.item_ball_head));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_loose), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_abnormal_d296), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(207);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_chassis_pin_and_bolt));
        item.setInspection_sub_item(context.getString(R.string.item_chassis_pin_and_bolt));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_abnormal_noise), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_loose_slightly), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_loose_serious), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(208);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_balance_bar));
        item.setInspection_sub_item(context.getString(R.string.item_balance_bar));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_abnormal_noise), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_loose_slightly), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_loose_serious), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(209);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_teering_tie_rod));
        item.setInspection_sub_item(context.getString(R.string.item_teering_tie_rod));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_abnormal_noise), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_loose_slightly), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_loose_serious), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(211);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_swing_arm));
        item.setInspection_sub_item(context.getString(R.string.item_swing_arm));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_abnormal_noise), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_loose_slightly), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_loose_serious), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(212);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_shock_absorber));
        item.setInspection_sub_item(context.getString(R.string.item_shock_absorber_left_front));
        // All four shock-absorber items share this instruction resource and the same five-option
        // map, and they form one section of four items.
        item.setInstructions(context.getString(R.string.result_shock_absorber_ringt_hit));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_abnormal_noise), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_deform), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_oil_lost), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_damaged_rubber_parts), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(215);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_shock_absorber));
        item.setInspection_sub_item(context.getString(R.string.item_shock_absorber_right_front));
        item.setInstructions(context.getString(R.string.result_shock_absorber_ringt_hit));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_abnormal_noise), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_deform), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_oil_lost), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_damaged_rubber_parts), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(216);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_shock_absorber));
        item.setInspection_sub_item(context.getString(R.string.item_shock_absorber_left_back));
        item.setInstructions(context.getString(R.string.result_shock_absorber_ringt_hit));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_abnormal_noise), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_deform), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_oil_lost), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_damaged_rubber_parts), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(217);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_shock_absorber));
        item.setInspection_sub_item(context.getString(R.string.item_shock_absorber_ringt_back));
        item.setInstructions(context.getString(R.string.result_shock_absorber_ringt_hit));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_abnormal_noise), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_deform), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_oil_lost), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_damaged_rubber_parts), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(218);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        // Each road wheel has three sub-items, pattern depth, tread condition and pressure, all
        // flagged car-wash. The four wheel sections therefore survive in small-S mode.
        item.setInspection_item(context.getString(R.string.item_wheel_left_front));
        item.setInspection_sub_item(context.getString(R.string.item_depth_of_pattern));
        item.setInstructions(context.getString(R.string.result_depth_of_pattern_hit));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        // Three depth bands on literal keys. A measured 3 mm belongs under "2~4mm" and gives
        // suggest_deal, and an incoming "<2mm" contains neither ">=4mm" nor "2~4mm", so it
        // resolves to deal.
        resultMap.put(">=4mm", R.string.status_normal);
        resultMap.put("2~4mm", R.string.status_suggest_deal);
        resultMap.put("<2mm", R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(219);
        item.setCarWash(true);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_wheel_left_front));
        item.setInspection_sub_item(context.getString(R.string.item_tread_condition));
        item.setInstructions(context.getString(R.string.result_tread_hit));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_nail), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_worn), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_cracking), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_drum_bag), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(220);
        item.setCarWash(true);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_wheel_left_front));
        // A radio choice over three resource labels; both higher and lower pressure map to
        // suggest_deal.
        item.setInspection_sub_item(context.getString(R.string.item_tire_pressure));
        item.setRadioButton(true);

        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_higher), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_lower), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(221);
        item.setCarWash(true);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_wheel_right_front));
        item.setInspection_sub_item(context.getString(R.string.item_depth_of_pattern));
        item.setInstructions(context.getString(R.string.result_depth_of_pattern_hit));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        resultMap.put(">=4mm", R.string.status_normal);
        resultMap.put("2~4mm", R.string.status_suggest_deal);
        resultMap.put("<2mm", R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(222);
        item.setCarWash(true);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_wheel_right_front));
        item.setInspection_sub_item(context.getString(R.string.item_tread_condition));
        item.setInstructions(context.getString(R.string.result_tread_hit));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_nail), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_worn), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_cracking), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_drum_bag), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(223);
        item.setCarWash(true);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_wheel_right_front));
        item.setInspection_sub_item(context.getString(R.string.item_tire_pressure));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_higher), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_lower), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(224);
        item.setCarWash(true);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_wheel_left_back));
        item.setInspection_sub_item(context.getString(R.string.item_depth_of_pattern));
        item.setInstructions(context.getString(R.string.result_depth_of_pattern_hit));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        resultMap.put(">=4mm", R.string.status_normal);
        resultMap.put("2~4mm", R.string.status_suggest_deal);
        resultMap.put("<2mm", R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(225);
        item.setCarWash(true);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_wheel_left_back));
        item.setInspection_sub_item(context.getString(R.string.item_tread_condition));
        item.setInstructions(context.getString(R.string.result_tread_hit));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_nail), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_worn), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_cracking), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_drum_bag), R.string.status_deal);
        item.setCarWash(true);
        item.setResult_map(resultMap);
        item.setItem_id(226);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_wheel_left_back));
        item.setInspection_sub_item(context.getString(R.string.item_tire_pressure));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_higher), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_lower), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(227);
        item.setCarWash(true);
        chassisItems.add(item);
        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_wheel_right_back));
        item.setInspection_sub_item(context.getString(R.string.item_depth_of_pattern));
        item.setInstructions(context.getString(R.string.result_depth_of_pattern_hit));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        resultMap.put(">=4mm", R.string.status_normal);
        resultMap.put("2~4mm", R.string.status_suggest_deal);
        resultMap.put("<2mm", R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(228);
        item.setCarWash(true);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_wheel_right_back));
        item.setInspection_sub_item(context.getString(R.string.item_tread_condition));
        item.setInstructions(context.getString(R.string.result_tread_hit));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_nail), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_worn), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_cracking), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_drum_bag), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(229);
        item.setCarWash(true);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_wheel_right_back));
        item.setInspection_sub_item(context.getString(R.string.item_tire_pressure));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_higher), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_lower), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(230);
        item.setCarWash(true);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        // The spare-tire items carry no car-wash flag, so in small-S mode the spare-tire section
        // disappears from the chassis system.
        item.setInspection_item(context.getString(R.string.item_spare_tire));
        item.setInspection_sub_item(context.getString(R.string.item_depth_of_pattern));
        item.setInstructions(context.getString(R.string.result_depth_of_pattern_hit));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        // Only two bands. Below 2 mm gives suggest_deal here, while on the road wheels the same
        // "<2mm" key gives deal.
        resultMap.put(">=2mm", R.string.status_normal);
        resultMap.put("<2mm", R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(231);
        chassisItems.add(item);
        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_spare_tire));
        item.setInspection_sub_item(context.getString(R.string.item_aging_degree));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_cracking_serious), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_drum_bag), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(232);
        chassisItems.add(item);
        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_spare_tire));
        item.setInspection_sub_item(context.getString(R.string.item_tire_pressure));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_higher), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_lower), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(233);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_brake_pads_left_front));
        item.setInspection_sub_item(context.getString(R.string.item_thickness));
        item.setInstructions(context.getString(R.string.result_brake_pads_hit));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        // Pad thickness bands. A reading of 4 mm falls in "3~5mm" and gives suggest_deal. The same
        // map shape repeats for all four pads, ids 234, 236, 238 and 240.
        resultMap.put(">=5mm", R.string.status_normal);
        resultMap.put("3~5mm", R.string.status_suggest_deal);
        resultMap.put("<=3mm", R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(234);
        item.setCarWash(true);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_brake_pads_right_front));
        item.setInspection_sub_item(context.getString(R.string.item_thickness));
        item.setInstructions(context.getString(R.string.result_brake_pads_hit));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        resultMap.put(">=5mm", R.string.status_normal);
        resultMap.put("3~5mm", R.string.status_suggest_deal);
        resultMap.put("<=3mm", R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(236);
        item.setCarWash(true);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_brake_pads_left_back));
        item.setInspection_sub_item(context.getString(R.string.item_thickness));
        item.setInstructions(context.getString(R.string.result_brake_pads_hit));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        resultMap.put(">=5mm", R.string.status_normal);
        resultMap.put("3~5mm", R.string.status_suggest_deal);
        resultMap.put("<=3mm", R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(238);
        item.setCarWash(true);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_brake_pads_right_back));
        item.setInspection_sub_item(context.getString(R.string.item_thickness));
        item.setInstructions(context.getString(R.string.result_brake_pads_hit));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        resultMap.put(">=5mm", R.string.status_normal);
        resultMap.put("3~5mm", R.string.status_suggest_deal);
        resultMap.put("<=3mm", R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(240);
        item.setCarWash(true);
        chassisItems.add(item);

        // Exterior checks take the odd ids 235 to 241 and are listed after all four thickness
        // items. buildSections still places each one in its pad's section, after that pad's
        // thickness item.
        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_brake_pads_left_front));
        item.setInspection_sub_item(context.getString(R.string.item_exterior_check));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_oil_pollution), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_friction_plate_cracking), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(235);
        item.setCarWash(true);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_brake_pads_right_front));
        item.setInspection_sub_item(context.getString(R.string.item_exterior_check));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_oil_pollution), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_friction_plate_cracking), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(237);
        item.setCarWash(true);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_brake_pads_left_back));
        item.setInspection_sub_item(context.getString(R.string.item_exterior_check));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_oil_pollution), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_friction_plate_cracking), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(239);
        item.setCarWash(true);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_brake_pads_right_back));
        item.setInspection_sub_item(context.getString(R.string.item_exterior_check));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_oil_pollution), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_friction_plate_cracking), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(241);
        item.setCarWash(true);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_brake_disc_left_front));
        item.setInspection_sub_item(context.getString(R.string.item_wear_thicknessk));
        item.setInstructions(context.getString(R.string.result_brake_disc_hit));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        // Disc wear bands read the other way from the pad bands: the smaller value is normal, and
        // 2 mm or more is deal.
        resultMap.put("<=1mm", R.string.status_normal);
        resultMap.put("1~2mm", R.string.status_suggest_deal);

        resultMap.put(">=2mm", R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(242);
        item.setCarWash(true);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_brake_disc_left_back));
        item.setInspection_sub_item(context.getString(R.string.item_wear_thicknessk));
        item.setInstructions(context.getString(R.string.result_brake_disc_hit));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        resultMap.put("<=1mm", R.string.status_normal);
        resultMap.put("1~2mm", R.string.status_suggest_deal);
        resultMap.put(">=2mm", R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(246);
        item.setCarWash(true);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_brake_disc_right_back));
        item.setInspection_sub_item(context.getString(R.string.item_wear_thicknessk));
        item.setInstructions(context.getString(R.string.result_brake_disc_hit));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        resultMap.put("<=1mm", R.string.status_normal);
        resultMap.put("1~2mm", R.string.status_suggest_deal);
        resultMap.put(">=2mm", R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(248);
        item.setCarWash(true);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_brake_disc_right_front));
        item.setInspection_sub_item(context.getString(R.string.item_wear_thicknessk));
        item.setInstructions(context.getString(R.string.result_brake_disc_hit));
        item.setRadioButton(true);
        resultMap = new HashMap<>();
        resultMap.put("<=1mm", R.string.status_normal);
        resultMap.put("1~2mm", R.string.status_suggest_deal);
        resultMap.put(">=2mm", R.string.status_deal);
        item.setResult_map(resultMap);
        // The right-front disc, id 244, is listed after the right-back disc, id 248. Sections
        // follow first-seen titles, so the disc sections come out as left-front, left-back,
        // right-back, right-front. The exterior items 243 to 249 join those sections in that same
        // order.
        item.setItem_id(244);
        item.setCarWash(true);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_brake_disc_left_front));
        item.setInspection_sub_item(context.getString(R.string.item_exterior_check));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_grooves), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_oil_pollution), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(243);
        item.setCarWash(true);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_brake_disc_right_front));
        item.setInspection_sub_item(context.getString(R.string.item_exterior_check));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_grooves), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_oil_pollution), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(245);
        item.setCarWash(true);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_brake_disc_left_back));
        item.setInspection_sub_item(context.getString(R.string.item_exterior_check));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_grooves), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_oil_pollution), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(247);
        item.setCarWash(true);
        chassisItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_chassis_system));
        item.setInspection_item(context.getString(R.string.item_brake_disc_right_back));
        item.setInspection_sub_item(context.getString(R.string.item_exterior_check));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_grooves), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_oil_pollution), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(249);
        item.setCarWash(true);
        chassisItems.add(item);
    }

    /**
     * Appends the external-assessment items, ids 301 to 352 but not contiguous, to externalItems.
     * Sections come out as paint surface, light, glass and wiper. Paint, glass and wiper items are
     * flagged car-wash, but no light item is, so in small-S mode the light section is dropped and
     * three sections remain.
     */
    public final void buildExternalItems() {
        CommonCheckItem item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_paint_surface));
        item.setInspection_sub_item(context.getString(R.string.item_rearview_mirror_left));
        // Resolved once and reused by all eighteen paint-surface items below, so they all share
        // the same instruction text.
        String hit = context.getString(R.string.result_paint_surface_hit);
        item.setInstructions(hit);
        Map<String, Integer> resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_scratches), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_cave), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_loose), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        // The two mirror items offer a loose option that the other panels lack; those panels get
        // only scratches and dents besides normal.
        item.setItem_id(301);
        item.setCarWash(true);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_paint_surface));
        item.setInspection_sub_item(context.getString(R.string.item_rearview_mirror_right));
        item.setInstructions(hit);
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_scratches), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_cave), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_loose), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(306);
        item.setCarWash(true);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_paint_surface));
        item.setInspection_sub_item(context.getString(R.string.item_bumper_front));
        item.setInstructions(hit);
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_scratches), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_cave), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(303);
        item.setCarWash(true);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_paint_surface));
        item.setInspection_sub_item(context.getString(R.string.item_fender_left_front));
        item.setInstructions(hit);
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_scratches), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_cave), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(302);
        item.setCarWash(true);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_paint_surface));
        item.setInspection_sub_item(context.getString(R.string.item_fender_right_front));
        item.setInstructions(hit);
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_scratches), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_cave), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(305);
        item.setCarWash(true);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_paint_surface));
        item.setInspection_sub_item(context.getString(R.string.item_bumper_back));
        item.setInstructions(hit);
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_scratches), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_cave), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(311);
        item.setCarWash(true);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_paint_surface));
        item.setInspection_sub_item(context.getString(R.string.item_fender_left_back));
        item.setInstructions(hit);
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_scratches), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_cave), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(314);
        item.setCarWash(true);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_paint_surface));
        item.setInspection_sub_item(context.getString(R.string.item_fender_right_back));
        item.setInstructions(hit);
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_scratches), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_cave), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(310);
        item.setCarWash(true);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_paint_surface));
        item.setInspection_sub_item(context.getString(R.string.item_hood));
        item.setInstructions(hit);
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_scratches), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_cave), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(304);
        item.setCarWash(true);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_paint_surface));
        item.setInspection_sub_item(context.getString(R.string.item_door_left_front));
        item.setInstructions(hit);
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_scratches), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_cave), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        // Ids 351 and 352 sit outside the run of the other paint ids but below 400, so
        // findItemById still searches externalItems for them.
        item.setItem_id(351);
        item.setCarWash(true);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_paint_surface));
        item.setInspection_sub_item(context.getString(R.string.item_door_right_front));
        item.setInstructions(hit);
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_scratches), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_cave), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(307);
        item.setCarWash(true);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_paint_surface));
        item.setInspection_sub_item(context.getString(R.string.item_trunk_lid));
        item.setInstructions(hit);
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_scratches), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_cave), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(312);
        item.setCarWash(true);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_paint_surface));
        item.setInspection_sub_item(context.getString(R.string.item_door_left_back));
        item.setInstructions(hit);
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_scratches), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_cave), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(315);
        item.setCarWash(true);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_paint_surface));
        item.setInspection_sub_item(context.getString(R.string.item_door_right_back));
        item.setInstructions(hit);
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_scratches), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_cave), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(352);
        item.setCarWash(true);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_paint_surface));
        item.setInspection_sub_item(context.getString(R.string.item_roof));
        item.setInstructions(hit);
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_scratches), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_cave), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(309);
        item.setCarWash(true);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_paint_surface));
        item.setInspection_sub_item(context.getString(R.string.item_skirt_left));
        item.setInstructions(hit);
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_scratches), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_cave), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(316);
        item.setCarWash(true);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_paint_surface));
        item.setInspection_sub_item(context.getString(R.string.item_skirt_right));
        item.setInstructions(hit);
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_scratches), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_cave), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(308);
        item.setCarWash(true);
        externalItems.add(item);


        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_paint_surface));
        item.setInspection_sub_item(context.getString(R.string.item_car_standard_word));
        item.setInstructions(hit);
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_damaged), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_lost), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(313);
        item.setCarWash(true);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        // Light items set no car-wash flag, and most of them offer only normal or one
        // abnormal-light option.
        item.setInspection_item(context.getString(R.string.item_light));
        item.setInspection_sub_item(context.getString(R.string.item_low_light_left_front));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_abnormal_light), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(318);
        externalItems.add(item);
        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_light));
        item.setInspection_sub_item(context.getString(R.string.item_low_light_right_front));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_abnormal_light), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(324);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_light));
        item.setInspection_sub_item(context.getString(R.string.item_plate_light));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_abnormal_light), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(340);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_light));
        item.setInspection_sub_item(context.getString(R.string.item_hight_light_left_front));

        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_abnormal_light), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(319);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_light));
        item.setInspection_sub_item(context.getString(R.string.item_hight_light_right_front));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_abnormal_light), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(325);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_light));
        // This light maps both abnormal options to status_deal, while most other lights map
        // abnormal light to suggest_deal.
        item.setInspection_sub_item(context.getString(R.string.item_high_brake_light_right_front));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_damaged), R.string.status_deal);
        resultMap.put(context.getString(R.string.result_abnormal_light), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(337);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_light));
        item.setInspection_sub_item(context.getString(R.string.item_width_light_left_front));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_abnormal_light), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(320);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_light));
        item.setInspection_sub_item(context.getString(R.string.item_width_light_right_front));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_abnormal_light), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(326);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_light));
        item.setInspection_sub_item(context.getString(R.string.item_fog_light_back));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_abnormal_light), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(338);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_light));
        item.setInspection_sub_item(context.getString(R.string.item_trun_light_left_front));

        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        // Front turn lights map abnormal light to status_deal, while the rear ones, items 332 and
        // 336, map it to suggest_deal.
        resultMap.put(context.getString(R.string.result_abnormal_light), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(321);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_light));
        item.setInspection_sub_item(context.getString(R.string.item_trun_light_right_front));

        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_abnormal_light), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(327);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_light));
        item.setInspection_sub_item(context.getString(R.string.item_reversing_light));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_abnormal_light), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(339);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_light));
        item.setInspection_sub_item(context.getString(R.string.item_fog_light_left_front));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_fog), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_damaged), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_abnormal_light), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(322);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_light));
        item.setInspection_sub_item(context.getString(R.string.item_fog_light_right_front));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_fog), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_damaged), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_abnormal_light), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(328);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_light));
        item.setInspection_sub_item(context.getString(R.string.item_light_assembly_left_front));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_fog), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_abnormal_angle), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_damaged), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(317);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_light));
        item.setInspection_sub_item(context.getString(R.string.item_brake_light_left_back));

        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_abnormal_light), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(330);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_light));
        item.setInspection_sub_item(context.getString(R.string.item_brake_light_right_back));

        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_abnormal_light), R.string.status_deal);
        item.setResult_map(resultMap);
        item.setItem_id(334);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_light));
        item.setInspection_sub_item(context.getString(R.string.item_light_assembly_right_front));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_fog), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_abnormal_angle), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_damaged), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(323);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_light));
        item.setInspection_sub_item(context.getString(R.string.item_width_light_left_back));

        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_abnormal_light), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(331);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_light));
        item.setInspection_sub_item(context.getString(R.string.item_width_light_right_back));

        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_abnormal_light), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(335);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_light));
        item.setInspection_sub_item(context.getString(R.string.item_light_assembly_left_back));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_fog), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_abnormal_angle), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_damaged), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(329);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_light));
        item.setInspection_sub_item(context.getString(R.string.item_trun_light_left_back));

        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_abnormal_light), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(332);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_light));
        item.setInspection_sub_item(context.getString(R.string.item_trun_light_right_back));

        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_abnormal_light), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(336);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_light));
        item.setInspection_sub_item(context.getString(R.string.item_light_assembly_right_back));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_fog), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_abnormal_angle), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_damaged), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(333);
        externalItems.add(item);

        // Only item 341 uses this map. The other glass items build equal but separate maps, so
        // changing one item's map leaves the others unchanged.
        Map<String, Integer> map = new HashMap<>();
        map.put(context.getString(R.string.result_normal), R.string.status_normal);
        map.put(context.getString(R.string.result_crack), R.string.status_suggest_deal);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        // Seven glass items share this title and form one section, in list order from 341.
        item.setInspection_item(context.getString(R.string.item_glass));
        item.setInspection_sub_item(context.getString(R.string.item_car_door_glass_left_front));
        item.setResult_map(map);
        item.setCarWash(true);
        item.setItem_id(341);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_glass));
        item.setInspection_sub_item(context.getString(R.string.item_car_door_glass_right_front));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_crack), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(343);
        item.setCarWash(true);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_glass));
        item.setInspection_sub_item(context.getString(R.string.item_car_glass_front));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_crack), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(342);
        item.setCarWash(true);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_glass));
        item.setInspection_sub_item(context.getString(R.string.item_car_door_glass_left_back));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_crack), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(345);
        item.setCarWash(true);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_glass));
        item.setInspection_sub_item(context.getString(R.string.item_car_door_glass_right_back));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_crack), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(347);
        item.setCarWash(true);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_glass));
        item.setInspection_sub_item(context.getString(R.string.item_car_glass_back));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_crack), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(344);
        item.setCarWash(true);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_glass));
        item.setInspection_sub_item(context.getString(R.string.item_skylight_glass));
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_crack), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(346);
        item.setCarWash(true);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_wiper));
        item.setInspection_sub_item(context.getString(R.string.item_wiper_front));
        // A literal instruction instead of a string resource, so it does not follow the app's
        // language. Item 349 repeats the same literal.
        item.setInstructions("雨刮片建议更换周期1次/年，长时间使用，橡胶发生老化，造成刮饰效果下降，影响雨季行车安全");
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_abnormal_noise), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_beat), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_scratch), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_scratch_aging), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(348);
        item.setCarWash(true);
        externalItems.add(item);

        item = new CommonCheckItem();
        item.setCategory(context.getString(R.string.item_external_assessment));
        item.setInspection_item(context.getString(R.string.item_wiper));
        item.setInspection_sub_item(context.getString(R.string.item_wiper_back));
        item.setInstructions("雨刮片建议更换周期1次/年，长时间使用，橡胶发生老化，造成刮饰效果下降，影响雨季行车安全");
        resultMap = new HashMap<>();
        resultMap.put(context.getString(R.string.result_normal), R.string.status_normal);
        resultMap.put(context.getString(R.string.result_abnormal_noise), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_beat), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_scratch), R.string.status_suggest_deal);
        resultMap.put(context.getString(R.string.result_scratch_aging), R.string.status_suggest_deal);
        item.setResult_map(resultMap);
        item.setItem_id(349);
        item.setCarWash(true);
        externalItems.add(item);

    }

    /**
     * Appends without setting the uploaded flag or a custom index, unlike setCustomItems. An item
     * added here is sent by getPendingUploadJson on each call until markUploaded flags it.
     */
    public void addCustomItem(CommonCheckItem item) {
        customItems.add(item);
    }

    public void setExtras(List<ExtraInfo> extras) {
        this.extras = extras;
    }

    /**
     * Must be set before initItems, setCustomItems, buildGroups or applyDefaultResults, since all
     * of them call getString on it.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Rebuilds everything from scratch. The lists are cleared before the build methods run,
     * because those methods append. The groups and the report are replaced before buildGroups
     * fills them. Any earlier results and extras are dropped, and refresh calls this on its
     * handler's thread.
     */
    public final void initItems() {
        // clear keeps the same list objects, so any caller holding a reference sees them emptied
        // and refilled. If setCustomItems installed the caller's list, that caller's list is the
        // one emptied here.
        equipmentItems.clear();
        engineItems.clear();
        chassisItems.clear();
        externalItems.clear();
        customItems.clear();

        buildEquipmentItems();
        buildEngineItems();
        buildChassisItems();
        buildExternalItems();

        extras = null;
        inVehicleEquipmentGroup = new InspectionSystem();
        engineCompartmentGroup = new InspectionSystem();
        chassisGroup = new InspectionSystem();
        externalAssessmentGroup = new InspectionSystem();
        report = new InspectionList();

        // buildGroups reads context, all four catalogs and the group and report objects, so it
        // must come after the build calls and the allocations above.
        buildGroups(WorkOrderManager.getInstance().getDataCallbackItems());
    }

    /**
     * Starts three independent queries for the order. The first fetches maintenance items by the
     * order's id, the second the maintenance cycle by brand, model and year, and the third
     * inspection items by the order id held in WorkOrderManager. Only the first callback acts:
     * when its bundle arrives and a data callback is registered, it posts onCode(1) to the handler
     * two seconds later. The other callbacks are empty, so their outcomes are not observed here.
     */
    public void loadOrder(final OrderInfo orderInfo) {
        MaintenanceQueryTask task = new MaintenanceQueryTask(context);
        task.queryMaintenanceItems(orderInfo.getOrder_id(), new DataCallback() {
            @Override
            public void onCode(int code) {
            }

            @Override
            public void onBundle(Bundle data) {
                // Checked here and again when the delayed task runs, because the registered
                // callback may be gone by the end of the two-second wait.
                if (WorkOrderManager.getInstance().getDataCallback() != null) {
                    // Created on whatever thread delivers onBundle. A Handler built without a
                    // Looper binds to the current thread's Looper and throws if that thread has
                    // none.
                    if (handler == null) {
                        handler = new Handler();
                    }
                    // The new thread only schedules the task. The delayed runnable itself runs on
                    // the handler's thread, not on this one.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Waits 2000 ms before notifying with code 1, the same code that
                            // applyDefaultsAll sends.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (WorkOrderManager.getInstance().getDataCallback() != null) {
                                        WorkOrderManager.getInstance().getDataCallback().onCode(1);
                                    }
                                }
                            }, 2000);
                        }
                    }).start();
                }
            }
        });
        //更新维保周期信息
        MaintenanceQueryTask maintenanceQueryTask = new MaintenanceQueryTask(context);
        maintenanceQueryTask.updateMaintenanceCycle(orderInfo.getCar_brand(), orderInfo.getCar_model(), orderInfo.getYear(), new DataCallback() {
            @Override
            public void onCode(int code) {
            }

            @Override
            public void onBundle(Bundle data) {
            }
        });
        //查询目检数据
        MaintenanceQueryTask inspectionQueryTask = new MaintenanceQueryTask(context);
        // Uses the order id held by WorkOrderManager rather than orderInfo's, and its callbacks
        // are empty.
        inspectionQueryTask.queryInspectionItems(WorkOrderManager.getInstance().getOrderId(), new DataCallback() {
            @Override
            public void onCode(int code) {
            }

            @Override
            public void onBundle(Bundle data) {
            }
        });
    }

    /**
     * Fills each system with sections from its catalog and adds to the report only the systems
     * that got sections, in the fixed order external, engine, chassis, equipment. In small-S mode
     * the engine system is emptied and so never added, while the other three keep only car-wash
     * items. That mode yields three systems: external with paint, glass and wiper; chassis with
     * twelve wheel, pad and disc sections; and equipment with one. The orderId argument is passed
     * on to buildSections.
     */
    public final void buildGroups(int orderId) {
        List<InspectionSystem> systems = new ArrayList<>();

        externalAssessmentGroup.setSystem_title(context.getString(R.string.ecology_external_assessment));
        externalAssessmentGroup.setData(buildSections(externalItems, orderId));
        if (externalAssessmentGroup.getData() != null) {
            systems.add(externalAssessmentGroup);
        }

        if (WorkOrderManager.getInstance().isSmallSProject()) {
            // Setting null rather than building sections makes the null check below fail, which
            // keeps the engine catalog out of the report. Its title is also left unset.
            engineCompartmentGroup.setData(null);
        } else {
            engineCompartmentGroup.setSystem_title(context.getString(R.string.ecology_engine_compartment));
            engineCompartmentGroup.setData(buildSections(engineItems, orderId));
        }

        if (engineCompartmentGroup.getData() != null) {
            systems.add(engineCompartmentGroup);
        }

        chassisGroup.setSystem_title(context.getString(R.string.ecology_chassis_system));
        chassisGroup.setData(buildSections(chassisItems, orderId));
        if (chassisGroup.getData() != null) {
            systems.add(chassisGroup);
        }

        inVehicleEquipmentGroup.setSystem_title(context.getString(R.string.ecology_in_vehicle_equipments));
        inVehicleEquipmentGroup.setData(buildSections(equipmentItems, orderId));
        if (inVehicleEquipmentGroup.getData() != null) {
            systems.add(inVehicleEquipmentGroup);
        }

        // Data is set only when at least one system qualifies. With none, the report keeps what it
        // had, which right after initItems is nothing.
        if (systems.size() > 0) {
            report.setData(systems);
        }
        // Logs how many systems were added, a number from 0 to 4.
        Logger.d("kestrel", "********初始化checkItem信息完毕**********size :" + systems.size());
    }

    /**
     * Gives every unchecked item a normal result. For each key mapped to status_normal it marks
     * the item checked, copies the key into both standard_range and result_option, and sets
     * importance to the localized normal text. Items already checked are left as they are. The
     * loop does not stop at the first normal key, so an item with two such keys keeps the one
     * iterated last. An item with no normal key stays unchecked.
     */
    public final void applyDefaultResults(List<CommonCheckItem> checkItems) {
        //-- 如果没有检测结果, 默认检测结果为正常,重要程度为正常
        String normal = context.getString(R.string.status_normal);
        for (CommonCheckItem item : checkItems) {
            if (item.isCheck()) {
                continue;
            }
            Map<String, Integer> map = item.getResult_map();
            for (String result : map.keySet()) {
                // The Integer from the map is unboxed to compare with the resource id; keys come
                // from keySet, so each lookup finds a value.
                if (map.get(result) == R.string.status_normal) {
                    item.setCheck(true);

                    item.setStandard_range(result);
                    item.setResult_option(result);
                    item.setImportance(normal);
                    item.setImportance_id(R.string.status_normal);
                }
            }
        }
    }

    /**
     * Applies defaults to every section of every system that has data, then fires onCode(1) on the
     * registered data callback, if there is one. Custom items belong to no section, so they
     * receive no defaults. Call it only after initItems, which creates the four group fields
     * dereferenced here.
     */
    public void applyDefaultsAll() {
        if (inVehicleEquipmentGroup.getData() != null) {
            List<InspectionGroup> sections = inVehicleEquipmentGroup.getData();
            for (int i = 0; i < sections.size(); i++) {
                applyDefaultResults(sections.get(i).getData());
            }
        }
        if (engineCompartmentGroup.getData() != null) {
            List<InspectionGroup> sections = engineCompartmentGroup.getData();
            for (int i = 0; i < sections.size(); i++) {
                applyDefaultResults(sections.get(i).getData());
            }
        }
        if (chassisGroup.getData() != null) {
            List<InspectionGroup> sections = chassisGroup.getData();
            for (int i = 0; i < sections.size(); i++) {
                applyDefaultResults(sections.get(i).getData());
            }
        }
        if (externalAssessmentGroup.getData() != null) {
            List<InspectionGroup> sections = externalAssessmentGroup.getData();
            for (int i = 0; i < sections.size(); i++) {
                applyDefaultResults(sections.get(i).getData());
            }
        }

        if (WorkOrderManager.getInstance().getDataCallback() != null) {
            WorkOrderManager.getInstance().getDataCallback().onCode(1);
        }
    }

    /**
     * Copies results from the server onto catalog items by id, skipping any id that findItemById
     * cannot place. Each match is marked checked and uploaded, so getPendingUploadJson will not
     * resend it, and takes the incoming importance text and result option. Photo URL, deal method
     * and remark are copied only when non-empty, so an empty incoming value never erases a local
     * one.
     */
    public void applyUploadedResults(List<CommonCheckItem> items) {
        for (CommonCheckItem item : items) {
            CommonCheckItem checkItem = this.findItemById(item.getItem_id());
            if (null == checkItem) {
                continue;
            }
            checkItem.setCheck(true);
            checkItem.setUploaded(true);
            checkItem.setImportance(item.getImportance());
            Map<String, Integer> results = checkItem.getResult_map();
            String result_option = item.getResult_option();
            // Stays 0 when no key matches, and in that case the item's stored importance id is
            // left unchanged.
            int importance_id = 0;

            // Takes the first key, in HashMap order, that occurs inside result_option and maps to
            // normal or deal, then stops. A suggest_deal match is remembered while the scan
            // continues, and a later normal or deal match replaces it. For the battery voltage
            // item, "9.5~11.5V" matches only that key, so the scan ends holding suggest_deal.
            if (!CommonUtils.isNullOrEmpty(result_option)) {
                for (String key : results.keySet()) {
                    if (result_option.contains(key)) {
                        importance_id = results.get(key);
                        if ((importance_id == R.string.status_normal) || (importance_id == R.string.status_deal)) {
                            checkItem.setImportance_id(importance_id);
                            break;
                        }
                    }
                }
            }
            // Holds suggest_deal only when no normal or deal key matched but at least one
            // suggest_deal key did. Normal and deal were already applied inside the loop.
            if (importance_id == R.string.status_suggest_deal) {
                checkItem.setImportance_id(importance_id);
            }
            // The option is copied even when empty, unlike the three fields below it.
            checkItem.setResult_option(item.getResult_option());
            if (!CommonUtils.isNullOrEmpty(item.getPhoto_url())) {
                checkItem.setPhoto_url(item.getPhoto_url());
            }
            if (!CommonUtils.isNullOrEmpty(item.getDeal_method())) {
                checkItem.setDeal_method(item.getDeal_method());
            }
            if (!CommonUtils.isNullOrEmpty(item.getRemark())) {
                checkItem.setRemark(item.getRemark());
            }
        }
    }

    /**
     * Returns the report built by the latest initItems; it is null before the first call.
     */
    public InspectionList getReport() {
        return report;
    }

    /**
     * Collects, across all four systems and the custom list, each item that is not yet uploaded
     * and has a local photo path, whether or not it is checked. It walks sections rather than the
     * raw catalogs, so items filtered out in small-S mode are never returned. For the systems
     * these are the items getPendingUploadJson leaves out. That method does not test custom items'
     * photo paths, so a pending custom item with a photo is returned by both.
     */
    public List<CommonCheckItem> getPhotosToUpload() {
        List<CommonCheckItem> items = new ArrayList<>();
        if (inVehicleEquipmentGroup.getData() != null) {
            List<InspectionGroup> sections = inVehicleEquipmentGroup.getData();
            for (int i = 0; i < sections.size(); i++) {
                for (CommonCheckItem item : sections.get(i).getData()) {
                    if (!item.isUploaded() && !TextUtils.isEmpty(item.getPhoto_loacal_path())) {
                        items.add(item);
                    }
                }
            }
        }

        if (engineCompartmentGroup.getData() != null) {
            List<InspectionGroup> sections = engineCompartmentGroup.getData();
            for (int i = 0; i < sections.size(); i++) {
                for (CommonCheckItem item : sections.get(i).getData()) {
                    if (!item.isUploaded() && !TextUtils.isEmpty(item.getPhoto_loacal_path())) {
                        items.add(item);
                    }
                }
            }
        }

        if (chassisGroup.getData() != null) {
            List<InspectionGroup> sections = chassisGroup.getData();
            for (int i = 0; i < sections.size(); i++) {
                for (CommonCheckItem item : sections.get(i).getData()) {
                    if (!item.isUploaded() && !TextUtils.isEmpty(item.getPhoto_loacal_path())) {
                        items.add(item);
                    }
                }
            }
        }

        if (externalAssessmentGroup.getData() != null) {
            List<InspectionGroup> sections = externalAssessmentGroup.getData();
            for (int i = 0; i < sections.size(); i++) {
                for (CommonCheckItem item : sections.get(i).getData()) {
                    if (!item.isUploaded() && !TextUtils.isEmpty(item.getPhoto_loacal_path())) {
                        items.add(item);
                    }
                }
            }
        }

        // Custom items are read straight from customItems, since no system holds them.
        for (CommonCheckItem checkItem : customItems) {
            if (!checkItem.isUploaded() && !TextUtils.isEmpty(checkItem.getPhoto_loacal_path())) {
                items.add(checkItem);
            }
        }
        return items;
    }

    /**
     * Builds the JSON payloads for results not yet uploaded and records the included items in
     * uploadedItems for markUploaded. For each system with data, items that are checked, not
     * uploaded and without a local photo path go into one JSON array string. Each pending custom
     * item becomes its own one-element array string. If only two chassis items and one custom item
     * are pending, the result holds two strings: a two-element array and a one-element array.
     * Calling it again before markUploaded returns the same items.
     */
    public List<String> getPendingUploadJson() {
        List<String> isnertJsonStrs = new ArrayList<>();
        // Cleared on each call, so uploadedItems holds only this batch. Items from an earlier
        // batch that markUploaded never flagged stay pending and are collected again.
        uploadedItems.clear();

        if (inVehicleEquipmentGroup.getData() != null) {
            JSONArray items = new JSONArray();
            List<InspectionGroup> sections = inVehicleEquipmentGroup.getData();
            for (int i = 0; i < sections.size(); i++) {
                List<CommonCheckItem> sub = sections.get(i).getData();
                for (CommonCheckItem item : sub) {
                    // Items with a local photo are left out here; getPhotosToUpload returns those
                    // separately.
                    if (!item.isUploaded() && item.isCheck() && TextUtils.isEmpty(item.getPhoto_loacal_path())) {
                        items.put(toJson(item));
                        uploadedItems.add(item);
                    }
                }
            }
            // A system with no pending items adds no string, so the result's length varies between
            // zero and four plus the number of pending custom items.
            if (items.length() > 0) {
                isnertJsonStrs.add(items.toString());
            }
        }

        if (engineCompartmentGroup.getData() != null) {
            JSONArray items = new JSONArray();
            List<InspectionGroup> sections = engineCompartmentGroup.getData();
            for (int i = 0; i < sections.size(); i++) {
                List<CommonCheckItem> sub = sections.get(i).getData();
                for (CommonCheckItem item : sub) {
                    if (!item.isUploaded() && item.isCheck() && TextUtils.isEmpty(item.getPhoto_loacal_path())) {
                        items.put(toJson(item));
                        uploadedItems.add(item);
                    }
                }
            }
            if (items.length() > 0) {
                isnertJsonStrs.add(items.toString());
            }
        }

        if (chassisGroup.getData() != null) {
            JSONArray items = new JSONArray();
            List<InspectionGroup> sections = chassisGroup.getData();
            for (int i = 0; i < sections.size(); i++) {
                List<CommonCheckItem> sub = sections.get(i).getData();
                for (CommonCheckItem item : sub) {
                    if (!item.isUploaded() && item.isCheck() && TextUtils.isEmpty(item.getPhoto_loacal_path())) {
                        items.put(toJson(item));
                        uploadedItems.add(item);
                    }
                }
            }
            if (items.length() > 0) {
                isnertJsonStrs.add(items.toString());
            }
        }

        if (externalAssessmentGroup.getData() != null) {
            JSONArray items = new JSONArray();
            List<InspectionGroup> sections = externalAssessmentGroup.getData();
            for (int i = 0; i < sections.size(); i++) {
                List<CommonCheckItem> sub = sections.get(i).getData();
                for (CommonCheckItem item : sub) {
                    if (!item.isUploaded() && item.isCheck() && TextUtils.isEmpty(item.getPhoto_loacal_path())) {
                        items.put(toJson(item));
                        uploadedItems.add(item);
                    }
                }
            }
            if (items.length() > 0) {
                isnertJsonStrs.add(items.toString());
            }
        }

        // Custom items are sent regardless of their checked flag or photo path; only the uploaded
        // flag decides.
        for (CommonCheckItem item : customItems) {
            // A new array is made for each item, so each custom item becomes its own string;
            // creating it once before the loop would merge them into one array.
            JSONArray items = new JSONArray();
            if (!item.isUploaded()) {
                items.put(toJson(item));
                uploadedItems.add(item);
            }
            if (items.length() > 0) {
                isnertJsonStrs.add(items.toString());
            }
        }
        return isnertJsonStrs;
    }

    /**
     * Returns the live list, not a copy, so items the caller adds or removes change what the next
     * upload sends.
     */
    public List<CommonCheckItem> getCustomItems() {
        return customItems;
    }

    public List<ExtraInfo> getExtras() {
        return extras;
    }

    /**
     * True when every item in every system's sections is checked; it returns false at the first
     * unchecked one. Custom items are not examined, and a system with no data counts as complete.
     * In small-S mode only the car-wash items kept in sections need checking, and with no systems
     * at all the result is true.
     */
    public boolean isAllChecked() {
        List<String> tempsJson = new ArrayList<>();

        if (inVehicleEquipmentGroup.getData() != null) {
            List<InspectionGroup> sections = inVehicleEquipmentGroup.getData();
            for (int i = 0; i < sections.size(); i++) {
                List<CommonCheckItem> sub = sections.get(i).getData();
                for (CommonCheckItem item : sub) {
                    if (!item.isCheck()) {
                        return false;
                    }
                }
            }
        }

        if (engineCompartmentGroup.getData() != null) {
            List<InspectionGroup> sections = engineCompartmentGroup.getData();
            for (int i = 0; i < sections.size(); i++) {
                List<CommonCheckItem> sub = sections.get(i).getData();
                for (CommonCheckItem item : sub) {
                    if (!item.isCheck()) {
                        return false;
                    }
                }
            }
        }

        if (chassisGroup.getData() != null) {
            List<InspectionGroup> sections = chassisGroup.getData();
            for (int i = 0; i < sections.size(); i++) {
                List<CommonCheckItem> sub = sections.get(i).getData();
                for (CommonCheckItem item : sub) {
                    if (!item.isCheck()) {
                        return false;
                    }
                }
            }
        }

        if (externalAssessmentGroup.getData() != null) {
            List<InspectionGroup> sections = externalAssessmentGroup.getData();
            for (int i = 0; i < sections.size(); i++) {
                List<CommonCheckItem> sub = sections.get(i).getData();
                for (CommonCheckItem item : sub) {
                    if (!item.isCheck()) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Rebuilds the items and then calls loadOrder, both on the handler's thread. The handler is
     * created here on first use, so the first call must come from a thread with a Looper.
     */
    public void refresh() {
        if (handler == null) {
            handler = new Handler();
        }
        // The extra thread only posts the runnable. initItems and loadOrder still run on the
        // handler's thread, after any work already queued there.
        Thread thread = new Thread() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // initItems clears and refills the lists on the handler's thread, where
                        // the checklist and the upload collection read them, so no reader sees
                        // them partly rebuilt.
                        initItems();
                        loadOrder(WorkOrderManager.getInstance().getOrderInfo());
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * Flags every item of the latest getPendingUploadJson batch as uploaded, so the next call
     * skips them. The list is not cleared here, so calling this twice just sets the same flags
     * again, and the next getPendingUploadJson clears it.
     */
    public void markUploaded() {
        if (uploadedItems.size() > 0) {
            for (CommonCheckItem item : uploadedItems) {
                item.setUploaded(true);
            }
        }
    }
}
