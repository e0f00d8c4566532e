/*
 * Selects the CarModel items whose softPackageId exactly and case-sensitively equals one of four
 * ids, keeping input order, and returns them in a new list.
 */
package app.brandlist;

import app.car.CarModel;

import java.util.ArrayList;
import java.util.List;

public class KoreanBrandFilter {
    public static List<CarModel> filterKoreanBrands(List<CarModel> carModelList) {
        List<CarModel> list = new ArrayList<>();
        if (carModelList != null && carModelList.size() > 0) {
            for (CarModel item : carModelList) {
                String brand = item.getSoftPackageId();
                // A null softPackageId matches none of the ids; a null or empty input list yields
                // an empty list.
                if("HYUNDAIPLUS".equals(brand)){
                    list.add(item);
                }
                if("KIAPLUS".equals(brand)){
                    list.add(item);
                }
                if("SSANGYONG".equals(brand)){
                    list.add(item);
                }
                if("RENAULT SAMSUNG".equals(brand)){
                    list.add(item);
                }
            }
        }
        return list;
    }
}
