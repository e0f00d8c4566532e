/*
 * Builds an Asia icon list by combining an Asia-area and a China-area CarModel list. An item is
 * picked when its area id matches and its lowercased name equals a lowercased name that
 * AreaConstants returns for a key. filterAcuraInfiniti and collectJapanCars only read their inputs
 * and return new lists, while addAcuraInfinitiItems and mergeIconLists change the asiaIconList
 * they are given. mergeIconLists runs both readers on the unmerged lists first, appends the China
 * list, removes what the readers found, and then puts China-area EOBD and Demo entries back.
 * Because both sides of every name comparison are lowercased, matching ignores case.
 */
package app.brandlist;

import android.text.TextUtils;
import android.util.Log;

import app.car.CarModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields, so calls share no state beyond the lists passed in.
 */
public class AsiaIconFilter {

    /**
     * Returns a new list, in input order, of the items whose area id equals ASIA_AREA_ID and whose
     * name matches the name for the ACURA or INFINITI key; a null or empty input gives an empty
     * list, never null.
     */
    public static List<CarModel> filterAcuraInfiniti(List<CarModel> carModelList, AreaConstants areaConstants){

        List<CarModel> carModels = new ArrayList<>();
        if(carModelList != null && carModelList.size() > 0){
            for (CarModel item : carModelList) {
                // The area is tested first, so items with a null or empty area id are skipped
                // before their name is read; Asia-area items must have a non-null name for
                // toLowerCase.
                if(!TextUtils.isEmpty(item.getAreaId()) && item.getAreaId().equals(AreaConstants.ASIA_AREA_ID)) {
                    if(areaConstants.getName("ACURA").toLowerCase().equals(item.getName().toLowerCase())) {
                        carModels.add(item);
                    }
                    // This is a separate if, not an else-if, so an item is added twice if the
                    // ACURA and INFINITI keys return equal names.
                    if(areaConstants.getName("INFINITI").toLowerCase().equals(item.getName().toLowerCase())) {
                        carModels.add(item);
                    }
                }
            }
        }
        return carModels;
    }

    /**
     * Appends the ACURA/INFINITI matches from carModelList to the end of asiaIconList in their
     * original order; when nothing matches, the list is left unchanged.
     */
    public static void addAcuraInfinitiItems(List<CarModel> asiaIconList, List<CarModel> carModelList, AreaConstants areaConstants){
        if(asiaIconList == null){
            asiaIconList = new ArrayList<>();
        }
        List<CarModel> carModels = filterAcuraInfiniti(carModelList, areaConstants);
        if(carModels != null && carModels.size() > 0){
            asiaIconList.addAll(carModels);
        }
    }

    /**
     * Merges chinaIconList into asiaIconList in place. Example: an Asia list with items matching
     * the HONDA and ACURA keys plus another item K, and a China list with a GZHONDA match plus
     * another item X, give japanCarList [HONDA item, GZHONDA item] and needDelCarList [ACURA
     * item]; after the append and both removals, asiaIconList holds K and X.
     */
    public static void mergeIconLists(List<CarModel> asiaIconList, List<CarModel> chinaIconList, AreaConstants areaConstants){
        if(asiaIconList == null){
            asiaIconList = new ArrayList<>();
        }
        if(chinaIconList == null){
            chinaIconList = new ArrayList<>();
        }

        // Collected before the append so that each list is searched under its own area id; the
        // result holds items from both lists, which is why it is removed only after the China
        // entries have been added.
        List<CarModel> japanCarList = collectJapanCars(asiaIconList, chinaIconList, areaConstants);

        // Computed on asiaIconList before the China entries are appended to it.
        List<CarModel> needDelCarList = filterAcuraInfiniti(asiaIconList, areaConstants);

        // Error-level log lines dump all four lists; both helpers always return new lists, so
        // these toString calls never see null.
        Log.e("亚洲", " asiaIconList ： " + asiaIconList.toString());
        Log.e("中国", " chinaIconList : " + chinaIconList.toString());
        Log.e("日本", "japanCarList : " + japanCarList.toString());
        Log.e("其他", "needDelCarList : " + needDelCarList.toString());

        if (chinaIconList.size() > 0) {
            asiaIconList.addAll(chinaIconList);
        }
        Log.e("亚洲2", " asiaIconList ： " + asiaIconList.toString());
        if (japanCarList != null && japanCarList.size() > 0) {
            // removeAll drops every element equal to any member of the argument, including
            // repeated copies, so one listing in japanCarList removes each matching occurrence.
            asiaIconList.removeAll(japanCarList);
        }
        Log.e("亚洲3", " asiaIconList ： " + asiaIconList.toString());
        if (needDelCarList != null && needDelCarList.size() > 0) {
            asiaIconList.removeAll(needDelCarList);
        }

        // Keep the China list's EOBD and Demo entries in the merged list
        if(chinaIconList != null && chinaIconList.size() > 0) {
            // The removal above also takes out the Asia-area EOBD and Demo items that
            // collectJapanCars gathered; this pass makes sure the China-area ones end up in the
            // result, appending each only when contains finds no equal element.
            for (CarModel item : chinaIconList) {
                // The name is read before the area test, so every China entry needs a non-null
                // name here.
                String name = item.getName().toLowerCase();
                if(!TextUtils.isEmpty(item.getAreaId()) && item.getAreaId().equals(AreaConstants.CHINA_AREA_ID)) {
                    if ("EOBD".toLowerCase().equals(name)) {
                        if (!asiaIconList.contains(item)) {
                            asiaIconList.add(item);
                        }
                    }
                    if ("Demo".toLowerCase().equals(name)) {
                        if (!asiaIconList.contains(item)) {
                            asiaIconList.add(item);
                        }
                    }
                }
            }
        }
    }


    // 从亚洲和中国的图标列表中收集日本品牌的汽车，以及亚洲列表中的 EOBD 和 Demo
    public static List<CarModel> collectJapanCars(List<CarModel> asiaIconList, List<CarModel> chinaIconList, AreaConstants areaConstants){
        // Keeps scan order, with all Asia matches first and then China matches. Each key has its
        // own if, so an item whose name equals the names of two keys is added twice; removeAll in
        // mergeIconLists gives the same result either way.
        List<CarModel> japanCarList = new ArrayList<>();
        if(asiaIconList != null && asiaIconList.size() > 0) {
            for (CarModel item : asiaIconList) {
                // Read before the area check, so an item with a null name throws even if it
                // belongs to another area.
                String name = item.getName().toLowerCase();
                if(!TextUtils.isEmpty(item.getAreaId()) && item.getAreaId().equals(AreaConstants.ASIA_AREA_ID)) {
                    // Thirteen keys are checked for Asia-area items, and each name is fetched from
                    // areaConstants and lowercased again for every item.
                    if(areaConstants.getName("HONDA").toLowerCase().equals(name)) {
                        japanCarList.add(item);
                    }
                    if(areaConstants.getName("TOYOTA").toLowerCase().equals(name)) {
                        japanCarList.add(item);
                    }

                    if(areaConstants.getName("LEXUS").toLowerCase().equals(name)) {
                        japanCarList.add(item);
                    }
                    if(areaConstants.getName("MAZDA").toLowerCase().equals(name)) {
                        japanCarList.add(item);
                    }
                    if(areaConstants.getName("JPISUZU").toLowerCase().equals(name)) {
                        japanCarList.add(item);
                    }

                    if(areaConstants.getName("TLISUZU").toLowerCase().equals(name)) {
                        japanCarList.add(item);
                    }

                    if(areaConstants.getName("DAIHATSU").toLowerCase().equals(name)) {
                        japanCarList.add(item);
                    }

                    if(areaConstants.getName("INDONESIADAIHATSU").toLowerCase().equals(name)) {
                        japanCarList.add(item);
                    }

                    if(areaConstants.getName("SUZUKI").toLowerCase().equals(name)) {
                        japanCarList.add(item);
                    }

                    if(areaConstants.getName("INDONESIASUZUKI").toLowerCase().equals(name)) {
                        japanCarList.add(item);
                    }

                    if(areaConstants.getName("MITSUBISHI").toLowerCase().equals(name)) {
                        japanCarList.add(item);
                    }
                    if(areaConstants.getName("NISSAN").toLowerCase().equals(name)) {
                        japanCarList.add(item);
                    }
                    if(areaConstants.getName("SUBARU").toLowerCase().equals(name)) {
                        japanCarList.add(item);
                    }

                    // Literal names, not lookups: this matches any Asia-area item named eobd or
                    // demo in any letter case, such as EOBD or Demo.
                    if ("EOBD".toLowerCase().equals(name)) {
                        japanCarList.add(item);
                    }

                    if ("Demo".toLowerCase().equals(name)) {
                        japanCarList.add(item);
                    }

                }
            }
        }



        if(chinaIconList != null && chinaIconList.size() > 0) {
            for (CarModel item : chinaIconList) {
                String name = item.getName().toLowerCase();
                // Only China-area items are checked, against twelve keys; China EOBD and Demo
                // items are never collected here.
                if(!TextUtils.isEmpty(item.getAreaId()) && item.getAreaId().equals(AreaConstants.CHINA_AREA_ID)) {
                    if(areaConstants.getName("DFHONDA").toLowerCase().equals(name)) {
                        japanCarList.add(item);
                    }
                    if(areaConstants.getName("GZHONDA").toLowerCase().equals(name)) {
                        japanCarList.add(item);
                    }
                    if(areaConstants.getName("TJTOYOTA").toLowerCase().equals(name)) {
                        japanCarList.add(item);
                    }

                    if(areaConstants.getName("YQMAZDA").toLowerCase().equals(name)) {
                        japanCarList.add(item);
                    }
                    if(areaConstants.getName("FZMAZDA").toLowerCase().equals(name)) {
                        japanCarList.add(item);
                    }

                    if(areaConstants.getName("DFNISSAN").toLowerCase().equals(name)) {
                        japanCarList.add(item);
                    }

                    if(areaConstants.getName("CHDAIHATSUTY").toLowerCase().equals(name)) {
                        japanCarList.add(item);
                    }

                    if(areaConstants.getName("CALM").toLowerCase().equals(name)) {
                        japanCarList.add(item);
                    }
                    if(areaConstants.getName("CALMZY").toLowerCase().equals(name)) {
                        japanCarList.add(item);
                    }

                    if(areaConstants.getName("CHSUZUKI").toLowerCase().equals(name)) {
                        japanCarList.add(item);
                    }

                    if(areaConstants.getName("CHLMZY").toLowerCase().equals(name)) {
                        japanCarList.add(item);
                    }
                    if(areaConstants.getName("HANGTIANMIT_TY").toLowerCase().equals(name)) {
                        japanCarList.add(item);
                    }

                }
            }
        }
        // Never null; it is empty when both inputs are null or empty or when nothing matches.
        return japanCarList;
    }


}
