/*
 * Picks a skin loader for a skin source: assets get an AssetsSkinLoader, the SD card and any other
 * source a FileSkinLoader, and a null source gets null.
 */
package app.skin.loader;

import android.content.Context;

/**
 * 皮肤加载器工厂
 *
 */
public class SkinLoaderFactory {

    public Context context;

    /**
     * 皮肤加载器工厂
     *
     * @param context 上下文
     */
    public SkinLoaderFactory(Context context) {
        this.context = context;
    }

    /**
     * 创建皮肤加载器
     *
     * @param sourcePath 源路径
     * @param skinSource 皮肤来源
     * @return 皮肤加载器
     */
    public SkinLoader createLoader(String sourcePath, SkinSource skinSource) {
        if (skinSource == null) {
            return null;
        }
        // Sources are compared by their int codes rather than by identity.
        if (skinSource.value() == SkinSource.ASSETS.value()) {
            return new AssetsSkinLoader(this.context, sourcePath);
        }
        if (skinSource.value() == SkinSource.SDCARD.value()) {
            return new FileSkinLoader(this.context, sourcePath);
        }
        // 默认加载皮肤包方式
        return new FileSkinLoader(this.context, sourcePath);
    }

}
