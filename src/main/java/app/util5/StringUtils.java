/*
 * Turns vehicle brand records into display names and icons. The codes CHANGCHENGZY and
 * CHANGCHENGNRJZY each cover several sub-brands, told apart either by the stored name or by the
 * icon recorded in AppConstants.lastCarIcon. getLocalizedName maps a code plus stored name to a
 * string resource, and localizeItems rewrites the matching items of a list in place according to
 * lastCarIcon. addSihaoRefineItems replaces the JACCARZY item of one group with two derived items,
 * and saveBrandChoice sets lastCarIcon. The remaining methods delegate to AppUtils, TextUtils or
 * StringUtils2.
 */
package app.util5;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.renvenix.x431.diag.R;

import java.util.List;

import app.car.CarModel;
import app.config.AppConstants;

public class StringUtils {

    /**
     * In localized mode the two multi-brand codes show their brand name, and JACCARZY does so only
     * while its feature is enabled. Every other case, including those codes outside these modes,
     * uses the model's localized name.
     */
    public static String getItemDisplayName(Context context, CarModel carModel) {
        if (AppUtils.isLocalizedMode(context) &&
                ("CHANGCHENGZY".equals(carModel.getCode()) || "CHANGCHENGNRJZY".equals(carModel.getCode()))) {
            return carModel.getBrandName();
        } else if (AppUtils.isJaccarEnabled(context) && "JACCARZY".equals(carModel.getCode())) {
            return carModel.getBrandName();
        } else {
            return carModel.getLocalizedName(context);
        }
    }

    /**
     * The check order matters: an empty code returns "" before name is looked at, and an empty
     * name falls back to the code's local brand name. For the two special codes, the name's prefix
     * picks a resource. Any other code uses the local brand name whatever the name is. Example:
     * code "changchengzy" with the name "Other" matches no prefix and returns "Other".
     */
    public static String getLocalizedName(String code, String name, Context context) {
        // 长城特殊处理
        int resId;
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        if (TextUtils.isEmpty(name)) {
            return AppUtils.getLocalBrandName(context, code);
        }
        // This comparison ignores case, unlike isGreatWallCode and localizeItems, which match
        // exactly.
        if (code.equalsIgnoreCase("CHANGCHENGZY")) {
            if (name.startsWith("长城汽车")) {
                resId = R.string.CHANGCHENGZY_zh;
            } else if (name.startsWith("哈弗汽车")) {
                resId = R.string.HAVALZY_zh;
            } else if (name.startsWith("WEY诊断")) {
                resId = R.string.WEYZY_zh;
            } else if (name.startsWith("欧拉")) {
                resId =  R.string.ORAZY_zh;
            } else if (name.startsWith("坦克")) {
                resId = R.string.TANKZY_zh;
            } else if (name.startsWith("Great wall") || name.startsWith("GreatWall")) {
                resId = R.string.CHANGCHENGZY;
            } else if (name.startsWith("HAVAL")) {
                resId = R.string.HAVALZY;
            } else if (name.startsWith("WEY")) {
                resId = R.string.WEYZY;
            } else if (name.startsWith("ORA")) {
                resId = R.string.ORAZY;
            } else if (name.startsWith("TANK")) {
                resId = R.string.TANKZY;
            } else {
                resId = 0;
            }
            // resId stays 0 only in the final else, so 0 means no prefix matched.
            return resId > 0 ? context.getString(resId) : name;
        } else if (code.equalsIgnoreCase("CHANGCHENGNRJZY")) {
            if (name.startsWith("长城汽车")) {
                resId = R.string.CHANGCHENGNRJZY_zh;
            } else if (name.startsWith("哈弗汽车")) {
                resId = R.string.HAVALNRJZY_zh;
            } else if (name.startsWith("WEY刷写")) {
                resId = R.string.WEYNRJZY_zh;
            } else if (name.startsWith("欧拉")) {
                resId =  R.string.ORANRJZY_zh;
            } else if (name.startsWith("坦克")) {
                resId = R.string.TANKNRJZY_zh;
            } else if (name.startsWith("Great wall") || name.startsWith("GreatWall")) {
                resId = R.string.CHANGCHENGNRJZY;
            } else if (name.startsWith("HAVAL")) {
                resId = R.string.HAVALNRJZY;
            } else if (name.startsWith("WEY")) {
                resId = R.string.WEYNRJZY;
            } else if (name.startsWith("ORA")) {
                resId = R.string.ORANRJZY;
            } else if (name.startsWith("TANK")) {
                resId = R.string.TANKNRJZY;
            } else {
                resId = 0;
            }
            return resId > 0 ? context.getString(resId) : name;
        } else {
            return AppUtils.getLocalBrandName(context, code);
        }
    }

    /**
     * Mutates and returns the same list; null or empty input comes back as is. An item changes
     * only when its code is exactly one of the two special codes and lastCarIcon, compared
     * ignoring case, names a known sub-brand. In every other case continue skips the item and its
     * fields stay untouched.
     */
    public static List<CarModel> localizeItems(List<CarModel> list, Context context) {
        if (list == null || list.size() <= 0) {
            return list;
        }

        // Every path that reaches the setters assigns all four of these first, so no value carries
        // over from an earlier item.
        String icon = "";
        String name = "";
        String nameZh = "";
        String localName = "";
        for (int i = 0; i < list.size(); i++) {
            CarModel carModel = list.get(i);

            if ("CHANGCHENGZY".equals(carModel.getCode())) {
                // lastCarIcon is dereferenced directly, so it must be non-null whenever a special
                // code appears in the list.
                if (AppConstants.lastCarIcon.equalsIgnoreCase("HAVAL")) {
                    name = context.getString(R.string.HAVALZY);
                    nameZh = context.getString(R.string.HAVALZY_zh);
                    localName = context.getString(R.string.HAVALZY);
                    icon = "icon_haval";
                } else if (AppConstants.lastCarIcon.equalsIgnoreCase("WEY")) {
                    name = context.getString(R.string.WEYZY);
                    nameZh = context.getString(R.string.WEYZY_zh);
                    localName = context.getString(R.string.WEYZY);
                    icon = "icon_wey";
                } else if (AppConstants.lastCarIcon.equalsIgnoreCase("GREATWALL")) {
                    name = context.getString(R.string.CHANGCHENGZY);
                    nameZh = context.getString(R.string.CHANGCHENGZY_zh);
                    localName = context.getString(R.string.CHANGCHENGZY);
                    icon = "icon_changcheng";
                } else if (AppConstants.lastCarIcon.equalsIgnoreCase("TANK")) {
                    name = context.getString(R.string.TANKZY);
                    nameZh = context.getString(R.string.TANKZY_zh);
                    localName = context.getString(R.string.TANKZY);
                    icon = "icon_tank";
                } else if (AppConstants.lastCarIcon.equalsIgnoreCase("ORA")) {
                    name = context.getString(R.string.ORAZY);
                    nameZh = context.getString(R.string.ORAZY_zh);
                    localName = context.getString(R.string.ORAZY);
                    icon = "icon_ora";
                } else {
                    continue;
                }
            } else if ("CHANGCHENGNRJZY".equals(carModel.getCode())) {
                if (AppConstants.lastCarIcon.equalsIgnoreCase("HAVAL")) {
                    name = context.getString(R.string.HAVALNRJZY);
                    nameZh = context.getString(R.string.HAVALNRJZY_zh);
                    localName = context.getString(R.string.HAVALNRJZY);
                    icon = "icon_haval";
                } else if (AppConstants.lastCarIcon.equalsIgnoreCase("WEY")) {
                    name = context.getString(R.string.WEYNRJZY);
                    nameZh = context.getString(R.string.WEYNRJZY_zh);
                    localName = context.getString(R.string.WEYNRJZY);
                    icon = "icon_wey";
                } else if (AppConstants.lastCarIcon.equalsIgnoreCase("GREATWALL")) {
                    name = context.getString(R.string.CHANGCHENGNRJZY);
                    nameZh = context.getString(R.string.CHANGCHENGNRJZY_zh);
                    localName = context.getString(R.string.CHANGCHENGNRJZY);
                    icon = "icon_changcheng";
                } else if (AppConstants.lastCarIcon.equalsIgnoreCase("TANK")) {
                    name = context.getString(R.string.TANKNRJZY);
                    nameZh = context.getString(R.string.TANKNRJZY_zh);
                    localName = context.getString(R.string.TANKNRJZY);
                    icon = "icon_tank";
                } else if (AppConstants.lastCarIcon.equalsIgnoreCase("ORA")) {
                    name = context.getString(R.string.ORANRJZY);
                    nameZh = context.getString(R.string.ORANRJZY_zh);
                    localName = context.getString(R.string.ORANRJZY);
                    icon = "icon_ora";
                } else {
                    continue;
                }
            } else {
                continue;
            }

            carModel.setIcon(icon);
            carModel.setName(name);
            carModel.setNameZh(nameZh);
            // The alternate Chinese name receives the same value as nameZh.
            carModel.setNameZhAlt(nameZh);
            carModel.setLocalName(localName);
        }

        return list;
    }

    /**
     * Works in place on the list under key 2 and returns items untouched when that key is absent.
     * Each JACCARZY item, compared ignoring case, is removed from the list. If one was found, two
     * new items with the icons icon_sihao and icon_refine are appended. Both copy the catalogue
     * fields of the last item found.
     */
    public static SparseArray<List<CarModel>> addSihaoRefineItems(SparseArray<List<CarModel>> items, Context context) {
        boolean isAddList = false;
        List<CarModel> carModels = items.get(2);
        if (carModels == null) {
            return items;
        }

        CarModel findItem = null;
        for (int i = 0; i < carModels.size(); i++) {
            if (carModels.get(i).getCode().equalsIgnoreCase("JACCARZY")) {
                findItem = carModels.get(i);
                carModels.remove(carModels.get(i));
                isAddList = true;
            }
        }

        if(isAddList && findItem != null){
            CarModel carModel = new CarModel();
            carModel.setIcon("icon_sihao");
            carModel.setName(context.getString(R.string.SIHAO));
            carModel.setNameZh(context.getString(R.string.SIHAO_zh));
            carModel.setLocalName(context.getString(R.string.SIHAO));
            carModel.setSeries(findItem.getSeries());
            // The source item's code becomes the brand name of each new item; no code is set on
            // them here.
            carModel.setBrandName(findItem.getCode());
            carModel.setCountry(findItem.getCountry());
            carModel.setModelCode(findItem.getModelCode());
            carModel.setYear(findItem.getYear());
            carModel.setPlatform(findItem.getPlatform());
            carModel.setFlag(findItem.getFlag());
            carModel.setOther(findItem.getOther());
            carModel.setCategory(findItem.getCategory());
            carModel.setType(findItem.getType());
            carModel.setNote(findItem.getNote());
            carModel.setAlias(findItem.getAlias());
            carModels.add(carModel);

            carModel = new CarModel();
            carModel.setIcon("icon_refine");
            carModel.setName(context.getString(R.string.REFINE));
            carModel.setNameZh(context.getString(R.string.REFINE_zh));
            carModel.setLocalName(context.getString(R.string.REFINE));
            carModel.setSeries(findItem.getSeries());
            carModel.setBrandName(findItem.getCode());
            carModel.setCountry(findItem.getCountry());
            carModel.setModelCode(findItem.getModelCode());
            carModel.setYear(findItem.getYear());
            carModel.setPlatform(findItem.getPlatform());
            carModel.setFlag(findItem.getFlag());
            carModel.setOther(findItem.getOther());
            carModel.setCategory(findItem.getCategory());
            carModel.setType(findItem.getType());
            carModel.setNote(findItem.getNote());
            carModel.setAlias(findItem.getAlias());
            carModels.add(carModel);
        }

        return items;
    }

    /**
     * Exact, case-sensitive match, so lower-case codes that getLocalizedName accepts are not
     * recognized here.
     */
    public static boolean isGreatWallCode(String code) {
        return "CHANGCHENGZY".equals(code) || "CHANGCHENGNRJZY".equals(code);
    }

    // 记录保存上次的品牌
    public static void saveBrandChoice(Context context, CarModel carModel) {
        if (AppUtils.isSelectedBrand(context, carModel.getCode())) {
            AppConstants.lastCarIcon = carModel.getIcon().equalsIgnoreCase("icon_sihao") ? "SIHAO" : "REFINE";
        }
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isPhoneNumber(String str) {
        return StringUtils2.isPhoneNumber(str);
    }

    public static boolean isEmail(String str) {
        return StringUtils2.isEmail(str);
    }

    /** The localized name of a vehicle by its id and the name (mark) the record keeps. */
    public static String getNameByMark(String vehicleUid, String mark, Context context) {
        return getLocalizedName(vehicleUid, mark, context);
    }

    /**
     * Same as getNameByMark: the vehicle id serves as the code.
     */
    public static String getCarNameByUid(String vehicleUid, String mark, Context context) {
        return getLocalizedName(vehicleUid, mark, context);
    }
}
