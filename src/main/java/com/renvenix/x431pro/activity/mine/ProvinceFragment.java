/*
 * Lists the provinces of a nation so the user can choose one, then opens its city list.
 * onActivityCreated reads "ncode" from the bundle, wires the list and search box, and starts
 * request 2108 behind a loading dialog. doInBackground fetches provinces for the current language
 * and nation. onSuccess turns their display names into AreaInfo items with a pinyin sort letter,
 * sorts them and binds a ChooseAreaAdapter. Typing filters those items by substring or pinyin
 * prefix, and tapping a row finds the province by display name and passes "ncode" and "pcode" to
 * CityFragment.
 */
package com.renvenix.x431pro.activity.mine;

import android.annotation.SuppressLint;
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
import com.renvenix.x431pro.widget.ClearEditText;

import app.download.exception.RequestException;
import app.adas.shell.ui.ChooseAreaAdapter;
import app.user.request.ShopInfoRequester;
import core.app.pro.module.user.model.ProvinceInfo;
import core.app.pro.module.user.model.ProvinceResponse;
import app.util5.NetworkUtils;
import app.home.item.pinyin.PinyinComparator;
import app.home.item.area.AreaInfo;
import app.home.item.pinyin.PinyinConverter;
import app.ui.dialog2.LoadingDialogUtil;
import app.util3.locale.LocaleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("DefaultLocale")
public class ProvinceFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	public ListView areaListView;
	/**
	 * Null until request 2108 succeeds; filterAreas returns early while it is null.
	 */
	public List<AreaInfo> areaItems;
	public ChooseAreaAdapter areaAdapter;
	public ClearEditText searchEditText;
	public PinyinConverter characterParser;
	public PinyinComparator pinyinComparator;
	public String nationCode;
	public TextView completeView;
	public TextView returnView;
	public ShopInfoRequester provinceLoader;

	public String provinceCode;
	/**
	 * Raw response data that openCityList searches by display name to find a province code.
	 */
	public ArrayList<ProvinceInfo> provinces;

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.mine_arealist, container, false);
		completeView = (TextView) root.findViewById(R.id.tv_complete);
		completeView.setOnClickListener(this);
		returnView = (TextView) root.findViewById(R.id.tv_return_page);
		returnView.setOnClickListener(this);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		provinceLoader = new ShopInfoRequester(mContext);
		Bundle bundle = getBundle();
		if (bundle != null) {
			// Without a bundle, nationCode stays null and is still sent with the province request.
			nationCode = (String) bundle.get("ncode");
		}
		initViews();
	}

	public final void initViews() {
		resetTitleRightMenu(new int[] { R.drawable.select_right_top_btn_home });

		characterParser = PinyinConverter.getInstance();
		pinyinComparator = new PinyinComparator();
		areaListView = (ListView) getActivity().findViewById(R.id.lv_area);
		areaListView.setOnItemClickListener(this);
		searchEditText = (ClearEditText) getActivity().findViewById(R.id.edit_search);
        searchEditText.addTextChangedListener(searchWatcher);
		
		LoadingDialogUtil.showSilently(mContext);
		// Starts background load 2108; onSuccess or onFailure dismisses the silent loading dialog.
		request(2108);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the watcher so edits can no longer reach this fragment after its view is gone.
		if(searchEditText != null && searchWatcher != null){
			searchEditText.removeTextChangedListener(searchWatcher);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.lv_area:
			// Looks the province up by its displayed name rather than by position, so lookup still
			// works when the list is filtered.
			TextView areaName = (TextView) view.findViewById(R.id.tv_area_name);
			openCityList(areaName.getText().toString());
			break;
		default:
			break;
		}
	}
	
	public final void openCityList(String areaName) { 
		// Rows exist only after onSuccess has set provinces. Every province whose display name
		// matches triggers a replacement, so two provinces with the same name would each open a
		// CityFragment.
		for (ProvinceInfo provinceInfo : provinces) {
			if (provinceInfo.getDisplay().equals(areaName)) {
				provinceCode = provinceInfo.getPcode();
				Bundle bundle = new Bundle();
				bundle.putString("ncode",nationCode);
				bundle.putString("pcode",provinceCode);
				replaceFragment(CityFragment.class.getName(),bundle);
			}
		}
	}

    public TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The filter text is lowercased to match the lowercased pinyin; null counts as empty,
            // which restores the full list.
            filterAreas(s == null ? "" : s.toString().toLowerCase());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Names whose pinyin is null or empty are dropped, so the result can be shorter than the
     * input.
     */
    public final List<AreaInfo> toAreaItems(List<String> list) {
        List<AreaInfo> areaNames = new ArrayList<AreaInfo>();
        for (int i = 0; i < list.size(); i++) {
            // 汉字转换成拼音
            AreaInfo areaInfo = new AreaInfo();
            areaInfo.setName(list.get(i));
            String pinyin = characterParser.getPinyin(list.get(i));
            if (pinyin == null
                    || "".equals(pinyin)) {
                continue;
            }
            // The pinyin is known to be non-empty here, so substring(0, 1) cannot fail. Pinyin
            // starting with "b" gives letter "B", while one starting with a digit gives "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                areaInfo.setSortLetter(sortString.toUpperCase());
            } else {
                areaInfo.setSortLetter("#");
            }
            areaNames.add(areaInfo);
        }
        return areaNames;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    public final void filterAreas(String filterStr) {
		if (areaItems == null) {
			return;
		}

        List<AreaInfo> filteredAreaItems = null;

        // An empty filter reuses the full areaItems list itself, which the sort below then
        // reorders in place.
        if (TextUtils.isEmpty(filterStr)) {
            filteredAreaItems = areaItems;
        } else {
            filteredAreaItems = new ArrayList<AreaInfo>();
            String areaName = null;
            for (AreaInfo areaItem : areaItems) {
                areaName = areaItem.getName();
                // An item matches if its name contains the filter or its lowercased pinyin starts
                // with it; for example, filter "gu" keeps any name whose pinyin begins "gu".
                if (areaName.indexOf(filterStr.toString()) != -1
                        || characterParser.getPinyin(areaName)
                        .toLowerCase().startsWith(filterStr.toString())) {
                    filteredAreaItems.add(areaItem);
                }
            }
        }
        if (filteredAreaItems != null
                && filteredAreaItems.size() > 0) {
            Collections.sort(filteredAreaItems, pinyinComparator);
        }
        // The adapter does not exist until a successful load, so typing before then changes
        // nothing on screen.
        if (areaAdapter != null) {
            areaAdapter.setAreas(filteredAreaItems);
        }
    }

	@Override
	public Object doInBackground(int id) throws RequestException {
		if (id == 2108) {
			// Fetches provinces for the app language and the nation code taken from the bundle.
			return provinceLoader.getProvinces(LocaleUtils.getLanguage(),nationCode);
		}
		return super.doInBackground(id);
	}
	
	@Override
	public void onSuccess(int requestId, Object result) {
		super.onSuccess(requestId, result);
		if (2108 == requestId) {
			// The dialog is dismissed on success too, whether or not the response code is a
			// success.
			LoadingDialogUtil.dismissAll(mContext);
			if (result != null) {
				ProvinceResponse provinceResult = (ProvinceResponse) result;
				// A non-success code leaves areaItems null and no adapter bound, so the list stays
				// empty.
				if (isSuccess(provinceResult.getCode())) {
					provinces = provinceResult.getData();
					List<String> provinceNames = extractDisplayNames(provinces);
					areaItems = toAreaItems(provinceNames);
					Collections.sort(areaItems, pinyinComparator);
					areaAdapter = new ChooseAreaAdapter(mContext, areaItems);
					areaListView.setAdapter(areaAdapter);
				}
			}
		}
	}
	
	@Override
	public void onFailure(int requestId, int errorType, Object message) {
		super.onFailure(requestId, errorType, message);
		if (2108 == requestId) {
			LoadingDialogUtil.dismissAll(mContext);
		}
	}

	/**
	 * A null list yields an empty name list, in the same order as the provinces.
	 */
	public List<String> extractDisplayNames(List<ProvinceInfo> provinces) {
        List<String> names = new ArrayList<String>();
        if (provinces != null) {
            for (int i =0; i < provinces.size(); i++) {
                names.add(provinces.get(i).getDisplay());
            }
        }
        return names;
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			NetworkUtils.hideKeyboard(getActivity());
			searchEditText.setText("");
			break;
		case R.id.tv_return_page:// 返回
			// Returns to the previous fragment on the back stack.
			getFragmentManager().popBackStack();
			break;
		case R.id.tv_complete:// 完成
			break;
		default:
			break;
		}
	}
}
