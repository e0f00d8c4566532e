package app.zenlano;

import com.renvenix.x431.diag.R;

/**
 * The title (string resource) of a car icon page by its key. The keys are those of
 * CarIconListManager's index sets and the icon fragments' pages; each is mapped to the string named
 * after what the page holds (CarIconListManager.getTableName's areas, TabKeys' VIN and OBD check, the
 * favourites, upgrade, heavy-duty, motor and history lists, the whole list and the BMS groups).
 */
public class IconTitleResolver {

    public static int getTitleResId(int key) {
        switch (key) {
            case 0: // the QR-scan page stands in for the VIN page (vinTabKey 0)
            case 1:
                return R.string.vin_code;
            case 2: // every package of the serial (AreaConstants.CAR_LIST_AREA)
                return R.string.all_str;
            case 4:
                return R.string.tab_menu_upgrade;
            case 5:
            case 24:
                return R.string.diagnose_america_title;
            case 6:
            case 25:
                return R.string.diagnose_europe_title;
            case 7:
            case 26:
                return R.string.diagnose_asia_title;
            case 8:
            case 20:
            case 27:
                return R.string.diagnose_china_title;
            case 14:
                return R.string.heavy_duty_vehicle;
            case 17:
                return R.string.motos;
            case 18:
                return R.string.obd_check;
            case 21:
                return R.string.diagnostic_history;
            case 23:
                return R.string.diagnose_korea_title;
            case 29:
                return R.string.my_favorites;
            case 30:
                return R.string.quick_enter;
            case 33: // AreaConstants.GROUP_AREA_33 to 35
                return R.string.bms_group_a;
            case 34:
                return R.string.bms_group_b;
            case 35:
                return R.string.bms_group_c;
            default:
                // Keys named nowhere with a string of their own (3, 12, 13, 19, 22, 28, 36-38)
                // get the car icon screen's plain tab title.
                return R.string.diag_caricon_tabs_title;
        }
    }
}
