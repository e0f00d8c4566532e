/*
 * Builds the fixed catalogue of 50 vehicle-brand entries that a brand list can show, each as a
 * flat string map. The only method fills a new ArrayList with one new HashMap per brand, in a
 * hard-coded order. Display names come from the supplied AreaConstants lookups, while the package
 * id, icon name, area tag and romanized short name are literal strings. No state outlives a call,
 * so every call rebuilds and returns its own list, and callers may filter, sort or edit it freely.
 */
package app.brandlist;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no fields and no instance state; its only member is static, so it is used without creating
 * an instance.
 */
public class PromotionApi {

    /**
     * Returns a new list of 50 maps in a fixed order: 23 tagged CHINA, then 6 ASIA, 3 USA, 11
     * EUROPE, and finally 7 more CHINA. Each map has the same seven keys: softPackageId, name,
     * name_zh, icon, areaId, sname and sname_zh. Localized text comes only from areaConstants, so
     * a null areaConstants throws NullPointerException at the first getString call, before
     * anything is returned. Each entry makes two getString calls and one getZhString call, 150
     * lookups per call in all, so callers on a hot path may want to cache the result.
     */
    public static List<HashMap<String,String>> loadBrands(Context context,AreaConstants areaConstants){
        // The result list, in insertion order; position 0 is the EV_YQJC entry and position 49 is
        // the EV_HD_BJGJZY entry, and consumers that show the list unsorted will show it in this
        // order.
        List<HashMap<String,String>> brands=new ArrayList<>();
        HashMap<String,String> brand=new HashMap<>();
        // One variable that is pointed at a new HashMap before each entry is filled; the list
        // keeps a reference to each map, so every block must start with a fresh map.
        HashMap<String,String> brand0 = new HashMap<>();
        // softPackageId is the entry's identifying key; all 50 values in this method are distinct,
        // though they do not always match the resource key used for the name.
        brand0.put("softPackageId","EV_YQJC");
        // name is the localized display string for the key EV_YQJC, as returned by
        // AreaConstants.getString; what it returns for an unknown key is decided by AreaConstants.
        brand0.put("name",areaConstants.getString("EV_YQJC"));
        // name_zh uses a separate lookup, getZhString, with the same key plus a _zh suffix, so
        // every brand needs both a plain key and a _zh key in AreaConstants.
        brand0.put("name_zh",areaConstants.getZhString("EV_YQJC_zh"));
        // icon is stored as a plain name string, not a resolved resource id; turning it into a
        // drawable is left to whoever reads the map.
        brand0.put("icon","icon_yqef");
        // areaId takes one of four literal tags in this method: CHINA, ASIA, USA or EUROPE; code
        // that filters by region must match these exact uppercase strings.
        brand0.put("areaId","CHINA");
        // sname repeats the same getString lookup as name, so in every entry here sname and name
        // come from the same key.
        brand0.put("sname",areaConstants.getString("EV_YQJC"));
        // sname_zh is a literal romanized string rather than a lookup, so it does not change with
        // the strings returned by AreaConstants.
        brand0.put("sname_zh","YIQIJIAOCHE");
        // Adding the map stores the reference; the next block reassigns brand0 to a new map, so
        // this entry is not touched again.
        brands.add(brand0);

        // Reassigning brand0 to a new map is what keeps entries separate; calling put again on the
        // old map would overwrite the entry already added to the list.
        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_DFBF");
        brand0.put("name",areaConstants.getString("EV_DFBF"));
        brand0.put("name_zh",areaConstants.getZhString("EV_DFBF_zh"));
        brand0.put("icon","icon_dffx");
        brand0.put("areaId","CHINA");
        brand0.put("sname",areaConstants.getString("EV_DFBF"));
        brand0.put("sname_zh","DONGFENGFENGSHENTONGYONG");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_CHZY");
        // The name key EV_CH differs from the package id EV_CHZY, so renaming a resource key must
        // follow the getString argument, not the softPackageId.
        brand0.put("name",areaConstants.getString("EV_CH"));
        brand0.put("name_zh",areaConstants.getZhString("EV_CH_zh"));
        brand0.put("icon","icon_changhe");
        brand0.put("areaId","CHINA");
        brand0.put("sname",areaConstants.getString("EV_CH"));
        brand0.put("sname_zh","CHANGHEQICHE");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_HUACHENZY");
        // Here too the resource key, EV_HUACHEN, is shorter than the package id EV_HUACHENZY; the
        // same pattern recurs for several entries below.
        brand0.put("name",areaConstants.getString("EV_HUACHEN"));
        brand0.put("name_zh",areaConstants.getZhString("EV_HUACHEN_zh"));
        brand0.put("icon","icon_huachen");
        brand0.put("areaId","CHINA");
        brand0.put("sname",areaConstants.getString("EV_HUACHEN"));
        brand0.put("sname_zh","HUACHENQICHE");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_TJYQZY");
        brand0.put("name",areaConstants.getString("EV_TJYQ"));
        brand0.put("name_zh",areaConstants.getZhString("EV_TJYQ_zh"));
        brand0.put("icon","icon_xiali");
        brand0.put("areaId","CHINA");
        brand0.put("sname",areaConstants.getString("EV_TJYQ"));
        brand0.put("sname_zh","TIANJINYIQI");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_LIEBAO");
        brand0.put("name",areaConstants.getString("EV_LIEBAO"));
        brand0.put("name_zh",areaConstants.getZhString("EV_LIEBAO_zh"));
        brand0.put("icon","icon_changfeng");
        brand0.put("areaId","CHINA");
        brand0.put("sname",areaConstants.getString("EV_LIEBAO"));
        brand0.put("sname_zh","ZHANGFENGLIEBAO");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_JAC");
        brand0.put("name",areaConstants.getString("EV_JAC"));
        brand0.put("name_zh",areaConstants.getZhString("EV_JAC_zh"));
        brand0.put("icon","icon_jac");
        brand0.put("areaId","CHINA");
        brand0.put("sname",areaConstants.getString("EV_JAC"));
        brand0.put("sname_zh","JIANGHUAIJIAOCHETONGYONG");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_CHANGCHENGZY");
        // Package id EV_CHANGCHENGZY reads its names from the EV_GW keys, so searching resources
        // for the package id will not find them.
        brand0.put("name",areaConstants.getString("EV_GW"));
        brand0.put("name_zh",areaConstants.getZhString("EV_GW_zh"));
        brand0.put("icon","icon_changcheng");
        brand0.put("areaId","CHINA");
        brand0.put("sname",areaConstants.getString("EV_GW"));
        brand0.put("sname_zh","ZHANGCHENGQICHE");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_HANTENG");
        brand0.put("name",areaConstants.getString("EV_HANTENG"));
        brand0.put("name_zh",areaConstants.getZhString("EV_HANTENG_zh"));
        brand0.put("icon","icon_hanteng");
        brand0.put("areaId","CHINA");
        brand0.put("sname",areaConstants.getString("EV_HANTENG"));
        brand0.put("sname_zh","HANTENG");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_JILIZY");
        // Package id EV_JILIZY takes its names from the EV_GEELY and EV_GEELY_zh keys.
        brand0.put("name",areaConstants.getString("EV_GEELY"));
        brand0.put("name_zh",areaConstants.getZhString("EV_GEELY_zh"));
        brand0.put("icon","icon_jilizy");
        brand0.put("areaId","CHINA");
        brand0.put("sname",areaConstants.getString("EV_GEELY"));
        brand0.put("sname_zh","JILI");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_WULING");
        brand0.put("name",areaConstants.getString("EV_WULING"));
        brand0.put("name_zh",areaConstants.getZhString("EV_WULING_zh"));
        // The icon name here has no shared stem with the package id EV_WULING, so icon names
        // cannot be derived from softPackageId and must be kept in these literals.
        brand0.put("icon","icon_liuwei_ty");
        brand0.put("areaId","CHINA");
        brand0.put("sname",areaConstants.getString("EV_WULING"));
        brand0.put("sname_zh","WULING");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_CHUANQIZY");
        brand0.put("name",areaConstants.getString("EV_CHUANQI"));
        brand0.put("name_zh",areaConstants.getZhString("EV_CHUANQI_zh"));
        brand0.put("icon","icon_chuanqi");
        brand0.put("areaId","CHINA");
        brand0.put("sname",areaConstants.getString("EV_CHUANQI"));
        brand0.put("sname_zh","CHUANQI");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_BAIC");
        brand0.put("name",areaConstants.getString("EV_BAIC"));
        brand0.put("name_zh",areaConstants.getZhString("EV_BAIC_zh"));
        brand0.put("icon","icon_beiqizy");
        brand0.put("areaId","CHINA");
        brand0.put("sname",areaConstants.getString("EV_BAIC"));
        brand0.put("sname_zh","BEIQIYOUXIAN");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_FLYER");
        // Package id EV_FLYER is shown with the strings under EV_BYD, and its icon is icon_flyer;
        // the id, name key and icon each use a different stem.
        brand0.put("name",areaConstants.getString("EV_BYD"));
        brand0.put("name_zh",areaConstants.getZhString("EV_BYD_zh"));
        brand0.put("icon","icon_flyer");
        brand0.put("areaId","CHINA");
        brand0.put("sname",areaConstants.getString("EV_BYD"));
        brand0.put("sname_zh","BIYADI");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_QIRUIXNYZY");
        // Package id EV_QIRUIXNYZY reads its names from the EV_CHERY keys.
        brand0.put("name",areaConstants.getString("EV_CHERY"));
        brand0.put("name_zh",areaConstants.getZhString("EV_CHERY_zh"));
        brand0.put("icon","icon_qirui");
        brand0.put("areaId","CHINA");
        brand0.put("sname",areaConstants.getString("EV_CHERY"));
        brand0.put("sname_zh","QIRUI");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_HMAZDA_ZY");
        brand0.put("name",areaConstants.getString("EV_HMAZDA"));
        brand0.put("name_zh",areaConstants.getZhString("EV_HMAZDA_zh"));
        brand0.put("icon","icon_haima");
        brand0.put("areaId","CHINA");
        brand0.put("sname",areaConstants.getString("EV_HMAZDA"));
        brand0.put("sname_zh","HAIMA");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_BJXD");
        brand0.put("name",areaConstants.getString("EV_BJXD"));
        brand0.put("name_zh",areaConstants.getZhString("EV_BJXD_zh"));
        // icon_hyundai is also the icon of the EV_HYUNDAI entry further down, so icon is not
        // unique across entries and cannot serve as a lookup key.
        brand0.put("icon","icon_hyundai");
        brand0.put("areaId","CHINA");
        brand0.put("sname",areaConstants.getString("EV_BJXD"));
        brand0.put("sname_zh","BJXIANDAI");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_YUEDA");
        // Package id EV_YUEDA reads its names from the EV_DFKIA keys.
        brand0.put("name",areaConstants.getString("EV_DFKIA"));
        brand0.put("name_zh",areaConstants.getZhString("EV_DFKIA_zh"));
        brand0.put("icon","icon_yueda");
        brand0.put("areaId","CHINA");
        brand0.put("sname",areaConstants.getString("EV_DFKIA"));
        brand0.put("sname_zh","YUEDAQIYA");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_SAICROEWE");
        brand0.put("name",areaConstants.getString("EV_SAICROEWE"));
        brand0.put("name_zh",areaConstants.getZhString("EV_SAICROEWE_zh"));
        brand0.put("icon","icon_saicroewe");
        brand0.put("areaId","CHINA");
        brand0.put("sname",areaConstants.getString("EV_SAICROEWE"));
        brand0.put("sname_zh","RONGWEI");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_SAICMG");
        brand0.put("name",areaConstants.getString("EV_SAICMG"));
        brand0.put("name_zh",areaConstants.getZhString("EV_SAICMG_zh"));
        brand0.put("icon","icon_saicmg");
        brand0.put("areaId","CHINA");
        brand0.put("sname",areaConstants.getString("EV_SAICMG"));
        brand0.put("sname_zh","MINGJUE");
        brands.add(brand0);

        brand0 = new HashMap<>();
        // Entries from here to EV_DONGNAN are the last of the first CHINA block; the region tags
        // are not sorted, since more CHINA entries follow the EUROPE block.
        brand0.put("softPackageId","EV_SGM");
        brand0.put("name",areaConstants.getString("EV_SGM"));
        brand0.put("name_zh",areaConstants.getZhString("EV_SGM_zh"));
        brand0.put("icon","icon_sgm");
        brand0.put("areaId","CHINA");
        brand0.put("sname",areaConstants.getString("EV_SGM"));
        brand0.put("sname_zh","ZHONGGUOTONGYONG");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_TRUMPCHI");
        brand0.put("name",areaConstants.getString("EV_TRUMPCHI"));
        brand0.put("name_zh",areaConstants.getZhString("EV_TRUMPCHI_zh"));
        brand0.put("icon","icon_trumpchi");
        brand0.put("areaId","CHINA");
        brand0.put("sname",areaConstants.getString("EV_TRUMPCHI"));
        brand0.put("sname_zh","GUANGQICHUANQI");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_DONGNAN");
        // Package id EV_DONGNAN reads its names from the EV_SOUTHEAST keys.
        brand0.put("name",areaConstants.getString("EV_SOUTHEAST"));
        brand0.put("name_zh",areaConstants.getZhString("EV_SOUTHEAST_zh"));
        brand0.put("icon","icon_dongnan");
        brand0.put("areaId","CHINA");
        brand0.put("sname",areaConstants.getString("EV_SOUTHEAST"));
        brand0.put("sname_zh","DOANGNAN");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_KIA");
        brand0.put("name",areaConstants.getString("EV_KIA"));
        brand0.put("name_zh",areaConstants.getZhString("EV_KIA_zh"));
        brand0.put("icon","icon_kia");
        // The first entry tagged ASIA; this block runs through EV_MITSUBISHI, six entries in all.
        brand0.put("areaId","ASIA");
        brand0.put("sname",areaConstants.getString("EV_KIA"));
        brand0.put("sname_zh","QIYA");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_HYUNDAI");
        brand0.put("name",areaConstants.getString("EV_HYUNDAI"));
        brand0.put("name_zh",areaConstants.getZhString("EV_HYUNDAI_zh"));
        brand0.put("icon","icon_hyundai");
        brand0.put("areaId","ASIA");
        brand0.put("sname",areaConstants.getString("EV_HYUNDAI"));
        brand0.put("sname_zh","XIANDAI");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_HONDA");
        brand0.put("name",areaConstants.getString("EV_HONDA"));
        brand0.put("name_zh",areaConstants.getZhString("EV_HONDA_zh"));
        brand0.put("icon","icon_honda");
        brand0.put("areaId","ASIA");
        brand0.put("sname",areaConstants.getString("EV_HONDA"));
        brand0.put("sname_zh","BENTIAN");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_TOYOTA");
        brand0.put("name",areaConstants.getString("EV_TOYOTA"));
        brand0.put("name_zh",areaConstants.getZhString("EV_TOYOTA_zh"));
        brand0.put("icon","icon_toyota");
        brand0.put("areaId","ASIA");
        brand0.put("sname",areaConstants.getString("EV_TOYOTA"));
        brand0.put("sname_zh","FENGTIAN");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_NISSAN");
        brand0.put("name",areaConstants.getString("EV_NISSAN"));
        brand0.put("name_zh",areaConstants.getZhString("EV_NISSAN_zh"));
        brand0.put("icon","icon_nissan");
        brand0.put("areaId","ASIA");
        brand0.put("sname",areaConstants.getString("EV_NISSAN"));
        brand0.put("sname_zh","RICHAN");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_MITSUBISHI");
        brand0.put("name",areaConstants.getString("EV_MITSUBISHI"));
        brand0.put("name_zh",areaConstants.getZhString("EV_MITSUBISHI_zh"));
        brand0.put("icon","icon_mitsubishi");
        brand0.put("areaId","ASIA");
        brand0.put("sname",areaConstants.getString("EV_MITSUBISHI"));
        brand0.put("sname_zh","SHANLING");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_CHRYSLER");
        brand0.put("name",areaConstants.getString("EV_CHRYSLER"));
        brand0.put("name_zh",areaConstants.getZhString("EV_CHRYSLER_zh"));
        brand0.put("icon","icon_chrysler");
        // The first of three entries tagged USA, ending with EV_GM.
        brand0.put("areaId","USA");
        brand0.put("sname",areaConstants.getString("EV_CHRYSLER"));
        brand0.put("sname_zh","KELAISILE");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_USAFORD");
        // Package id EV_USAFORD reads its names from the EV_FORD keys.
        brand0.put("name",areaConstants.getString("EV_FORD"));
        brand0.put("name_zh",areaConstants.getZhString("EV_FORD_zh"));
        brand0.put("icon","icon_ford");
        brand0.put("areaId","USA");
        brand0.put("sname",areaConstants.getString("EV_FORD"));
        brand0.put("sname_zh","FUTE");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_GM");
        brand0.put("name",areaConstants.getString("EV_GM"));
        brand0.put("name_zh",areaConstants.getZhString("EV_GM_zh"));
        brand0.put("icon","icon_gm");
        brand0.put("areaId","USA");
        brand0.put("sname",areaConstants.getString("EV_GM"));
        brand0.put("sname_zh","TONGYONG");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_SPRINTER");
        brand0.put("name",areaConstants.getString("EV_SPRINTER"));
        brand0.put("name_zh",areaConstants.getZhString("EV_SPRINTER_zh"));
        // icon_benz is shared with the EV_BENZ entry two blocks below, so two distinct package ids
        // show the same icon.
        brand0.put("icon","icon_benz");
        // The first of eleven entries tagged EUROPE, running through EV_OPEL.
        brand0.put("areaId","EUROPE");
        brand0.put("sname",areaConstants.getString("EV_SPRINTER"));
        brand0.put("sname_zh","SPRINTER");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_BMW");
        brand0.put("name",areaConstants.getString("EV_BMW"));
        brand0.put("name_zh",areaConstants.getZhString("EV_BMW_zh"));
        brand0.put("icon","icon_bmw");
        brand0.put("areaId","EUROPE");
        brand0.put("sname",areaConstants.getString("EV_BMW"));
        brand0.put("sname_zh","BAOMA");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_BENZ");
        brand0.put("name",areaConstants.getString("EV_BENZ"));
        brand0.put("name_zh",areaConstants.getZhString("EV_BENZ_zh"));
        brand0.put("icon","icon_benz");
        brand0.put("areaId","EUROPE");
        brand0.put("sname",areaConstants.getString("EV_BENZ"));
        brand0.put("sname_zh","BENCHI");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_PEUGEOT");
        brand0.put("name",areaConstants.getString("EV_PEUGEOT"));
        brand0.put("name_zh",areaConstants.getZhString("EV_PEUGEOT_zh"));
        brand0.put("icon","icon_peugeot");
        brand0.put("areaId","EUROPE");
        brand0.put("sname",areaConstants.getString("EV_PEUGEOT"));
        brand0.put("sname_zh","BIAOZHI");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_VW");
        brand0.put("name",areaConstants.getString("EV_VW"));
        brand0.put("name_zh",areaConstants.getZhString("EV_VW_zh"));
        brand0.put("icon","icon_vw");
        brand0.put("areaId","EUROPE");
        brand0.put("sname",areaConstants.getString("EV_VW"));
        brand0.put("sname_zh","DAZHONG");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_RENAULT");
        brand0.put("name",areaConstants.getString("EV_RENAULT"));
        brand0.put("name_zh",areaConstants.getZhString("EV_RENAULT_zh"));
        brand0.put("icon","icon_renault");
        brand0.put("areaId","EUROPE");
        brand0.put("sname",areaConstants.getString("EV_RENAULT"));
        brand0.put("sname_zh","LEINUO");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_CITROEN");
        brand0.put("name",areaConstants.getString("EV_CITROEN"));
        brand0.put("name_zh",areaConstants.getZhString("EV_CITROEN_zh"));
        brand0.put("icon","icon_citroen");
        brand0.put("areaId","EUROPE");
        brand0.put("sname",areaConstants.getString("EV_CITROEN"));
        brand0.put("sname_zh","XUETIELONG");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_AUDI");
        brand0.put("name",areaConstants.getString("EV_AUDI"));
        brand0.put("name_zh",areaConstants.getZhString("EV_AUDI_zh"));
        brand0.put("icon","icon_audi");
        brand0.put("areaId","EUROPE");
        brand0.put("sname",areaConstants.getString("EV_AUDI"));
        brand0.put("sname_zh","AODI");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_PORSCHE");
        brand0.put("name",areaConstants.getString("EV_PORSCHE"));
        brand0.put("name_zh",areaConstants.getZhString("EV_PORSCHE_zh"));
        brand0.put("icon","icon_porsche");
        brand0.put("areaId","EUROPE");
        brand0.put("sname",areaConstants.getString("EV_PORSCHE"));
        brand0.put("sname_zh","BAOSHIJIE");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_VOLVO");
        brand0.put("name",areaConstants.getString("EV_VOLVO"));
        brand0.put("name_zh",areaConstants.getZhString("EV_VOLVO_zh"));
        brand0.put("icon","icon_volvo");
        brand0.put("areaId","EUROPE");
        brand0.put("sname",areaConstants.getString("EV_VOLVO"));
        brand0.put("sname_zh","WOERWO");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_OPEL");
        brand0.put("name",areaConstants.getString("EV_OPEL"));
        brand0.put("name_zh",areaConstants.getZhString("EV_OPEL_zh"));
        brand0.put("icon","icon_opel");
        brand0.put("areaId","EUROPE");
        brand0.put("sname",areaConstants.getString("EV_OPEL"));
        brand0.put("sname_zh","OUBAO");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_LUFENG");
        brand0.put("name",areaConstants.getString("EV_LUFENG"));
        brand0.put("name_zh",areaConstants.getZhString("EV_LUFENG_zh"));
        brand0.put("icon","icon_lufeng");
        // From here to the end the tag is CHINA again, so filtering by areaId must scan the whole
        // list, not stop at the first change of region.
        brand0.put("areaId","CHINA");
        brand0.put("sname",areaConstants.getString("EV_LUFENG"));
        brand0.put("sname_zh","LUFENG");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_FUTIAN");
        brand0.put("name",areaConstants.getString("EV_FUTIAN"));
        brand0.put("name_zh",areaConstants.getZhString("EV_FUTIAN_zh"));
        brand0.put("icon","icon_futian");
        brand0.put("areaId","CHINA");
        brand0.put("sname",areaConstants.getString("EV_FUTIAN"));
        brand0.put("sname_zh","FUTIAN");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_SEAT");
        brand0.put("name",areaConstants.getString("EV_SEAT"));
        brand0.put("name_zh",areaConstants.getZhString("EV_SEAT_zh"));
        brand0.put("icon","icon_seat");
        // This entry and the next are tagged CHINA, as the code stands, even though they sit among
        // entries with other name stems; a region filter groups them by this literal only.
        brand0.put("areaId","CHINA");
        brand0.put("sname",areaConstants.getString("EV_SEAT"));
        brand0.put("sname_zh","SEAT");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_SKODA");
        brand0.put("name",areaConstants.getString("EV_SKODA"));
        brand0.put("name_zh",areaConstants.getZhString("EV_SKODA_zh"));
        brand0.put("icon","icon_skoda");
        brand0.put("areaId","CHINA");
        brand0.put("sname",areaConstants.getString("EV_SKODA"));
        brand0.put("sname_zh","SKODA");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_YQVW");
        brand0.put("name",areaConstants.getString("EV_YQVW"));
        brand0.put("name_zh",areaConstants.getZhString("EV_YQVW_zh"));
        brand0.put("icon","icon_yqvw");
        brand0.put("areaId","CHINA");
        brand0.put("sname",areaConstants.getString("EV_YQVW"));
        // For this entry and the last two, sname_zh is set to the package id string itself instead
        // of a separate romanized name.
        brand0.put("sname_zh","EV_YQVW");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_SHVW");
        brand0.put("name",areaConstants.getString("EV_SHVW"));
        brand0.put("name_zh",areaConstants.getZhString("EV_SHVW_zh"));
        brand0.put("icon","icon_shvw");
        brand0.put("areaId","CHINA");
        brand0.put("sname",areaConstants.getString("EV_SHVW"));
        brand0.put("sname_zh","EV_SHVW");
        brands.add(brand0);

        brand0 = new HashMap<>();
        brand0.put("softPackageId","EV_HD_BJGJZY");
        brand0.put("name",areaConstants.getString("EV_HD_BJGJZY"));
        brand0.put("name_zh",areaConstants.getZhString("EV_HD_BJGJZY_zh"));
        brand0.put("icon","icon_bjgjzy");
        brand0.put("areaId","CHINA");
        brand0.put("sname",areaConstants.getString("EV_HD_BJGJZY"));
        // The last entry added; with this add the list holds 50 maps, 30 tagged CHINA, 6 ASIA, 3
        // USA and 11 EUROPE.
        brand0.put("sname_zh","EV_HD_BJGJZY");
        brands.add(brand0);

        // Returns the list built during this call; nothing keeps a reference to it, so changes
        // made by the caller do not affect later calls.
        return brands;

    }
}
