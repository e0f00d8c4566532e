/*
 * Shows a grid of repair-information websites: a built-in list chosen by device kind, followed by
 * sites the user added, which are stored through SiteCollectionDao and filtered by serial number.
 * loadSitesFromDb rebuilds siteList from one of three built-in builders plus a DAO query, and the
 * grid adapter renders siteList; the click handler treats the cell just past the list's end as the
 * add-website cell. SiteFetchThread fetches a new URL's title and icon and inserts a row, while
 * IconLoadThread downloads icons for stored sites. Both threads post to handler, which reloads
 * from the database and refreshes the adapter. onActivityCreated must read the serial number and
 * open the DAO before the first load, and it must call initView before attaching listeners because
 * initView assigns gridView.
 */
package com.renvenix.x431pro.activity.info;

import android.content.res.Configuration;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.utils.db.SiteCollectionDao;

import app.util2.CommonUtils;
import app.core.util.PreferenceStore;
import app.home.DualPaneActivity;
import app.repair.ui.RepairGridAdapter;
import app.adas.shell.ShellControllerHolder;
import app.config.DeviceModelUtils;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.MessageDialog;
import app.ui.dialog2.UrlInputDialog;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.report.bitmap.BitmapUtils;
import app.car.CarMenuItem;
import app.db.session.UserInfoDatabase;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class RepairInfoFragment extends BaseFragment {

    /**
     * Looked up from the activity in initView on each call, so it is null until the first initView
     * runs.
     */
    public GridView gridView;
    /**
     * Built-in items first, then the stored user sites. Grid positions map one-to-one onto this
     * list, and position siteList.size() is the add-website cell.
     */
    public List<CarMenuItem> siteList = new ArrayList<CarMenuItem>();
    /**
     * Result of the last query in loadSitesFromDb. It holds only rows whose SerialNo matches
     * serialNo.
     */
    public List<CarMenuItem> dbSites = new ArrayList<CarMenuItem>();
    public RepairGridAdapter adapter;
    public SiteCollectionDao siteCollectionDao;
    public int orientation;
    /**
     * url is written by the add dialog and read by SiteFetchThread. serialNo comes from the
     * preference store and is the key for both the query and new inserts.
     */
    public String url, serialNo;
    /**
     * Kept so a second click on the add cell while the dialog is up does not open another one.
     */
    public UrlInputDialog dialog;


    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so the
     * worker threads' results are applied on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Thread results can arrive after the view is gone, and adapter and gridView belong to
            // the view.
            if (mContentView == null) {
                return;
            }
            super.handleMessage(msg);
            // Sent with 1 after SiteFetchThread inserts a site and with 2 after IconLoadThread
            // finishes. Both rebuild siteList from the database and hand it to the adapter.
            switch (msg.what) {
                case 1:
                case 2:
                    loadSitesFromDb();
                    adapter.setItems(siteList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }

    };

    /**
     * Builds the full built-in list used when the device is neither a phone nor a motor device.
     * The order is web0, an optional motor-library site, web1 to web6, an optional extra site,
     * web7, then optional web8 and web9. With no optional entries that gives 8 items, and with all
     * of them 12.
     */
    public final void loadWebSites() {
        siteList.clear();
        String serialNo = AppUtils.getSerialNo(mContext);
        CarMenuItem item = new CarMenuItem();
        item.setTitle(serialNo);
        item.setEnabled(true);
        item.setVisible(true);
        // Built-in items are marked visible. The long-click handler refuses deletion for visible
        // items, and IconLoadThread skips downloads for them.
        item.setIcon(getResources().getDrawable(R.drawable.web_0));
        item.setSummary(mContext.getResources().getString(R.string.site_name_web0));
        // A selected item opens the tips dialog on click instead of the browser, as long as the
        // tips preference is still "1".
        item.setSelected(true);
        item.setCode(mContext.getResources().getString(R.string.RepairInfo_web0));
        siteList.add(item);
        // The motor entry is added only when the motor library is open and both its name and URL
        // strings resolve non-empty. The URL passes through NetworkUtils.getConfigUrl with the
        // resource string as its last argument.
        if (GDApplication.isOpenMotorLibrary() &&
                !TextUtils.isEmpty(AppUtils.getStringByName(mContext, "site_name_web_motor")) &&
                !TextUtils.isEmpty(AppUtils.getStringByName(mContext, "RepairInfo_web_motor"))) {
            item = new CarMenuItem();
            item.setTitle(serialNo);
            item.setEnabled(true);
            item.setVisible(true);
            item.setSummary(AppUtils.getStringByName(mContext, "site_name_web_motor"));
            item.setCode(NetworkUtils.getConfigUrl(mContext, "motor_heavyDuty_web", AppUtils.getStringByName(mContext, "RepairInfo_web_motor")));
            // getIdentifier returns 0 when no drawable has that name, so the item falls back to
            // web_not_found instead of failing.
            item.setIcon(mContext.getResources().getIdentifier("web_motor", "drawable", mContext.getPackageName()) != 0 ? getResources().getDrawable(mContext.getResources().getIdentifier("web_motor", "drawable", mContext.getPackageName())) : mContext.getResources().getDrawable(R.drawable.web_not_found));
            siteList.add(item);
        }

        item = new CarMenuItem();
        item.setTitle(serialNo);
        item.setEnabled(true);
        item.setVisible(true);
        item.setIcon(getResources().getDrawable(R.drawable.web_1));
        item.setSummary(mContext.getResources().getString(R.string.site_name_web1));
        item.setCode(mContext.getResources().getString(R.string.RepairInfo_web1));
        siteList.add(item);
        item = new CarMenuItem();
        item.setTitle(serialNo);
        item.setEnabled(true);
        item.setVisible(true);
        item.setIcon(getResources().getDrawable(R.drawable.web_2));
        item.setSummary(mContext.getResources().getString(R.string.site_name_web2));
        item.setCode(mContext.getResources().getString(R.string.RepairInfo_web2));
        siteList.add(item);
        item = new CarMenuItem();
        item.setTitle(serialNo);
        item.setEnabled(true);
        item.setVisible(true);
        item.setIcon(getResources().getDrawable(R.drawable.web_3));
        item.setSummary(mContext.getResources().getString(R.string.site_name_web3));
        item.setCode(mContext.getResources().getString(R.string.RepairInfo_web3));
        siteList.add(item);
        item = new CarMenuItem();
        item.setTitle(serialNo);
        item.setEnabled(true);
        item.setVisible(true);
        item.setIcon(getResources().getDrawable(R.drawable.web_4));
        item.setSummary(mContext.getResources().getString(R.string.site_name_web4));
        item.setCode(mContext.getResources().getString(R.string.RepairInfo_web4));
        siteList.add(item);
        item = new CarMenuItem();
        item.setTitle(serialNo);
        item.setEnabled(true);
        item.setVisible(true);
        item.setIcon(getResources().getDrawable(R.drawable.web_5));
        item.setSummary(mContext.getResources().getString(R.string.site_name_web5));
        item.setCode(mContext.getResources().getString(R.string.RepairInfo_web5));
        siteList.add(item);
        item = new CarMenuItem();
        item.setTitle(serialNo);
        item.setEnabled(true);
        item.setVisible(true);
        item.setIcon(getResources().getDrawable(R.drawable.web_6));
        item.setSummary(mContext.getResources().getString(R.string.site_name_web6));
        item.setCode(mContext.getResources().getString(R.string.RepairInfo_web6));
        siteList.add(item);
        // Added only when both the site name and the URL string are non-empty. It sits between
        // web6 and web7.
        if (!TextUtils.isEmpty(AppUtils.getStringByName(mContext, "web_oemonestop")) &&
                !TextUtils.isEmpty(AppUtils.getStringByName(mContext, "web_oemonestop_url"))) {
            item = new CarMenuItem();
            item.setTitle(serialNo);
            item.setEnabled(true);
            item.setVisible(true);
            item.setSummary(AppUtils.getStringByName(mContext, "web_oemonestop"));
            item.setCode(NetworkUtils.getConfigUrl(mContext, "web_oemonestop_url", AppUtils.getStringByName(mContext, "web_oemonestop_url")));
            item.setIcon(mContext.getResources().getIdentifier("web_oemo_icon", "drawable", mContext.getPackageName()) != 0 ? getResources().getDrawable(mContext.getResources().getIdentifier("web_oemo_icon", "drawable", mContext.getPackageName())) : mContext.getResources().getDrawable(R.drawable.web_not_found));
            siteList.add(item);
        }
        item = new CarMenuItem();
        item.setTitle(serialNo);
        item.setEnabled(true);
        item.setVisible(true);
        item.setIcon(getResources().getDrawable(R.drawable.web_7));
        item.setSummary(mContext.getResources().getString(R.string.site_name_web7));
        item.setCode(mContext.getResources().getString(R.string.RepairInfo_web7));
        siteList.add(item);

        // Unlike the motor and extra sites, web8 and web9 use their URL strings directly, without
        // getConfigUrl.
        if (!TextUtils.isEmpty(AppUtils.getStringByName(mContext, "site_name_web8"))
                && !TextUtils.isEmpty(AppUtils.getStringByName(mContext, "RepairInfo_web8"))) {
            item = new CarMenuItem();
            item.setTitle(serialNo);
            item.setEnabled(true);
            item.setVisible(true);
            item.setSummary(AppUtils.getStringByName(mContext, "site_name_web8"));
            item.setCode(AppUtils.getStringByName(mContext, "RepairInfo_web8"));
            item.setIcon(mContext.getResources().getIdentifier("web_8", "drawable", mContext.getPackageName()) != 0 ? getResources().getDrawable(mContext.getResources().getIdentifier("web_8", "drawable", mContext.getPackageName())) : mContext.getResources().getDrawable(R.drawable.web_not_found));
            siteList.add(item);
        }

        if (!TextUtils.isEmpty(AppUtils.getStringByName(mContext, "site_name_web9"))
                && !TextUtils.isEmpty(AppUtils.getStringByName(mContext, "RepairInfo_web9"))) {
            item = new CarMenuItem();
            item.setTitle(serialNo);
            item.setEnabled(true);
            item.setVisible(true);
            item.setSummary(AppUtils.getStringByName(mContext, "site_name_web9"));
            item.setCode(AppUtils.getStringByName(mContext, "RepairInfo_web9"));
            item.setIcon(mContext.getResources().getIdentifier("web_9", "drawable", mContext.getPackageName()) != 0 ? getResources().getDrawable(mContext.getResources().getIdentifier("web_9", "drawable", mContext.getPackageName())) : mContext.getResources().getDrawable(R.drawable.web_not_found));
            siteList.add(item);
        }
    }

    /**
     * Motor-device list: web1, web2, web3 and web5, four items in all. None is selected, so clicks
     * on these always go straight to the browser.
     */
    public final void loadMotorSites() {
        siteList.clear();
        String serialNo = AppUtils.getSerialNo(mContext);
        // This first item is replaced on the next line before use. The list starts at web1.
        CarMenuItem item = new CarMenuItem();

        item = new CarMenuItem();
        item.setTitle(serialNo);
        item.setEnabled(true);
        item.setVisible(true);
        item.setIcon(getResources().getDrawable(R.drawable.web_1));
        item.setSummary(mContext.getResources().getString(R.string.site_name_web1));
        item.setCode(mContext.getResources().getString(R.string.RepairInfo_web1));
        siteList.add(item);
        item = new CarMenuItem();
        item.setTitle(serialNo);
        item.setEnabled(true);
        item.setVisible(true);
        item.setIcon(getResources().getDrawable(R.drawable.web_2));
        item.setSummary(mContext.getResources().getString(R.string.site_name_web2));
        item.setCode(mContext.getResources().getString(R.string.RepairInfo_web2));
        siteList.add(item);
        item = new CarMenuItem();
        item.setTitle(serialNo);
        item.setEnabled(true);
        item.setVisible(true);
        item.setIcon(getResources().getDrawable(R.drawable.web_3));
        item.setSummary(mContext.getResources().getString(R.string.site_name_web3));
        item.setCode(mContext.getResources().getString(R.string.RepairInfo_web3));
        siteList.add(item);
        item = new CarMenuItem();
        item.setTitle(serialNo);
        item.setEnabled(true);
        item.setVisible(true);
        item.setIcon(getResources().getDrawable(R.drawable.web_5));
        item.setSummary(mContext.getResources().getString(R.string.site_name_web5));
        item.setCode(mContext.getResources().getString(R.string.RepairInfo_web5));
        siteList.add(item);
    }

    /**
     * Phone list of seven items in the order web0, web3, web7, web1, web2, web5, web6.
     */
    public final void loadRegionSites() {
        siteList.clear();
        String serialNo = AppUtils.getSerialNo(mContext);
        CarMenuItem item = new CarMenuItem();
        item.setTitle(serialNo);
        item.setEnabled(true);
        item.setVisible(true);
        item.setIcon(getResources().getDrawable(R.drawable.web_0));
        item.setSummary(mContext.getResources().getString(R.string.site_name_web0));
        item.setCode(mContext.getResources().getString(R.string.RepairInfo_web0));
        siteList.add(item);

        item = new CarMenuItem();
        item.setTitle(serialNo);
        item.setEnabled(true);
        item.setVisible(true);
        item.setIcon(getResources().getDrawable(R.drawable.web_3));
        item.setSummary(mContext.getResources().getString(R.string.site_name_web3));
        item.setCode(mContext.getResources().getString(R.string.RepairInfo_web3));
        siteList.add(item);
        item = new CarMenuItem();
        item.setTitle(serialNo);
        item.setEnabled(true);
        item.setVisible(true);
        item.setIcon(getResources().getDrawable(R.drawable.web_7));
        item.setSummary(mContext.getResources().getString(R.string.site_name_web7));
        item.setCode(mContext.getResources().getString(R.string.RepairInfo_web7));
        siteList.add(item);
        item = new CarMenuItem();
        item.setTitle(serialNo);
        item.setEnabled(true);
        item.setVisible(true);
        item.setIcon(getResources().getDrawable(R.drawable.web_1));
        item.setSummary(mContext.getResources().getString(R.string.site_name_web1));
        item.setCode(mContext.getResources().getString(R.string.RepairInfo_web1));
        // Here web1, at index 3, is the selected item, not web0 as in loadWebSites.
        item.setSelected(true);
        siteList.add(item);
        item = new CarMenuItem();
        item.setTitle(serialNo);
        item.setEnabled(true);
        item.setVisible(true);
        item.setIcon(getResources().getDrawable(R.drawable.web_2));
        item.setSummary(mContext.getResources().getString(R.string.site_name_web2));
        item.setCode(mContext.getResources().getString(R.string.RepairInfo_web2));
        siteList.add(item);
        item = new CarMenuItem();
        item.setTitle(serialNo);
        item.setEnabled(true);
        item.setVisible(true);
        item.setIcon(getResources().getDrawable(R.drawable.web_5));
        item.setSummary(mContext.getResources().getString(R.string.site_name_web5));
        item.setCode(mContext.getResources().getString(R.string.RepairInfo_web5));
        siteList.add(item);
        item = new CarMenuItem();
        item.setTitle(serialNo);
        item.setEnabled(true);
        item.setVisible(true);
        item.setIcon(getResources().getDrawable(R.drawable.web_6));
        item.setSummary(mContext.getResources().getString(R.string.site_name_web6));
        item.setCode(mContext.getResources().getString(R.string.RepairInfo_web6));
        siteList.add(item);
    }

    /**
     * Walks a snapshot of siteList and sets an icon on each item. It downloads images only for
     * user-added items (not visible) that are enabled, then posts message 2.
     */
    public class IconLoadThread extends Thread {
        // Copied on the creating thread so later list rebuilds do not affect the iteration.
        private final List<CarMenuItem> items = new ArrayList<CarMenuItem>(siteList);

        @Override
        public void run() {
            super.run();
            Drawable drawable;
            // The drawable carries over from one iteration to the next. An item whose branch does
            // not assign a new one gets whatever was set last, starting from web_not_found.
            drawable = mContext.getResources().getDrawable(R.drawable.web_not_found);
            for (CarMenuItem menuItem : items) {
                Bitmap bitmap = null;
                if (menuItem.isEnabled()) {
                    // built-in sites keep the current drawable, only user-added ones are fetched
                    if (!menuItem.isVisible()) {
                        // For user sites the label holds the image URL found when the site was
                        // added. It may be empty when the page had no img tag.
                        String imgUrl = menuItem.getLabel();
                        // Takes the text after the last dot, or the whole string if there is none,
                        // since lastIndexOf gives -1 and substring(0). "a/logo.jpeg" yields
                        // "JPEG", which does not contain "JPG", hence the third test.
                        // "logo.png?v=2" still matches through contains.
                        if (imgUrl.substring(imgUrl.lastIndexOf(".") + 1).toUpperCase().contains("PNG") ||
                                imgUrl.substring(imgUrl.lastIndexOf(".") + 1).toUpperCase().contains("JPG") ||
                                imgUrl.substring(imgUrl.lastIndexOf(".") + 1).toUpperCase().contains("JPEG")) {
                            try {
                                bitmap = AppUtils.downloadBitmap(imgUrl);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // When the label is not a known image type, or its download failed or
                        // threw, this falls back to the site's favicon at code + "/favicon.ico".
                        if (bitmap == null) {
                            try {
                                bitmap = AppUtils.downloadBitmap(menuItem.getCode() + "/" + "favicon.ico");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Checked after the slow downloads, because resources are read through
                        // mContext and the fragment may have been detached while they ran.
                        if (!isAdded()) {
                            return;
                        }
                        if (bitmap != null) {
                            drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                        } else {
                            // Phones get web_not_found_matco as the placeholder and other devices
                            // get web_not_found.
                            if (AppUtils.isPhoneDevice(mContext)) {
                                drawable = mContext.getResources().getDrawable(R.drawable.web_not_found_matco);
                            } else {
                                drawable = mContext.getResources().getDrawable(R.drawable.web_not_found);
                            }
                        }
                    }
                } else {
                    // Disabled items are user sites whose icon could not be fetched when they were
                    // added. Only phones swap in the phone placeholder here.
                    if (!isAdded()) {
                        return;
                    }
                    if (AppUtils.isPhoneDevice(mContext)) {
                        drawable = mContext.getResources().getDrawable(R.drawable.web_not_found_matco);
                    }
                }
                // This mutates the CarMenuItem objects shared with the snapshot's source list,
                // from this worker thread.
                menuItem.setIcon(drawable);
            }
            // Message 2 makes the handler reload siteList from the database and refresh the grid.
            Message msg = Message.obtain();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

    /**
     * Handles a newly entered URL. It reads the page title and first image, downloads an icon,
     * stores the site through the DAO, then posts message 1.
     */
    public class SiteFetchThread extends Thread {
        @Override
        public void run() {
            super.run();
            Drawable drawable = null;
            String title = "";
            String imgUrl = "";
            try {
                // Jsoup fetches and parses the page with a 5000 ms timeout. On any IOException,
                // title and imgUrl stay empty.
                Document document = Jsoup.parse(new URL(url), 5000);
                title = document.head().getElementsByTag("title").text();
                // Only the first img is used. Its abs:src attribute resolves a relative src
                // against the page URL.
                ArrayList<Element> elementsByTag = document.getElementsByTag("img");
                if (elementsByTag.size() > 0) {
                    Element element = elementsByTag.get(0);
                    imgUrl = element.attr("abs:src");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Pages with no title, or that failed to load, are stored with the URL itself as their
            // name.
            if (TextUtils.isEmpty(title)) {
                title = url;
            }
            Bitmap bitmap = null;
            boolean enable = true;
            // Uses the same extension test as IconLoadThread. Here the favicon is tried only when
            // the image URL does not match, and an empty imgUrl always takes the favicon branch.
            if (imgUrl.substring(imgUrl.lastIndexOf(".") + 1).toUpperCase().contains("PNG") ||
                    imgUrl.substring(imgUrl.lastIndexOf(".") + 1).toUpperCase().contains("JPG") ||
                    imgUrl.substring(imgUrl.lastIndexOf(".") + 1).toUpperCase().contains("JPEG")) {
                try {
                    bitmap = AppUtils.downloadBitmap(imgUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    bitmap = AppUtils.downloadBitmap(url + "/" + "favicon.ico");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // getResources on a fragment needs it to be attached, so the work is dropped if the
            // user left during the downloads.
            if (!isAdded()) {
                return;
            }
            if (bitmap != null) {
                drawable = new BitmapDrawable(getResources(), bitmap);
            } else {
                // A site without an icon is still stored, but disabled, so IconLoadThread only
                // swaps in a phone placeholder for it and does not retry the download.
                enable = false;
                if (mContentView == null) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                if (AppUtils.isPhoneDevice(mContext)) {
                    drawable = mContext.getResources().getDrawable(R.drawable.web_not_found_matco);
                } else {
                    drawable = mContext.getResources().getDrawable(R.drawable.web_not_found);
                }
            }

            // User sites are stored with visible false, which lets the long-click handler delete
            // them and IconLoadThread fetch their icons.
            CarMenuItem item = new CarMenuItem();
            item.setSummary(title);
            item.setCode(url);
            item.setLabel(imgUrl);
            item.setEnabled(enable);
            item.setVisible(false);
            // serialNo is the same value loadSitesFromDb passes to its SerialNo filter, so the new
            // row shows up on reload.
            item.setTitle(serialNo);
            item.setIcon(drawable);
            // The DAO insert runs on this worker thread. The handler then re-queries on its own
            // thread.
            siteCollectionDao.insert(item);
            Message msg = Message.obtain();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    /**
     * Sets the title, finds the grid in the activity and attaches a new adapter over siteList. It
     * runs on creation, on resume and on configuration change, so each call replaces the adapter.
     */
    public final void initView() {
        // In a dual-pane activity the title is set only in portrait. Otherwise motor devices get
        // the repair-resources title.
        if (getActivity() instanceof DualPaneActivity) {
            if (!CommonUtils.isLandscape(mContext)) {
                setTitle(R.string.home_maintance_text);
            }
        } else {
            if (AppUtils.isMotorDevice(mContext)) {
                setTitle(R.string.repair_resources);
            } else {
                setTitle(R.string.home_maintance_text);
            }
        }
        // Special devices override whichever title was chosen above.
        if (AppUtils.isSpecialDevice(mContext)) {
            setTitle(com.zenmeno.core.R.string.repair_info_tittle);
        }
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        // The grid is found through the activity, not mContentView, so the fragment view must
        // already be in the activity's hierarchy.
        gridView = (GridView) getActivity().findViewById(R.id.repairinfo_gridview);
        adapter = new RepairGridAdapter(mContext);
        adapter.setItems(siteList);
        gridView.setAdapter(adapter);
        // Column count depends on the orientation read at this moment, so it is recomputed
        // whenever the view is rebuilt.
        updateColumns();
    }

    /**
     * Order matters. serialNo and the DAO are needed by loadSitesFromDb, the icon thread snapshots
     * the freshly loaded list, and initView must assign gridView before listeners are set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A read-only database aborts the rest of this setup, so the grid then has no click
        // listeners.
        try {
            serialNo = PreferenceStore.getInstance(getActivity()).getString("serialNo");
            siteCollectionDao = UserInfoDatabase.getInstance(mContext).getDaoSession().getSiteCollectionDao();
            loadSitesFromDb();
            // The thread copies siteList in its constructor, here on this thread, before initView
            // hands the same list to the adapter.
            new IconLoadThread().start();
            initView();
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Position siteList.size() is the extra cell after the last site. Tapping it
                    // prompts for a URL to add.
                    if (position == siteList.size()) {
                        {
                            // If a dialog is already showing, the tap is ignored. Otherwise a
                            // fresh dialog is built each time.
                            if (dialog == null || !dialog.isShowing()) {
                                dialog = (UrlInputDialog) new UrlInputDialog(getActivity(), getResources().getString(R.string.setting_add_website), "") {
                                    @Override
                                    public void onConfirmUrl(String pathUrl) {
                                        // The URL goes into the shared field that SiteFetchThread
                                        // reads when it starts.
                                        url = pathUrl;
                                        new SiteFetchThread().start();
                                    }

                                    @Override
                                    public void onCancelInput(String pathUrl) {
                                    }
                                };
                            } else {
                                return;
                            }
                            dialog.showInput(getActivity(), "", "", false);

                        }
                    } else {
                        // A selected built-in item shows the tips dialog while the tips
                        // preference, defaulting to "1", equals "1". Any other item opens its code
                        // as a URL in the browser.
                        if (siteList.get(position).isSelected() && PreferenceStore.getInstance(mContext).getString("show_identifix_tips", "1").equals("1")) {
                            DeviceModelUtils.showIdentifixDialog(mContext);
                        } else {
                            DeviceModelUtils.openUrlInBrowser(mContext, siteList.get(position).getCode());
                        }
                    }
                }
            });
            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
                    // The add cell and visible (built-in) items are excluded, so only user-added
                    // sites can be deleted.
                    if (position != siteList.size()) {
                        if (siteList.get(position) != null) {
                            if (siteList.get(position).isVisible()) {
                                return true;
                            }
                        }
                        // This local dialog shadows the URL dialog field and is not tracked, so
                        // repeated long clicks can stack delete dialogs.
                        BaseDialog dialog = (BaseDialog) new MessageDialog(mContext, getResources().getString(R.string.btn_del), getResources().getString(R.string.setting_delete_website), false);
                        dialog.showButton1(getResources().getString(R.string.btn_confirm), true, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // position is captured when the long click happens. For user sites
                                // the siteList entry is the object read from the DAO, which is
                                // what is deleted.
                                siteCollectionDao.delete(siteList.get(position));
                                loadSitesFromDb();
                                adapter.setItems(siteList);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        dialog.showButton2(getResources().getString(R.string.btn_canlce), true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        dialog.setButtonStyle(2);
                        dialog.show();
                    }
                    // Returning true consumes the long press, so the item's normal click does not
                    // also fire.
                    return true;
                }
            });
        } catch (SQLiteReadOnlyDatabaseException e) {
            e.printStackTrace();
        }

    }

    /**
     * A rotation rebuilds the adapter and reapplies the column count for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initView();
        updateColumns();
    }


    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_repair_info_matco, container, false);
    }


    /**
     * On non-phone devices, leaving the screen saves an activity screenshot under the fragment's
     * name and turns multitasking off until onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!AppUtils.isPhoneDevice(getActivity())) {
            BitmapUtils.saveActivityScreenshot(getActivity(), "RepairInfoFragment");
            setEnableMultitasking(false);
        }
    }

    /**
     * Reapplies the view and column count on each resume, and turns multitasking back on for
     * non-phone devices.
     */
    @Override
    public void onResume() {
        super.onResume();
        initView();
        updateColumns();
        if (!AppUtils.isPhoneDevice(getActivity())) {
            setEnableMultitasking(true);

        }
        if (GDApplication.isMatco()){
            ShellControllerHolder.getInstance().dispatch(27);
        }
    }

    /**
     * Starts from the built-in list for the device kind (phone, motor, or other), then appends
     * this serial number's stored sites. Each builder also clears siteList itself.
     */
    public final void loadSitesFromDb() {
        siteList.clear();
        if (AppUtils.isPhoneDevice(mContext)) {
            loadRegionSites();
        } else {
            if (AppUtils.isMotorDevice(mContext)) {
                loadMotorSites();
            } else {
                loadWebSites();
            }
        }
        // The query runs on the calling thread and returns only rows whose SerialNo equals the
        // serialNo field.
        dbSites = siteCollectionDao.queryBuilder().where(SiteCollectionDao.Properties.SerialNo.eq(serialNo)).list();
        // With at least 8 stored rows, if any of the first 8 has the same summary as the web1 site
        // name, all 8 are deleted. For example, 9 rows with a match at index 3 lose rows 0 to 7.
        // Those rows are still in dbSites and are shown until the next reload.
        if (dbSites.size() != 0 && dbSites.size() > 7) {
            for (int i = 0; i <= 7; i++) {
                if (dbSites.get(i).getSummary().equals(mContext.getResources().getString(R.string.site_name_web1))) {
                    for (int j = 0; j <= 7; j++) {
                        siteCollectionDao.delete(dbSites.get(j));
                    }
                    break;
                }
            }
        }
        // Stored sites go after the built-ins, so their grid positions start at the built-in
        // count.
        siteList.addAll(dbSites);
    }


    /**
     * Landscape gives 1 column on phones. On other devices it gives 2 columns when windowPercent
     * is 33 or 50 and 3 otherwise. Portrait always gives 2. An undefined orientation leaves the
     * count unchanged.
     */
    public final void updateColumns() {
        orientation = getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if (AppUtils.isPhoneDevice(mContext)) {
                    gridView.setNumColumns(1);
                } else {
                    gridView.setNumColumns(windowPercent == 33 || windowPercent == 50 ? 2 : 3);
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                gridView.setNumColumns(2);
                break;
        }
    }
}
