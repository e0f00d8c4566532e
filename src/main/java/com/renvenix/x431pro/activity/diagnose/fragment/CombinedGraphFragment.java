/*
 * Shows live data-stream values as graph pages in a ViewPager, with at most four streams per page.
 * onActivityCreated reads the arguments (stream mask, display type, group index and stream count),
 * builds the GraphPageView map keyed by pager position, binds the pager and arrow controls and
 * installs the adapter. updateDataStreams then pushes each new sample into the pages. For display
 * type "900", pages are grouped into page groups of pageSize streams and only the current group
 * (curPage) receives data; moving to another group sends a page-control command to the diagnose
 * session.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;

import app.remote.RemoteGraphController;
import app.diag.model.DataStreamMapHolder;
import app.util4.Logger;
import diag.report.adapter2.GraphPagerAdapter;
import diagnose.datastream.graph.DataStreamConfig;
import diagnose.datastream.graph.GraphPageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own ViewPager listener: onResume registers it and onDestroyView removes it, so page
 * selection only reaches it while the view exists.
 */
public class CombinedGraphFragment extends BaseDataStreamShowingFragment implements ViewPager.OnPageChangeListener {

    /**
     * Streams per page group for type 900. The default of 15 is overwritten from
     * DiagnoseConstants.DATASTREAM_PAGE in onActivityCreated before any page is built, and being
     * static it is shared by every instance.
     */
    public static int pageSize = 15;// 一页放多少个表格

    public String showType;

    /**
     * Index of the page group currently shown, taken from the arguments and sent to the session on
     * page change; not the same as currentPage, which is the pager position.
     */
    public int curPage;

    public int pageGroupCount = 0;// 共多少页组
    public int pageCount = 0;//共多少页
    /**
     * Rows most recently passed to the pages, kept so onPageSelected can redraw a newly selected
     * page at once instead of waiting for the next sample.
     */
    public List<ArrayList<BasicDataStreamBean>> pageData;
    /**
     * Positions of the '1' characters in the DataStreamMask argument; for types other than 900,
     * 810 and ActiveTest they pick which value rows are shown.
     */
    public ArrayList<Integer> selectedIndexes = new ArrayList<Integer>();
    public ArrayList<ArrayList<BasicDataStreamBean>> pageBuckets = new ArrayList<ArrayList<BasicDataStreamBean>>();
    /**
     * Pages keyed by pager position 0..pageCount-1; the adapter wraps this same map, so it must be
     * filled before updateAdapter runs.
     */
    public Map<Integer, GraphPageView> pageViews = new LinkedHashMap<Integer, GraphPageView>();

    public int currentPage = 0;

    /**
     * Stream list from the previous update; type 810 compares its size with the new list to decide
     * whether to rebuild the pages.
     */
    public  List<BasicDataStreamBean> dataStreams;

    public DataStreamMapHolder mapHolder = null;

    public TextView currentPageText;

    public TextView totalPageText;

    public TextView leftArrow;

    public TextView rightArrow;

    public ViewPager graphPager;

    /**
     * Pager position to jump to on resume, or -1 for none; set by updateAdapter and reset in
     * onResume.
     */
    public int pendingItem = -1;

    public int dataStreamCount;

    public long timestamp = 0;

    public static Boolean sFlag = false;

    /**
     * Read under a lock and passed to updatePages as the all-choice flag for type 900.
     */
    public static boolean getFlag() {
        synchronized (sFlag) {
            return sFlag;
        }
    }

    /**
     * 向fragment更新当前的数据
     *
     * @param timestamp          时间戳
     * @param valueItems         显示值的数据列表
     * @param dataStream         当前的数据流信息
     * @param dataStreamMapBhead 数据流名称等信息
     */
    @Override
    public void updateDataStreams(long timestamp, List<ArrayList<BasicDataStreamBean>> valueItems
            , List<BasicDataStreamBean> dataStream, DataStreamMapHolder dataStreamMapBhead) {

        // Ignores the call when either list is null or empty, so the pages keep their last data.
        if (null != valueItems && valueItems.size() > 0 && dataStream != null && dataStream.size() > 0) {

            // For type 810 the stream count can change at run time, so the pages are rebuilt when
            // no previous list exists or its size differs. Example: 10 value rows give pageCount 3
            // with pages of 4, 4 and 2 streams, and the label and currentPage restart at the first
            // page.
            if(showType.equals("810") && (this.dataStreams == null || this.dataStreams != null
                    && this.dataStreams.size() != dataStream.size())) {
                int size = valueItems.size();
                dataStreamCount = size;
                pageCount = dataStreamCount % 4 == 0 ? dataStreamCount / 4 : dataStreamCount / 4 + 1;
                int streamSum = 0;
                pageViews.clear();
                for (int i = 0; i < pageCount; i++) {
                    int streamPage = pageCount == i + 1 ? dataStreamCount - i * 4 : 4;
                    GraphPageView pageView = new GraphPageView(getActivity(), i * 4 / pageSize, streamSum, streamPage);
                    pageView.setActive(true);
                    pageViews.put(i, pageView);
                    streamSum += streamPage;
                }
                totalPageText.setText(String.valueOf(pageCount));
                currentPageText.setText("1");
                currentPage = 0;
                updateAdapter();
            }

            // Stored before the update so that a first call already leaves a list to compare
            // against next time.
            if(this.dataStreams == null){
                this.dataStreams = dataStream;
            }

            if (!showType.equals("900")) {
                // ActiveTest and 810 show every row; other types take only the rows at
                // selectedIndexes, in mask order.
                List<ArrayList<BasicDataStreamBean>> filterDataItems = new ArrayList<ArrayList<BasicDataStreamBean>>(selectedIndexes.size());
                int selectNum = selectedIndexes.size();
                if(showType.equals("ActiveTest") || showType.equals("810")){
                    int size = valueItems.size();
                    filterDataItems.addAll(valueItems);
                }else {
                    for (int i = 0; i < selectNum; ++i) {
                        filterDataItems.add(valueItems.get(selectedIndexes.get(i)));
                    }
                }
                this.timestamp = timestamp;
                this.pageData = filterDataItems;
                // Only the current page and up to two pages before it are refreshed, and the local
                // pageCount caps the loop at the last page. Example: currentPage 3 refreshes pages
                // 1, 2 and 3; currentPage 0 refreshes only page 0.
                int tempCurPage = currentPage, pageCount = Math.min(this.pageCount, (tempCurPage + 1));
                tempCurPage = tempCurPage - 2 > 0 ? tempCurPage - 2 : 0;
                for (; tempCurPage < pageCount; ++tempCurPage) {
                    GraphPageView pageView = pageViews.get(tempCurPage);
                    pageView.updateData(filterDataItems, timestamp, dataStreamMapBhead);
                }

                // Reports the start index and stream count of the visible page to the base class.
                GraphPageView pageView = pageViews.get(currentPage);
                if (null != pageView) {
                    updateStreamProgress(pageView.getStartIndex(), pageView.getStreamCount());
                }
            } else {
                // Type 900 delivers one page group at a time, so the rows go to that group's pages
                // through updatePages.
                updatePages(valueItems, timestamp, getFlag());
            }

            this.dataStreams = dataStream;
            this.mapHolder = dataStreamMapBhead;
        }
    }

    /**
     * Lets the session's remote graph controller turn the pager; the pager's own page change then
     * runs onPageSelected. Exceptions are logged instead of thrown.
     */
    public RemoteGraphController.PageScrollListener pageScrollListener = new RemoteGraphController.PageScrollListener() {

        @Override
        public void onPageScroll(int pageNum) {
            try {
                if (graphPager != null) {
                    graphPager.setCurrentItem(pageNum);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Sanda", "OnScrollPage:" + e.toString());
            }
        }
    };

    /**
     * Sends the rows to every page whose group index equals curPage and leaves pages of other
     * groups untouched; mapHolder is the one saved by the previous updateDataStreams call.
     */
    public final void updatePages(List<ArrayList<BasicDataStreamBean>> valueItems, long timestamp, boolean isAllChoice) {
        for (GraphPageView pageView : pageViews.values()) {
            if (pageView.getGroupIndex() == curPage) {
                pageView.updateGroupData(valueItems, timestamp, dataStreamCount, pageSize, isAllChoice, mapHolder);
            }
        }

        GraphPageView pageView = pageViews.get(currentPage);
        if (null != pageView) {
            // Unlike the non-900 path, progress here uses the start index within the group.
            updateStreamProgress(pageView.getGroupStartIndex(), pageView.getStreamCount());
        }
    }

    /**
     * Must run before initPageViews, which sizes the pages from selectedIndexes, showType and
     * dataStreamCount.
     */
    public final void initBundle() {
        Bundle data = getArguments();
        Log.d("Sanda", "CombineGraph initBundle" + data.toString());
        if (null != selectedIndexes) {
            selectedIndexes.clear();
        }
        if (null != data) {
            String mask = data.getString("DataStreamMask");
            // Each character equal to '1' marks its position as selected; for example, mask "1011"
            // gives indexes 0, 2 and 3.
            for (int i = 0, max = mask.length(); i < max; ++i) {
                if (("" + mask.charAt(i)).equals("1")) {
                    selectedIndexes.add(i);
                }
            }

            // One empty bucket per selected stream.
            for (int i = 0; i < selectedIndexes.size(); ++i) {
                pageBuckets.add(new ArrayList<BasicDataStreamBean>());
            }

            showType = data.getString("DataStreamShow_Type");
            curPage = data.getInt("DataStreamCurPage");
            dataStreamCount = data.getInt("DataStreamCount");
        }
    }

    // 每页最多4个数据流，900类型按页组(pageSize)划分
    public final void initPageViews() {
        // Non-900 types split the selected streams into pages of four. Page i gets group index
        // i*4/pageSize, so with pageSize 15 pages 0-3 fall in group 0 and page 4 in group 1.
        if (!showType.equals("900")) {
            int gridNum = selectedIndexes.size();
            pageCount = gridNum % 4 > 0 ? gridNum / 4 + 1 : gridNum / 4;
            int streamSum = 0;
            for (int i = 0; i < pageCount; i++) {
                int streamPage = pageCount == i + 1 ? gridNum - i * 4 : 4;
                GraphPageView pageView = new GraphPageView(getActivity(), i * 4 / pageSize, streamSum, streamPage);
                pageView.setActive(true);
                pageViews.put(i, pageView);
                streamSum += streamPage;
            }
        } else {
            int gridNum = dataStreamCount;
            // realPageSize is the number of pages in a full group and restPageCount the number in
            // the last, partial group. Example: 37 streams with pageSize 15 give realPageSize 4;
            // 37%15 leaves 7 streams, so restPageCount is 2, pageGroupCount is 3 and pageCount is
            // 2*4+2=10.
            int realPageSize = pageSize % 4 > 0 ? pageSize / 4 + 1: pageSize / 4;
            int restPageCount = gridNum % pageSize % 4 > 0?gridNum % pageSize / 4 + 1: gridNum % pageSize / 4;
            pageGroupCount = gridNum / pageSize + (gridNum % pageSize > 0 ? 1: 0);

            pageCount = restPageCount > 0? (pageGroupCount - 1) * realPageSize + restPageCount
                    : pageGroupCount * realPageSize;//总共多少页
            int index = 0;
            if(restPageCount > 0 || gridNum % pageSize > 0) {
                for(int i = 0; i < pageGroupCount - 1; i ++) {//前面完整的几组
                    int streamSum = 0;
                    for(int j = 0; j < realPageSize; j ++) {
                        // In each full group the last page takes pageSize%4 streams when that is
                        // non-zero, so with pageSize 15 the pages hold 4, 4, 4 and 3. streamSum
                        // restarts at 0 per group, giving offsets within the group.
                        int streamPage = (realPageSize == j + 1 && pageSize % 4 > 0) ? pageSize % 4 : 4;
                        GraphPageView pageView = new GraphPageView(getActivity(), i, streamSum, streamPage);
                        pageView.setActive(true);
                        pageViews.put(index, pageView);
                        streamSum += streamPage;
                        index ++;
                    }
                }
                int streamSum = 0;
                for(int j = 0; j < restPageCount; j ++) {//最后一组
                    // With 7 leftover streams this yields pages of 4 and 3, keyed right after all
                    // full groups' pages so the positions run without gaps.
                    int streamPage = ((restPageCount == j + 1 && gridNum % pageSize % 4 > 0)
                            || (realPageSize == j + 1 && pageSize % 4 > 0)) ? gridNum % pageSize % 4 : 4;
                    GraphPageView pageView = new GraphPageView(getActivity(), pageGroupCount - 1, streamSum, streamPage);
                    pageView.setActive(true);
                    pageViews.put(index, pageView);
                    streamSum += streamPage;
                    index ++;
                }
            } else if(gridNum % pageSize == 0 && restPageCount == 0) {//刚好整数组
                for(int i = 0; i < pageGroupCount; i ++) {
                    int streamSum = 0;
                    for(int j = 0; j < realPageSize; j ++) {
                        int streamPage = (realPageSize == j + 1 && pageSize % 4 > 0) ? pageSize % 4 : 4;
                        GraphPageView pageView = new GraphPageView(getActivity(), i, streamSum, streamPage);
                        pageView.setActive(true);
                        pageViews.put(index, pageView);
                        streamSum += streamPage;
                        index ++;
                    }
                }
            }
        }
    }

    /**
     * Looks up the views in the activity layout rather than in the fragment's own view; the arrows
     * are wired only when the pager and both page labels are found.
     */
    public final void initViews() {
        diagnoseSession.getDiagnoseInfo().setDataStreamJumpType(2);
        this.graphPager = (ViewPager) getActivity().findViewById(
                R.id.combinedGraphContainer);
        this.currentPageText = (TextView) getActivity().findViewById(R.id.tv_page_number_current);
        this.totalPageText = (TextView) getActivity().findViewById(R.id.tv_page_number_total);

        if (null != this.graphPager && null != currentPageText && null != totalPageText) {
            rightArrow = (TextView) getActivity().findViewById(R.id.ds_right_arrow);
            leftArrow = (TextView) getActivity().findViewById(R.id.ds_left_arrow);
            rightArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // currentPage is not changed here; it follows in onPageSelected once the pager
                    // reports the new position.
                    if (currentPage < pageCount && graphPager != null) {
                        graphPager.setCurrentItem(currentPage + 1);
                    }
                }
            });
            leftArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (currentPage > 0 && graphPager != null) {
                        graphPager.setCurrentItem(currentPage - 1);
                    }
                }
            });
            //初始化时候页面数量
            totalPageText.setText(String.valueOf(pageCount));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: arguments first, then pageSize, then the pages sized from both, then the
        // views, then the adapter that wraps the pages.
        initBundle();
        pageSize = DiagnoseConstants.DATASTREAM_PAGE;
        initPageViews();
        initViews();
        updateAdapter();
        if (null != diagnoseSession) {
            // Lets remote page-scroll requests move this fragment's pager.
            diagnoseSession.getRemoteGraphController().setPageScrollListener(pageScrollListener);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_combined_graph, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases pages and selections and unregisters both the remote scroll listener and the
        // pager listeners, so no callback reaches the destroyed views.
        pageViews.clear();
        pageBuckets.clear();
        if (null != selectedIndexes) {
            selectedIndexes.clear();
        }
        if (null != diagnoseSession) {
            diagnoseSession.getRemoteGraphController().clearPageScrollListener();
        }
        if (null != graphPager) {
            graphPager.clearOnPageChangeListeners();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The label is 1-based while pager positions are 0-based.
        currentPageText.setText(String.valueOf(position + 1));

        // The group index of the selected page decides whether a new group must be requested.
        int page = pageViews.get(position).getGroupIndex();
        boolean datastreamRecord = diagnoseSession.getDiagnoseInfo().isDatastreamRecord();
        String pageControl = "0";
        // The inner block runs when the page stays in the same group, or for type 900 when no
        // recording is running and all-choice data is not requested. Only in the latter case with
        // a changed group are the old data cleared and a direction chosen.
        if(!datastreamRecord && showType.equals("900") && DiagnoseConstants.isReqAllChoiceData() == false
                || curPage == page) {
            if (!diagnoseSession.getDiagnoseInfo().isDatastreamRecord() && curPage != page && showType.equals("900")) {
                if (curPage != page) {
                    DataStreamConfig.getInstance().reset();
                    for (GraphPageView pageView : pageViews.values()) {
                        pageView.clearData();
                    }
                }
                // pageControl stays "0" unless the move is exactly one group back ("9") or forward
                // ("8"); a jump across several groups only updates curPage.
                if (curPage - 1 == page) {

                    reportToSession(
                            getString(R.string.custom_diaglog_title),
                            getString(R.string.custom_diaglog_message));

                    Logger.logArgs(
                            "CombineGraphFragment",
                            new Object[]{"onPageSelected go previous page, old:"
                                    + curPage + ", new:" + position}
                    );

                    pageControl = "9";

                } else if (curPage + 1 == page) {

                    reportToSession(
                            getString(R.string.custom_diaglog_title),
                            getString(R.string.custom_diaglog_message));

                    Logger.logArgs(
                            "CombineGraphFragment",
                            new Object[]{"onPageSelected go next page, old:"
                                    + curPage + ", new"
                                    + position}
                    );

                    pageControl = "8";
                }

                curPage = page;
            }
        } else {
            // Outside the guarded case the new group index is adopted without clearing any data.
            curPage = page;
        }
        if(diagnoseSession != null) {
            Logger.logMessage("wzx", "组合图形翻页时发送指令mCurrentPageIndex = " + curPage);
            Logger.logMessage("wzx", "组合图形翻页时发送指令pageControl = " + pageControl);
            // Tells the session the new group and pageControl value; currentPage follows the pager
            // only when a session exists.
            diagnoseSession.sendCommand("34", pageControl, curPage, 0x04);
            currentPage = position;
        }

        GraphPageView pageView = pageViews.get(currentPage);
        if (null != pageView) {
            // Non-900 pages are redrawn from the cached rows; 900 pages get their group's data
            // with the next sample.
            if(!showType.equals("900")){
                pageView.updateData(pageData, timestamp, mapHolder);
            }
            updateStreamProgress(pageView.getStartIndex(), pageView.getStreamCount());
        }

        setStreamPosition(curPage);
        // When the diagnose status equals 1, the pager position is also forwarded as a scroll_page
        // command.
        if(null != diagnoseSession && diagnoseSession.getDiagnoseInfo().getDiagnoseStatue() == 1){
            diagnoseSession.sendCommand("special_cmd", "scroll_page", position, 0x16);
        }
        updateArrowState();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.graphPager != null) {
            // Clearing before adding keeps the fragment registered only once, even after repeated
            // resumes.
            this.graphPager.clearOnPageChangeListeners();
            this.graphPager.addOnPageChangeListener(CombinedGraphFragment.this);

            int currentPage = this.graphPager.getCurrentItem();
            // Applies the position computed in updateAdapter, so the pager opens on the first page
            // of group curPage.
            if (pendingItem != -1 && pendingItem != currentPage) {
                this.graphPager.setCurrentItem(pendingItem);
            }

            if (null != currentPageText) {
                currentPageText.setText(String.valueOf(this.graphPager.getCurrentItem() + 1));
            }
            pendingItem = -1;
        }

        updateArrowState();
    }

    public final void updateAdapter() {
        // A new adapter over the same pageViews map is installed each time, so the pager shows the
        // pages as they are after a rebuild.
        GraphPagerAdapter graphPagerAdapter = new GraphPagerAdapter(pageViews);
        graphPager.setAdapter(graphPagerAdapter);

        int pageSizeModPerline = pageSize % 4;
        int pageSizeDivPerLine = pageSize / 4;

        // pendingItem is the first page of group curPage: with pageSize 15 a group spans 4 pages,
        // so curPage 2 gives position 8.
        int pageSizePerLine = pageSizeModPerline == 0 ? pageSizeDivPerLine: pageSizeDivPerLine + 1;
        pendingItem = curPage * pageSizePerLine;

        updateArrowState();
    }

    public final void updateArrowState() {
        // Left is enabled past the first page and right before the last; with pageCount 0 or 1
        // both stay disabled.
        if (0 < currentPage) {
            leftArrow.setEnabled(true);
        } else {
            leftArrow.setEnabled(false);
        }

        if (currentPage < pageCount - 1) {
            rightArrow.setEnabled(true);
        } else {
            rightArrow.setEnabled(false);
        }

    }
}
