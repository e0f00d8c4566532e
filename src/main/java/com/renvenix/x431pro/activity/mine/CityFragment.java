/*
 * Shows the cities of one province in a searchable, pinyin-sorted list and submits the city the
 * user taps. onActivityCreated reads the nation and province codes from the fragment bundle, then
 * initViews wires the list and search box and fires request 2110. doInBackground runs each
 * numbered request, and onSuccess and onFailure handle the results. The city response fills both
 * areas (full records with codes) and cityList (display entries with sort letters); a tapped row
 * is joined back to its record by display name. Request 2111 submits the three codes, then clears
 * the back stack and opens PersonInformationFragment.
 */
package com.renvenix.x431pro.activity.mine;

import android.app.FragmentManager;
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

import app.adas.shell.ui.ChooseAreaAdapter;
import app.download.exception.RequestException;
import app.home.item.area.AreaInfo;
import app.home.item.pinyin.PinyinComparator;
import app.home.item.pinyin.PinyinConverter;
import app.ui.dialog2.LoadingDialog2;
import app.user.model.CityInfo;
import app.user.model.CityListResponse;
import app.user.request.ShopInfoRequester;
import app.util3.locale.LocaleUtils;
import app.util5.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    public PinyinConverter pinyinHelper;
    /**
     * Raw city records from request 2110 and the only holder of each city code, looked up by
     * display name in onAreaSelected; null until that request succeeds.
     */
    public ArrayList<CityInfo> areas;
    public PinyinComparator cityComparator;
    public ShopInfoRequester areaService;

    public ListView areaListView;
    public ClearEditText searchEdit;
    public ChooseAreaAdapter cityAdapter;

    /**
     * nationCode and provinceCode come from the bundle keys "ncode" and "pcode", cityCode is set
     * on selection, and all three go into request 2111.
     */
    public String nationCode;
    public String provinceCode;
    public String cityCode;
    /**
     * Sorted display entries built from areas; null until 2110 succeeds, so filterCities does
     * nothing before then.
     */
    public List<AreaInfo> cityList;

    public TextView returnButton;
    public TextView completeButton;

    public final void initViews() {
        int rightIcons[] = {R.drawable.select_right_top_btn_home};
        resetTitleRightMenu(rightIcons);

        pinyinHelper = PinyinConverter.getInstance();
        cityComparator = new PinyinComparator();
        areaListView = (ListView) getActivity().findViewById(R.id.lv_area);
        areaListView.setOnItemClickListener(this);

        searchEdit = (ClearEditText) getActivity().findViewById(R.id.edit_search);
        searchEdit.addTextChangedListener(searchWatcher);

        // The dialog is dismissed in both the success and the failure handling of 2110.
        LoadingDialog2.showSilently(mContext);
        request(2110);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        areaService = new ShopInfoRequester(mContext);

        // Without a bundle both codes stay null, and request 2110 then runs with a null province
        // code.
        Bundle bundle = getBundle();
        if (null != bundle) {
            nationCode = (String) bundle.get("ncode");
            provinceCode = (String) bundle.get("pcode");
        }
        // initViews must run after areaService is created, because it fires request 2110 and the
        // background step of that request uses areaService.
        initViews();
    }

    @Override
    public Object doInBackground(int what) throws RequestException {

        switch (what) {
            case 2110: // city list of the province
                return areaService.requestCities(LocaleUtils.getLanguage(), provinceCode);
            case 2111: // submit the selected area
                return areaService.requestSelectArea(nationCode, provinceCode, cityCode);
            default:
                return super.doInBackground(what);
        }
    }


    public TextWatcher searchWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Lowercasing lets the keyword match the lowercased pinyin in filterCities; the plain
            // name check there stays case-sensitive.
            String keyword = (s == null ? "" : s.toString().toLowerCase());
            filterCities(keyword);
        }
    };

    public List<String> extractDisplayedNames(List<CityInfo> cities) {

        List<String> name = new ArrayList<String>();
        if (cities != null) {
            for (int i = 0; i < cities.size(); i++) {

                name.add(cities.get(i).getDisplay());
            }
        }
        return name;
    }

    public final void filterCities(String keyword) {

        if (cityList == null) {
            return;
        }
        List<AreaInfo> data = new ArrayList<AreaInfo>();
        // An empty keyword shows the full list; data then points to cityList itself, so the sort
        // below reorders cityList in place.
        if (TextUtils.isEmpty(keyword)) {
            data = cityList;
        } else {
            data.clear();
            for (AreaInfo area : cityList) {
                String name = area.getName();

                // A city matches if its name contains the keyword anywhere or its pinyin starts
                // with it; for example, "bei" matches a name whose pinyin is "beijing" by prefix,
                // while "jing" matches only through the name check.
                if (name.indexOf(keyword.toString()) != -1 || pinyinHelper.getPinyin(name).toLowerCase().startsWith(keyword.toString())) {
                    data.add(area);
                }
            }
        }
        if (data != null && data.size() > 0) {
            Collections.sort(data, cityComparator);
        }
        // cityAdapter stays null until 2110 succeeds, so early keystrokes change nothing.
        if (cityAdapter != null) {
            cityAdapter.setAreas(data);
        }
    }

    /**
     * Builds one entry per name, with a sort letter taken from the first pinyin character: A-Z is
     * kept upper-cased and anything else becomes "#". For example, pinyin "chengdu" gives "C" and
     * pinyin starting with a digit gives "#". Names whose pinyin is null or empty are dropped, so
     * the result can be shorter than the input.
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
     * Scans every record and starts request 2111 for each one whose display name equals the tapped
     * text, using that record's city code.
     */
    public final void onAreaSelected(String name) {
        for (CityInfo area : areas) {
            if (area.getDisplay().equals(name)) {
                cityCode = area.getCcode();
                LoadingDialog2.showSilently(mContext);
                request(2111);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_return_page:
                // Returns to the previous screen without submitting anything.
                getFragmentManager().popBackStack();
                break;
            case R.id.btn_cancel:
                NetworkUtils.hideKeyboard(getActivity());
                // Clearing the text fires the watcher with an empty keyword, which restores the
                // full list.
                searchEdit.setText("");
                break;
        }
    }

    @Override
    public void onSuccess(int what, Object obj) {
        super.onSuccess(what, obj);
        switch (what) {
            case 2110:
                // The dialog is dismissed before the null check, so a null result still closes it.
                LoadingDialog2.dismissAll(this.mContext);
                if (obj == null) {
                    return;
                }

                CityListResponse response = (CityListResponse) obj;
                if (isSuccess(response.getCode())) {
                    areas = (ArrayList<CityInfo>) response.getData();
                    List<String> names = extractDisplayedNames(areas);
                    // The display names are reduced to indexed entries and sorted so the adapter
                    // gets them in pinyin order with their section letters.
                    cityList = toIndexedEntries(names);
                    Collections.sort(cityList, cityComparator);
                    cityAdapter = new ChooseAreaAdapter(mContext, cityList);
                    areaListView.setAdapter(cityAdapter);
                }
                break;
            case 2111:
                // Pops every back stack entry, including the bottom one, before showing the
                // personal information page. The two replaceFragment calls differ only by whether
                // GDApplication.isHttM() holds.
                getActivity().getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                if (GDApplication.isHttM()) {
                    replaceFragment(PersonInformationFragment.class.getName(), 1);
                } else {
                    replaceFragment(PersonInformationFragment.class.getName(), new Bundle(), false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int what, int arg1, Object obj) {
        super.onFailure(what, arg1, obj);
        switch (what) {
            case 2110:
            case 2111:
                // Either failed request only closes the loading dialog; the list and the screen
                // stay as they were.
                LoadingDialog2.dismissAll(mContext);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the watcher stops text changes after the view is gone from reaching
        // filterCities.
        if (searchEdit != null && searchWatcher != null) {
            searchEdit.removeTextChangedListener(searchWatcher);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.mine_arealist, container, false);

        completeButton = (TextView) mView.findViewById(R.id.tv_complete);
        completeButton.setOnClickListener(this);
        returnButton = (TextView) mView.findViewById(R.id.tv_return_page);
        returnButton.setOnClickListener(this);
        return mView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_area:
                // The row's text, not its position, identifies the city, so a tap also works while
                // the list is filtered.
                TextView areaName = (TextView) view.findViewById(R.id.tv_area_name);
                onAreaSelected(areaName.getText().toString());
            default:
                break;
        }
    }

}
