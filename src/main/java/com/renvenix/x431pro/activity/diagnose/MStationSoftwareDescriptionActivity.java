/*
 * Shows the software description page, whose details section the user expands and collapses by
 * tapping a header row; each tap swaps the header text and arrow icon.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

public class MStationSoftwareDescriptionActivity extends BaseActivity {
    public LinearLayout detailArea;
    public LinearLayout moreArea;
    public TextView detailAreaText;
    public ImageView detailAreaIcon;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(R.string.software_description, 0,
                R.layout.software_description_activity);
        detailArea = (LinearLayout) findViewById(R.id.detail_area);
        moreArea = (LinearLayout) findViewById(R.id.more_area);
        detailAreaText = (TextView) findViewById(R.id.detail_area_text);
        detailAreaIcon = (ImageView) findViewById(R.id.detail_area_icon);
        detailArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The header's current text is the only toggle state: when it equals detail_show
                // the section opens and the text becomes put_away, and any other text collapses
                // the section and restores detail_show.
                if(detailAreaText.getText().toString().equals(getString(R.string.detail_show))){
                    moreArea.setVisibility(View.VISIBLE);
                    detailAreaText.setText(R.string.put_away);
                    detailAreaIcon.setBackgroundResource(R.drawable.info_more_up);
                }else {
                    moreArea.setVisibility(View.GONE);
                    detailAreaText.setText(R.string.detail_show);
                    detailAreaIcon.setBackgroundResource(R.drawable.info_more_down);
                }
            }
        });
    }

}
