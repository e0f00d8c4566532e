/*
 * Shows a small dimmed dialog-style window that lists share targets for a url passed in the "url"
 * extra, acts on the tapped target and then closes. onCreate sizes the window, reads the url,
 * builds the icon list by country (Facebook and Twitter outside "CN", WeChat for "CN") and binds
 * the list to the grid. onItemClick reads the same country to pick the share helper, so both calls
 * must see the same locale. The window size is recomputed on configuration changes because it
 * depends on the display size.
 */
package com.renvenix.x431pro.activity.share;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.util3.locale.LocaleUtils;
import app.home.ThemedActivity;
import app.share.DownloadHelper;
import app.share.FacebookShareHelper;
import app.share.WeChatShareHelper;
import app.share.ui.IconItemAdapter;
import app.report.bean.ShareIconItem;

import java.util.ArrayList;

public class ShareLinkActivity extends ThemedActivity implements AdapterView.OnItemClickListener
{
    public GridView gridView = null;
    public String url = "";

    public Context context;

    public ArrayList<ShareIconItem> shareItems = new ArrayList<ShareIconItem>();

    /**
     * The resource integers are percentages of the display. For example, a width value of 80 on a
     * 1280-pixel-wide display gives 80 * 1280 / 100 = 1024 pixels, and multiplying before dividing
     * keeps integer precision.
     */
    public final void setWindowSize()
    {
        int width = getResources().getInteger(R.integer.share_width_size);
        int height = getResources().getInteger(R.integer.share_height_size);

        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // The assignment replaces any existing window flags with FLAG_DIM_BEHIND alone, and a
        // dimAmount of 0.40 darkens whatever lies behind the window by 40 percent.
        windowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        windowParams.dimAmount = 0.40f;

        window.setLayout(width * window.getWindowManager().getDefaultDisplay().getWidth() / 100,
                height * window.getWindowManager().getDefaultDisplay().getHeight() / 100);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        setWindowSize();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        context = this;

        setWindowSize();

        Intent mIntent = getIntent();
        if (null != mIntent)
        {
            // getStringExtra returns null when the extra is absent, so url may be null from here
            // on and is passed as is to the helpers.
            url = mIntent.getStringExtra("url");
        }

        if (!LocaleUtils.getCountry().equalsIgnoreCase("CN"))
        {
            //Facebook
            shareItems.add(new ShareIconItem(context.getString(R.string.facebook), R.drawable.share_facebook));
            shareItems.add(new ShareIconItem(context.getString(R.string.twitter), R.drawable.share_twitter));
        }
        else
        {
            //Wechat
            shareItems.add(new ShareIconItem(context.getString(R.string.wechat), R.drawable.share_weiixn));
        }

        gridView = (GridView) findViewById(R.id.lv_share);
        gridView.setAdapter(new IconItemAdapter(shareItems, this));
        gridView.setOnItemClickListener(this);

        TextView shareEmptyView = (TextView) findViewById(R.id.tv_shareisnull);
        // The empty-hint text and the grid are shown exclusively: one is GONE whenever the other
        // is VISIBLE.
        if (shareItems == null || shareItems.size() == 0)
        {
            shareEmptyView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
        else
        {
            shareEmptyView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handling dialogue item events
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position is the index into shareItems, whose order is fixed in onCreate.
        switch (position)
        {
            //分享链接
            case 0:
            {
                if (!LocaleUtils.getCountry().equalsIgnoreCase("CN"))
                {
                    FacebookShareHelper.getInstance().shareLink(url, this);
                }
                else
                {
                    // The title and description come from string resources, and the icon is a
                    // drawable from another module's R class.
                    WeChatShareHelper.getInstance().shareWebpage(url,
                            context.getString(R.string.fragment_title_reprot_remote),
                            context.getString(R.string.report_share_info),
                            com.renvenix.socket.R.drawable.ic_launcher);
                }
                break;
            }

            case 1:
            {
                DownloadHelper downloadHelper = DownloadHelper.getInstance();
                downloadHelper.startDownload(this, context.getString(R.string.report_share_info), url);
                break;
            }
        }

        // This runs after every tap, including positions that have no case, so the window closes
        // whichever item was chosen.
        finish();
    }
}
