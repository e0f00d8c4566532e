/*
 * Builds eight settings menu items in a fixed order, ids 28, 53, 77, 79, 42, 80, 18 and 20. Each
 * has a title string and an icon given as a theme attribute rather than a drawable id.
 */
package app.ui.menu;

import android.content.Context;

import com.renvenix.x431.diag.R;

import app.util5.AppUtils;
import ui.item.MultiItemViewBean;

import java.util.ArrayList;
import java.util.List;

public class SettingMenuProvider extends MenuItemProvider {
    @Override
    public List<MultiItemViewBean> createItems(Context context) {
        // Returns a new list on each call; only the about item reads the context.
        List<MultiItemViewBean> items = new ArrayList<>();
        MultiItemViewBean.Builder builder = null;
        builder = new MultiItemViewBean.Builder();
        builder.withItemId(28);
        builder.withTitleRes(R.string.setting_general);
        builder.withSubTitleRes(R.string.setting_general_sub);
        // Because the icon is a theme attribute, the image shown depends on the current theme.
        builder.withDrawableAttrValue(R.attr.selector_general_matco);
        items.add(builder.build());


        // Id 53 matches the MineMenuProvider entry in id and title, and adds a subtitle here.
        builder = new MultiItemViewBean.Builder();
        builder.withItemId(53);
        builder.withTitleRes(R.string.mine_connector_title);
        builder.withSubTitleRes(R.string.connector_sub);
        builder.withDrawableAttrValue(R.attr.selector_connector_matco);
        items.add(builder.build());

            builder = new MultiItemViewBean.Builder();
            builder.withItemId(77);
            builder.withTitleRes(R.string.account_shopinfo);
            builder.withSubTitleRes(R.string.account_shopinfo_sub);
            builder.withDrawableAttrValue(R.attr.selector_account_shopinfo);
            items.add(builder.build());

        builder = new MultiItemViewBean.Builder();
        builder.withItemId(79);
        builder.withTitleRes(R.string.manage_subscriptions);
        builder.withSubTitleRes(R.string.manage_subscriptions_sub);
        builder.withDrawableAttrValue(R.attr.selector_manage_subscriptions);
        items.add(builder.build());

            builder = new MultiItemViewBean.Builder();
            builder.withItemId(42);
            builder.withTitleRes(R.string.mine_display);
            builder.withSubTitleRes(R.string.mine_display_sub);
            builder.withDrawableAttrValue(R.attr.selector_display);
            items.add(builder.build());

        builder = new MultiItemViewBean.Builder();
        builder.withItemId(80);
        builder.withTitleRes(R.string.manage_software_data);
        builder.withSubTitleRes(R.string.manage_software_data_sub);
        builder.withDrawableAttrValue(R.attr.selector_manage_software_data);
        items.add(builder.build());

        // The print item and the about item are the only two without a subtitle.
        builder = new MultiItemViewBean.Builder();
        builder.withItemId(18);
        builder.withTitleRes(R.string.print_launch_set);
        builder.withDrawableAttrValue(R.attr.selector_wifi_print_matco);
        items.add(builder.build());


        builder = new MultiItemViewBean.Builder();
        builder.withItemId(20);
        builder.withTitleRes(R.string.setting_about_txt);
        builder.withDrawableAttrValue(AppUtils.getAboutIconAttr(context));


        builder.withDrawableAttrValue(R.attr.selector_about);
        items.add(builder.build());
        return items;
    }
}
