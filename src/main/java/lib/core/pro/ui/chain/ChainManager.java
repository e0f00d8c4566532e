package lib.core.pro.ui.chain;

import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForAll;

import app.carprice.CarPriceManager;
import app.diag.model2.DiagCarPriceModel;

/**
 * Pay-per-use (chain) diagnosis: the prices of the serial number's software and the package that
 * is being paid for, as CarPriceManager loads and keeps them.
 */
public class ChainManager {

    private static ChainManager instance;

    public static synchronized ChainManager getInstance() {
        if (instance == null) {
            instance = new ChainManager();
        }
        return instance;
    }

    private CarPriceManager prices() {
        return CarPriceManager.getInstance();
    }

    /** The price of one package of the serial number, or null while none is known. */
    public DiagCarPriceModel getChainInfo(String serialNo, String packageId) {
        return prices().findPrice(serialNo, packageId);
    }

    /** Loads the prices of the serial number's software. */
    public void setSerialNo(String serialNo) {
        prices().loadPrices(serialNo);
    }

    public void setPackageId(String packageId) {
        prices().setEngineId(packageId);
    }

    /** When the paid diagnosis started (yyyy-MM-dd HH:mm:ss). */
    public void setStartTime(String startTime) {
        prices().setSystemId(startTime);
    }

    /** The icon page that shows the prices; null when it closes. */
    public void setFragment(CarIconFragmentForAll fragment) {
        prices().setAllFragment(fragment);
    }
}
