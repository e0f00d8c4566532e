/*
 * Where a skin package comes from, each source carrying an int code.
 */
package app.skin.loader;

/**
 * 皮肤资源来源
 *
 */
public enum SkinSource {
    ASSETS(1), SDCARD(2);

    private SkinSource(int nCode) {
        this.nCode = nCode;
    }

    // 获取index对应的枚举成员
    public static SkinSource valueOf(int index) {
        switch (index) {
            case 1:
                return ASSETS;
            case 2:
                return SDCARD;
        }
        return null;
    }

    public int nCode;

    public int value() {
        return this.nCode;
    }
}
