/*
 * Loads a skin from a file path outside the app: resolvePath returns the source path unchanged,
 * and getSkinPath resolves it on the first call, then reuses the stored skinPath.
 */
package app.skin.loader;

import android.content.Context;

import app.ui.skin.util.SkinUtils;
import app.util.StringUtils;

/**
 * 从外部文件加载皮肤
 *
 */
public class FileSkinLoader extends SkinLoader {

    public FileSkinLoader(Context context, String sourcePath) {
        super(context, sourcePath);
    }

    /**
     * 返回外部的皮肤包路径
     */
    @Override
    public String getSkinPath() {
        if (StringUtils.isEmpty(this.skinPath)) {
            this.skinPath = SkinUtils.resolveSkinPath(this.appContext, this.sourcePath);
        }
        return this.skinPath;
    }

    /**
     * 返回外部的皮肤包路径
     */
    @Override
    public String resolvePath() {
        return this.sourcePath;
    }

}
