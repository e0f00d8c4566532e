/*
 * Circuit diagram search home screen. Typing a keyword, tapping a popular item or tapping a past
 * search each open CircuitDiagramSearchFragment through replaceFragment, with the search text as
 * "title". Popular items come from request flag 50103: doInBackground fetches them and onSuccess
 * fills itemsHot, shows the popular section and puts a random title in the input hint. Search
 * history is one comma-joined string in PreferenceStore under "CIRCUIT_DIAGRAM_SEARCH_HISTORY":
 * saveSearchHistory appends to it, onResume rebuilds itemsHistory from it and the delete button
 * empties it. onCreateFragmentView binds the views before onActivityCreated calls init, and init
 * builds the adapters that onResume and onSuccess later refresh.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.adapter.CircuitItemAdapter;
import com.renvenix.x431pro.adapter.MyLayoutManager;
import com.google.gson.Gson;

import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.core.common.util.KeyboardUtils;
import app.config.DeviceModelUtils;
import app.dtc.service.DtcGuideService;
import app.diag.dto.GuideHistory;
import app.diag.dto.ItemListResponse;
import app.util5.EmptyChecks;
import app.util5.NetworkUtils;
import app.util5.UrlHelper;
import e.h.x.h.qrcode.QrCodeUtils;
import app.ui.dialog2.MessageDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CircuitDiagramFragment extends BaseFragment implements OnClickListener {

    public ImageView searchImageView;
    public ImageView deleteImageView;
    public ImageView clearImageView;
    public EditText inputContentEt;
    public RecyclerView recyclerViewHot, recyclerViewHistory;
    /**
     * The hot adapter is built on this exact list object, so onSuccess changes it in place with
     * clear and addAll, then notifies the adapter, instead of assigning a new list.
     */
    public List<GuideHistory> itemsHot = new ArrayList<>();
    public List<GuideHistory> itemsHistory = new ArrayList<>();
    public LinearLayout llPopular;
    public CircuitItemAdapter recycleAdapterHot, recycleAdapterHistory;
    public ImageView qcOne, qcTwo;
    /**
     * Set only after a non-empty popular list arrives. When onActivityCreated runs again on the
     * same instance, it reuses itemsHot instead of requesting flag 50103 again.
     */
    public boolean hasPopular = false;


    /**
     * Runs the network call for a request flag. Flag 50103 asks DtcGuideService for the ranked
     * guide list, which onSuccess casts to ItemListResponse. Any other flag is passed to the base
     * class.
     */
    @Override
    public Object doInBackground(int flag) throws RequestException {
        PreferenceStore vehicleCache = PreferenceStore.getInstance(mContext);
        vehicleCache.getString("heavydutySerialNo");
        DeviceModelUtils.getRegionLanguageName();
        switch (flag) {
            case 50103:
                return new DtcGuideService(getActivity()).queryGuideHistoryRank();
        }
        return super.doInBackground(flag);
    }

    /**
     * Appends searchContent plus a trailing comma, so "a,b," with "c" becomes "a,b,c,". isContain
     * stays true only when no stored entry equals searchContent, so a repeated search leaves the
     * stored string unchanged.
     */
    public final void saveSearchHistory(String searchContent) {
        String dtcHistory = PreferenceStore.getInstance(mContext).getString("CIRCUIT_DIAGRAM_SEARCH_HISTORY");
        boolean isContain = true;
        String[] historyArray = dtcHistory.trim().split(",");
        for (int i = 0; i < historyArray.length; i++) {
            if (searchContent.equals(historyArray[i]))
                isContain = false;
        }
        // keep at most the latest entries by dropping the oldest one
        if (historyArray.length > 14) {
            // Drops everything up to the first comma, which is the oldest entry. The count comes
            // from the split made before the append: with 15 stored entries, one is removed and
            // the new one added, so 15 remain.
            dtcHistory = dtcHistory.substring(dtcHistory.indexOf(",") + 1);
        }
        if (isContain) {
            if (!EmptyChecks.isEmptyArray(historyArray)) {
                dtcHistory += (searchContent + ",");
                PreferenceStore.getInstance(mContext).putString("CIRCUIT_DIAGRAM_SEARCH_HISTORY", dtcHistory);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * 输入内容
     */
    public final void searchByInput() {
        // The search text is the trimmed typed keyword. If that is empty, it is the hint with the
        // "everyone is searching" prefix removed, so a hint of that prefix plus "ABS" searches
        // "ABS".
        String keyword = inputContentEt.getText().toString().trim();
        String keyHint = inputContentEt.getHint().toString();
        // The hint still equals the please_input_key text only while no popular title has been put
        // there, so an empty field has nothing to search. The method returns early, leaving the
        // keyboard up and the field as it is.
        if (keyHint.equals(getResources().getString(R.string.please_input_key)) && TextUtils.isEmpty(keyword)) {
            ToastUtils.showShortText(mContext, R.string.please_input_key);
            return;
        }
        if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(keyHint)) {
            ToastUtils.showShortText(mContext, R.string.please_input_key);
        } else {
            String searchContent;
            Bundle b=null;

            if (!EmptyChecks.isNullOrEmpty(keyword)) {
                searchContent = keyword;
                Logger.logWithTag("trace", "搜索图标key  搜索：" + keyword);
                b = new Bundle();
            } else {
                Logger.logWithTag("trace", "搜索图标keyHint  搜索：" + keyword);
                searchContent = keyHint.replace(getString(R.string.everyone_is_searching), "");
                b = new Bundle();
            }
            // "fragmentName" and "title" are the keys the search fragment reads, and "title"
            // becomes its query text.
            b.putString("fragmentName", CircuitDiagramSearchFragment.class.getName());
            b.putString("title", searchContent);
            replaceFragment(CircuitDiagramSearchFragment.class.getName(), b, true);
            saveSearchHistory(searchContent);
        }
        // Runs after every path, including the second toast, so the keyboard closes. Clearing the
        // text also hides the clear icon through the TextWatcher.
        KeyboardUtils.hideSoftInput(getActivity(), inputContentEt);
        inputContentEt.setText("");
    }

    /**
     * Wires the input listeners and both lists. It needs the views bound in onCreateFragmentView
     * and must run before onResume or onSuccess touch the adapters.
     */
    public final void init() {
        inputContentEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field has text. INVISIBLE keeps its space,
                // so the layout does not shift.
                if (TextUtils.isEmpty(s.toString()))
                    clearImageView.setVisibility(View.INVISIBLE);
                else {
                    clearImageView.setVisibility(View.VISIBLE);
                }
            }
        });
        inputContentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action does the same search as the search icon, after
                // checkNetwork. Returning true consumes the action, and any other action is passed
                // on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    NetworkUtils.checkNetwork(getActivity());
                    searchByInput();
                    return true;
                }
                return false;
            }
        });

        resetTitleLeftMenu(R.string.search_circuit_diagram);

        // Each list has its own adapter and MyLayoutManager. Auto-measure lets the RecyclerView
        // size itself to its items.
        recycleAdapterHot = new CircuitItemAdapter(R.layout.item_circuit, itemsHot, mContext);
        RecyclerView.LayoutManager layoutManagerHot = new MyLayoutManager();
        ((MyLayoutManager) layoutManagerHot).setAutoMeasureEnabled(true);
        recyclerViewHot.setLayoutManager(layoutManagerHot);
        recyclerViewHot.setAdapter(recycleAdapterHot);
        recycleAdapterHot.setNewData(itemsHot);

        recycleAdapterHot.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.logWithTag("trace", "热数据：" + itemsHot.get(position));
                Bundle b = new Bundle();
                b.putString("fragmentName", CircuitDiagramSearchFragment.class.getName());
                b.putString("title", itemsHot.get(position).getTitle());
                replaceFragment(CircuitDiagramSearchFragment.class.getName(), b, true);
                // Tapping a popular item also records it in the search history. Tapping a history
                // item below does not save it again.
                saveSearchHistory(itemsHot.get(position).getTitle());
            }
        });

        recycleAdapterHistory = new CircuitItemAdapter(R.layout.item_circuit, itemsHistory, mContext);
        RecyclerView.LayoutManager layoutManagerHistory = new MyLayoutManager();
        ((MyLayoutManager) layoutManagerHistory).setAutoMeasureEnabled(true);
        recyclerViewHistory.setLayoutManager(layoutManagerHistory);
        recyclerViewHistory.setAdapter(recycleAdapterHistory);
        recycleAdapterHistory.setNewData(itemsHistory);

        recycleAdapterHistory.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.logWithTag("trace", "历史数据：" + itemsHistory.get(position));
                Bundle b = new Bundle();
                b.putString("fragmentName", CircuitDiagramSearchFragment.class.getName());
                b.putString("title", itemsHistory.get(position).getTitle());
                replaceFragment(CircuitDiagramSearchFragment.class.getName(), b, true);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        init();

        // If the popular list is already loaded, it is shown again with a fresh random hint, and
        // the request runs only otherwise. With 10 items, nextInt(10) picks an index from 0 to 9.
        if (hasPopular) {
            if (!EmptyChecks.isEmptyCollection(itemsHot)) {
                llPopular.setVisibility(View.VISIBLE);
                Random rand = new Random();
                int i = rand.nextInt(itemsHot.size());
                inputContentEt.setHint(getString(R.string.everyone_is_searching) + itemsHot.get(i).getTitle());
            }
        } else {
            request(50103);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circuit_diagram, container, false);
        // Every view used later is bound here before onActivityCreated calls init. The search,
        // clear and delete icons share this fragment's onClick.
        getArguments();
        llPopular = (LinearLayout) view.findViewById(R.id.ll_popular);
        recyclerViewHot = view.findViewById(R.id.rv_popular);
        recyclerViewHistory = view.findViewById(R.id.rv_history);
        qcOne = (ImageView) view.findViewById(R.id.iv_qc1);
        qcTwo = (ImageView) view.findViewById(R.id.iv_qc2);
        searchImageView = (ImageView) view.findViewById(R.id.iv_search);
        searchImageView.setOnClickListener(this);
        clearImageView = (ImageView) view.findViewById(R.id.iv_clear);
        clearImageView.setOnClickListener(this);
        deleteImageView = (ImageView) view.findViewById(R.id.iv_delete);
        deleteImageView.setOnClickListener(this);
        inputContentEt = (EditText) view.findViewById(R.id.et_search);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_clear:
                inputContentEt.setText("");
                break;
            case R.id.iv_search:
                searchByInput();
                break;
            // Asks for confirmation first. Only "yes" empties the stored string and the in-memory
            // list and then refreshes the adapter; "no" just closes the dialog.
            case R.id.iv_delete:
                final MessageDialog dialog1 = new MessageDialog(mContext, getString(R.string.dialog_title_default), getString(R.string.clear_search_history), true, true);
                dialog1.showButton1(R.string.yes, false, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                        PreferenceStore.getInstance(mContext).putString("CIRCUIT_DIAGRAM_SEARCH_HISTORY", "");
                        itemsHistory.clear();
                        recycleAdapterHistory.notifyDataSetChanged();
                    }
                });
                dialog1.showButton2(R.string.no, false, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });
                dialog1.show();
                break;
            case R.id.iv_qc1:
                Logger.logWithTag("trace", "iv_qc1 意见反馈");
                break;
            case R.id.iv_qc2:
                Logger.logWithTag("trace", "iv_qc2 共享电路图");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds itemsHistory from the stored string on every resume, so searches saved before
        // opening the results screen appear on return.
        String dtcHistory = PreferenceStore.getInstance(mContext).getString("CIRCUIT_DIAGRAM_SEARCH_HISTORY");
        Logger.logWithTag("trace", "搜索历史:" + dtcHistory);
        dtcHistory = dtcHistory.trim();
        // Splitting "" gives one empty string; empty entries are skipped so an empty history
        // shows no item.
        String[] historyArray = dtcHistory.split(",");

        itemsHistory.clear();
        for (int i = 0; i < historyArray.length; i++) {
            if (TextUtils.isEmpty(historyArray[i]))
                continue;
            GuideHistory d = new GuideHistory();
            d.setTitle(historyArray[i]);
            itemsHistory.add(d);
        }
        recycleAdapterHistory.setNewData(itemsHistory);


        // The feedback and circuit page addresses have their user and version placeholders filled
        // by UrlHelper, and each is drawn as a 400 by 400 QR code bitmap.
        String urls = UrlHelper.replacePlaceholders(getActivity(), "https://repair-guide.example/repair_guide/mobie/dist/feedback?user_name={user_name}&email={email}&mobile={mobile}&ver={ver}");
        qcOne.setImageBitmap(QrCodeUtils.createQrCode(400, 400, urls));

        String urls2 = UrlHelper.replacePlaceholders(getActivity(), "https://repair-guide.example/repair_guide/mobie/dist/circuit?user_name={user_name}&email={email}&mobile={mobile}&ver={ver}");
        qcTwo.setImageBitmap(QrCodeUtils.createQrCode(400, 400, urls2));
    }

    @Override
    public void onSuccess(int flag, Object result) {
        switch (flag) {
            case 50103:
                // A null response is ignored. Code 0 replaces the popular list, and any other code
                // is only logged, which leaves the old list and the hint as they were.
                ItemListResponse response = (ItemListResponse) result;
                if (response == null) {
                    return;
                }
                if (response.getCode() == 0) { // success
                    Logger.logWithTag("trace", "获取服务器【前10电路图】 成功 0 非空\n" + new Gson().toJson(result));
                    itemsHot.clear();
                    itemsHot.addAll(response.getData());
                    recycleAdapterHot.notifyDataSetChanged();
                    // hasPopular is set only for a non-empty list, so an empty response lets a
                    // later onActivityCreated request again.
                    if (!EmptyChecks.isEmptyCollection(itemsHot)) {
                        hasPopular = true;
                        llPopular.setVisibility(View.VISIBLE);
                        Random rand = new Random();
                        int i = rand.nextInt(itemsHot.size());
                        inputContentEt.setHint(getString(R.string.everyone_is_searching) + itemsHot.get(i).getTitle());
                    }
                } else {// server error
                    Logger.logWithTag("trace", "获取服务器【前10电路图】 null");
                }
                break;
            default:
                super.onSuccess(flag, result);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
