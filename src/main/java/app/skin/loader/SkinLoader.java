/*
 * Base for skin loaders, holding the source path given at construction and the skin path each
 * subclass computes from it.
 */
package app.skin.loader;

import android.content.Context;

/**
 * 皮肤加载器
 *
 */
public abstract class SkinLoader {

    public String sourcePath;
    public String skinPath;
    public Context appContext;

    public SkinLoader(Context context, String sourcePath) {
        // The application context is kept so a loader does not hold on to an activity.
        appContext = context.getApplicationContext();
        this.sourcePath = sourcePath;
    }

    /**
     * 获得皮肤路径
     *
     * @return 皮肤路径
     */
    public abstract String getSkinPath();

    /**
     * 处理皮肤路径
     *
     * @return 处理后的皮肤路径
     */
    public abstract String resolvePath();
}
