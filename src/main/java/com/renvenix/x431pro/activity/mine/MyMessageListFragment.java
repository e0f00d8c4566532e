/*
 * Lists the published app messages for this device and opens one when tapped. Each onResume sends
 * request 0x89B, and doInBackground answers it by fetching messages for the stored serial number
 * and the device info. onSuccess keeps the non-null messages that have a non-empty title and hands
 * them to the adapter. An empty result or onFailure shows the failure layout instead of the list.
 * The tap handler reads the messages field and passes the tapped entry's id under "detailId" to a
 * detail fragment. Views are found in onCreateFragmentView and the adapter is set in
 * onActivityCreated, so both exist before onResume sends the request.
 */
package com.renvenix.x431pro.activity.mine;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.ListViewForScrollView;

import app.adas.shell.ShellControllerHolder;
import app.adas.shell.ui.MessageAdapter;
import app.core.util.PreferenceStore;
import app.diag.dto.PublishMessagesResponse;
import app.diag.dto.SysAppMessageDto;
import app.service.PushMessageClient;
import app.util2.CommonUtils;
import app.util4.Logger;
import app.util5.MessageDispatcher;
import app.download.exception.RequestException;

import java.util.ArrayList;
import java.util.List;

public class MyMessageListFragment extends BaseFragment {
    /**
     * After a load with at least one titled message, holds the same list the adapter shows, so a
     * tapped position indexes the matching entry.
     */
    public List<SysAppMessageDto> messages;
    public static final String LOG_TAG = MyMessageListFragment.class.getSimpleName();
    public ListViewForScrollView listView;
    public LinearLayout failedInfoLayout;
    public MessageAdapter adapter;
    /**
     * Always shown or hidden opposite to failedInfoLayout.
     */
    public LinearLayout messageListContainer; 
    
    @Override
    public Object doInBackground(int what) throws RequestException {
        switch (what) {
            case 0x89B:
                // The serial number is read from preferences under the "serialNo" key.
                String cpuSerial = PreferenceStore.getInstance(mContext).getString("serialNo");
                String meidDto = MessageDispatcher.getDeviceInfo();
                return new PushMessageClient(mContext).fetchAllPublishMessages(cpuSerial, meidDto);
                
            default:
                // Other request codes fall through to the base class.
                return super.doInBackground(what);
        }
    }
    
    public final void createAdapter() {
        adapter = new MessageAdapter(mContext);
        listView.setAdapter(adapter);
    }
    
    public final void initViews() {
        this.resetTitleRightMenu(R.drawable.select_right_top_btn_home);
        createAdapter();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In landscape the title is left unset.
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.mine_news_title);
        }
        initViews();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mine_mymessage, container, false);
        listView = (ListViewForScrollView) v.findViewById(R.id.listview_allmessage);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转至detailFragment
                new MyMessageDetailFragment();
                Bundle bundle = new Bundle();
                // The position indexes messages, which onSuccess sets to the filtered list given
                // to the adapter.
                bundle.putString("detailId", messages.get(position).getAppMsgId());
                addFragment(MyMessageDetailFragment.class.getName(), bundle);
            }
        });
        messageListContainer = (LinearLayout) v.findViewById(R.id.my_message_list);
        failedInfoLayout = (LinearLayout) v.findViewById(R.id.lin_failed_info);
        return v;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onFailure(int what, int statusCode, Object obj) {
        super.onFailure(what, statusCode, obj);
        // Only the message request switches the views; other codes go to the base handler alone.
        if (0x89B == what) {
            failedInfoLayout.setVisibility(View.VISIBLE);
            messageListContainer.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onResume() {
        Logger.debug(LOG_TAG, "onResume enter.");
        super.onResume();
        ShellControllerHolder.getInstance().dispatch(7);
        // Requesting on every resume reloads the list each time the fragment comes back to the
        // front, for example on return from a detail page.
        this.request(0x89B);
    }
    
    @Override
    public void onSuccess(int what, Object obj) {
        super.onSuccess(what, obj);
        // A null result skips the whole block, so the screen stays as it was.
        if (0x89B == what && null != obj) {
            PublishMessagesResponse response = (PublishMessagesResponse) obj;
            Logger.debug("dev", "onsuccess.response=" + response);
            if (response != null) {
                if (response.isSuccess()) {
                    messages = response.getSysAppMessageDtoList();
                    if (null != messages && !messages.isEmpty()) {
                        // Entries without a title are dropped. For example, a reply of three
                        // entries, one null and one with an empty title, leaves one entry to show.
                        List<SysAppMessageDto> legalMsgs = new ArrayList<>();
                        for (SysAppMessageDto msg: messages) {
                            if (null != msg && !TextUtils.isEmpty(msg.getMessageTitle())) {
                                legalMsgs.add(msg);
                            }
                        }  
                        if (!legalMsgs.isEmpty()) {
                            // keep click positions in line with the shown list
                            messages = legalMsgs;
                            adapter.setMessages(legalMsgs);
                            failedInfoLayout.setVisibility(View.GONE);
                            messageListContainer.setVisibility(View.VISIBLE);
                            return;
                        }
                    }                 
                }
            }
            // Reached when the reply is not successful, carries no list, or has no entry with a
            // title.
            failedInfoLayout.setVisibility(View.VISIBLE);
            messageListContainer.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
