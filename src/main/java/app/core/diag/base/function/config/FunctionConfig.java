package app.core.diag.base.function.config;

import android.content.Context;

import app.util5.StdConfigUtil;
import e.h.x.diag.SelectedIdList;

/** Which functions are on: running requests by id, switches of the std config by name. */
public class FunctionConfig {

    /** Whether the request or function with this id (e.g. the 10000 or 600012 load) is under way. */
    public static boolean isSupported(int id) {
        return SelectedIdList.containsId(id);
    }

    /** The std config switch of a function such as "OnlineFlash" or "Flash". */
    public static boolean isEnabled(Context context, String name) {
        return StdConfigUtil.readStdConfig(context, name);
    }
}
