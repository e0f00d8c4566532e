/*
 * Builds a fixed list of brand entries as string maps, with display names taken from AreaConstants
 * and the entries kept in the order they are added. Every map carries the same seven keys:
 * softPackageId, name, name_zh, icon, areaId, sname and sname_zh, and areaId is always the literal
 * EUROPE. The list starts with DEMO and EOBD2. ROVER and SKODA are left out when GDApplication
 * reports plain diesel mode, so the result has 30 or 28 maps. The context is read only to choose
 * the SPRINTER display name.
 */
package app.brandlist;

import android.content.Context;

import app.util5.AppUtils;

import com.renvenix.x431pro.activity.GDApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Has no fields; every call builds a fresh list and fresh maps, so changing a returned list does
 * not affect later calls.
 */
public class EuropeanBrandList {



    /**
     * For most entries, name and sname both come from areaConstants.getName with the softPackageId
     * as key, and name_zh comes from getZhName with that id plus _zh. For example, AUDI gives name
     * = sname = getName("AUDI") and name_zh = getZhName("AUDI_zh"). Adding an entry therefore
     * needs both keys.
     */
    public static List<HashMap<String, String>> getEuropeBrands(Context context, AreaConstants areaConstants) {
        List<HashMap<String, String>> brandlist = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> item = new HashMap<String, String>();
        item = new HashMap<String, String>();
        // DEMO and EOBD2 are the only entries whose sname is a fixed code (A09, A10) rather than
        // the display name, with sname_zh set to 09 and 10.
        item.put("softPackageId", "DEMO");
        item.put("name", areaConstants.getName("DEMO"));
        item.put("name_zh", areaConstants.getZhName("DEMO_zh"));
        item.put("icon", "icon_demo");
        // areaId is written as the string literal here and in every later map, not taken from an
        // AreaConstants field.
        item.put("areaId", "EUROPE");
        item.put("sname", "A09");
        item.put("sname_zh", "09");
        brandlist.add(item);

        // Each entry needs its own new HashMap; reusing one instance would make every slot of
        // brandlist point to a single map holding the last values put.
        item = new HashMap<String, String>();
        item.put("softPackageId", "EOBD2");
        item.put("name", areaConstants.getName("EOBD2"));
        item.put("name_zh", areaConstants.getZhName("EOBD2_zh"));
        item.put("icon", "icon_eobd2");
        item.put("areaId", "EUROPE");
        item.put("sname", "A10");
        item.put("sname_zh", "10");
        brandlist.add(item);

        item = new HashMap<String, String>();
        // From here on, sname repeats the name lookup, and sname_zh is a fixed uppercase Latin
        // string chosen per entry.
        item.put("softPackageId", "AUDI");
        item.put("name", areaConstants.getName("AUDI"));
        item.put("name_zh", areaConstants.getZhName("AUDI_zh"));
        item.put("icon", "icon_audi");
        item.put("areaId", "EUROPE");
        item.put("sname", areaConstants.getName("AUDI"));
        item.put("sname_zh", "AODI");
        brandlist.add(item);


        item = new HashMap<String, String>();
        item.put("softPackageId", "BENZ");
        item.put("name", areaConstants.getName("BENZ"));
        item.put("name_zh", areaConstants.getZhName("BENZ_zh"));
        item.put("icon", "icon_benz");
        item.put("areaId", "EUROPE");
        item.put("sname", areaConstants.getName("BENZ"));
        item.put("sname_zh", "BENCHICHEXI");
        brandlist.add(item);


        item = new HashMap<String, String>();
        item.put("softPackageId", "BMW");
        item.put("name", areaConstants.getName("BMW"));
        item.put("name_zh", areaConstants.getZhName("BMW_zh"));
        item.put("icon", "icon_bmw");
        item.put("areaId", "EUROPE");
        item.put("sname", areaConstants.getName("BMW"));
        item.put("sname_zh", "BAOMACHEXI");
        brandlist.add(item);


        item = new HashMap<String, String>();
        item.put("softPackageId", "CITROEN");
        item.put("name", areaConstants.getName("CITROEN"));
        item.put("name_zh", areaConstants.getZhName("CITROEN_zh"));
        item.put("icon", "icon_citroen");
        item.put("areaId", "EUROPE");
        item.put("sname", areaConstants.getName("CITROEN"));
        item.put("sname_zh", "XUETIELONG");
        brandlist.add(item);


        item = new HashMap<String, String>();
        item.put("softPackageId", "DACIA");
        item.put("name", areaConstants.getName("DACIA"));
        item.put("name_zh", areaConstants.getZhName("DACIA_zh"));
        item.put("icon", "icon_dacia");
        item.put("areaId", "EUROPE");
        item.put("sname", areaConstants.getName("DACIA"));
        item.put("sname_zh", "DAXIYA");
        brandlist.add(item);


        item = new HashMap<String, String>();
        // The icon does not always follow the package id: EUROFORD uses icon_ford, GMSA and OPEL
        // share icon_opel, and SPRINTER reuses icon_benz.
        item.put("softPackageId", "EUROFORD");
        item.put("name", areaConstants.getName("EUROFORD"));
        item.put("name_zh", areaConstants.getZhName("EUROFORD_zh"));
        item.put("icon", "icon_ford");
        item.put("areaId", "EUROPE");
        item.put("sname", areaConstants.getName("EUROFORD"));
        item.put("sname_zh", "OUZHOUFUTE");
        brandlist.add(item);


        item = new HashMap<String, String>();
        item.put("softPackageId", "FIAT");
        item.put("name", areaConstants.getName("FIAT"));
        item.put("name_zh", areaConstants.getZhName("FIAT_zh"));
        item.put("icon", "icon_fiat");
        item.put("areaId", "EUROPE");
        item.put("sname", areaConstants.getName("FIAT"));
        item.put("sname_zh", "FEIYATECHEXI");
        brandlist.add(item);


        item = new HashMap<String, String>();
        item.put("softPackageId", "GAZ");
        item.put("name", areaConstants.getName("GAZ"));
        item.put("name_zh", areaConstants.getZhName("GAZ_zh"));
        item.put("icon", "icon_gaz");
        item.put("areaId", "EUROPE");
        item.put("sname", areaConstants.getName("GAZ"));
        item.put("sname_zh", "GEZIGAZ");
        brandlist.add(item);


        item = new HashMap<String, String>();
        // GMSA and OPEL stay separate entries with different package ids even though their icon
        // names are the same.
        item.put("softPackageId", "GMSA");
        item.put("name", areaConstants.getName("GMSA"));
        item.put("name_zh", areaConstants.getZhName("GMSA_zh"));
        item.put("icon", "icon_opel");
        item.put("areaId", "EUROPE");
        item.put("sname", areaConstants.getName("GMSA"));
        item.put("sname_zh", "NANFEIOUBAO");
        brandlist.add(item);


        item = new HashMap<String, String>();
        item.put("softPackageId", "JAGUAR");
        item.put("name", areaConstants.getName("JAGUAR"));
        item.put("name_zh", areaConstants.getZhName("JAGUAR_zh"));
        item.put("icon", "icon_jaguar");
        item.put("areaId", "EUROPE");
        item.put("sname", areaConstants.getName("JAGUAR"));
        item.put("sname_zh", "JIEBAO");
        brandlist.add(item);


        item = new HashMap<String, String>();
        item.put("softPackageId", "LANCIA");
        item.put("name", areaConstants.getName("LANCIA"));
        item.put("name_zh", areaConstants.getZhName("LANCIA_zh"));
        item.put("icon", "icon_lancia");
        item.put("areaId", "EUROPE");
        item.put("sname", areaConstants.getName("LANCIA"));
        item.put("sname_zh", "LANQIYA");
        brandlist.add(item);


        item = new HashMap<String, String>();
        item.put("softPackageId", "LANDROVER");
        item.put("name", areaConstants.getName("LANDROVER"));
        item.put("name_zh", areaConstants.getZhName("LANDROVER_zh"));
        item.put("icon", "icon_landrover");
        item.put("areaId", "EUROPE");
        item.put("sname", areaConstants.getName("LANDROVER"));
        item.put("sname_zh", "LUHU");
        brandlist.add(item);


        item = new HashMap<String, String>();
        item.put("softPackageId", "MINI");
        // MINI and VAZ use their package id itself as sname_zh.
        item.put("name", areaConstants.getName("MINI"));
        item.put("name_zh", areaConstants.getZhName("MINI_zh"));
        item.put("icon", "icon_mini");
        item.put("areaId", "EUROPE");
        item.put("sname", areaConstants.getName("MINI"));
        item.put("sname_zh", "MINI");
        brandlist.add(item);


        item = new HashMap<String, String>();
        item.put("softPackageId", "OPEL");
        item.put("name", areaConstants.getName("OPEL"));
        item.put("name_zh", areaConstants.getZhName("OPEL_zh"));
        item.put("icon", "icon_opel");
        item.put("areaId", "EUROPE");
        item.put("sname", areaConstants.getName("OPEL"));
        item.put("sname_zh", "OUBAOCHEXI");
        brandlist.add(item);


        item = new HashMap<String, String>();
        item.put("softPackageId", "PEUGEOT");
        item.put("name", areaConstants.getName("PEUGEOT"));
        item.put("name_zh", areaConstants.getZhName("PEUGEOT_zh"));
        item.put("icon", "icon_peugeot");
        item.put("areaId", "EUROPE");
        item.put("sname", areaConstants.getName("PEUGEOT"));
        item.put("sname_zh", "BIAOZHI");
        brandlist.add(item);


        item = new HashMap<String, String>();
        item.put("softPackageId", "PORSCHE");
        item.put("name", areaConstants.getName("PORSCHE"));
        item.put("name_zh", areaConstants.getZhName("PORSCHE_zh"));
        item.put("icon", "icon_porsche");
        item.put("areaId", "EUROPE");
        item.put("sname", areaConstants.getName("PORSCHE"));
        item.put("sname_zh", "BAOSHIJIE");
        brandlist.add(item);

        item = new HashMap<String, String>();
        item.put("softPackageId", "RENAULT");
        item.put("name", areaConstants.getName("RENAULT"));
        item.put("name_zh", areaConstants.getZhName("RENAULT_zh"));
        item.put("icon", "icon_renault");
        item.put("areaId", "EUROPE");
        item.put("sname", areaConstants.getName("RENAULT"));
        item.put("sname_zh", "LEINUO");
        brandlist.add(item);


        item = new HashMap<String, String>();
        item.put("softPackageId", "ROMEO");
        item.put("name", areaConstants.getName("ROMEO"));
        item.put("name_zh", areaConstants.getZhName("ROMEO_zh"));
        item.put("icon", "icon_romeo");
        item.put("areaId", "EUROPE");
        item.put("sname", areaConstants.getName("ROMEO"));
        item.put("sname_zh", "LUOMIOU");
        brandlist.add(item);


        // The flag is read at call time; when it is true, ROVER is not added and every later entry
        // moves up one position.
        if(!GDApplication.isPlainDieselMode()) {

            item = new HashMap<String, String>();
            item.put("softPackageId", "ROVER");
            item.put("name", areaConstants.getName("ROVER"));
            item.put("name_zh", areaConstants.getZhName("ROVER_zh"));
            item.put("icon", "icon_rover");
            item.put("areaId", "EUROPE");
            item.put("sname", areaConstants.getName("ROVER"));
            item.put("sname_zh", "LUOFU");
            brandlist.add(item);
        }


        item = new HashMap<String, String>();
        item.put("softPackageId", "SAAB");
        item.put("name", areaConstants.getName("SAAB"));
        item.put("name_zh", areaConstants.getZhName("SAAB_zh"));
        item.put("icon", "icon_saab");
        item.put("areaId", "EUROPE");
        item.put("sname", areaConstants.getName("SAAB"));
        item.put("sname_zh", "SABO");
        brandlist.add(item);


        item = new HashMap<String, String>();
        item.put("softPackageId", "SEAT");
        item.put("name", areaConstants.getName("SEAT"));
        item.put("name_zh", areaConstants.getZhName("SEAT_zh"));
        item.put("icon", "icon_seat");
        item.put("areaId", "EUROPE");
        item.put("sname", areaConstants.getName("SEAT"));
        item.put("sname_zh", "XITE");
        brandlist.add(item);



        item = new HashMap<String, String>();
        // softPackageId stays SPRINTER in both cases, so only the display text depends on the
        // context.
        item.put("softPackageId", "SPRINTER");
        // isSprinterRed chooses the SPRINTER_RED or SPRINTER key for name. It is called again for
        // sname, so the two match only if it gives the same answer both times. name_zh always uses
        // SPRINTER_zh.
        item.put("name", AppUtils.isSprinterRed(context)?areaConstants.getName("SPRINTER_RED"):areaConstants.getName("SPRINTER"));
        item.put("name_zh", areaConstants.getZhName("SPRINTER_zh"));
        item.put("icon", "icon_benz");
        item.put("areaId","EUROPE");
        item.put("sname", AppUtils.isSprinterRed(context)?areaConstants.getName("SPRINTER_RED"):areaConstants.getName("SPRINTER"));
        item.put("sname_zh", "BENCHISHANGWUCHE");
        brandlist.add(item);


        // The second entry dropped in plain diesel mode. SKODA is added after SPRINTER, so the
        // order from AUDI onward is not strictly alphabetical.
        if(!GDApplication.isPlainDieselMode()) {

            item = new HashMap<String, String>();
            item.put("softPackageId", "SKODA");
            item.put("name", areaConstants.getName("SKODA"));
            item.put("name_zh", areaConstants.getZhName("SKODA_zh"));
            item.put("icon", "icon_skoda");
            item.put("areaId", "EUROPE");
            item.put("sname", areaConstants.getName("SKODA"));
            item.put("sname_zh", "SIKEDA");
            brandlist.add(item);
        }



        item = new HashMap<String, String>();
        // SMART and every entry after it are added unconditionally.
        item.put("softPackageId", "SMART");
        item.put("name", areaConstants.getName("SMART"));
        item.put("name_zh", areaConstants.getZhName("SMART_zh"));
        item.put("icon", "icon_smart");
        item.put("areaId", "EUROPE");
        item.put("sname", areaConstants.getName("SMART"));
        item.put("sname_zh", "JINGLINGSMART");
        brandlist.add(item);


        item = new HashMap<String, String>();
        item.put("softPackageId", "VAUXHALL");
        item.put("name", areaConstants.getName("VAUXHALL"));
        item.put("name_zh", areaConstants.getZhName("VAUXHALL_zh"));
        item.put("icon", "icon_vauxhall");
        item.put("areaId", "EUROPE");
        item.put("sname", areaConstants.getName("VAUXHALL"));
        item.put("sname_zh", "WOKESIHAOER");
        brandlist.add(item);


        item = new HashMap<String, String>();
        item.put("softPackageId", "VAZ");
        item.put("name", areaConstants.getName("VAZ"));
        item.put("name_zh", areaConstants.getZhName("VAZ_zh"));
        item.put("icon", "icon_vaz");
        item.put("areaId", "EUROPE");
        item.put("sname", areaConstants.getName("VAZ"));
        item.put("sname_zh", "VAZ");
        brandlist.add(item);


        item = new HashMap<String, String>();
        item.put("softPackageId", "VOLVO");
        item.put("name", areaConstants.getName("VOLVO"));
        item.put("name_zh", areaConstants.getZhName("VOLVO_zh"));
        item.put("icon", "icon_volvo");
        item.put("areaId", "EUROPE");
        item.put("sname", areaConstants.getName("VOLVO"));
        item.put("sname_zh", "WOERWOCHEXI");
        brandlist.add(item);


        item = new HashMap<String, String>();
        // VW is the last entry added; the returned list follows exactly the order of the add
        // calls.
        item.put("softPackageId", "VW");
        item.put("name", areaConstants.getName("VW"));
        item.put("name_zh", areaConstants.getZhName("VW_zh"));
        item.put("icon", "icon_vw");
        item.put("areaId", "EUROPE");
        item.put("sname", areaConstants.getName("VW"));
        item.put("sname_zh", "DAZHONG");
        brandlist.add(item);



        // Never null or empty, since the 28 unconditional entries are always added.
        return brandlist;
    }

}
