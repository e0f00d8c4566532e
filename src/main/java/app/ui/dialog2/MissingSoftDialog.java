package app.ui.dialog2;

import android.content.Context;
import android.view.View;

import com.renvenix.x431.diag.R;

import java.util.ArrayList;
import java.util.List;

import app.brandlist.AreaConstants;
import app.car.CarModel;

/**
 * Names the software that the running diagnose package asks for by soft ID and that the device
 * does not hold (or holds in a lower version than the one the vehicle software names).
 */
public class MissingSoftDialog extends BaseDialog {
    public String serialNo;
    public String packageId;
    public List<String> softIds = new ArrayList<>();
    public String versionSuffix = "";

    public MissingSoftDialog(Context context) {
        super(context);
    }

    public MissingSoftDialog(Context context, String serialNo, String packageId, List<String> softIds) {
        super(context);
        this.serialNo = serialNo;
        this.packageId = packageId;
        if (softIds != null) {
            this.softIds = softIds;
        }
        setTitle(R.string.soft_download);
        showButton1(R.string.btn_confirm, true, null);
        updateMessage();
    }

    public void setVersionSuffix(String versionSuffix) {
        this.versionSuffix = versionSuffix == null ? "" : versionSuffix;
        updateMessage();
    }

    private void updateMessage() {
        StringBuilder names = new StringBuilder();
        for (String softId : softIds) {
            CarModel car = AreaConstants.getInstance(getContext()).getCarModel(serialNo, softId);
            String name = car != null ? car.getDisplayName(getContext()) : softId;
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(name);
            if (versionSuffix.length() > 0) {
                names.append(" (").append(versionSuffix).append(")");
            }
        }
        setMessage(getContext().getString(R.string.not_download_or_low_version_tip, names.toString()));
    }

    @Override
    public View createCustomView() {
        return null;
    }
}
