/*
 * Shows a grid of ADAS guide entries for a menu key passed in the fragment bundle under "model".
 * onActivityCreated creates the AdasManager before building the grid, so the manager exists when
 * buildGuideItems runs. The returned list is kept and later indexed by click position. Clicking an
 * entry opens a guide file, opens a web page, or pushes another instance of this fragment for a
 * submenu, which repeats the same flow with that entry's menu key.
 */
package com.renvenix.x431pro.activity.ADAS.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.NormalWebActivity;

import app.util2.CommonUtils;
import app.adas.ui.SecondaryPageAdapter;
import e.h.x.a.help.HelpConstants;
import app.util5.AppUtils;
import app.util5.AdasManager;
import app.adas.model.AdasDataModel;

import java.util.List;

public class AdasSecondaryPageFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public GridView gridView;
    public SecondaryPageAdapter adapter;
    public List<AdasDataModel> items;
    public AdasManager dataHelper;

    public final void setupGridView() {
        String title = "";
        // The title comes from the first prefix the key contains, checked in this order, and a key
        // matching none leaves the title empty.
        String guideTitle = getBundle().getString("model");
        if (guideTitle.contains(HelpConstants.adasDescriptionPrefix)) {
            title = mContext.getString(R.string.adas_description);
        } else if (guideTitle.contains(HelpConstants.adasUserManualPrefix)) {
            title = mContext.getString(R.string.adas_instruction);
        } else if (guideTitle.contains(HelpConstants.adasOperateGuidePrefix)) {
            // The operate-guide title uses a separate string when the red theme is active.
            int id = AppUtils.isRedTheme(mContext) ? R.string.adas_operate_guide_red : R.string.adas_operate_guide;
            title = mContext.getString(id);
        } else if (guideTitle.contains(HelpConstants.adasVediosKey)) {
            title = mContext.getString(R.string.adas_vedios);
        }
        setTitle(title);

        gridView = (GridView) mContentView.findViewById(R.id.gridview_adas);
        // Kept in the field because onItemClick resolves clicked positions against this same list.
        items = dataHelper.buildGuideItems(guideTitle);

        adapter = new SecondaryPageAdapter(mContext, items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dataHelper = new AdasManager(mContext);
        setupGridView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape shows two columns and portrait one, and setting this here and in onResume
        // keeps the count matched to the current orientation.
        gridView.setNumColumns(CommonUtils.isLandscape(mContext) ? 2 : 1);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adas_secondary_page, container, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AdasDataModel adasDataModel = items.get(position);

        // Rapid repeat taps are dropped so one tap cannot open the same target twice.
        if (AppUtils.isFastClick())
            return;

        BaseFragment fragment;
        int type = adasDataModel.getType();
        // Type 1 opens a local guide by its file name format, type 2 opens the entry's URL titled
        // with its display text, and type 3 drills into a submenu, while any other value does
        // nothing.
        switch (type) {
            case 1:
                dataHelper.openGuide(getActivity(), adasDataModel.getFileNameFormat());
                break;
            case 2:
                NormalWebActivity.start(getActivity(), adasDataModel.getUrl(), adasDataModel.getShowText());
                break;
            case 3:
                Bundle bundle = new Bundle();
                // The nested fragment reads this key in setupGridView, so the submenu's title and
                // items come from this entry's menu.
                bundle.putString("model", adasDataModel.getMenu());
                fragment = new AdasSecondaryPageFragment();
                fragment.setBundle(bundle);
                // Naming the back-stack entry after the menu lets the back key return to the
                // parent grid.
                fragmentManager.beginTransaction()
                        .replace(R.id.layout_fragment_contanier, fragment)
                        .addToBackStack(adasDataModel.getMenu())
                        .commitAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        gridView.setNumColumns(CommonUtils.isLandscape(mContext) ? 2 : 1);
    }
}
