package com.renvenix.x431pro.activity.setting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.mine.PersonInformationFragment;
import com.renvenix.x431pro.activity.setting.PrintEditInfoFragment;

/**
 * 用户及维修厂信息: the settings item (77) that leads to the user's personal information and to the
 * workshop (shop) information used on printed reports.
 */
public class AccountShopinfoFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public int getSelectItem() {
        return 77;
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_shopinfo, container, false);
        view.findViewById(R.id.item_person_info).setOnClickListener(this);
        view.findViewById(R.id.item_shopinfo).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_person_info:
                replaceFragment(PersonInformationFragment.class.getName(), 1);
                break;
            case R.id.item_shopinfo:
                replaceFragment(PrintEditInfoFragment.class.getName(), 1);
                break;
            default:
                break;
        }
    }
}
