package com.renvenix.x431pro.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.core.util.PreferenceStore;
import app.diag.adapter.RewardListAdapter;
import app.download.exception.RequestException;
import app.mycar.action.HotPictureApi;
import app.upgrade.model.LatestPublicSoftsResponse;
import app.upgrade.model.PadSoftItem;
import app.util3.locale.LocaleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Software expiration dates: each software of the given serials ("serialList", else the user's
 * serials) with its free-use end date, as the server's latest-softs list gives them, sorted by
 * serial, date and name. "title" names the page.
 */
public class DiagsoftRewardFragment extends BaseFragment {

    public static final int QUERY_SOFTS = 40201;

    public RewardListAdapter adapter;
    public TextView emptyText;
    public List<String> serials = new ArrayList<>();

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_diagsoft_reward, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getBundle() != null ? getBundle() : getArguments();
        String title = bundle == null ? null : bundle.getString("title");
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.software_expiration_date) : title);
        List<String> given = bundle == null ? null : bundle.getStringArrayList("serialList");
        serials.clear();
        if (given != null) {
            serials.addAll(given);
        } else {
            PreferenceStore store = PreferenceStore.getInstance(mContext);
            for (String key : new String[]{"carSerialNo", "heavydutySerialNo", "serialNo"}) {
                String serial = store.getString(key);
                if (!TextUtils.isEmpty(serial) && !serials.contains(serial)) {
                    serials.add(serial);
                }
            }
        }
        adapter = new RewardListAdapter(mContext, this);
        ((ListView) mContentView.findViewById(R.id.lv_diagsoft_reward)).setAdapter(adapter);
        emptyText = (TextView) mContentView.findViewById(R.id.tv_diagsoft_reward_empty);
        request(QUERY_SOFTS, true);
    }

    @Override
    public Object doInBackground(int methodId) throws RequestException {
        if (methodId != QUERY_SOFTS) {
            return super.doInBackground(methodId);
        }
        HotPictureApi api = new HotPictureApi(mContext);
        List<PadSoftItem> items = new ArrayList<>();
        for (String serial : serials) {
            LatestPublicSoftsResponse response = api.queryLatestPublicSofts(serial, LocaleUtils.getLanId(null),
                    LocaleUtils.getFallbackLanId(null), null, null);
            if (response != null && response.isSuccess() && response.getX431PadZenlaNo() != null) {
                for (PadSoftItem item : response.getX431PadZenlaNo()) {
                    item.setSerialNo(serial);
                    items.add(item);
                }
            }
        }
        return items;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int methodId, Object result) {
        super.onSuccess(methodId, result);
        if (methodId == QUERY_SOFTS && adapter != null) {
            adapter.setItems((List<PadSoftItem>) result);
            adapter.sortItems();
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(int methodId, int errorId, Object result) {
        super.onFailure(methodId, errorId, result);
        if (methodId == QUERY_SOFTS && emptyText != null) {
            emptyText.setVisibility(View.VISIBLE);
        }
    }
}
