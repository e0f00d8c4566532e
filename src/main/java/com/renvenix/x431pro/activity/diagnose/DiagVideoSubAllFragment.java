/*
 * Shows one page at a time of diagnostic replay videos for a software package, and lets the user
 * mark or unmark each video as a favorite. onActivityCreated sets currentPage and pageSize, wires
 * the views, then calls loadVideos. loadVideos fetches the first page and derives totalPages from
 * the count carried by the first item. Pull gestures step currentPage and call loadPage, which
 * swaps in a new adapter and posts handler message 1 to end the refresh and reset the allowed pull
 * directions. Favorite toggles write or delete RecordStore files, keep favoritesByBaseId in step,
 * and raise DiagVideoSelectFragment.isNeedLoad.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.DiagnoseBusiness;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.net.CarCaseInfo;
import app.mycar.action.MyCarAction;
import app.util5.AppUtils;
import app.util5.RecordStore;
import app.util.FileUtils2;
import app.ui.dialog2.LoadingDialogUtil;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase;
import app.util3.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DiagVideoSubAllFragment extends BaseFragment {
    public PullToRefreshListView listView;
    public MyCarAction action;
    public String softPackageId;
    public String logType;
    public VideoListAdapter adapter;
    public PullRefreshListener refreshListener;
    public TextView emptyView;
    /**
     * Set from getCount() of the first item returned by loadVideos; loadPage does not refresh it.
     */
    public  int totalCount;
    public  int pageSize;
    /**
     * 1-based page index; lastPage keeps the index from before a pull so a failed loadPage can
     * restore it.
     */
    public  int currentPage;
    public  int totalPages;
    public  int lastPage;
    /**
     * Keyed by base id and filled from the "mapdata" argument; markFavorites reads it and
     * toggleFavorite adds or removes entries so later pages show the same favorite state.
     */
    public HashMap<String, RecordStore.Record> favoritesByBaseId;
    /**
     * Looks up the integer resource by name at run time; getIdentifier returns 0 when no such
     * resource exists, so the default is used, e.g. 10 for diag_replay_req_max_num.
     */
    public final int getIntegerResource(String name, int nDefault) {
        int resId = getResources().getIdentifier(name, "integer", getActivity().getPackageName());
        if (resId == 0) return nDefault;
        return getResources().getInteger(resId);
    }

    /**
     * Message 1 is posted 50 ms after a new adapter is set; it ends any pull in progress, scrolls
     * back to the top and recomputes the pull mode for the new currentPage.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                    listView.requestFocus();
                    listView.setSelection(0);
                }
                updatePullMode();
            }
        }
    };
    /**
     * the replay video ui adapter
     *
     */
    public class VideoListAdapter extends BaseAdapter {

        public List<CarCaseInfo> list;
        public Context context;
        public ViewHolder holder;

        /**
         * Keeps a reference to the given list; getCount reports 0 while it is null.
         */
        public VideoListAdapter(Context context, List<CarCaseInfo> infos) {
            this.context = context;
            list = infos;
        }

        @Override
        public int getCount() {
            return null == list ? 0 : list.size();
        }

        @Override
        public CarCaseInfo getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int pos, View convertView, ViewGroup arg2) {
            // A fresh row is inflated only when none is recycled; a recycled row reuses the
            // ViewHolder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView =
                        LayoutInflater.from(context).inflate(
                                R.layout.diag_video_select_item, null);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.titleName);
                holder.brandView = (TextView) convertView
                        .findViewById(R.id.brandYear);
                holder.timeView = (TextView) convertView
                        .findViewById(R.id.createTime);
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.imgPath);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CarCaseInfo item = getItem(pos);
            String title = item.getFunction_type();
            holder.titleView.setText(title);
            String modeText =
                    item.getCar_brand() + " / " + item.getCar_mode() + " / "
                            + item.getCar_year() + " / "
                            + item.getSys_name_index();
            holder.brandView.setText(modeText);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // createTime holds seconds since the epoch as text, so 1600000000 becomes
            // 1600000000000 ms for Date; non-numeric text makes parseLong throw
            // NumberFormatException.
            long createTime = Long.parseLong(item.getCreateTime());
            Date date = new Date(createTime * 1000l);
            String dateString = sdf.format(date);
            holder.timeView.setText(String.format(getResources().getString(R.string.video_upload_time), dateString));
            // The activated state draws the favorite icon; the click handler captures this row's
            // item, so recycled rows toggle the right video.
            holder.imageView.setActivated(item.isFavorited());
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFavorite(item);
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public TextView brandView;
            public TextView titleView;
            public TextView timeView;
            public ImageView imageView;
        }
    }
    /**
     * Unfavoriting deletes the stored record file when one is mapped; favoriting builds a replay
     * record from the package id, matched language, video info and device serial, and changes
     * local state only when saveRecord succeeds.
     */
    public void toggleFavorite(CarCaseInfo info) {
        if (info.isFavorited()) {
            RecordStore.Record record = favoritesByBaseId.get(info.getBase_id());
            if (null != record) {
                // The item is shown as unfavorited only if the file delete succeeds.
                // isNeedLoad is set either way.
                if (FileUtils2.deleteFile(RecordStore.storageDir
                        + record.getmFilename() + RecordStore.fileSuffix)) {
                    ToastUtils.showMessage(mContext, R.string.cance_favorites_success);
                    info.setFavorited(false);
                    favoritesByBaseId.remove(info.getBase_id());
                    adapter.notifyDataSetChanged();
                }
                DiagVideoSelectFragment.isNeedLoad = true;
            } else {
                ToastUtils.showMessage(mContext, R.string.cance_favorites_success);
                info.setFavorited(false);
                adapter.notifyDataSetChanged();
            }
        } else {
            RecordStore.Record record = new RecordStore.Record();
            record.setType(RecordStore.TYPE_REPLAY);
            record.setSoftId(softPackageId);
            record.setLangue(DiagnoseBusiness.getMatchedLanguage());
            record.setVideoInfo(info);
            record.setSn(AppUtils.getSerialNo(mContext));
            if (RecordStore.saveRecord(record)) {
                ToastUtils.showMessage(mContext, R.string.favorites_success);
                info.setFavorited(true);
                favoritesByBaseId.put(info.getBase_id(), record);
                adapter.notifyDataSetChanged();
                DiagVideoSelectFragment.isNeedLoad = true;
            }
        }
    }
    /**
     * Fetches a single page on an io thread and handles the result on the main thread. Unlike
     * loadVideos it keeps totalPages as it is, and on error it restores currentPage from lastPage.
     */
    public final void loadPage(String soft_package_id, int pageNo,int pageSize) {
        String showPromp =
                mContext.getString(R.string.string_loading);
        LoadingDialogUtil.show(mContext, showPromp);

        action.getDiagVideoList(soft_package_id, "", "", "", "", pageNo+"", pageSize+"", logType, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CarCaseInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(List<CarCaseInfo> infos) {
                        LoadingDialogUtil.dismiss(mContext);
                        // A null or empty page shows the empty text but leaves the previous
                        // adapter in place.
                        if (infos != null && infos.size() > 0) {
                            markFavorites(infos);
                            adapter =
                                    new VideoListAdapter(getActivity(), infos);
                            listView.setAdapter(adapter);
                            handler.sendEmptyMessageDelayed(1, 50);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors arrive as message codes compared as text; "10004" has its own
                        // tip, any other code goes into the default_error text, and a null message
                        // shows no toast.
                        if (e.getMessage() != null) {
                            if (e.getMessage().equals("10004")) {
                                ToastUtils.showText(mContext, mContext.getResources()
                                        .getString(R.string.feedback_error_tips_658));
                            } else {
                                ToastUtils.showText(mContext, mContext.getResources()
                                        .getString(R.string.default_error, e.getMessage()));
                            }
                        }
                        // Rolls back the step made by the pull listener so the index matches the
                        // page still on screen.
                        currentPage=lastPage;
                        listView.onRefreshComplete();
                        LoadingDialogUtil.dismiss(mContext);
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Sets every item's flag, true or false, from map membership, so flags from an earlier state
     * are overwritten.
     */
    public final void markFavorites(List<CarCaseInfo> infos) {
        if (null == infos) return;
        for (int i = 0; i < infos.size(); i++) {
            if (favoritesByBaseId.containsKey(infos.get(i).getBase_id())) {
                infos.get(i).setFavorited(true);
            } else {
                infos.get(i).setFavorited(false);
            }
        }
    }
    /**
     * Pull down loads the previous page and pull up loads the next one; each direction acts only
     * within 1..totalPages, so a pull at either end starts no request.
     */
    public class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>,
            AdapterView.OnItemLongClickListener {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
         // E.g. currentPage 3 sets lastPage to 3, moves to page 2 and requests page 2.
         if(currentPage>1){
             lastPage = currentPage;
             --currentPage;
             loadPage(softPackageId, currentPage,pageSize);
         }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if(currentPage<totalPages){
                lastPage =currentPage;
                ++currentPage;
                loadPage(softPackageId, currentPage,pageSize);
            }
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            return false;
        }

    }
    /**
     * Loads currentPage as the initial request and is the only place totalCount and totalPages are
     * set. Errors 10004, 10011 and 10013 show their own tips, and other errors only dismiss the
     * loading dialog.
     */
    public final void loadVideos(String soft_package_id) {

        String showPromp =
                mContext.getString(R.string.string_loading);
        LoadingDialogUtil.show(mContext, showPromp);

        action.getDiagVideoList(soft_package_id, "", "", "", "", currentPage+"", pageSize+"", logType, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CarCaseInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(List<CarCaseInfo> infos) {
                        LoadingDialogUtil.dismiss(mContext);
                        if (infos != null && infos.size() > 0) {
                            totalCount=infos.get(0).getCount();
                            computePageCount();
                            markFavorites(infos);
                            adapter =
                                    new VideoListAdapter(getActivity(), infos);
                            listView.setAdapter(adapter);
                            handler.sendEmptyMessageDelayed(1, 50);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e.getMessage() != null) {
                            if (e.getMessage().equals("10004")) {
                                ToastUtils.showText(mContext, mContext.getResources()
                                        .getString(R.string.feedback_error_tips_658));
                            } else if(e.getMessage().equals("10011")){
                                ToastUtils.showText(mContext, mContext.getResources()
                                        .getString(R.string.onlineprograming_tip_requse_count_over));
                            }else if(e.getMessage().equals("10013")){
                                ToastUtils.showText(mContext, mContext.getResources()
                                        .getString(R.string.onlineprograming_tip_clock_count_over));
                            }
                        }
                        LoadingDialogUtil.dismiss(mContext);
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Ceiling division: 23 items with pageSize 10 give 23 / 10 = 2 plus 1 for the remainder 3, so
     * 3 pages; 20 items give 2. pageSize must be nonzero.
     */
    public final void computePageCount() {
        final int diff = totalCount % pageSize;
        totalPages = totalCount / pageSize;
        if (diff != 0) ++totalPages;
    }

    public final void initViews() {
        // Arguments are read only when softPackageId is present; log_type falls back to an empty
        // string.
        if (getArguments() != null
                && getArguments().getString("softPackageId") != null) {
            softPackageId = getArguments().getString("softPackageId");
            logType=getArguments().getString("log_type","");
            favoritesByBaseId = (HashMap<String, RecordStore.Record>) getArguments().getSerializable("mapdata");
        }
        action = new MyCarAction(getActivity());
        emptyView = (TextView) mContentView.findViewById(abbi.io.abbisdk.R.id.none);
        listView = (PullToRefreshListView) mContentView.findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions above 0 move down by one before indexing the adapter; position 0 also
                // maps to the first item.
                if (position > 0) {
                    position--;
                }
                CarCaseInfo data = adapter.getItem(position);
                StudyReplayActivity.startWithId(
                        getActivity(), data.getBase_id(),data.getBase_url());
            }
        });
        refreshListener = new PullRefreshListener();
        listView.setOnRefreshListener(refreshListener);
        // BOTH applies only until the first successful load, when updatePullMode narrows it.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    public final void updatePullMode() {
        // E.g. page 1 of 3 yields 2 (up only), page 2 of 3 yields 3 (both), and a single page
        // yields 0.
        int mode = 0;
        // 1 allows pulling down to the previous page
        if (currentPage > 1) {
            mode |= 1;
        }

        // 2 allows pulling up to the next page
        if (currentPage < totalPages) {
            mode |= 2;
        }
        listView.setMode(PullToRefreshBase.Mode.mapIntToValue(mode));
    }
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_study_replay_sub_log_type, container, false);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(R.string.diagnostic_operation_playback_learning);

        // currentPage and pageSize must be set before loadVideos, because its request is built
        // from them.
        currentPage = 1;
        pageSize = getIntegerResource("diag_replay_req_max_num", 10);
        initViews();
        loadVideos(softPackageId);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
