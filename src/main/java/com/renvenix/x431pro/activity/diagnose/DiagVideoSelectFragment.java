/*
 * Shows replay learning videos for one software package in an expandable list of four fixed
 * categories, with a horizontal strip of saved favorites above it. On creation it reads the
 * package id from the arguments, loads saved favorite records into favoriteList and
 * favoritesByBaseId, and requests the video list. When the reply arrives, each video gets its
 * favorited flag from that map and is sorted into newMap by log_type, which also fills positionMap
 * with each category's row in the flattened list. The radio tabs jump to those rows and scrolling
 * moves the checked tab, while favoriting writes or deletes a record file and then refreshes both
 * lists and the favorites count title.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renvenix.diagnosemodule.DiagnoseBusiness;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.mycar.action.MyCarAction;
import app.net.CarCaseInfo;
import app.util.FileUtils2;
import app.util5.RecordStore;
import app.util5.AppUtils;
import app.ui.dialog2.LoadingDialogUtil;
import app.util3.ToastUtils;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 学习视频--选择页面
 */

public class DiagVideoSelectFragment extends BaseFragment {

    public ExpandableListView replayList;
    public ReplayExpandableAdapter replayAdapter;
    /**
     * Category key, "1" to "4", of the group whose more link was last tapped; it is passed on as
     * log_type.
     */
    public String logType;
    /**
     * Latest server reply, null while a request is pending; its CarCaseInfo objects are the same
     * ones held in newMap, so flag changes show in both.
     */
    public List<CarCaseInfo> videoList;
    public RadioButton onlineProgramRadio, setYetRadio, modeChangeRadio, initOtherRadio;
    public TextView none;

    /**
     * Saved favorite records keyed by video base_id; it decides each video's favorited flag and is
     * handed to the see-all fragment.
     */
    public HashMap<String, RecordStore.Record> favoritesByBaseId = new HashMap<>();
    /**
     * Favorite records shown in the strip, newest additions first; it is null when the store
     * returns nothing, and updateFavoriteTitle expects it to be loaded.
     */
    public Vector<RecordStore.Record> favoriteList;
    public FavoriteAdapter favoriteAdapter;
    public RecyclerView favoriteRecyclerView;
    /**
     * Videos per category keyed "1" to "4"; initGroups must reset it before each grouping because
     * groupVideosByLogType only appends.
     */
    public HashMap<String, List<CarCaseInfo>> newMap = new HashMap<>();
    /**
     * Flat row of each category header in the fully expanded list, counting one row per header and
     * one per video.
     */
    public HashMap<String, Integer> positionMap = new HashMap<>();

    /**
     * When true, onActivityCreated reloads favorites and regroups the current videoList, then
     * clears the flag; being static it is shared by every instance.
     */
    public static boolean isNeedLoad = false;
    public String softPackageId;
    public MyCarAction dataLoader;
    /**
     * First visible row, saved in onDestroyView and restored by initViews so a rebuilt view
     * reopens at the same place.
     */
    public int currentIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        if (getArguments() != null) {
            // A missing or null softPackageId argument leaves the field null, and that null is
            // then used for the store query and the request.
            if (getArguments().getString("softPackageId") != null)
                softPackageId = getArguments().getString("softPackageId");
        }
        this.dataLoader = new MyCarAction(getActivity());
        initGroups();
        loadFavorites();
        loadVideos(softPackageId);

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_listview, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.diagnostic_operation_playback_learning);
        initViews();
        // Regrouping starts from initGroups because grouping appends to the existing lists and
        // would otherwise list every video twice.
        if (isNeedLoad) {
            initGroups();
            loadFavorites();
            updateFavoriteTitle();
            applyFavoriteState(videoList, true);
            isNeedLoad = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saved here because the list view goes away with the fragment view while the fragment
        // object, and so currentIndex, can remain.
        currentIndex = replayList.getFirstVisiblePosition();
    }

    /**
     * Binds the tabs, favorites strip and category list, so it must run after the content view
     * exists; the favorites strip is looked up in the activity's view hierarchy, not in
     * mContentView.
     */
    public final void initViews() {
        none = (TextView) mContentView.findViewById(R.id.none);
        onlineProgramRadio = (RadioButton) mContentView.findViewById(R.id.rb_online_program);
        setYetRadio = (RadioButton) mContentView.findViewById(R.id.rb_set_yat);
        modeChangeRadio = (RadioButton) mContentView.findViewById(R.id.rb_mode_change);
        initOtherRadio = (RadioButton) mContentView.findViewById(R.id.rb_init_other);
        onlineProgramRadio.setOnClickListener(tabClickListener);
        setYetRadio.setOnClickListener(tabClickListener);
        modeChangeRadio.setOnClickListener(tabClickListener);
        initOtherRadio.setOnClickListener(tabClickListener);
        updateFavoriteTitle();
        favoriteRecyclerView = (RecyclerView) getActivity().findViewById(R.id.favorite_gridview_repaly);
        favoriteAdapter = new FavoriteAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        favoriteRecyclerView.setLayoutManager(linearLayoutManager);
        favoriteRecyclerView.setAdapter(favoriteAdapter);
        replayList = (ExpandableListView) mContentView.findViewById(R.id.replay_List);
        // Swallowing group clicks keeps every group expanded, which the row offsets in positionMap
        // rely on.
        replayList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        replayAdapter = new ReplayExpandableAdapter();
        replayList.setAdapter(replayAdapter);
        // Four matches the keys created by initGroups.
        for (int i = 0; i < 4; i++) {
            replayList.expandGroup(i);
        }
        replayList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the idle state is handled, so the checked tab changes once when scrolling
                // stops, not on every scroll step.
                if (scrollState == SCROLL_STATE_IDLE) {// 滑动停止
                    int firstVisibleItem = replayList.getFirstVisiblePosition();
                    updateRadioSelection(firstVisibleItem);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Restores the saved row; it is 0 on the first build.
        replayList.setSelection(currentIndex);
    }

    public void updateRadioSelection(int position) {
        RadioButton rb = null;
        // The thresholds are checked from the last group back, so the highest group start at or
        // before the position wins. The values come from groupVideosByLogType; until the first
        // grouping has filled positionMap, nothing is selected.
        if (positionMap.get("4") == null) {
            return;
        }
        // With 3, 2 and 0 videos in the first three groups the map holds 0, 4, 7 and 8, so row 5
        // checks setYetRadio and row 8 or later checks initOtherRadio.
        if (position >= positionMap.get("4")) {
            rb = initOtherRadio;
        } else if (position >= positionMap.get("3")) {
            rb = modeChangeRadio;
        } else if (position >= positionMap.get("2")) {
            rb = setYetRadio;
        } else {
            rb = onlineProgramRadio;
        }
        rb.setChecked(true);
    }

    /**
     * Maps each tab to its category key and scrolls that category's header to the top; before the
     * first grouping positionMap is empty and a tap does nothing.
     */
    public View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String type = "1";
            if (v.getId() == R.id.rb_online_program) {
                type = "1";
            } else if (v.getId() == R.id.rb_set_yat) {
                type = "2";
            } else if (v.getId() == R.id.rb_mode_change) {
                type = "3";
            } else if (v.getId() == R.id.rb_init_other) {
                type = "4";
            }

            if (positionMap.get(type)!=null) {
                replayList.setSelection(positionMap.get(type));
            }
        }

    };

    /**
     * Adapter for the horizontal favorites strip, backed by favoriteList; it shows no items while
     * favoriteList is null.
     */
    public class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FavoriteHolder(LayoutInflater
                    .from(mContext)
                    .inflate(R.layout.item_favorite_repaly, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            CarCaseInfo carCaseInfo = favoriteList.get(position).getVideoInfo();
            ((FavoriteHolder)holder).yearText.setText(carCaseInfo.getCar_year());
            ((FavoriteHolder)holder).carText.setText(carCaseInfo.getCar_mode());
            ((FavoriteHolder)holder).sysText.setText(carCaseInfo.getFunction_type());
            ((FavoriteHolder)holder).favoriteIcon.setActivated(true);
            ((FavoriteHolder)holder).favoriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeFavorite(position);
                }
            });
            ((FavoriteHolder)holder).detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openReplay(position);
                }
            });

        }

        @Override
        public int getItemCount() {
            return favoriteList==null?0:favoriteList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


    }

    /**
     * Opens the replay player with the saved video's base_id and base_url.
     */
    public void openReplay(int position) {
        RecordStore.Record record = favoriteList.get(position);
        CarCaseInfo carCaseInfo = record.getVideoInfo();
        StudyReplayActivity.startWithId(getActivity(), carCaseInfo.getBase_id(), carCaseInfo.getBase_url());
    }

    /**
     * In-memory state changes only after the record file is deleted; if deletion fails nothing
     * changes and no toast is shown.
     */
    public void removeFavorite(int position) {
        RecordStore.Record record = favoriteList.get(position);
        if (FileUtils2.deleteFile(RecordStore.storageDir+record.getmFilename()+RecordStore.fileSuffix)) {
            ToastUtils.show(mContext, R.string.cance_favorites_success);
            favoriteList.remove(record);
            favoritesByBaseId.remove(record.getVideoInfo().getBase_id());
            // Flags are reset without regrouping, because regrouping would append the videos to
            // newMap a second time.
            applyFavoriteState(videoList, false);
            favoriteAdapter.notifyDataSetChanged();
            updateFavoriteTitle();
            replayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 切换视频的收藏状态
     */
    public void toggleFavorite(CarCaseInfo carCaseInfo) {
        if (carCaseInfo.isFavorited()) {
            RecordStore.Record record = favoritesByBaseId.get(carCaseInfo.getBase_id());
            // A video flagged as favorite with no stored record has no file to delete, so only its
            // flag is cleared.
            if (record==null) {
                ToastUtils.show(mContext, R.string.cance_favorites_success);
                carCaseInfo.setFavorited(false);
                updateFavoriteTitle();
                replayAdapter.notifyDataSetChanged();
                return;
            }
            // As in removeFavorite, a failed deletion leaves all state untouched.
            if (FileUtils2.deleteFile(RecordStore.storageDir+record.getmFilename()+RecordStore.fileSuffix)) {
                ToastUtils.show(mContext, R.string.cance_favorites_success);
                carCaseInfo.setFavorited(false);
                favoriteList.remove(record);
                favoritesByBaseId.remove(carCaseInfo.getBase_id());
                replayAdapter.notifyDataSetChanged();
                favoriteAdapter.notifyDataSetChanged();
                updateFavoriteTitle();
            }
        } else {
            // The record carries the package id, matched language and replay type, the same keys
            // loadFavorites filters on, so the next load finds it again.
            RecordStore.Record record = new RecordStore.Record();
            record.setType(RecordStore.TYPE_REPLAY);
            record.setSoftId(softPackageId);
            record.setLangue(DiagnoseBusiness.getMatchedLanguage());
            record.setVideoInfo(carCaseInfo);
            record.setSn(AppUtils.getSerialNo(mContext));
            if (RecordStore.saveRecord(record)) {
                ToastUtils.show(mContext, R.string.favorites_success);
                carCaseInfo.setFavorited(true);
                favoritesByBaseId.put(carCaseInfo.getBase_id(), record);
                // Inserted at index 0 so the newest favorite leads the strip.
                favoriteList.add(0, record);
                updateFavoriteTitle();
                replayAdapter.notifyDataSetChanged();
                favoriteAdapter.notifyDataSetChanged();
            }
        }
    }

    public final void updateFavoriteTitle() {
        TextView textView = (TextView) mContentView.findViewById(R.id.title);
        // Appends the count to the localized title, for example "(3)" with three records.
        textView.setText(getString(R.string.my_favorites)+"("+favoriteList.size()+")");
    }

    /**
     * Sets each video's favorited flag from favoritesByBaseId, then regroups only when isRepliew
     * is true; callers that regroup must first reset newMap with initGroups.
     */
    public final void applyFavoriteState(List<CarCaseInfo> videoList, boolean isRepliew) {
        if (videoList==null) {
            return;
        }
        for (int i = 0; i < videoList.size(); i++) {
            if (favoritesByBaseId.containsKey(videoList.get(i).getBase_id())) {
                videoList.get(i).setFavorited(true);
            } else {
                videoList.get(i).setFavorited(false);
            }
        }
        if (isRepliew) {
            groupVideosByLogType(videoList);
        }
    }

    /**
     * Appends each video to the list for its log_type, which must be one of "1" to "4", then
     * derives each header row from the group sizes. With 5, 0 and 2 videos in the first three
     * groups, "2" starts at 0+1+5 = 6, "3" at 6+1+0 = 7 and "4" at 7+1+2 = 10.
     */
    public final void groupVideosByLogType(List<CarCaseInfo> videoList) {
        for (int i = 0; i < videoList.size(); i++) {
            CarCaseInfo videoInfo = videoList.get(i);
            String log_type = videoInfo.getLog_type();
            newMap.get(log_type).add(videoInfo);
        }
        positionMap.clear();
        positionMap.put("1", 0);
        int offset = 0;
        offset = offset + 1 + newMap.get("1").size();
        positionMap.put("2", offset);
        offset = offset + 1 + newMap.get("2").size();
        positionMap.put("3", offset);
        offset = offset + 1 + newMap.get("3").size();
        positionMap.put("4", offset);
     }

    public final void loadFavorites() {
        // Cleared first so favorites deleted from storage do not survive a reload; if the store
        // returns null the map stays empty and favoriteList is null.
        favoritesByBaseId.clear();
        favoriteList = RecordStore.listRecords(softPackageId, DiagnoseBusiness.getMatchedLanguage(), RecordStore.TYPE_REPLAY);
        if (favoriteList==null) {
            return;
        }
        for (int i = 0; i < favoriteList.size(); i++) {
            // If two records share a base_id, the later one in the list wins.
            favoritesByBaseId.put(favoriteList.get(i).getVideoInfo().getBase_id(), favoriteList.get(i));
        }
    }

    /**
     * Fills newMap with four empty lists keyed "1" to "4", the only keys that grouping and the
     * adapter read.
     */
    public void initGroups() {
        newMap.clear();
        for (int i = 1; i < 5; i++) {
            List<CarCaseInfo> infos = new ArrayList<>();
            newMap.put(""+i, infos);
        }
    }

    /**
     * Requests the package's replay videos on an io thread and handles the reply on the main
     * thread. The handlers touch replayAdapter and none, so initViews must have run before the
     * reply arrives.
     */
    public final void loadVideos(String softId) {
        LoadingDialogUtil.showSecondary(mContext, mContext.getString(R.string.string_loading));
        // 1、清空videoList
        videoList = null;
        // 2、请求服务器数据
        dataLoader.getSoftReplayList(softId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CarCaseInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<CarCaseInfo> resData) {
                        videoList = resData;
                        // An empty reply still regroups, setting the category starts to 0, 1, 2
                        // and 3; a null reply returns early and leaves the groups and positionMap
                        // as they were.
                        applyFavoriteState(videoList, true);
                        LoadingDialogUtil.dismissAll(mContext);
                        // With no videos the list is not refreshed and the empty-state text is not
                        // hidden.
                        if (resData != null && resData.size() > 0) {
                            replayAdapter.notifyDataSetChanged();
                            none.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A message equal to "10004" gets its own tip, any other message is shown
                        // inside default_error, and an error without a message shows no toast; the
                        // loading dialog closes in every case.
                        if (e.getMessage()!=null) {
                            if (e.getMessage().equals("10004")) {
                                ToastUtils.show(mContext, mContext.getResources().getString(R.string.feedback_error_tips_658));
                            } else {
                                ToastUtils.show(mContext, mContext.getResources().getString(R.string.default_error, e.getMessage()));
                            }
                        }
                        LoadingDialogUtil.dismissAll(mContext);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Presents newMap to the list: group position p reads category key p+1, so the four groups
     * appear in key order.
     */
    public class ReplayExpandableAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return newMap.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Missing or empty categories report no children, leaving only the header row.
            if (newMap.get(""+(groupPosition+1))==null || newMap.get(""+(groupPosition+1)).size()<=0) {
                return 0;
            }
            return newMap.get(""+(groupPosition+1)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return ""+ (groupPosition+1);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return newMap.get(""+(groupPosition+1)).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return  childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        public GroupHolder groupViewHolder = null;

        /**
         * Group position 0 falls through to the online programming texts; positions 1 to 3 pick
         * their own title and description.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                groupViewHolder = new GroupHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_replay_record_sub, null);
                groupViewHolder.moreText = (TextView) convertView.findViewById(R.id.tv_replay_more);
                groupViewHolder.infoText = (TextView) convertView.findViewById(R.id.tv_replay_type_info);
                groupViewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_replay_type_title);
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupHolder) convertView.getTag();
            }
            // The more link opens the see-all fragment for this category, handing over the package
            // id, the category key and the favorites map.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logType = ""+(groupPosition+1);
                    Bundle bundle = new Bundle();
                    bundle.putString("softPackageId", softPackageId);
                    bundle.putString("log_type", logType);
                    bundle.putSerializable("mapdata", favoritesByBaseId);
                    replaceFragment(DiagVideoSubAllFragment.class.getName(), bundle);
                }
            };
            String titleString = getString(R.string.diagnose_online_programming_title);
            String infoString = getString(R.string.replay_online_program_info);
            if (groupPosition == 1) {
                titleString = getString(R.string.replay_set_yet);
                infoString = getString(R.string.replay_set_yet_info);
            } else if (groupPosition == 2) {
                titleString = getString(R.string.replay_model_change);
                infoString = getString(R.string.replay_model_change_info);
            } else if (groupPosition == 3) {
                titleString = getString(R.string.replay_init_other);
                infoString = getString(R.string.replay_init_other_info);
            }
            groupViewHolder.titleText.setText(titleString);
            groupViewHolder.infoText.setText(infoString);
            groupViewHolder.moreText.setText(getString(R.string.btn_more) + ">>");
            groupViewHolder.moreText.setOnClickListener(listener);
            return convertView;
        }

        public ChildHolder childHolder;

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (null == convertView) {
                childHolder = new ChildHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.diag_video_select_item, null);
                childHolder.titleText = (TextView) convertView.findViewById(R.id.titleName);
                childHolder.brandYearText = (TextView) convertView.findViewById(R.id.brandYear);
                childHolder.createTimeText = (TextView) convertView.findViewById(R.id.createTime);
                childHolder.imageView = (ImageView) convertView.findViewById(R.id.imgPath);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }
            final CarCaseInfo carCaseInfo = (CarCaseInfo) getChild(groupPosition, childPosition);
            String info = carCaseInfo.getFunction_type();
            childHolder.titleText.setText(info);
            info = carCaseInfo.getCar_brand() + " / " + carCaseInfo.getCar_mode() +
                    " / " + carCaseInfo.getCar_year() + " / " + carCaseInfo.getSys_name_index();
            childHolder.brandYearText.setText(info);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // createTime is read as whole seconds and scaled to milliseconds, so "60" becomes
            // 60000 ms after the epoch before formatting; a non-numeric value makes parseLong
            // throw.
            String time = sdf.format(new Date(Long.parseLong(carCaseInfo.getCreateTime()) * 1000));
            childHolder.createTimeText.setText(String.format(getResources().getString(R.string.video_upload_time), time));
            // The star's activated state mirrors isFavorited, which applyFavoriteState and
            // toggleFavorite keep current.
            childHolder.imageView.setActivated(carCaseInfo.isFavorited());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StudyReplayActivity.startWithId(getActivity(), carCaseInfo.getBase_id(), carCaseInfo.getBase_url());
                }
            });
            childHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFavorite(carCaseInfo);
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * View references for one video row, cached in the row's tag.
     */
    public class ChildHolder {
        // 功能，日期，车型，年款
        public TextView titleText, brandYearText, createTimeText;
        public ImageView imageView;
    }

    /**
     * View references for one category header, cached in the header's tag.
     */
    public class GroupHolder {
        public TextView titleText, infoText, moreText;
    }

    /**
     * Views of one favorites strip entry, found once when the holder is created.
     */
    public static class FavoriteHolder extends RecyclerView.ViewHolder {

        public TextView carText;
        public TextView yearText;
        public TextView sysText;
        public ImageView favoriteIcon;
        public LinearLayout detailLayout;

        public FavoriteHolder(View itemView) {
            super(itemView);

            detailLayout = (LinearLayout) itemView.findViewById(R.id.btn_favorites_detail);
            yearText = (TextView) itemView.findViewById(R.id.tv_show_year);
            carText = (TextView) itemView.findViewById(R.id.tv_show_car);
            sysText = (TextView) itemView.findViewById(R.id.tv_show_sys);
            favoriteIcon = (ImageView) itemView.findViewById(R.id.item_favorites);
        }

    }


}
