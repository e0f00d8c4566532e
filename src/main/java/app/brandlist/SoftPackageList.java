/*
 * Builds the fixed catalogue of vehicle software packages for the USA area as a list of string
 * maps that callers read by key. The single static method creates one new map per package and
 * fills the same seven keys in each. It then appends the maps in a fixed order, so list position
 * follows the order written here. Display names come from the supplied AreaConstants, while ids,
 * icon names and most short names are literals. One more package is appended at the end only when
 * GDApplication reports a USA project.
 */
package app.brandlist;

import android.content.Context;

import com.renvenix.x431pro.activity.GDApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SoftPackageList {

    /**
     * Returns a new mutable list on every call, so callers may sort or filter it without affecting
     * later calls. It holds thirteen entries, or fourteen when the USA-project check passes. Each
     * entry is a separate HashMap with the keys softPackageId, name, name_zh, icon, areaId, sname
     * and sname_zh, and every entry has areaId "USA".
     */
    public static List<HashMap<String, String>> buildSoftPackageList(
            Context context, AreaConstants areaConstants) {

        List<HashMap<String, String>> softPackageInfos = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> softPackageInfo = new HashMap<String, String>();

        //Demo
        softPackageInfo = new HashMap<String, String>();
        // DEMO is added first, so it heads the list in every build.
        softPackageInfo.put("softPackageId", "DEMO");
        // The English name is resolved from the package id, and the Chinese name from the id with
        // "_zh" appended; every entry except LUDC uses this pairing.
        softPackageInfo.put("name", areaConstants.resolveName("DEMO"));
        softPackageInfo.put("name_zh", areaConstants.resolveNameZh("DEMO_zh"));
        softPackageInfo.put("icon", "icon_demo");
        softPackageInfo.put("areaId", "USA");
        // For the first two packages the short names are plain codes, and sname_zh drops the
        // leading letter of sname, for example "A09" and "09".
        softPackageInfo.put("sname", "A09");
        softPackageInfo.put("sname_zh", "09");
        softPackageInfos.add(softPackageInfo);

        softPackageInfo = new HashMap<String, String>();
        softPackageInfo.put("softPackageId", "EOBD2");
        softPackageInfo.put("name", areaConstants.resolveName("EOBD2"));
        softPackageInfo.put("name_zh", areaConstants.resolveNameZh("EOBD2_zh"));
        softPackageInfo.put("icon", "icon_eobd2");
        softPackageInfo.put("areaId", "USA");
        softPackageInfo.put("sname", "A10");
        softPackageInfo.put("sname_zh", "10");
        softPackageInfos.add(softPackageInfo);

        softPackageInfo = new HashMap<String, String>();
        softPackageInfo.put("softPackageId", "AUTOSEARCH");
        softPackageInfo.put("name", areaConstants.resolveName("AUTOSEARCH"));
        softPackageInfo.put("name_zh", areaConstants.resolveNameZh("AUTOSEARCH_zh"));
        // This package reuses the demo icon rather than one of its own, and both of its short
        // names are the same literal "A06".
        softPackageInfo.put("icon", "icon_demo");
        softPackageInfo.put("areaId", "USA");
        softPackageInfo.put("sname", "A06");
        softPackageInfo.put("sname_zh", "A06");
        softPackageInfos.add(softPackageInfo);

        softPackageInfo = new HashMap<String, String>();
        softPackageInfo.put("softPackageId", "LUDC");
        // LUDC is the only entry whose names bypass AreaConstants: all four name fields are the
        // literal id, so they do not change with the area lookup.
        softPackageInfo.put("name", "LUDC");
        softPackageInfo.put("name_zh", "LUDC");
        softPackageInfo.put("icon", "icon_demo");
        softPackageInfo.put("areaId", "USA");
        softPackageInfo.put("sname", "LUDC");
        softPackageInfo.put("sname_zh", "LUDC");
        softPackageInfos.add(softPackageInfo);

        softPackageInfo = new HashMap<String, String>();
        softPackageInfo.put("softPackageId", "AUSTFORD");
        softPackageInfo.put("name", areaConstants.resolveName("AUSTFORD"));
        softPackageInfo.put("name_zh", areaConstants.resolveNameZh("AUSTFORD_zh"));
        softPackageInfo.put("icon", "icon_ford");
        softPackageInfo.put("areaId", "USA");
        // From this entry on, sname repeats the resolved English name instead of a code, while
        // sname_zh is a fixed uppercase literal that differs for each package.
        softPackageInfo.put("sname", areaConstants.resolveName("AUSTFORD"));
        softPackageInfo.put("sname_zh", "AUSTFORD");
        softPackageInfos.add(softPackageInfo);

        softPackageInfo = new HashMap<String, String>();
        softPackageInfo.put("softPackageId", "BENZNAPA");
        softPackageInfo.put("name", areaConstants.resolveName("BENZNAPA"));
        softPackageInfo.put("name_zh", areaConstants.resolveNameZh("BENZNAPA_zh"));
        softPackageInfo.put("icon", "icon_benznapa");
        softPackageInfo.put("areaId", "USA");
        softPackageInfo.put("sname", areaConstants.resolveName("BENZNAPA"));
        softPackageInfo.put("sname_zh", "BENZNAPA");
        softPackageInfos.add(softPackageInfo);

        softPackageInfo = new HashMap<String, String>();
        softPackageInfo.put("softPackageId", "BXFIAT");
        softPackageInfo.put("name", areaConstants.resolveName("BXFIAT"));
        softPackageInfo.put("name_zh", areaConstants.resolveNameZh("BXFIAT_zh"));
        softPackageInfo.put("icon", "icon_fiat");
        softPackageInfo.put("areaId", "USA");
        softPackageInfo.put("sname", areaConstants.resolveName("BXFIAT"));
        softPackageInfo.put("sname_zh", "BAXIFEIYATE");
        softPackageInfos.add(softPackageInfo);

        softPackageInfo = new HashMap<String, String>();
        softPackageInfo.put("softPackageId", "BXGM");
        softPackageInfo.put("name", areaConstants.resolveName("BXGM"));
        softPackageInfo.put("name_zh", areaConstants.resolveNameZh("BXGM_zh"));
        softPackageInfo.put("icon", "icon_bxgm");
        softPackageInfo.put("areaId", "USA");
        softPackageInfo.put("sname", areaConstants.resolveName("BXGM"));
        softPackageInfo.put("sname_zh", "BAXITONGYONG");
        softPackageInfos.add(softPackageInfo);

        softPackageInfo = new HashMap<String, String>();
        softPackageInfo.put("softPackageId", "CHEVY");
        softPackageInfo.put("name", areaConstants.resolveName("CHEVY"));
        softPackageInfo.put("name_zh", areaConstants.resolveNameZh("CHEVY_zh"));
        softPackageInfo.put("icon", "icon_chevy");
        softPackageInfo.put("areaId", "USA");
        softPackageInfo.put("sname", areaConstants.resolveName("CHEVY"));
        softPackageInfo.put("sname_zh", "XUEFOLAN");
        softPackageInfos.add(softPackageInfo);

        softPackageInfo = new HashMap<String, String>();
        softPackageInfo.put("softPackageId", "CHRYSLER");
        softPackageInfo.put("name", areaConstants.resolveName("CHRYSLER"));
        softPackageInfo.put("name_zh", areaConstants.resolveNameZh("CHRYSLER_zh"));
        softPackageInfo.put("icon", "icon_chrysler");
        softPackageInfo.put("areaId", "USA");
        softPackageInfo.put("sname", areaConstants.resolveName("CHRYSLER"));
        softPackageInfo.put("sname_zh", "KELAISILE");
        softPackageInfos.add(softPackageInfo);

        softPackageInfo = new HashMap<String, String>();
        softPackageInfo.put("softPackageId", "GM");
        softPackageInfo.put("name", areaConstants.resolveName("GM"));
        softPackageInfo.put("name_zh", areaConstants.resolveNameZh("GM_zh"));
        softPackageInfo.put("icon", "icon_gm");
        softPackageInfo.put("areaId", "USA");
        softPackageInfo.put("sname", areaConstants.resolveName("GM"));
        softPackageInfo.put("sname_zh", "TONGYONG");
        softPackageInfos.add(softPackageInfo);

        softPackageInfo = new HashMap<String, String>();
        softPackageInfo.put("softPackageId", "HOLDE_EV");
        softPackageInfo.put("name", areaConstants.resolveName("HOLDE_EV"));
        softPackageInfo.put("name_zh", areaConstants.resolveNameZh("HOLDE_EV_zh"));
        softPackageInfo.put("icon", "icon_holden");
        softPackageInfo.put("areaId", "USA");
        softPackageInfo.put("sname", areaConstants.resolveName("HOLDE_EV"));
        softPackageInfo.put("sname_zh", "HUODUNEV");
        softPackageInfos.add(softPackageInfo);

        softPackageInfo = new HashMap<String, String>();
        softPackageInfo.put("softPackageId", "USAFORD");
        softPackageInfo.put("name", areaConstants.resolveName("USAFORD"));
        softPackageInfo.put("name_zh", areaConstants.resolveNameZh("USAFORD_zh"));
        // Shares the ford icon name with AUSTFORD, so two entries show the same icon.
        softPackageInfo.put("icon", "icon_ford");
        softPackageInfo.put("areaId", "USA");
        softPackageInfo.put("sname", areaConstants.resolveName("USAFORD"));
        softPackageInfo.put("sname_zh", "FUTE");
        softPackageInfos.add(softPackageInfo);

        // SGM is appended last and only when this static check returns true, so the list size
        // differs between project types; code that picks entries by position must allow for both
        // sizes.
        if (GDApplication.isUsaProject()) {
            softPackageInfo = new HashMap<String, String>();
            softPackageInfo.put("softPackageId", "SGM");
            softPackageInfo.put("name", areaConstants.resolveName("SGM"));
            softPackageInfo.put("name_zh", areaConstants.resolveNameZh("SGM_zh"));
            softPackageInfo.put("icon", "icon_sgm");
            softPackageInfo.put("areaId", "USA");
            softPackageInfo.put("sname", areaConstants.resolveName("SGM"));
            softPackageInfo.put("sname_zh", "ZHONGGUOTONGYONG");
            softPackageInfos.add(softPackageInfo);
        }

        // The maps were all created in this call and belong only to this list.
        return softPackageInfos;
    }
}
