/*
 * Shows a two-tab screen of teaching videos and documents kept in two folders under the app
 * storage path, with search by name and date, date sorting for documents, deletion and import.
 * onActivityCreated first creates the shared videos and docs lists, then looks up the views on the
 * host activity and builds the two pages, then starts loadFiles. loadFiles scans both folders on a
 * computation thread, fills those shared lists, and hands them to the grid and list adapters on
 * the main thread. The filters always read the full shared lists and give the adapters new
 * filtered lists, while imports and deletes change the shared lists directly. An import starts
 * with openFileChooser, and the result returns through onActivityResult2 to importFile.
 */
package com.renvenix.x431pro.activity.eed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStripOther;

import app.util3.ToastUtils;
import app.host.ActivityResultHandler;
import app.util5.AppUtils;
import app.util5.PathUtils;
import app.common.config.DateUtils;
import app.util.FileUtils2;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 课程讲解
 */

public class CourseExplanationFragment extends BaseFragment implements ActivityResultHandler, View.OnClickListener {

    //tab头
    public PagerSlidingTabStripOther tabStrip;

    //tab标签
    public MyViewPager viewPager;
    /**
     * Built in initViews over pageViews; its position order follows the SparseArray key order, so
     * key 0 is the video tab and key 1 is the document tab.
     */
    public CoursePagerAdapter pagerAdapter;

    //存储页面
    public SparseArray<View> pageViews;

    //课程列表
    public GridView videoGrid;
    /**
     * Sits inside the inflated document page; its adapter is only set once at least one document
     * exists.
     */
    public ListView docListView;

    //无学习资料
    public TextView noCourseView, noDocView;

    //文件名称
    public ClearEditText fileNameEdit;
    //日期
    public ClearEditText dateEdit;

    //搜索按钮
    public Button searchButton;

    //datepicker部分
    public Button dateConfirmButton, dateCancelButton;
    /**
     * The container that shows or hides the date picker; clear, cancel, confirm and the back key
     * all hide it.
     */
    public View datePickerLayout;
    /**
     * Opened from dateEdit at the stored year, month and day, or at today when no date has been
     * chosen.
     */
    public DatePicker datePicker;
    //日期
    public int year, month, day;

    //导入按钮
    public Button importButton;

    //当前显示的页面
    public int currentPage;

    //文档排序按钮
    public ImageView sortIcon;
    //文档日期排序方向，为true时按日期倒序
    public boolean sortAscending = true;

    //加载结果，包含视频和文档列表
    public class CourseData {

        /**
         * Holds the same list objects as the fragment's videos and docs fields, not copies,
         * because loadFiles stores those fields here.
         */
        public List<VideoItem> videos;
        /**
         * Once onNext has run it is the fragment's docs list, sorted in place.
         */
        public List<DocItem> docs;

        public List<DocItem> getDocs() {
            return docs;
        }

        public void setDocs(List<DocItem> docs) {
            this.docs = docs;
        }

        public List<VideoItem> getVideos() {
            return videos;
        }

        public void setVideos(List<VideoItem> videos) {
            this.videos = videos;
        }
    }

    //PPT条目
    public class DocItem {

        /**
         * date is the modification time for scanned files and the import time for imported files,
         * both written as yyyy-MM-dd HH:mm:ss; the search and the sort both work on this text.
         */
        public String name, path, date;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    //视频条目
    public class VideoItem {

        /**
         * path is the absolute path of the file the retriever read.
         */
        public String name, path;
        /**
         * The frame that MediaMetadataRetriever.getFrameAtTime() returns; the grid shows it as the
         * cover.
         */
        public Bitmap thumbnail;
        /**
         * Duration in milliseconds, parsed from the retriever's duration metadata.
         */
        public long duration;
        /**
         * Text timestamp in yyyy-MM-dd HH:mm:ss, matched by substring in filterVideos.
         */
        public String date;

        public Bitmap getThumbnail() {
            return thumbnail;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setThumbnail(Bitmap thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public long getDuration() {
            return duration;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDate() {
            return date;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }
    }

    //页面标签适配器
    public class CoursePagerAdapter extends PagerAdapter {


        /**
         * The fragment's own pageViews map, shared and not copied.
         */
        public SparseArray<View> pageViews;

        public CoursePagerAdapter(SparseArray<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // keyAt turns the pager position into the page key, and the key picks the title.
            return mContext.getString(getTitleResId(pageViews.keyAt(position)));
        }

        /**
         * 得到某个具体的tab页面标题
         */
        public int getTitleResId(int position) {
            // Any key other than 1 falls through to the video title, because default shares its
            // branch with case 0.
            switch (position) {
                default:
                case 0:
                    return R.string.eed_course_explanation_video;
                case 1:
                    return R.string.eed_course_explanation_ppt;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view but keeps it in pageViews, so instantiateItem can add the same view
            // again later.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Fixed at two after initViews puts the video grid and the document page.
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Page views are reused, not inflated again. A view can only have one parent, so it is
            // detached from any old container before being added again.
            View view = pageViews.valueAt(position);
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            // Index 0 puts the page first in the container; isViewFromObject matches it by
            // identity, so the returned view is the key.
            container.addView(pageViews.valueAt(position), 0);
            return pageViews.valueAt(position);
        }
    }

    //视频
    public class VideoAdapter extends BaseAdapter {
        /**
         * At first this is the shared videos list; after a search it is a new filtered list.
         */
        public List<VideoItem> videos;

        public List<VideoItem> getVideos() {
            return videos;
        }

        /**
         * Replaces the list and redraws the grid; filters and imports use this to change what is
         * shown.
         */
        public void setVideos(List<VideoItem> videos) {
            this.videos = videos;
            notifyDataSetChanged();
        }

        /**
         * Does not redraw; the caller attaches the adapter to the grid after building it.
         */
        public VideoAdapter(List<VideoItem> videos) {
            this.videos = videos;
        }

        @Override
        public int getCount() {
            // A null list counts as an empty grid.
            return videos == null ? 0 : videos.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId are not used by this grid, so they return fixed values.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Rows are recycled: the holder keeps the found child views in the row tag, so
            // findViewById runs only when a row is inflated.
            VideoViewHolder holder = null;
            if (convertView == null) {
                holder = new VideoViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_explanation_video, null);
                holder.coverImage = convertView.findViewById(R.id.iv_video_cover);
                holder.nameText = convertView.findViewById(R.id.tv_video_name);
                holder.durationText = convertView.findViewById(R.id.tv_video_duration);
                convertView.setTag(holder);
            } else {
                holder = (VideoViewHolder) convertView.getTag();
            }

            // The listener is set again on every bind, because a recycled row must open the video
            // at its current position.
            holder.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(videos.get(position).getPath())), "video/*");
                    startActivity(intent);
                }
            });
            // Formats the millisecond duration as minutes and seconds; for example 125000 ms
            // becomes 02:05.
            SimpleDateFormat format = new SimpleDateFormat("mm:ss");
            holder.durationText.setText(format.format(videos.get(position).getDuration()));
            holder.nameText.setText(videos.get(position).getName());
            // The thumbnail may be null if the retriever gave no frame; the cover is then left
            // without a bitmap.
            holder.coverImage.setImageBitmap(videos.get(position).getThumbnail());

            return convertView;
        }

        public class VideoViewHolder {
            public ImageView coverImage;
            public TextView nameText;
            public TextView durationText;
        }
    }

    //文档适配器
    public class DocAdapter extends BaseAdapter {

        /**
         * Can be the same list object as the fragment's docs field, or a filtered copy after a
         * search.
         */
        public List<DocItem> docs;

        public DocAdapter(List<DocItem> docs) {
            this.docs = docs;
        }

        public List<DocItem> getDocs() {
            return docs;
        }

        /**
         * Replaces the list and redraws; the sort toggle and the search use this.
         */
        public void setDocs(List<DocItem> docs) {
            this.docs = docs;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list shows no rows.
            return docs == null ? 0 : docs.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // The same recycling pattern as the video grid, with a holder for five child views.
            DocViewHolder holder = null;
            if (convertView == null) {
                holder = new DocViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_explanation_doc, null);
                holder.nameText = convertView.findViewById(R.id.tv_doc_name);
                holder.indexText = convertView.findViewById(R.id.tv_doc_index);
                holder.dateText = convertView.findViewById(R.id.tv_doc_date);
                holder.previewButton = convertView.findViewById(R.id.bt_doc_preview);
                holder.deleteButton = convertView.findViewById(R.id.bt_doc_delete);
                convertView.setTag(holder);
            } else {
                holder = (DocViewHolder) convertView.getTag();
            }
            // The index column counts from 1, so position 0 shows "1".
            holder.indexText.setText(String.valueOf(position + 1));
            holder.nameText.setText(docs.get(position).getName());
            holder.dateText.setText(docs.get(position).getDate());
            // Checks for the WPS package before opening the file, and shows an install hint
            // otherwise.
            holder.previewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isAppInstalled(mContext, "cn.wps.moffice_eng")) {
                        FileUtils2.openFile(mContext, new File(docs.get(position).getPath()));
                    } else {
                        ToastUtils.showToast(mContext, R.string.eed_install_wps_tips);
                    }
                }
            });
            // Delete only acts when the file is still on disk; a missing file leaves the list
            // unchanged.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is captured when the row is bound, so it refers to the list as it
                    // was at that bind.
                    File file = new File(docs.get(position).getPath());
                    if (file.exists()) {
                        file.delete();
                        //同时将列表中移除
                        String docName = docs.get(position).getName();
                        // The row leaves the adapter's list; removeDoc then drops the first item
                        // with the same name from the fragment's docs list, and
                        // notifyDataSetChanged redraws.
                        docs.remove(position);
                        removeDoc(docName);
                        notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }

        public class DocViewHolder {

            public TextView nameText, indexText, dateText;
            public Button previewButton, deleteButton;
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tab strip, pager and search views used later are looked up on the activity, so this
        // layout has to be attached before initViews runs.
        View viewContent = inflater
                .inflate(R.layout.fragment_course_explanation, null);
        return viewContent;
    }

    /**
     * The order matters here. initLists must run before loadFiles, whose worker adds to videos and
     * docs. initViews must run before loadFiles, whose main-thread callback uses the grid, list
     * and empty-state views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.course_teach);
        // One right-title menu entry is set; rightTitleClickEvent handles its clicks.
        resetTitleRightMenu(new int[]{R.string.start_projector});
        ((BaseActivity) getActivity()).setRightTitleClickInterface(rightTitleClickInterface);
        ((BaseActivity) getActivity()).setActivityResultHandler((ActivityResultHandler) this);
        // Registering as the activity result handler lets the result of openFileChooser come back
        // to onActivityResult2 and then to importFile.
        initLists();
        initViews();
        loadFiles();
    }

    //按钮添加事件监听

    @Override
    public void onClick(View v) {
        // Only the document page's sort icon is handled here.
        switch (v.getId()) {
            //点击时间按钮
            case R.id.iv_time_sort:
                // Ignores a second tap that comes too quickly, so one tap cannot flip the order
                // twice.
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                // Flips the flag, where true means newest first (an arrow_down icon) and false
                // means oldest first (an arrow_up icon).
                if (sortAscending) {
                    sortAscending = false;
                    sortIcon.setImageResource(R.drawable
                            .matco_arrow_up);
                } else {
                    sortIcon.setImageResource(R.drawable
                            .matco_arrow_down);
                    sortAscending = true;
                }
                // Sorts whatever the adapter shows, filtered or not, in place, and then redraws
                // it.
                List<DocItem> docs = docAdapter.getDocs();
                sortDocs(sortAscending, docs);
                docAdapter.setDocs(docs);
                break;
            default:
                break;
        }
    }

    //初始化视频和文档列表
    public final void initLists() {
        // The lists are created empty here and filled later by loadFiles and importFile; the
        // filters read them.
        videos = new ArrayList<>();
        docs = new ArrayList<>();

    }

    /**
     * Builds the two pages and connects every search, date and import control; this must run after
     * the activity layout exists.
     */
    public final void initViews() {
        //tab头
        tabStrip = getActivity().findViewById(R.id.tabs_course);

        //tab标签
        viewPager = getActivity().findViewById(R.id.viewPager_course);

        // Key 0 holds the video grid and key 1 holds the document page; these keys drive the tab
        // titles and the adapter order.
        pageViews = new SparseArray<>();
        // The video grid is built in code with five columns. Its item listener does nothing
        // because each cover image handles its own click.
        videoGrid = new GridView(getActivity());
        videoGrid.setNumColumns(5);
        videoGrid.setHorizontalSpacing((int) mContext.getResources().getDimension(com.chad.library.R.dimen.dp_10));
        videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The document page comes from a layout, which also holds the empty-state text and the
        // sort icon.
        View docView = inflater.inflate(R.layout.layout_course_explanation_doc, null);
        docListView = docView.findViewById(R.id.listview_doc);
        noDocView = docView.findViewById(R.id.tv_no_doc);
        sortIcon = docView.findViewById(R.id.iv_time_sort);
        sortIcon.setOnClickListener(this);
        pageViews.put(0, videoGrid);
        pageViews.put(1, docView);

        // The adapter has to be set on the pager before setViewPager, because the strip reads its
        // titles from the adapter.
        pagerAdapter = new CoursePagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);

        tabStrip.setViewPager(viewPager);

        //暂无资料
        noCourseView = getActivity().findViewById(R.id.tv_no_course);

        //无论文档和视频，均包含搜索和导入功能
        //文件名称
        fileNameEdit = getActivity().findViewById(R.id.et_find_file_name);

        //搜索按钮
        searchButton = getActivity().findViewById(R.id.bt_course_search);

        //datepickerd部分
        datePicker = getActivity().findViewById(R.id.dp_course);
        // The date field is filled only by the picker, in yyyy-MM-dd form.
        dateEdit = getActivity().findViewById(R.id.et_find_file_date);
        datePickerLayout = getActivity().findViewById(R.id.ll_date_picker);
        dateConfirmButton = getActivity().findViewById(R.id.bt_date_confirm);
        dateCancelButton = getActivity().findViewById(R.id.bt_date_cancel);

        // One import button serves both tabs; currentPage chooses the prompt text.
        importButton = getActivity().findViewById(R.id.bt_import_file);

        // Only an emptied name field changes the list here. Typing a name does not filter; the
        // search button does that.
        fileNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the name is cleared, the current tab is filtered again by the date text
                // alone, or shows every item if that is also empty.
                if (TextUtils.isEmpty(s)) {
                    if (viewPager.getCurrentItem() == 0) {
                        if (videoAdapter != null) {
                            videoAdapter.setVideos(filterVideos("", dateEdit.getText().
                                    toString
                                            ()));
                        }
                    } else if (docAdapter != null) {
                        docAdapter.setDocs(filterDocs("", dateEdit.getText().
                                toString()));
                    }
                }
            }
        });

        // The same pattern for the date field. Clearing it filters the current tab by the name
        // text alone.
        dateEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An adapter exists only after items were loaded or imported, so an empty tab is
                // skipped.
                if (TextUtils.isEmpty(s)) {
                    if (viewPager.getCurrentItem() == 0) {
                        if (videoAdapter != null) {
                            videoAdapter.setVideos(filterVideos(fileNameEdit.getText().toString(), ""));
                        }
                    } else if (docAdapter != null) {
                        docAdapter.setDocs(filterDocs(fileNameEdit.getText().toString(), ""));
                    }
                }
            }
        });

        // Confirm writes the chosen date but does not search; the user still presses the search
        // button.
        dateConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerLayout.setVisibility(View.GONE);
                // Month is zero-based in DatePicker, so 1 is added, and month and day are padded
                // to two digits; month index 2 with day 7 gives "-03-07".
                dateEdit.setText(new StringBuilder().append(datePicker.getYear()).append("-")
                        .append((datePicker.getMonth() + 1) < 10 ? "0" + (datePicker.getMonth() + 1) : (datePicker.getMonth() + 1))
                        .append("-")
                        .append(datePicker.getDayOfMonth() < 10 ? "0" + datePicker.getDayOfMonth() : datePicker.getDayOfMonth()).toString());
                // The picked values are saved so the picker opens again at the same date.
                year = datePicker.getYear();
                month = datePicker.getMonth();
                day = datePicker.getDayOfMonth();
            }
        });

        // Cancel keeps the last date text and the saved year, month and day.
        dateCancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The visibility check means a cancel while the picker is hidden does nothing.
                if (datePickerLayout.getVisibility() == View.VISIBLE) {
                    datePickerLayout.setVisibility(View.GONE);
                }
            }
        });

        // Clearing the date field hides the picker and sets year to 0, which marks that no date is
        // chosen.
        dateEdit.setOnClearLister(new ClearEditText.OnClearListener() {
            @Override
            public void onClear() {
                datePickerLayout.setVisibility(View.GONE);
                // year 0 means no date chosen, so the next open starts at today.
                year = 0;
                month = 0;
                day = 0;
            }
        });

        // A tap on the date field opens the picker, and only when the picker is hidden.
        dateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (datePickerLayout.getVisibility() == View.GONE) {
                    datePickerLayout.setVisibility(View.VISIBLE);
                    // With no saved date, the picker starts at today's year, month and day from
                    // Calendar.
                    if (year == 0) {
                        Calendar calendar = Calendar.getInstance();
                        year = calendar.get(Calendar.YEAR);
                        month = calendar.get(Calendar.MONTH);
                        day = calendar.get(Calendar.DAY_OF_MONTH);
                    }
                    // init sets the shown date each time the picker opens; the change listener is
                    // empty because only confirm reads the picker.
                    datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        }
                    });
                }
            }

        });

        // Keeps currentPage and the shared no-course text in step with the shown tab.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentPage starts at 0 and changes only here; the import prompt reads it.
                currentPage = position;
                // The no-course text is hidden on the document tab, or on the video tab when the
                // grid has an adapter with at least one video.
                if (position == 1 || (videoGrid.getAdapter() != null && ((VideoAdapter) videoGrid.getAdapter()).getVideos().size() != 0)) {
                    noCourseView.setVisibility(View.GONE);
                } else {
                    noCourseView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Search filters only the tab on screen and needs at least a name or a date.
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String fileNameText = fileNameEdit.getText().toString();
                String fileDateText = dateEdit.getText().toString();
                // With both fields empty it shows a tip and leaves the list unchanged.
                if (TextUtils.isEmpty(fileNameText) && TextUtils.isEmpty(fileDateText)) {
                    ToastUtils.showToast(mContext, R.string.eed_course_explanation_search_tip);
                } else {
                    // getCurrentItem is read directly here, so the search follows the pager even
                    // before any page-change event.
                    if (viewPager.getCurrentItem() == 0) {
                        if (videoAdapter != null) {
                            videoAdapter.setVideos(filterVideos(fileNameText, fileDateText));
                        }
                    } else if (docAdapter != null) {
                        docAdapter.setDocs(filterDocs(fileNameText, fileDateText));
                    }
                }
            }
        });

        // The file chooser opens only after the user confirms the dialog.
        importButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MessageDialog dialog = new MessageDialog(mContext);
                String tips;
                // Page 0 shows the video prompt, and any other page shows the document prompt.
                if (currentPage == 0) {
                    tips = mContext.getString(R.string.eed_course_explanation_import_video);
                } else {
                    tips = mContext.getString(R.string.eed_course_explanation_import_doc);
                }
                dialog.showWithListener(mContext.getString(R.string.common_title_tips),
                        tips,
                        mContext.getString(com.renvenix.location.R.string.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The chooser accepts any file; importFile then decides by the
                                // file's name whether it is a video or a document.
                                openFileChooser();
                            }
                        });
            }
        });
    }

    /**
     * These are the full lists for all searches. loadFiles fills them on a worker thread, imports
     * add to them on the main thread, and the adapters may hold these same objects.
     */
    public List<VideoItem> videos;
    public List<DocItem> docs;
    /**
     * Both adapters stay null until loadFiles or an import finds at least one item of that kind;
     * the text watchers and search check for null.
     */
    public VideoAdapter videoAdapter;
    public DocAdapter docAdapter;

    //加载外围存储卡文档和视频
    public final void loadFiles() {
        //加载时间较长，显示个简单的菊花
        LoadingDialog2.showSilently(mContext);
        // Runs the folder scan on the computation scheduler and delivers one CourseData on the
        // main thread; the worker never signals completion.
        Observable.create(new ObservableOnSubscribe<CourseData>() {
            @Override
            public void subscribe(ObservableEmitter<CourseData> emitter) throws Exception {
                // The scan adds into the shared videos and docs lists, so a second call would add
                // every file again.
                CourseData data = new CourseData();
                //listing videos
                File videoDir = new File(PathUtils.getStoragePath() + "/videos/");
                // The folders are created if missing, so an empty first start lists nothing and
                // does not fail.
                if (!videoDir.exists()) {
                    videoDir.mkdirs();
                }
                // Each file name is checked by isVideoFile, so other files in the folder are
                // skipped.
                List<File> videoFiles = FileUtils2.listFiles(videoDir);
                MediaMetadataRetriever retriever;
                VideoItem videoItem;
                // A retriever is created only when the folder has entries, and one instance serves
                // every video.
                if (videoFiles.size() > 0) {
                    retriever = new MediaMetadataRetriever();
                    for (int i = 0; i < videoFiles.size(); i++) {
                        // Date format yyyy-MM-dd HH:mm:ss is fixed width, so comparing the strings
                        // in DocDateComparator follows time order.
                        if (FileUtils2.isVideoFile(videoFiles.get(i).getName())) {
                            videoItem = new VideoItem();
                            videoItem.setPath(videoFiles.get(i).getAbsolutePath());
                            videoItem.setName(videoFiles.get(i).getName());
                            retriever.setDataSource(videoItem.getPath());
                            // This throws if the duration metadata is missing. The exception ends
                            // the load without an onNext, and onError shows the empty pages.
                            videoItem.setDuration(Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                            // Thumbnails are taken on the worker thread, which keeps the frame
                            // decoding off the UI thread.
                            videoItem.setThumbnail(retriever.getFrameAtTime());
                            String dateStr = DateUtils.formatMillisEnglish(videoFiles.get(i).lastModified(), "yyyy-MM-dd HH:mm:ss");
                            videoItem.setDate(dateStr);
                            videos.add(videoItem);
                        }
                    }
                }
                // Stores the shared list itself, so the adapter built in onNext holds that same
                // list.
                data.setVideos(videos);

                //listing docs
                File docDir = new File(PathUtils.getStoragePath() + "/document/");
                if (!docDir.exists()) {
                    docDir.mkdirs();
                }
                // The document folder is handled like the video folder, but isDocFile filters the
                // names and no metadata is read.
                List<File> docFiles = FileUtils2.listFiles(docDir);
                DocItem docItem;
                if (docFiles.size() > 0) {
                    for (int i = 0; i < docFiles.size(); i++) {
                        if (FileUtils2.isDocFile(docFiles.get(i).getName())) {
                            docItem = new DocItem();
                            docItem.setPath(docFiles.get(i).getAbsolutePath());
                            docItem.setName(docFiles.get(i).getName());
                            String dateStr = DateUtils.formatMillisEnglish(docFiles.get(i).lastModified(), "yyyy-MM-dd HH:mm:ss");
                            docItem.setDate(dateStr);
                            docs.add(docItem);
                        }
                    }
                }
                // The shared docs list, sorted in place in onNext.
                data.setDocs(docs);

                // Only one value is emitted; onComplete is never reached because the emitter does
                // not complete.
                emitter.onNext(data);
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CourseData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CourseData courseData) {
                        //取消显示
                        LoadingDialog2.dismissAll(mContext);
                        // Dismisses the loading dialog first, so it closes even if no data came.
                        if (courseData == null) {
                            return;
                        }
                        // With no videos, the grid keeps no adapter and the no-course text is
                        // shown.
                        if (courseData.getVideos() != null && courseData.getVideos().size() > 0) {
                            noCourseView.setVisibility(View.GONE);
                            videoAdapter = new VideoAdapter(courseData.getVideos());
                            videoGrid.setAdapter(videoAdapter);
                        } else {
                            noCourseView.setVisibility(View.VISIBLE);
                        }
                        // An adapter and a visible sort icon are set up only when there are
                        // documents; otherwise the empty text shows and the icon is hidden.
                        if (courseData.getDocs() != null && courseData.getDocs().size() > 0) {
                            // Sorts in place using the current direction; the result is the same
                            // list, which is stored back in docs.
                            List<DocItem> docList = sortDocs(sortAscending, courseData.getDocs());
                            docs = docList;
                            docAdapter = new DocAdapter(docs);
                            docListView.setAdapter(docAdapter);
                            sortIcon.setVisibility(View.VISIBLE);
                        } else {
                            noDocView.setVisibility(View.VISIBLE);
                            sortIcon.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error during the scan, such as one video with no duration, ends the
                        // load and both tabs show as empty.
                        LoadingDialog2.dismissAll(mContext);
                        e.printStackTrace();
                        noCourseView.setVisibility(View.VISIBLE);
                        noDocView.setVisibility(View.VISIBLE);
                        sortIcon.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //选择要导入的文件
    public final void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//无类型限制
        // The chooser is started on the host activity with request code 10001, and importFile
        // checks for that same code.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        ((Activity)mContext).startActivityForResult(Intent.createChooser(intent, null), 10001);
    }

    /**
     * 导入文档或视频
     */
    public final void importFile(int requestCode, int resultCode, Intent data) {
        // Any other request code is ignored, so results meant for other screens pass through.
        if (requestCode == 10001) {
            try {
                // A cancelled chooser gives null data; the URI is then null and nothing is
                // imported.
                final Uri uri = data != null ? data.getData() : null;
                if (resultCode == Activity.RESULT_OK && uri != null) {
                    // Get the path
                    String path = PathUtils.getFilePathFromUri(mContext, uri);
                    // The URI is resolved to a file path; if no path is found, the import silently
                    // stops.
                    if (!TextUtils.isEmpty(path)) {
                        final File sourceFile = new File(path);
                        // Target files keep the source name in the videos or document folder under
                        // the storage path.
                        if (!sourceFile.exists()) {
                            return;
                        }
                        // Both targets are built before the type check, so the error path can
                        // delete whichever one was created.
                        final File videoFile = new File(PathUtils.getStoragePath() + "/videos/" + sourceFile.getName());
                        final File pptFile = new File(PathUtils.getStoragePath() + "/document/" + sourceFile.getName());
                        // The type is judged from the path. The same name already in the target
                        // folder is refused with a toast, so an existing file is never
                        // overwritten.
                        if (FileUtils2.isVideoFile(path)) {
                            if (videoFile.exists()) {
                                ToastUtils.showToast(mContext, R.string.eed_course_explanation_video_exists);
                                return;
                            }
                            // An empty target is created at once, so a second import of the same
                            // name is refused even while the copy is still running.
                            videoFile.createNewFile();
                        } else if (FileUtils2.isDocFile(path)) {
                            if (pptFile.exists()) {
                                ToastUtils.showToast(mContext, R.string.eed_course_explanation_doc_exists);
                                return;
                            }
                            // Files that are neither video nor document stop here with an error
                            // toast, before any dialog or thread starts.
                            pptFile.createNewFile();
                        } else {
                            ToastUtils.showToast(mContext, R.string.eed_course_explanation_file_error);
                            return;
                        }

                        //显示加载等待的dialog
                        LoadingDialog2.showSilently(mContext);
                        //开始导入文件
                        Observable.create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                // Builds the new item on the computation thread and copies the
                                // file there, then emits the item to the main thread.
                                VideoItem videoItem = null;
                                DocItem docItem = null;
                                // The video item reads its duration and thumbnail from the source
                                // file before the copy. A missing duration throws and goes to
                                // onError.
                                if (FileUtils2.isVideoFile(path)) {
                                    videoItem = new VideoItem();
                                    videoItem.setPath(sourceFile.getAbsolutePath());
                                    videoItem.setName(sourceFile.getName());
                                    //添加到列表并复制
                                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                    retriever.setDataSource(videoItem.getPath());
                                    videoItem.setDuration(Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                                    videoItem.setThumbnail(retriever.getFrameAtTime());
                                    // Imported items take the current time as their date, not the
                                    // file's modification time.
                                    String dateStr = DateUtils.formatMillisEnglish(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                                    videoItem.setDate(dateStr);
                                    // The shared list is changed on the main thread in onNext,
                                    // after the copy has finished.
                                    FileUtils2.copyFile(sourceFile, videoFile);
                                } else if (FileUtils2.isDocFile(path)) {
                                    docItem = new DocItem();
                                    docItem.setPath(sourceFile.getAbsolutePath());
                                    docItem.setName(sourceFile.getName());
                                    //添加到列表并复制
                                    String dateStr = DateUtils.formatMillisEnglish(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                                    docItem.setDate(dateStr);
                                    // Copying runs after the item is built, so a failed copy
                                    // reaches onError and the item is never added.
                                    FileUtils2.copyFile(sourceFile, pptFile);
                                }
                                //当前条目已经加载完成，直接设置并显示即可
                                emitter.onNext(videoItem != null ? videoItem : docItem);
                            }
                        }).subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Object>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Object item) {
                                        //取消dialog
                                        LoadingDialog2.dismissAll(mContext);
                                        // A null item means nothing was built, so the list is left
                                        // as it is.
                                        if (item == null) {
                                            return;
                                        }
                                        if (item instanceof VideoItem) {
                                            // The shared list is changed here on the main thread;
                                            // a new adapter is built only if none exists yet.
                                            videos.add((VideoItem) item);
                                            noCourseView.setVisibility(View.GONE);
                                            //添加一个视频
                                            if (videoAdapter == null) {
                                                videoAdapter = new VideoAdapter(videos);
                                                videoGrid.setAdapter(videoAdapter);
                                            } else {
                                                videoAdapter.setVideos(videos);
                                            }
                                            videoAdapter.notifyDataSetChanged();
                                        }
                                        if (item instanceof DocItem) {
                                            // The new document is added to the shared list, which
                                            // is then sorted again in the current direction so it
                                            // appears in date order.
                                            docs.add((DocItem) item);
                                            //取消无文档标志，显示文档列表
                                            if (docs != null && !docs.isEmpty()) {
                                                // docs always has at least the new item here, so the
                                                // icon is shown and the list is sorted.
                                                sortIcon.setVisibility(View.VISIBLE);
                                                sortDocs(sortAscending, docs);
                                            } else {
                                                sortIcon.setVisibility(View.GONE);
                                            }
                                            // If a search had set a filtered list on the adapter,
                                            // setDocs puts the full shared list back.
                                            if (docAdapter == null) {
                                                docAdapter = new DocAdapter(docs);
                                                docListView.setAdapter(docAdapter);
                                            } else {
                                                docAdapter.setDocs(docs);
                                            }
                                            //暂无文档标志取消
                                            noDocView.setVisibility(View.GONE);
                                            // The doc branch hides the no-document text; the video
                                            // branch hides the no-course text earlier.
                                            docAdapter.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // On failure the placeholder target made before the copy
                                        // is deleted, so a retry with the same name is not refused
                                        // as a duplicate.
                                        LoadingDialog2.dismissAll(mContext);
                                        e.printStackTrace();
                                        // The same path test as before picks which placeholder to
                                        // delete.
                                        if (FileUtils2.isVideoFile(path)) {
                                            videoFile.delete();
                                        } else {
                                            pptFile.delete();
                                        }
                                        ToastUtils.showToast(mContext, R.string.eed_course_explanation_file_error);
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                }
            } catch (Exception e) {
                // Failures before the worker starts, such as createNewFile throwing, are printed
                // and end the import without a toast.
                e.printStackTrace();
            }
        }
    }

    //从列表中删除一个文档条目
    public final void removeDoc(String docName) {
        // Does nothing for a null or empty list or an empty name.
        if (docs == null || docs.isEmpty() || TextUtils.isEmpty(docName)) {
            return;
        }
        // Names are compared exactly, and only the first match is removed.
        for (int i = 0; i < docs.size(); i++) {
            String name = docs.get(i).getName();
            if (!TextUtils.isEmpty(name) && name.equals(docName)) {
                docs.remove(i);
                break;
            }
        }
    }

    /**
     * Sorts the given list in place and returns that same list. Dates are compared as text, oldest
     * first, and the list is reversed when sortAscending is true, so for example 09:00:00 and
     * 10:30:00 on the same day end as 10:30:00 first.
     */
    public final List<DocItem> sortDocs(boolean sortAscending, List<DocItem> docItems) {
        if (docItems != null && !docItems.isEmpty()) {
            // A null or empty list is returned unchanged.
            Collections.sort(docItems, new DocDateComparator());
            if (sortAscending) {
                Collections.reverse(docItems);
            }
        }
        return docItems;
    }

    //过滤视频
    public final List<VideoItem> filterVideos(String fileNameText, String fileDateText) {
        // Returns a new list and leaves the shared videos list as it is, so later searches always
        // start from every loaded video.
        List<VideoItem> videoItems = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            // Both filled: the name and the date text must both be substrings. A yyyy-MM-dd date
            // from the picker matches the start of the stored timestamp.
            if (!TextUtils.isEmpty(fileNameText) && !TextUtils.isEmpty(fileDateText)) {
                if (videos.get(i).getName().contains(fileNameText) && videos.get(i).getDate().contains(fileDateText)) {
                    videoItems.add(videos.get(i));
                }
            } else if (!TextUtils.isEmpty(fileNameText)) {
                // Name only: only the name has to contain the text.
                if (videos.get(i).getName().contains(fileNameText)) {
                    videoItems.add(videos.get(i));
                }
            } else if (TextUtils.isEmpty(fileDateText)) {
                // Both empty: every video is kept. The text watchers use this to restore the full
                // grid.
                videoItems.add(videos.get(i));
            } else if (videos.get(i).getDate().contains(fileDateText)) {
                // Date only: the stored timestamp has to contain the date text.
                videoItems.add(videos.get(i));
            }
        }
        return videoItems;
    }

    //过滤文档
    public final List<DocItem> filterDocs(String fileNameText, String fileDateText) {
        // Uses the same four cases as filterVideos, but works on the shared docs list.
        List<DocItem> docItems = new ArrayList<>();
        for (int i = 0; i < docs.size(); i++) {
            // The result is a new list, so the adapter no longer shares the docs object until
            // setDocs is given docs again.
            if (!TextUtils.isEmpty(fileNameText) && !TextUtils.isEmpty(fileDateText)) {
                if (docs.get(i).getName().contains(fileNameText) && docs.get(i).getDate().contains(fileDateText)) {
                    docItems.add(docs.get(i));
                }
            } else if (!TextUtils.isEmpty(fileNameText)) {
                if (docs.get(i).getName().contains(fileNameText)) {
                    docItems.add(docs.get(i));
                }
            } else if (TextUtils.isEmpty(fileDateText)) {
                docItems.add(docs.get(i));
            } else if (docs.get(i).getDate().contains(fileDateText)) {
                docItems.add(docs.get(i));
            }
        }
        // The sort icon follows the result, shown only when rows remain; a non-empty result is
        // also sorted in the current direction.
        if (docItems.isEmpty()) {
            sortIcon.setVisibility(View.GONE);
        } else {
            sortIcon.setVisibility(View.VISIBLE);
            sortDocs(sortAscending, docItems);
        }
        return docItems;
    }

    @Override
    public void rightTitleClickEvent(int resId, View v) {
        // For resId 0 it starts the projector, then passes the event to the base class.
        if(resId == 0){
            AppUtils.startProjector(mContext);
        }
        super.rightTitleClickEvent(resId, v);
    }

    @Override
    public boolean onKeyEvent(KeyEvent event){
        // Returning false leaves every key event to the default handling; back is handled in
        // onKeyDown.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果datePickerayout显示，如果是显示那么久将其隐藏
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            // Back first closes an open date picker and consumes the event; otherwise it passes on
            // to the base handling.
            if(datePickerLayout.getVisibility() == View.VISIBLE){
                datePickerLayout.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public long getRequestId() {
        // Returns 0 for the handler id registered with the activity.
        return 0;
    }

    @Override
    public void onActivityResult2(int arg0, int arg1, Intent arg2) {
        // Forwards every activity result to importFile, which ignores any code other than 10001.
        importFile(arg0,arg1,arg2);
    }

    //升序降序比较器
    public class DocDateComparator implements Comparator<DocItem> {
        @Override
        public int compare(DocItem o1, DocItem o2) {
            // Compares the date strings as text; the fixed yyyy-MM-dd HH:mm:ss form makes this
            // time order, and a null date would throw.
            return o1.getDate().compareTo(o2.getDate());
        }
    }
}
