package com.renvenix.x431pro.activity.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renvenix.x431.diag.R;

import app.diagnose.community.CommunityUtil;
import app.share.ShareItem;
import app.share.ui.ShareItemAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Shares a saved report: the extras "FilePath" (the report file) and, once it was uploaded,
 * "remoteReportURL". Lists the apps that take the file, and the community share button where the
 * community is on; the one picked gets the file, then the screen closes.
 */
public class ShareActivity extends Activity implements AdapterView.OnItemClickListener {
    public String filePath;
    public ArrayList<ShareItem> shareItems = new ArrayList<ShareItem>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Sized in percent of the screen as the link share dialog is.
        Window window = getWindow();
        window.setLayout(getResources().getInteger(R.integer.share_width_size) * window.getWindowManager().getDefaultDisplay().getWidth() / 100,
                getResources().getInteger(R.integer.share_height_size) * window.getWindowManager().getDefaultDisplay().getHeight() / 100);

        Bundle extras = getIntent().getExtras();
        filePath = extras == null ? null : extras.getString("FilePath");
        String remoteReportURL = extras == null ? null : extras.getString("remoteReportURL");
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase(Locale.ENGLISH));
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType(type == null ? "*/*" : type);
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            send.putExtra(Intent.EXTRA_SUBJECT, file.getName());
            if (!TextUtils.isEmpty(remoteReportURL)) {
                send.putExtra(Intent.EXTRA_TEXT, remoteReportURL);
            }
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            for (ResolveInfo info : getPackageManager().queryIntentActivities(send, 0)) {
                ShareItem item = new ShareItem();
                item.setResolveInfo(info);
                item.setIntent(new Intent(send).setClassName(info.activityInfo.packageName, info.activityInfo.name));
                shareItems.add(item);
            }
            if (CommunityUtil.isCommunityEnabled(this)) {
                CommunityUtil.CommunityShare.addShareButton(this, shareItems);
            }
        }

        GridView gridView = (GridView) findViewById(R.id.lv_share);
        gridView.setAdapter(new ShareItemAdapter(shareItems, this));
        gridView.setOnItemClickListener(this);
        gridView.setVisibility(shareItems.isEmpty() ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_shareisnull).setVisibility(shareItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShareItem item = shareItems.get(position);
        if (CommunityUtil.CommunityShare.isShareButton(this, item)) {
            CommunityUtil.CommunityShare.openCommunityShare(this, filePath);
        } else {
            startActivity(item.getIntent());
        }
        finish();
    }
}
