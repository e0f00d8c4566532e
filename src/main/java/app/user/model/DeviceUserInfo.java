package app.user.model;

import android.content.Context;

import app.core.util.PreferenceStore;
import app.diag.dto.DiagSoftItem;
import app.net.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's user as the block chain login returns it (cc and token), and as the user sync
 * sends it: the logged-in user's stored id, name and token with the serials of the registered
 * products.
 */
public class DeviceUserInfo extends BaseBean {
    public String cc;
    public String token;
    public String userName;
    public List<String> serialNos;

    /** The stored login of this device with the serials of softItems (none when it is null). */
    public static DeviceUserInfo getUser(Context context, List<DiagSoftItem> softItems) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        DeviceUserInfo user = new DeviceUserInfo();
        user.cc = store.getString("user_id");
        user.token = store.getString("token");
        user.userName = store.getString("login_username");
        user.serialNos = new ArrayList<>();
        if (softItems != null) {
            for (DiagSoftItem item : softItems) {
                user.serialNos.add(item.getSerialNo());
            }
        }
        return user;
    }

    public String getCc() {
        return cc;
    }

    public String getToken() {
        return token;
    }
}
