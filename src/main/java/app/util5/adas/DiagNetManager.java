package app.util5.adas;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.adas.upgrade.AdasProductBean;
import app.adas.upgrade.AdasProductManager;

/**
 * The ADAS product list a diagnose soft asks for, under the name the diagnose business uses: the
 * work is AdasProductManager's (cached list per serial, server query, result back to diagnose).
 */
public class DiagNetManager {

    // Codes reported to diagnose when no product is cached, for a list taken without the server:
    // not given in this tree; distinct values of this build (after AdasProductManager's 1..4).
    public static final int LOCAL_VERSION = 5;
    public static final int GUEST_VERSION = 6;

    private static DiagNetManager instance;

    /** Receives the ADAS items that a list request returns, to be shown for selection. */
    public interface iAdasDisplayListCallBack {
        void displayList(ArrayList<AdasProductBean> appDisplayDataList);
    }

    public static synchronized DiagNetManager getInstance() {
        if (instance == null) {
            instance = new DiagNetManager();
        }
        return instance;
    }

    /** The aliases of the products not to show. */
    public void setUndisplay(List<String> aliases) {
        AdasProductManager.getInstance().setExcludedAliases(aliases);
    }

    /** The cached list only: reports code and msg to diagnose when nothing is cached. */
    public void requestAdasList(String serialNo, String refSoftId, int disp, int funType, int code, String msg,
                                iAdasDisplayListCallBack callback) {
        AdasProductManager.getInstance().handleProductResult(serialNo, refSoftId, disp, funType, code, msg, toProductCallback(callback));
    }

    /** The list checked against the server first (new software offered for download). */
    public void requestAdasListOnline(Context context, String serialNo, String curSoftId, String refSoftId, int disp,
                                      int funType, iAdasDisplayListCallBack callback) {
        AdasProductManager.getInstance().fetchProductList(context, serialNo, curSoftId, refSoftId, disp, funType, toProductCallback(callback));
    }

    private static AdasProductManager.ProductListCallback toProductCallback(final iAdasDisplayListCallBack callback) {
        if (callback == null) {
            return null;
        }
        return new AdasProductManager.ProductListCallback() {
            @Override
            public void onProductList(ArrayList<AdasProductBean> products) {
                callback.displayList(products);
            }
        };
    }
}
