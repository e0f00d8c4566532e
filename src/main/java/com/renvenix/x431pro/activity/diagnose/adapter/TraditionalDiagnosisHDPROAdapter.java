/*
 * Binds each CarSecondMenu entry into a list row. The row shows the menu name, tints the root
 * layout by the item's checked state, and loads the menu picture into the row's image when a URL
 * is present. The Context passed at construction is used for colour lookups and for the image
 * loader, so it must outlive the adapter.
 */
package com.renvenix.x431pro.activity.diagnose.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenix.x431.diag.R;

import app.config.DeviceModelUtils;
import app.diag.dto.CarSecondMenu;
import app.util5.StringUtils2;
import app.media.image.ImageLoader2;
import app.media.image.ImageRequest;

import java.util.List;

public class TraditionalDiagnosisHDPROAdapter extends BaseQuickAdapter<CarSecondMenu, BaseViewHolder> {

    public Context context;

    public TraditionalDiagnosisHDPROAdapter(int layoutId, List<CarSecondMenu> data , Context context) {
        super(layoutId, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, CarSecondMenu item) {
        LinearLayout rootLL = (LinearLayout) baseViewHolder.getView(R.id.root_ll);
        TextView tv1 = (TextView)baseViewHolder.getView(R.id.tv_1);
        tv1.setText(item.getCarSecondMenuName());
        // Both branches set a colour because rows are recycled. Setting only the selected colour
        // would leave a reused row highlighted after its item is unchecked.
        if(item.isChecked()){
            rootLL.setBackgroundColor(context.getResources().getColor(R.color.backage_hdpro_select));
        }else {
            rootLL.setBackgroundColor(context.getResources().getColor(R.color.dark_gray_matco));
        }
        ImageView imageView = baseViewHolder.getView(R.id.iv_1);
        // Hiding the image when there is no URL also clears any visibility left over from a
        // recycled row.
        if(StringUtils2.isEmpty(item.getCarMenuPicUrl())){
            imageView.setVisibility(View.GONE);
        }else {
            imageView.setVisibility(View.VISIBLE);
            ImageRequest imageRequest = ImageLoader2.with(context).load(item.getCarMenuPicUrl());
            // The region string "1002" selects the first error and placeholder drawables; any
            // other value selects the _en variants.
            imageRequest.error(DeviceModelUtils.getRegionLanguageName().equals("1002") ? R.drawable.hdpro_loading_error : R.drawable.hdpro_loading_error_en);
            imageRequest.placeholder(DeviceModelUtils.getRegionLanguageName().equals("1002") ? R.drawable.hdpro_loading : R.drawable.hdpro_loading_en);
            imageRequest.applyOptions();
            imageRequest.into(imageView);
        }
    }
}
