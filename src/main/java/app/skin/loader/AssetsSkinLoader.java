/*
 * Loads a skin bundled in assets: resolvePath copies the named asset into a cache folder and
 * records the result in assetName, which getSkinPath then turns into the skin path. resolvePath
 * must run first, since getSkinPath returns the stored skinPath unchanged while assetName is
 * empty.
 */
package app.skin.loader;

import android.content.Context;

import java.io.File;

import app.util.FileUtils2;
import app.ui.skin.util.SkinUtils;
import app.util.StringUtils;

/**
 * 从assets目录下加载皮肤
 *
 */
public class AssetsSkinLoader extends SkinLoader {

    public String assetName = "";

    public AssetsSkinLoader(Context context, String sourcePath) {
        super(context, sourcePath);
    }

    @Override
    public String getSkinPath() {
        if (!StringUtils.isEmpty(this.assetName)) {
            this.skinPath = SkinUtils.resolveSkinPath(this.appContext, this.assetName);
        }
        return this.skinPath;
    }

    /**
     * 返回assets目录下的皮肤包名称
     *
     * @return 皮肤包名
     */
    @Override
    public String resolvePath() {
        try {
            File file = new File(this.sourcePath);
            String fileName = file.getName();

            this.assetName = FileUtils2.copyToCache(this.appContext, fileName, "AndroidSkin");
            return this.assetName;
        } catch (Exception e) {
            // On failure null is returned and assetName keeps its earlier value.
            e.printStackTrace();
        }
        return null;
    }
}
