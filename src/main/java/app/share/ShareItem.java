/*
 * Holds one entry in the share list: an order value, a label, a ResolveInfo, an Intent and a
 * selected flag.
 */
package app.share;

import android.content.Intent;
import android.content.pm.ResolveInfo;

public class ShareItem {
    /**
     * Besides ordering, ShareItemAdapter passes this value as the icon resource id when the item
     * is selected.
     */
    public int order;
    public String label;// 显示在应用图标列表中对应的应用名
    public ResolveInfo resolveInfo;// 显示在应用图标列表中对应的图标
    public Intent intent;// 分享数据
    public boolean selected;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setResolveInfo(ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

    public ResolveInfo getResolveInfo() {
        return resolveInfo;
    }

    public Intent getIntent() {
        return intent;
    }

    public boolean isSelected() {
        return selected;
    }
}
