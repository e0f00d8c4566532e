package app.skin2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.lang.reflect.Method;

/**
 * The loaded skin: a package file (an apk holding resources under the app's own resource names)
 * whose drawables, colours, fonts and strings replace the app's. A resource the skin lacks comes
 * from the app. Files the skin brings along (for example manuals) sit in the folder beside the
 * skin file and are found there by name.
 */
public class DrawableCache {

    private static final DrawableCache INSTANCE = new DrawableCache();

    private Context appContext;
    /** Skinned files are looked up only when this is set. */
    private boolean fileCacheEnabled;
    private SkinResources skinResources;
    private String skinPath;

    public static DrawableCache getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean fileCacheEnabled) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.fileCacheEnabled = fileCacheEnabled;
    }

    /** Loads the skin at path; listener (may be null) hears the result. */
    public synchronized void load(String path, SkinLoadListener listener) {
        String error = null;
        try {
            if (appContext == null) {
                error = "not initialized";
            } else if (path == null || !new File(path).isFile()) {
                error = "no skin file " + path;
            } else {
                PackageInfo info = appContext.getPackageManager().getPackageArchiveInfo(path, 0);
                if (info == null) {
                    error = "not a skin package " + path;
                } else {
                    AssetManager assets = AssetManager.class.newInstance();
                    Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
                    addAssetPath.invoke(assets, path);
                    skinResources = new SkinResources(appContext, assets, info.packageName);
                    skinPath = path;
                }
            }
        } catch (Exception e) {
            error = e.toString();
        }
        if (listener != null) {
            if (error == null) {
                listener.onSuccess();
            } else {
                listener.onFailure(error);
            }
        }
    }

    /** A skin is loaded and its files may replace the app's. */
    public boolean isEnabled() {
        return skinResources != null || fileCacheEnabled;
    }

    public DrawableCache getSkinManager() {
        return this;
    }

    /** The skin's resources, or the app's own under the same lookup when no skin is loaded. */
    public SkinResources getResources() {
        if (skinResources != null) {
            return skinResources;
        }
        return new SkinResources(appContext, appContext.getAssets(), appContext.getPackageName());
    }

    /** The skin's copy of file (same name, in the skin's folder), or null when it has none. */
    public String getCachedPath(String file) {
        if (skinPath == null || file == null) {
            return null;
        }
        File copy = new File(new File(skinPath).getParentFile(), new File(file).getName());
        return copy.isFile() ? copy.getAbsolutePath() : null;
    }

    // ---- resources by the app's id ----

    public Drawable getDrawable(int resId) {
        if (skinResources != null) {
            int id = skinResources.resolveIdentifier(null, null, resId);
            if (id != 0) {
                return skinResources.getDrawable(id);
            }
        }
        return null;
    }

    public String getString(int resId) {
        if (skinResources != null) {
            int id = skinResources.resolveIdentifier(null, null, resId);
            if (id != 0) {
                return skinResources.getString(id);
            }
        }
        return null;
    }

    // ---- resources by type and entry name (skinned attributes) ----

    /** The skin's drawable entryName, or null when the skin has none. */
    public Drawable getDrawable(String typeName, String attrName, String entryName) {
        int id = skinId(typeName, entryName);
        return id == 0 ? null : skinResources.getDrawable(id);
    }

    /** The skin's colour entryName, or -1 when the skin has none. */
    public int getColor(String typeName, String attrName, String entryName) {
        int id = skinId(typeName, entryName);
        return id == 0 ? -1 : skinResources.getColor(id);
    }

    public ColorStateList getColorStateList(String typeName, String attrName, String entryName) {
        int id = skinId(typeName, entryName);
        return id == 0 ? null : skinResources.getColorStateList(id);
    }

    private int skinId(String typeName, String entryName) {
        if (skinResources == null) {
            return 0;
        }
        try {
            return skinResources.resolveIdentifier(typeName, entryName, 0);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }
}
