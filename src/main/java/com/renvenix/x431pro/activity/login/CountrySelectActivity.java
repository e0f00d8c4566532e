package com.renvenix.x431pro.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.download.exception.RequestException;
import app.user.model.UserItemListResponse;
import app.user.model.UserListItem;
import app.user.request.ShopInfoRequester;
import app.util3.locale.LocaleUtils;

/**
 * Country picker of the registration and shop info forms: lists the countries the user server
 * gives (ShopInfoRequester.getCountryList) and returns the chosen one with RESULT_OK as the
 * extras "display", "ncode", "is_sms" and "pre_code" (all strings).
 */
public class CountrySelectActivity extends BaseActivity {
    private static final int GET_COUNTRY_LIST = 202;
    public List<UserListItem> countries = new ArrayList<>();
    public ArrayAdapter<String> countryAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(getString(R.string.mine_tv_country), 0, R.layout.activity_country_select, new int[]{0});
        ListView listView = (ListView) findViewById(R.id.list_country);
        countryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(countryAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserListItem item = countries.get(position);
                Intent data = new Intent();
                data.putExtra("display", item.getDisplay());
                data.putExtra("ncode", item.getNcode());
                data.putExtra("is_sms", String.valueOf(item.getIs_sms()));
                data.putExtra("pre_code", String.valueOf(item.getPre_code()));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        startBlockingRequest(GET_COUNTRY_LIST);
    }

    @Override
    public Object doInBackground(int key) throws RequestException {
        if (key == GET_COUNTRY_LIST) {
            return new ShopInfoRequester(context).getCountryList(LocaleUtils.getLanguageCode());
        }
        return super.doInBackground(key);
    }

    @Override
    public void onSuccess(int key, Object result) {
        super.onSuccess(key, result);
        if (key == GET_COUNTRY_LIST && result != null) {
            UserItemListResponse response = (UserItemListResponse) result;
            if (isSuccessCode(response.getCode()) && response.getData() != null) {
                countries = response.getData();
                countryAdapter.clear();
                for (UserListItem item : countries) {
                    countryAdapter.add(item.getDisplay());
                }
                countryAdapter.notifyDataSetChanged();
            }
        }
    }
}
