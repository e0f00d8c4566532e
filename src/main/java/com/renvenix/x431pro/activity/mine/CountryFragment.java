/*
 * Shows the selectable countries in a searchable, pinyin-sorted list, highlights the user's
 * current country and saves the country the user picks. initViews fires two requests together:
 * 2106 loads the country list and 2104 loads the current device user. Either can finish first, so
 * each success branch checks whether the other's data is already present before applying the
 * highlight. Picking a country either opens ProvinceFragment with its code or submits it at once
 * as request 2107, then returns to the previous screen on success. Orientation changes show or
 * hide the title bar and reset the side padding.
 */
package com.renvenix.x431pro.activity.mine;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.ClearEditText;

import app.adas.shell.ShellControllerHolder;
import app.adas.shell.ui.ChooseAreaAdapter;
import app.download.exception.RequestException;
import app.home.item.area.AreaInfo;
import app.home.item.pinyin.PinyinComparator;
import app.home.item.pinyin.PinyinConverter;
import app.net.JsonResponse;
import app.ui.dialog2.LoadingDialog;
import app.ui.dialog2.LoadingDialog2;
import app.user.model.DeviceUserData;
import app.user.model.DeviceUserResponse;
import app.user.model.UserItemListResponse;
import app.user.model.UserListItem;
import app.user.request.ShopInfoRequester;
import app.userinfo.ApiCallback;
import app.util2.CommonUtils;
import app.util3.locale.LocaleUtils;
import app.util5.AppUtils;
import app.util5.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    public PinyinConverter pinyinHelper;
    /**
     * Set by request 2104; its country name is compared with entry names to highlight a row.
     */
    public DeviceUserData currentCountry;
    /**
     * Country records after any region filter and the only holder of each country code, looked up
     * by display name on selection. It starts empty, so onCountrySelected can loop over it before
     * 2106 returns.
     */
    public ArrayList<UserListItem> countries = new ArrayList<UserListItem>();
    public PinyinComparator countryComparator;
    public ShopInfoRequester countryService;
    /**
     * Created anew in doInBackground on every 2104 request, separately from countryService.
     */
    public ShopInfoRequester requestService;
    public ListView countryListView;
    public ClearEditText searchEdit;
    public ChooseAreaAdapter countryAdapter;

    public String nationCode;
    public String provinceCode;
    public String cityCode;
    /**
     * Sorted display entries built from countries; null until 2106 succeeds.
     */
    public List<AreaInfo> countryList;

    public TextView returnButton;
    public TextView completeButton;

    public View titleLayout;
    /**
     * Holds the retry dialog opened when 2104 fails with code -300; it is kept so that a repeated
     * failure does not open a second dialog while the first is showing.
     */
    public LoadingDialog loadingDialog = null;

    public final void initViews() {

        titleLayout = getActivity().findViewById(R.id.rl_title);
        // In portrait the title is set through setTitle and the title layout is hidden;
        // onConfigurationChanged applies the same rule on rotation.
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.mine_tv_country);
            titleLayout.setVisibility(View.GONE);
        }
        int rightIcons[] = {R.drawable.select_right_top_btn_home};
        resetTitleRightMenu(rightIcons);

        pinyinHelper = PinyinConverter.getInstance();
        countryComparator = new PinyinComparator();
        countryListView = (ListView) getActivity().findViewById(R.id.lv_area);
        countryListView.setOnItemClickListener(this);

        searchEdit = (ClearEditText) getActivity().findViewById(R.id.edit_search);
        searchEdit.addTextChangedListener(searchWatcher);
        // Every success and failure path for 2106 and 2104 dismisses this dialog.
        LoadingDialog2.showSilently(mContext);
        request(2106);
        // 发送当前用户信息请求
        request(2104);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        countryService = new ShopInfoRequester(mContext);
        // initViews must run after countryService exists, because request 2106 uses it in the
        // background.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the direct onResume call made after the retry dialog
        // succeeds.
        ShellControllerHolder.getInstance().switchTab(34);
    }

    @Override
    public Object doInBackground(int what) throws RequestException {

        switch (what) {
            case 2104: // 当前用户信息
                requestService = new ShopInfoRequester(mContext);
                return requestService.requestDeviceUser(LocaleUtils.getLanguage(), (String) null);
            case 2106: // 国家列表
                return countryService.requestCountries(LocaleUtils.getLanguage());
            case 2107: // 提交所选地区
                return countryService.requestSelectArea(nationCode, provinceCode, cityCode);
            default:
                break;
        }

        return super.doInBackground(what);
    }

    public TextWatcher searchWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            String keyword = (s == null ? "" : s.toString().toLowerCase());
            filterCountries(keyword);
        }
    };

    public List<String> extractDisplayedNames(List<UserListItem> areas) {

        List<String> name = new ArrayList<String>();
        if (areas != null) {
            for (int i = 0; i < areas.size(); i++) {

                name.add(areas.get(i).getDisplay());
            }
        }
        return name;
    }

    public final void filterCountries(String searchString) {

        if (countryList == null) {
            return;
        }
        // The keyword is trimmed first, so input made only of spaces shows the full list.
        String keyword = searchString.trim();

        List<AreaInfo> data = new ArrayList<AreaInfo>();
        if (TextUtils.isEmpty(keyword)) {
            // With no keyword, data points to countryList itself, so the sort below reorders
            // countryList in place.
            data = countryList;
        } else {
            data.clear();

            for (AreaInfo area : countryList) {
                String name = area.getName();

                // A country matches if its name contains the keyword or its pinyin starts with it;
                // only the pinyin side is lowercased.
                if (name.indexOf(keyword.toString()) != -1
                        || pinyinHelper.getPinyin(name).toLowerCase().startsWith(keyword.toString())) {
                    data.add(area);
                }
            }
        }
        if (data != null && data.size() > 0) {
            Collections.sort(data, countryComparator);
        }
        if (countryAdapter != null) {
            countryAdapter.setAreas(data);
        }
    }

    /**
     * Names with null or empty pinyin are dropped. Any other name gets its first pinyin letter
     * upper-cased as the sort letter, or "#" when that letter is not A-Z.
     */
    public final List<AreaInfo> toIndexedEntries(List<String> areas) {

        List<AreaInfo> items = new ArrayList<AreaInfo>();
        AreaInfo entry;

        String pinYin;
        for (int i = 0; i < areas.size(); i++) {
            entry = new AreaInfo();
            entry.setName(areas.get(i));
            pinYin = pinyinHelper.getPinyin(areas.get(i));
            if (pinYin == null || "".equals(pinYin)) {
                continue;
            }
            String firstLetter = pinYin.substring(0, 1).toUpperCase();
            if (firstLetter.matches("[A-Z]")) {
                entry.setSortLetter(firstLetter.toUpperCase());
            } else {
                entry.setSortLetter("#");
            }
            items.add(entry);
        }

        return items;
    }

    /**
     * Finds the tapped country by display name to get its code, and acts on every record whose
     * display name matches.
     */
    public final void onCountrySelected(String name) {
        for (UserListItem area : countries) {
            if (area.getDisplay().equals(name)) {

                nationCode = area.getNcode();
                // 国家代码为143时跳转到省份选择界面
                if (nationCode.equals("143")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ncode", nationCode);
                    replaceFragment(ProvinceFragment.class.getName(), bundle);
                } else {
                    // A country with no province step is saved with "0" for both lower levels.
                    provinceCode = "0";
                    cityCode = "0";
                    request(2107);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_return_page:
                getFragmentManager().popBackStack();
                break;

            case R.id.btn_cancel:
                NetworkUtils.hideKeyboard(getActivity());
                searchEdit.setText("");
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // titleLayout is set in initViews, so this relies on initViews having run before any
        // rotation.
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.mine_tv_country);
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
        }
        if (mContentView != null) {
            // The side padding is read again from resources so that it follows the new
            // configuration.
            int padding = (int)getResources().getDimension(R.dimen.padding_left_multi_fragment);
            mContentView.setPadding(padding, 0, padding, 0);
        }

    }

    @Override
    public void onSuccess(int what, Object obj) {
        // Results that arrive after the view is destroyed are ignored, and the dialog is not
        // dismissed for them.
        if (mContentView == null) {
            return;
        }

        switch (what) {
            case 2104:
                if (obj != null) {

                    DeviceUserResponse response = (DeviceUserResponse) obj;
                    if (isSuccess(response.getCode())) {
                        currentCountry = response.getData();
                        // 选中当前国家
                        if (countryList != null) {
                            // countryList is null when 2104 finishes before 2106; the 2106 branch
                            // then applies the highlight instead.
                            for (int i = 0; i < countryList.size(); i++) {
                                if (countryList.get(i).getName()
                                        .equals(currentCountry.getCountry())) {
                                    // countryAdapter is never null here, because it is created in
                                    // the same step that sets countryList.
                                    countryAdapter.setSelectedArea(countryList.get(i));
                                    countryAdapter.notifyDataSetChanged();
                                }

                            }
                        }

                    }
                }
                LoadingDialog2.dismissAll(mContext);
                break;
            case 2106:
                LoadingDialog2.dismissAll(this.mContext);
                if (obj == null) {
                    return;
                }
                UserItemListResponse userResponse = (UserItemListResponse) obj;
                if (isSuccess(userResponse.getCode())) {
                    List<UserListItem> res = (ArrayList<UserListItem>) userResponse.getData();
                    // In a region that is restricted but not domestic, only the three listed
                    // country codes are kept; otherwise every returned country is shown.
                    if (AppUtils.isRestrictedRegion(mContext) && !AppUtils.isDomesticRegion(mContext)) {
                        // Clearing first stops a repeated 2106 result from duplicating entries.
                        countries.clear();
                        for (UserListItem userListItem : res) {
                            if (userListItem.getNcode().equals("137")
                                    || userListItem.getNcode().equals("235")
                                    || userListItem.getNcode().equals("325")) {
                                countries.add(userListItem);
                            }
                        }
                    } else {
                        countries.clear();
                        countries.addAll(res);
                    }


                    List<String> names = extractDisplayedNames(countries);

                    countryList = toIndexedEntries(names);
                    Collections.sort(countryList, countryComparator);
                    countryAdapter = new ChooseAreaAdapter(mContext, countryList);
                    countryListView.setAdapter(countryAdapter);
                    // 选中当前国家
                    if (currentCountry != null) {
                        for (int i = 0; i < countryList.size(); i++) {
                            if (countryList.get(i).getName()
                                    .equals(currentCountry.getCountry())) {
                                countryAdapter.setSelectedArea(countryList.get(i));
                                countryAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                }
                break;
            case 2107:
                LoadingDialog2.dismissAll(mContext);
                if (obj != null) {
                        JsonResponse response = (JsonResponse) obj;
                        if(isSuccess(response.getCode())
                            && getFragmentManager().getBackStackEntryCount() > 0){
                            getFragmentManager().popBackStack();
                        }
                }
                break;
            default:
                super.onSuccess(what, obj);
                break;
        }
    }

    @Override
    public void onFailure(int what, int arg1, Object obj) {
        switch (what) {

            case 2104:
                LoadingDialog2.dismissAll(mContext);
                // Code -300 from 2104 opens an ApiCallback dialog; when that dialog reports
                // success, the fragment runs onResume again.
                if ((-300) == arg1) {
                    if (null == loadingDialog || !loadingDialog.isShowing()) {
                        loadingDialog = new ApiCallback(
                                mContext) {
                            @Override
                            public void onSuccess(int what, Object obj) {
                                super.onSuccess(what, obj);
                                CountryFragment.this.onResume();
                            }
                        }.show();
                    }
                }
                break;
            case 2106:
                // Falls through so the base handler also receives 2106 failures, while 2104
                // failures are handled only here.
                LoadingDialog2.dismissAll(this.mContext);
            default:
                super.onFailure(what, arg1, obj);
                break;
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout depends on GDApplication.isThrottle(), but both layouts must provide the two
        // text views looked up below.
        View mView = inflater.inflate(GDApplication.isThrottle() ? R.layout.mine_arealist_throttle : R.layout.mine_arealist, container, false);

        completeButton = (TextView) mView.findViewById(R.id.tv_complete);
        completeButton.setOnClickListener(this);
        returnButton = (TextView) mView.findViewById(R.id.tv_return_page);
        returnButton.setOnClickListener(this);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (searchEdit != null && searchWatcher != null) {
            searchEdit.removeTextChangedListener(searchWatcher);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final TextView areaName = (TextView) view.findViewById(R.id.tv_area_name);
        // The highlight is set from the adapter position before the selection logic looks up the
        // country by the row's text.
        countryAdapter.setSelectedArea(countryAdapter.getItem(position));
        countryAdapter.notifyDataSetChanged();
        onCountrySelected(areaName.getText().toString());
    }

}
