package lib.core.pro.ui.chain.callback;

/** The end of a pay-per-use check: code 0 when the package is paid and may open. */
public interface ChainCallback {
    void onResult(int code, String message);
}
