/*
 * Shows the user's feedback records in a paged list where rows can be ticked, and deletes the
 * ticked ones on the server. The bottom menu calls rightBottomClickEvent, which routes to
 * loadFeedBackList to reload or append pages of ten, or to deleteFeedBacks. Both run a MyCarAction
 * request on an IO thread and handle the reply on the main thread. They share feedBackList with
 * the adapter, and progressLayout's visibility doubles as a busy flag that stops a second request
 * from starting. Becoming visible always reloads page one.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.mycar.action.MyCarAction;
import app.net.BaseResponse;
import app.diag.model.ForumQuestion;
import app.diag.model.ListResponse;
import app.util5.StringUtils2;
import app.ui.dialog2.LoadingDialogUtil;
import app.main.pro.ui.refresh.PullRefreshWidget;
import app.common.config.DateUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @desc 记录反馈
 *
 */
public class RecordFeedBackFragment extends BaseFragment {
    
    /**
     * Pull gestures are turned off in initViews, so this list only changes through the bottom menu
     * actions.
     */
    public PullToRefreshListView listView;
    
    /**
     * Loading overlay; while it is VISIBLE, both rightBottomClickEvent and loadFeedBackList return
     * at once, so it also serves as the in-flight flag.
     */
    public RelativeLayout progressLayout;
    
    /**
     * The same list object the adapter renders, so toggling or removing items here and calling
     * notifyDataSetChanged updates the rows; a full reload replaces it with the response list.
     */
    public List<ForumQuestion> feedBackList;
    
    public MyCarAction feedBackService;
    
    public FeedBackAdapter adapter;
    
    /**
     * Last page requested; load-more increments it before the call and rolls it back when the page
     * is empty or the request fails, so the same page is asked for again.
     */
    public int pageNum = 1;
    
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sigle_listview, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here rather than in onCreateFragmentView, so mContentView is already
        // inflated.
        initViews();
    }
    
    /**
     * Resets paging, builds the service and wires the list; it does not load data, which happens
     * in setUserVisibleHint.
     */
    public final void initViews() {
        pageNum = 1;
        feedBackService = new MyCarAction(mContext);
        listView = (PullToRefreshListView) mContentView.findViewById(R.id.listView);
        listView.setMode(PullRefreshWidget.Mode.DISABLED);
        progressLayout = (RelativeLayout) mContentView.findViewById(R.id.layout_circle_progress);
        // Returning true consumes every touch on the overlay, so the list underneath cannot be
        // clicked or ticked while a request runs.
        progressLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        feedBackList = new ArrayList<ForumQuestion>();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions above zero are shifted down by one, so position 3 toggles item 2;
                // positions 0 and 1 both map to item 0.
                int index = position > 0 ? position - 1 : position;
                // Flips only the tick flag on the model; the row image is redrawn from it in
                // getView.
                feedBackList.get(index).setCheck(!feedBackList.get(index).isCheck());
                adapter.notifyDataSetChanged();
            }
        });
    }
    
    /**
     * Binds each ForumQuestion to a row showing brand, time, text, up to six pictures, a tick box
     * and its replies.
     */
    public class FeedBackAdapter extends BaseAdapter {
        
        public LayoutInflater inflater;
        
        public List<ForumQuestion> feedBacks;
        
        /**
         * One holder field reused as scratch space across getView calls; it only holds the row
         * currently being bound.
         */
        public ViewHolder holder;
        
        
        public FeedBackAdapter(Context context, List<ForumQuestion> feedBacks) {
            inflater = LayoutInflater.from(context);
            this.feedBacks = feedBacks;
        }
        
        public List<ForumQuestion> getFeedBacks() {
            return feedBacks;
        }

        @Override
        public int getCount() {
            // A null list shows as an empty list instead of throwing.
            return feedBacks == null ? 0 : feedBacks.size();
        }
        
        @Override
        public ForumQuestion getItem(int position) {
            return feedBacks.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and then recycled through the tag, so every field below must
            // be reset on each bind or old data would show.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.learn_feedback_record_item, null);
                holder.brandText = (TextView) convertView.findViewById(R.id.car_brand);
                holder.timeText = (TextView) convertView.findViewById(androidx.work.R.id.time);
                holder.checkImage = (ImageView) convertView.findViewById(R.id.check);
                holder.picture1 = (ImageView) convertView.findViewById(R.id.upload_pic_1);
                holder.picture2 = (ImageView) convertView.findViewById(R.id.upload_pic_2);
                holder.picture3 = (ImageView) convertView.findViewById(R.id.upload_pic_3);
                holder.picture4 = (ImageView) convertView.findViewById(R.id.upload_pic_4);
                holder.picture5 = (ImageView) convertView.findViewById(R.id.upload_pic_5);
                holder.picture6 = (ImageView) convertView.findViewById(R.id.upload_pic_6);
                holder.picture7 = (ImageView) convertView.findViewById(R.id.upload_pic_7);
                holder.picture8 = (ImageView) convertView.findViewById(R.id.upload_pic_8);
                holder.picture9 = (ImageView) convertView.findViewById(R.id.upload_pic_9);
                holder.contentText = (TextView) convertView.findViewById(R.id.content);
                holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.replay_list);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ForumQuestion feedBack = getItem(position);
            // Brand and model are joined with a single space.
            holder.brandText.setText(feedBack.getCar_brand() + " " + feedBack.getCar_model());
            if (!StringUtils2.isEmpty(feedBack.getCreated())) {
                // The created value is parsed as whole seconds and scaled to milliseconds, e.g.
                // "1500" becomes 1500000 before formatting.
                holder.timeText.setText(DateUtils.formatTime(Long.parseLong(feedBack.getCreated()) * 1000));
            }
            holder.contentText.setText(feedBack.getContent());
            // All nine picture views are hidden first so a recycled row never keeps pictures from
            // an earlier item.
            holder.picture1.setVisibility(View.GONE);
            holder.picture2.setVisibility(View.GONE);
            holder.picture3.setVisibility(View.GONE);
            holder.picture4.setVisibility(View.GONE);
            holder.picture5.setVisibility(View.GONE);
            holder.picture6.setVisibility(View.GONE);
            holder.picture7.setVisibility(View.GONE);
            holder.picture8.setVisibility(View.GONE);
            holder.picture9.setVisibility(View.GONE);
            if (!StringUtils2.isEmpty(feedBack.getImg_path())) {
                // Paths are separated by semicolons; "a;b;c" yields three entries and lights the
                // first three slots.
                String[] images = feedBack.getImg_path().split(";");
                // Exactly six paths take a different slot layout; any other count uses the else
                // branch.
                if (images.length == 6) {
                    // six images fill the first and the third row
                    for (int i = 0; i < images.length; i++) {
                        switch (i) {
                        case 0:
                            holder.picture1.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(images[i], holder.picture1, null, null);
                            break;
                        case 1:
                            holder.picture2.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(images[i], holder.picture2, null, null);
                            break;
                        case 2:
                            holder.picture3.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(images[i], holder.picture3, null, null);
                            break;
                        case 3:
                            holder.picture7.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(images[i], holder.picture7, null, null);
                            break;
                        case 4:
                            holder.picture8.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(images[i], holder.picture8, null, null);
                            break;
                        case 5:
                            holder.picture9.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(images[i], holder.picture9, null, null);
                            break;
                        }
                    }
                } else {
                    // Entries are placed in slots one to six in order; the switch has no case past
                    // index 5, so paths beyond the sixth are never shown, and slots seven to nine
                    // stay hidden here.
                    for (int i = 0; i < images.length; i++) {
                        switch (i) {
                        case 0:
                            holder.picture1.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(images[i], holder.picture1, null, null);
                            break;
                        case 1:
                            holder.picture2.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(images[i], holder.picture2, null, null);
                            break;
                        case 2:
                            holder.picture3.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(images[i], holder.picture3, null, null);
                            break;
                        case 3:
                            holder.picture4.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(images[i], holder.picture4, null, null);
                            break;
                        case 4:
                            holder.picture5.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(images[i], holder.picture5, null, null);
                            break;
                        case 5:
                            holder.picture6.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(images[i], holder.picture6, null, null);
                            break;
                        }
                    }
                }


            }

            // Background is set in both branches so a recycled row always matches the current
            // item's tick state.
            if (feedBack.isCheck()) {
                holder.checkImage.setBackgroundResource(R.drawable.check_box_blue_select);
            } else {
                holder.checkImage.setBackgroundResource(R.drawable.matco_check_box_normal);
            }

            // Reply rows are cleared before rebuilding, otherwise each rebind of a recycled row
            // would append another copy of the replies.
            holder.replyLayout.removeAllViews();
            for (int i = 0; i < feedBack.getAnswner_list().size(); i++) {
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.learn_feedback_replay_item, null);
                TextView timeView = (TextView) layout.findViewById(androidx.work.R.id.time);
                if (!StringUtils2.isEmpty(feedBack.getAnswner_list().get(i).getCreated())) {
                    // Reply times use the same seconds-to-milliseconds scaling as the item time.
                    timeView.setText(DateUtils.formatTime(Long.parseLong(feedBack.getAnswner_list().get(i).getCreated()) * 1000));
                }
                TextView contentView = (TextView) layout.findViewById(R.id.content);
                contentView.setText(feedBack.getAnswner_list().get(i).getMessage());
                holder.replyLayout.addView(layout);
            }

            return convertView;
        }
        
        public class ViewHolder {
            public TextView brandText;
            
            public TextView timeText;
            
            public ImageView checkImage;
            
            public ImageView picture1;
            
            public ImageView picture2;
            
            public ImageView picture3;
            
            public ImageView picture4;
            
            public ImageView picture5;
            
            public ImageView picture6;
            
            public ImageView picture7;
            
            public ImageView picture8;
            
            public ImageView picture9;

            public TextView contentText;

            public LinearLayout replyLayout;
        }
        
    }
    
    /**
     * Handles the three bottom menu ids: 0 reloads page one, 1 appends the next page, 2 deletes
     * ticked items; all are ignored while a request is running.
     */
    @Override
    public void rightBottomClickEvent(int id, View view) {
        super.rightBottomClickEvent(id, view);
        if (progressLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        switch (id) {
        case 0:
            // Reset before the reload so a later load-more continues from page two.
            pageNum = 1;
            loadFeedBackList(1, 10, false);
            break;
        case 1:
            // Pre-increment sends the next page number, e.g. 2 after page one is shown;
            // loadFeedBackList rolls it back on an empty or failed page.
            loadFeedBackList(++pageNum, 10, true);
            break;
        case 2:
            List<ForumQuestion> feedBacks = new ArrayList<ForumQuestion>();
            // Indexes the adapter's list with feedBackList's size; this works because the adapter
            // is always built on feedBackList itself.
            for (int i = 0; i < feedBackList.size(); i++) {
                if (adapter.getFeedBacks().get(i).isCheck()) {
                    feedBacks.add(adapter.getFeedBacks().get(i));
                }
            }
            // Nothing ticked gives a toast and no request.
            if (feedBacks.size() == 0) {
                Toast.makeText(mContext, R.string.common_unselect_any, Toast.LENGTH_SHORT).show();
                return;
            }
            deleteFeedBacks(feedBacks);
            break;
        default:
            break;
        }
    }
    
    /**
     * 
     * @desc 删除反馈记录
     * @param feedBacks
     * @return void
     */
    public final void deleteFeedBacks(final List<ForumQuestion> feedBacks) {
        // Builds a comma-separated id string with no trailing comma, e.g. ids 5 and 9 give "5,9",
        // and sends it in a single delete request.
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < feedBacks.size(); i++) {
            ids.append(i == feedBacks.size() - 1 ? feedBacks.get(i).getF_id() : feedBacks.get(i).getF_id() + ",");
        }

        // The dialog is dismissed in both onNext and onError, so it closes whatever the outcome.
        LoadingDialogUtil.show(mContext, mContext.getString(R.string.string_loading));
        // The request runs on an IO thread and its callbacks run on the main thread, which the
        // list and toast updates need.
        feedBackService.deleteFeedBack(ids.toString()).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse response) {
                LoadingDialogUtil.dismiss(mContext);
                // Only code 10000 is treated as success; anything else leaves the list untouched.
                if (response != null && response.getCode() == 10000) {
                    // Walks backward so removing an item does not shift items not yet checked.
                    for (int i = feedBackList.size() - 1; i >= 0; i--) {
                        // Wrapping both sides in commas makes the match exact: ",9," is not found
                        // in ",19,", so id 1 does not remove id 19.
                        if (("," + ids.toString() + ",").contains("," + feedBackList.get(i).getF_id() + ",")) {
                            feedBackList.remove(i);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else if (response != null && response.getMessage() != null) {
                    Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LoadingDialogUtil.dismiss(mContext);
                Toast.makeText(mContext, R.string.common_network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }
    
    
    /**
     * @desc 获取所有反馈
     * @return List<ForumQuestion>
     */
    public List<ForumQuestion> getFeedBacks() {
        // Returns the live list shared with the adapter, not a copy.
        return feedBackList;
    }
    
    /**
     * Each time the page becomes visible it reloads page one, closes the sibling form's keyboard,
     * and shows the bottom menu.
     */
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            pageNum = 1;
            loadFeedBackList(pageNum, 10, false);
            // The cast assumes the host is a LearnFeedBackActivity; the sibling fragment may not
            // exist yet, hence the null check.
            LearnFeedBackActivity activity = (LearnFeedBackActivity) getActivity();
            WantFeedBackFragment mFragment = activity.getWantFeedbackFragment();
            if (mFragment != null) {
                mFragment.hideKeyboard();
            }
            // 显示底部菜单
            setBottomMenuVisibility(true);
            
            // The three labels read refresh, more and delete, matching what cases 0, 1 and 2 of
            // rightBottomClickEvent do.
            resetBottomRightMenu(R.string.btn_refresh, com.artifex.mupdflib.R.string.more, R.string.btn_del);
        }
    }
    
    /**
     * 
     * @desc 获取反馈列表
     * @param page
     * @param count
     * @return void
     */
    public final void loadFeedBackList(int page, int count, final boolean isLoadMore) {

        // Fetches one page of count items; isLoadMore appends to the current list, otherwise the
        // list and adapter are replaced. A call made while the overlay is visible is dropped.
        if (progressLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        
        Log.e("getFeedBackList-----------", page + "-");
        // Shown before subscribing so repeated taps hit the guard above until a callback hides it.
        progressLayout.setVisibility(View.VISIBLE);
        feedBackService.getFeedBackList(page, count).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ListResponse>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ListResponse listResponse) {
                // Hidden first so every success or failure path leaves the screen usable.
                progressLayout.setVisibility(View.GONE);
                if (listResponse != null && listResponse.getCode() == 10000) {
                    if (isLoadMore) {
                        List<ForumQuestion> more = listResponse.getList();
                        if (listResponse.getList().size() > 0) {
                            feedBackList.addAll(more);
                            // An adapter is created here only when load-more arrives before any
                            // full load has set one.
                            if (adapter == null) {
                                adapter = new FeedBackAdapter(mContext, feedBackList);
                                listView.setAdapter(adapter);
                            }
                            adapter.notifyDataSetChanged();
                        }else{
                            // An empty page means the end of the data, so the counter returns to
                            // the last page that had items.
                            pageNum--;
                            Toast.makeText(mContext, R.string.no_more_data, Toast.LENGTH_SHORT).show();
                        }
                        // Returning here skips onRefreshComplete for every load-more success.
                        return;
                    } else {
                        // The list object is replaced, so item clicks and deletes operate on the
                        // response list from now on.
                        feedBackList = listResponse.getList();
                        adapter = new FeedBackAdapter(mContext, feedBackList);
                        listView.setAdapter(adapter);
                    }
                } else if (listResponse != null && listResponse.getMessage() != null) {
                    // Only load-more moved pageNum forward, so only it is rolled back.
                    if (isLoadMore) {
                        pageNum--;
                    }
                    Toast.makeText(mContext, listResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // A null response, or a failure without a message, ends without a toast and
                    // without onRefreshComplete.
                    return;
                }
                // Reached only after a full reload or a failure that carries a message.
                listView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable throwable) {
                // Network errors also undo the page increment so retrying asks for the same page.
                if (isLoadMore) {
                    pageNum--;
                }
                progressLayout.setVisibility(View.GONE);
                listView.onRefreshComplete();
                Toast.makeText(mContext, R.string.common_network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
