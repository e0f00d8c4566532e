package app.common.diag.feature.tools.model;

import android.content.pm.ResolveInfo;

/**
 * One entry of the tools grid: either a built-in tool (type, name, icon) or, with type 0, an
 * installed app found through its launcher activity.
 */
public class ApkInfo {
    private final int type;
    private String name;
    private int iconRes;
    private ResolveInfo resolveInfo;

    public ApkInfo(int type, String name, int iconRes) {
        this.type = type;
        this.name = name;
        this.iconRes = iconRes;
    }

    public ApkInfo(int type, ResolveInfo resolveInfo) {
        this.type = type;
        this.resolveInfo = resolveInfo;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public ResolveInfo getResolveInfo() {
        return resolveInfo;
    }
}
