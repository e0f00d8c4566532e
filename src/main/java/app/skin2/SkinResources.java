/*
 * Resources over a skin package's AssetManager, built with the host's display metrics and
 * configuration so qualifiers match the host. Host resource ids are mapped to skin ids by entry
 * name and type, and name lookups by id go to the host resources.
 */
package app.skin2;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

public class SkinResources extends Resources {
    public String packageName;
    public Resources hostResources;

    @SuppressWarnings("deprecation")
    public SkinResources(Context context, AssetManager assetManager, String packageName) {
        super(assetManager, context.getResources().getDisplayMetrics(), context.getResources().getConfiguration());
        this.hostResources = context.getResources();
        this.packageName = packageName;
    }

    // 根据宿主资源 id（或名称与类型）在皮肤包中查找对应的资源 id，找不到返回 0
    public int resolveIdentifier(String defType, String name, int id) throws Resources.NotFoundException {
        // A positive id is a host id whose entry and type names replace the passed ones. Example:
        // a host id naming drawable bg_main becomes getIdentifier("bg_main", "drawable",
        // packageName), which gives 0 if the skin lacks it.
        if (id > 0) {
            name = hostResources.getResourceEntryName(id);
            defType = hostResources.getResourceTypeName(id);
        }
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(defType)) return 0;
        return getIdentifier(name, defType, packageName);
    }

    @Override
    public String getResourceEntryName(int resid) throws Resources.NotFoundException {
        return hostResources.getResourceEntryName(resid);
    }

    @Override
    public String getResourceTypeName(int resid) throws Resources.NotFoundException {
        return hostResources.getResourceTypeName(resid);
    }

    /** The skin's font named entryName, or null when the skin has none. */
    public android.graphics.Typeface getFont(String entryName) {
        int id = resolveIdentifier("font", entryName, 0);
        // Resources.getFont(int) exists from API 26, so older releases get null just as a missing
        // font does.
        if (id == 0 || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            return null;
        }
        return getFont(id);
    }
}
