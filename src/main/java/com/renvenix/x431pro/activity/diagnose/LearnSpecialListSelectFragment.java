/*
 * Shows the special-function list for one software package. The list is split into four categories
 * that come from the server, plus a favorites category kept on the device, and a radio-button tab
 * selects each one. onCreate builds the five empty lists keyed "1" to "5" and fills "5" from saved
 * records. onActivityCreated wires the views and starts request 151515, and onSuccess sorts its
 * result by function type. One adapter shows whichever list currentType names; the star on a row
 * saves or deletes a favorite record, keeping favoriteByUrl, favoriteItems and list "5" in step.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renvenix.diagnosemodule.DiagnoseBusiness;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.util3.ToastUtils;
import app.download.exception.RequestException;
import app.diag.model.FunctionItem;
import app.diag.model.FunctionListResponse;
import app.util5.RecordStore;
import app.util5.AppUtils;
import app.diag.service.LearningMachineService;
import app.util.FileUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 专项设定
 *
 */
public class LearnSpecialListSelectFragment extends BaseFragment {

    /**
     * Favorite records indexed by the URL of their stored item; whether a server item's URL is a
     * key here decides if it is shown as a favorite.
     */
    public HashMap<String, RecordStore.Record> favoriteByUrl = new HashMap<>();
    /**
     * Records as returned by RecordStore.listRecords; new favorites are inserted at index 0.
     */
    public Vector<RecordStore.Record> favoriteItems;
    public ListView replayList;
    public RadioButton rbOnlineProgram;
    public RadioButton rbSetYet;
    public RadioButton rbModeChange;
    public RadioButton rbInitOther;
    public RadioButton rbFavorites;

    public LearningMachineService replayBusiness;

    /**
     * Keys "1" to "4" hold server items by function type and "5" holds favorites; initLists must
     * fill the map before any other method reads it.
     */
    public HashMap<String, List<FunctionItem>> listsByType = new HashMap<>();

    /**
     * Key of the list the adapter shows; it starts on the online programming tab.
     */
    public String currentType = "1";

    public FavoriteAdapter adapter;

    /**
     * Package id from the arguments; it scopes both the favorite records and the server request,
     * and stays null when the argument is absent.
     */
    public String softPackageId;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        if (getArguments() != null && getArguments().getString("softPackageId") != null) {
            softPackageId = getArguments().getString("softPackageId");
        }

        replayBusiness = new LearningMachineService(getActivity());
        // initLists must run before loadFavorites, which appends to list "5" and would otherwise
        // get a null list.
        initLists();
        loadFavorites();
    }

    @Override
    public View onCreateFragmentView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        return inflater.inflate(R.layout.fragment_study_playback, container, false);
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.diagnostic_operation_dowith_learning);
        initViews();
        // Starts the background call handled by doInBackground and onSuccess under the same id
        // 151515.
        request(151515);
    }

    public final void initViews() {
        replayList = (ListView) getActivity().findViewById(R.id.replay_List);
        rbOnlineProgram = (RadioButton) mContentView.findViewById(R.id.rb_online_program);
        rbSetYet = (RadioButton) mContentView.findViewById(R.id.rb_set_yat);
        rbModeChange = (RadioButton) mContentView.findViewById(R.id.rb_mode_change);
        rbInitOther = (RadioButton) mContentView.findViewById(R.id.rb_init_other);
        rbFavorites = (RadioButton) mContentView.findViewById(R.id.rb_favorites);

        // All five tabs share one listener that maps the clicked id to a list key.
        rbOnlineProgram.setOnClickListener(tabClickListener);
        rbFavorites.setOnClickListener(tabClickListener);
        rbSetYet.setOnClickListener(tabClickListener);
        rbModeChange.setOnClickListener(tabClickListener);
        rbInitOther.setOnClickListener(tabClickListener);

        adapter = new FavoriteAdapter();
        replayList.setAdapter(adapter);
    }

    /**
     * Rebuilds the URL index from the stored special-function records for this package and the
     * current language, and appends each record's item to list "5". That list is not cleared here,
     * so it relies on initLists having just emptied it.
     */
    public final void loadFavorites() {
        favoriteByUrl.clear();
        favoriteItems = RecordStore.listRecords(softPackageId, DiagnoseBusiness.getMatchedLanguage(), RecordStore.TYPE_SPEC);
        if (favoriteItems != null) {
            for (int i = 0; i < favoriteItems.size(); i++) {
                favoriteByUrl.put(favoriteItems.get(i).getBaseInfo().getUrl(), favoriteItems.get(i));
                listsByType.get("5").add(favoriteItems.get(i).getBaseInfo());
            }
        }
    }

    public void initLists() {
        listsByType.clear();
        // Creates keys "1" through "5" (the loop stops before 6), each with its own empty list.
        for (int i = 1; i < 6; i++) {
            ArrayList<FunctionItem> functionItems = new ArrayList<>();
            listsByType.put(i + "", functionItems);
        }
    }

    /**
     * update the menu items information
     */
    public final void updateTabTitles() {
        // Example: with three items in list "1" the tab shows the base title, a line break, and
        // the totle_tip text formatted with 3 in parentheses; an empty list shows only the title.
        String text1 = getString(R.string.diagnose_online_programming_title);
        if (listsByType.get("1").size() != 0) {
            text1 += "\n (" + getString(R.string.totle_tip, listsByType.get("1").size()) + ")";
        }
        rbOnlineProgram.setText(text1);

        // Keys 2 and 3 are crossed with the tabs: list "3" labels rbSetYet and list "2" labels
        // rbModeChange, matching the mapping in tabClickListener.
        String text3 = getString(R.string.replay_set_yet);
        if (listsByType.get("3").size() != 0) {
            text3 += "\n (" + getString(R.string.totle_tip, listsByType.get("3").size()) + ")";
        }
        rbSetYet.setText(text3);

        String text2 = getString(R.string.stduy_fangdao);
        if (listsByType.get("2").size() != 0) {
            text2 += "\n (" + getString(R.string.totle_tip, listsByType.get("2").size()) + ")";
        }
        rbModeChange.setText(text2);

        String text4 = getString(R.string.replay_init_other);
        if (listsByType.get("4").size() != 0) {
            text4 += "\n (" + getString(R.string.totle_tip, listsByType.get("4").size()) + ")";
        }
        rbInitOther.setText(text4);
        updateFavoriteCount();
    }

    public final void updateFavoriteCount() {
        String text5 = getString(R.string.my_favorites);
        if (listsByType.get("5").size() != 0) {
            text5 += "\n (" + getString(R.string.totle_tip, listsByType.get("5").size()) + ")";
        }
        rbFavorites.setText(text5);
    }

    public View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick( View v ) {
            // Any id not matched below falls back to the first tab.
            String itemType = "1";
            if (v.getId() == R.id.rb_online_program) {
                itemType = "1";
            } else if (v.getId() == R.id.rb_set_yat) {
                itemType = "3";
            } else if (v.getId() == R.id.rb_mode_change) {
                itemType = "2";
            } else if (v.getId() == R.id.rb_init_other) {
                itemType = "4";
            } else if (v.getId() == R.id.rb_favorites) {
                itemType = "5";
            }
            // The adapter is refreshed only when the tab actually changes, since getCount and
            // getItem read currentType directly.
            if (!currentType.equals(itemType)) {
                currentType = itemType;
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public Object doInBackground( int functionId ) throws RequestException {
        // Stays the Integer 0 when there is no service; otherwise the service response is handed
        // to onSuccess.
        Object returnObj = 0;
        switch (functionId) {
            case 151515:
                if (replayBusiness != null) {
                    returnObj = replayBusiness.getSpecialFunctionDataList(softPackageId);
                }
                break;
            default:
                break;
        }

        return returnObj;
    }

    @Override
    public void onFailure( int functionId, int errorCode, Object msgObj ) {
        // Results that arrive after the fragment is detached are dropped, because the handlers
        // need the activity and its views.
        if (!isAdded()) {
            return;
        }
        super.onFailure(functionId, errorCode, msgObj);
    }

    @Override
    public void onSuccess( int functionId, Object returnObj ) {
        if (!isAdded()) {
            return;
        }
        switch (functionId) {
            case 151515:
                if (returnObj != null) {
                    FunctionListResponse response = (FunctionListResponse) returnObj;
                    // Only a response code of 10000 is distributed; any other code leaves the
                    // lists unchanged and shows nothing.
                    if (response.getCode() == 10000) {
                        distributeItems(response.getData());
                    }
                }
                break;
            default:
                break;
        }
    }

    public final void distributeItems( ArrayList<FunctionItem> list ) {
        // Only server categories 1 to 4 are emptied, so favorites in list "5" survive a reload.
        for (int i = 1; i < 5; i++) {
            listsByType.get(i + "").clear();
        }
        for (FunctionItem item : list) {
            // Each item goes to the list whose key is its function type as a string; for example,
            // type 3 lands in list "3".
            listsByType.get(item.getFunction_type() + "").add(item);
        }

        // Every server item's flag is reset from favoriteByUrl, so the stars match the saved
        // records after each load.
        syncFavoriteFlags(list);
        updateTabTitles();
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets each item's favorite flag to true exactly when its URL is a key of favoriteByUrl; a
     * null list is ignored.
     */
    public final void syncFavoriteFlags( List<FunctionItem> functionItems ) {
        if (functionItems == null) {
            return;
        }
        for (int i = 0; i < functionItems.size(); i++) {
            if (favoriteByUrl.containsKey(functionItems.get(i).getUrl())) {
                functionItems.get(i).setFavorites(true);
            } else {
                functionItems.get(i).setFavorites(false);
            }
        }
    }

    public final void updateFavoriteList( FunctionItem item, boolean isRemove ) {
        // Matching is by URL, not by object: the first match is removed when isRemove is set, and
        // the item is added only when no match exists.
        boolean isExit = false;
        for (FunctionItem items : listsByType.get("5")) {
            if (items.getUrl().equals(item.getUrl())) {
                if (isRemove) {
                    // The removal inside the for-each is followed at once by return, so the
                    // iterator is never advanced after the list changes.
                    listsByType.get("5").remove(items);
                    updateFavoriteCount();
                    return;
                }
                isExit = true;
                break;
            }
        }
        if (!isRemove && !isExit) {
            listsByType.get("5").add(item);
            updateFavoriteCount();
        }
    }

    public void toggleFavorite( FunctionItem item ) {
        // A favorite is removed by deleting its saved file; the in-memory indexes change only
        // after the delete succeeds, so a failed delete leaves the star on.
        if (item.isFavorites()) {
            RecordStore.Record favorite = favoriteByUrl.get(item.getUrl());
            // With no stored record for this URL, the flag is simply cleared and the removal is
            // reported as successful.
            if (favorite == null) {
                ToastUtils.show(mContext, R.string.cance_favorites_success);
                item.setFavorites(false);
                return;
            }
            // The record file path is the store directory, then the record's file name, then the
            // store suffix.
            String path = RecordStore.storageDir + favorite.getmFilename() + RecordStore.fileSuffix;
            if (FileUtils2.deleteFile(path)) {
                ToastUtils.show(mContext, R.string.cance_favorites_success);
                item.setFavorites(false);
                favoriteItems.remove(favorite);
                favoriteByUrl.remove(item.getUrl());
                updateFavoriteList(item, true);
            }
        } else {
            // Builds a special-type record for this package, language and device serial, with the
            // item as its content; the indexes and list "5" are updated only if saving succeeds.
            RecordStore.Record record = new RecordStore.Record();
            record.setType(RecordStore.TYPE_SPEC);
            record.setSoftId(softPackageId);
            record.setLangue(DiagnoseBusiness.getMatchedLanguage());
            record.setBaseInfo(item);
            record.setSn(AppUtils.getSerialNo(mContext));
            if (RecordStore.saveRecord(record)) {
                ToastUtils.show(mContext, R.string.favorites_success);
                item.setFavorites(true);
                favoriteByUrl.put(item.getUrl(), record);
                favoriteItems.add(0, record);
                updateFavoriteList(item, false);
                updateFavoriteCount();
            }
        }
    }

    public void openReplay( final String filename ) {
        // The item URL serves as the replay file name.
        StudyReplayActivity.startWithType(getActivity(), filename, StudyReplayActivity.typeDoWith);
    }

    /**
     * Renders the list chosen by currentType; positions double as item ids.
     */
    public class FavoriteAdapter extends BaseAdapter {

        public ViewHolder holder;

        @Override
        public int getCount() {
            return listsByType.get(currentType).size();
        }

        @Override
        public Object getItem( int position ) {
            return listsByType.get(currentType).get(position);
        }

        @Override
        public long getItemId( int position ) {
            return position;
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {
            // Rows are reused through the ViewHolder stored as the view tag, so child views are
            // looked up only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_favorite_repaly_special_data, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                holder.contentView = (TextView) convertView.findViewById(R.id.tv_context);
                holder.favoriteIcon = (ImageView) convertView.findViewById(R.id.item_favorite);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final FunctionItem item = (FunctionItem) getItem(position);

            holder.titleView.setText(item.getFunction_name());
            holder.contentView.setText(item.getFunction_context());
            // The icon's activated state shows whether the item is a favorite.
            holder.favoriteIcon.setActivated(item.isFavorites());
            holder.favoriteIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick( View v ) {
                    toggleFavorite(item);
                    // Redraws the list so the new star state, and on the favorites tab an added or
                    // removed row, appear at once.
                    notifyDataSetChanged();
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick( View v ) {
                    openReplay(item.getUrl());
                }
            });
            return convertView;
        }
    }

    public class ViewHolder {
        public TextView titleView;
        public TextView contentView;
        public ImageView favoriteIcon;
    }
}
