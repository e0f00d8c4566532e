/*
 * Builds a fixed list of six menu items, each with an id, a title string and a drawable resource
 * but no subtitle.
 */
package app.ui.menu;

import android.content.Context;

import com.renvenix.x431.diag.R;

import ui.item.MultiItemViewBean;

import java.util.ArrayList;
import java.util.List;

public class MineMenuProvider extends  MenuItemProvider {
    @Override
    public List<MultiItemViewBean> createItems(Context context) {
        List<MultiItemViewBean> items = new ArrayList<>();
        MultiItemViewBean.Builder builder = new MultiItemViewBean.Builder();
        // Ids 53 and 20 recur in SettingMenuProvider with the same title strings.
        builder.withItemId(53);
        builder.withTitleRes(R.string.mine_connector_title);
        // Icons here are drawable resource ids, while SettingMenuProvider passes theme attributes.
        builder.withDrawableResId(R.drawable.selector_connector_pad9);
        items.add(builder.build());

        // Each item gets its own Builder instead of reusing the previous one.
        builder = new MultiItemViewBean.Builder();
        builder.withItemId(1);
        builder.withTitleRes(R.string.mine_myreport_title);
        builder.withDrawableResId(R.drawable.selector_report_pad9);
        items.add(builder.build());


        builder = new MultiItemViewBean.Builder();
        builder.withItemId(10);
        builder.withTitleRes(R.string.mine_info_title);
        builder.withDrawableResId(R.drawable.selector_mineinfo_pad9);
        items.add(builder.build());

        builder = new MultiItemViewBean.Builder();
        builder.withItemId(12);
        builder.withTitleRes(R.string.action_settings);
        builder.withDrawableResId(R.drawable.selector_setting_pad9);
        items.add(builder.build());


        builder = new MultiItemViewBean.Builder();
        builder.withItemId(20);
        builder.withTitleRes(R.string.setting_about_txt);
        builder.withDrawableResId(R.drawable.selector_about_pad9);
        items.add(builder.build());

        builder = new MultiItemViewBean.Builder();
        builder.withItemId(82);
        builder.withTitleRes(R.string.clear_cache);
        builder.withDrawableResId(R.drawable.selector_clearcache_pad9);
        items.add(builder.build());
        return items;
    }
}
