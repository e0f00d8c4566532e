/*
 * Shows FAQ help as a list whose adapter is chosen by category. onActivityCreated binds the list,
 * then builds the loader and two adapters that all report to one FaqMessageHandler, and finally
 * loads the FAQ category. The handler ties them together: message 2 refills menuAdapter, message 0
 * refills questionAdapter, and message 3 opens HelpShowFileActivity with the message bundle as
 * extras. Each category restores its last selected key from HelpInfo before its list is shown.
 */
package com.renvenix.x431pro.activity.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import e.h.x.a.help.HelpQuestionAdapter;
import e.h.x.a.help.HelpMenuAdapter;
import e.h.x.a.help.HelpFileLoader;
import e.h.x.a.help.HelpInfo;
import e.h.x.a.help.HelpConstants;
import app.util3.locale.LocaleUtils;
import app.util5.AppUtils;

import java.util.ArrayList;

/**
 * faq帮助
 */
public class FAQHelpFragment extends BaseFragment {
    public FaqMessageHandler messageHandler;
    public HelpFileLoader dataLoader;
    public HelpQuestionAdapter menuAdapter = null;
    public HelpMenuAdapter questionAdapter = null;
    public ListView helpListView;
    public String selectedKey = "";

    /**
     * Load the category of help menu
     *
     * @param categoryTitle ：标题
     */
    public final void loadCategory(String categoryTitle) {
        // Only the two known category keys do anything. Any other title leaves the list unchanged,
        // and a null title throws.
        if (categoryTitle.equals(HelpConstants.funLastCheckedTitleKey)) {
            selectedKey = resolveKey(HelpConstants.funLastCheckedTitleKey);
            // The function category uses questionAdapter, a HelpMenuAdapter, and sets no item
            // click listener on the list.
            questionAdapter.setSelectedKey(selectedKey);
            helpListView.setAdapter(questionAdapter);

        } else if (categoryTitle.equals(HelpConstants.faqLastCheckedTitleKey)) {
            selectedKey = resolveKey(HelpConstants.faqLastCheckedTitleKey);
            menuAdapter.setSelectedKey(selectedKey);
            // The FAQ category uses menuAdapter, a HelpQuestionAdapter, which also receives the
            // list's item clicks.
            helpListView.setAdapter(menuAdapter);
            helpListView.setOnItemClickListener(menuAdapter);
        }
    }

    public void updateMenuList(ArrayList<? extends Parcelable> helpList) {
        // The list is replaced as a whole and the view redrawn. This runs from the handler, on the
        // thread that created it.
        menuAdapter.setItems(helpList);
        menuAdapter.notifyDataSetChanged();
    }

    public void updateQuestionList(ArrayList<? extends Parcelable> helpList) {
        questionAdapter.setHelpList(helpList);
        questionAdapter.notifyDataSetChanged();
    }

    /**
     * Open help file.
     *
     * @param options the options
     */
    public void openHelpFile(Bundle options) {
        Intent intent = new Intent();
        // The whole message bundle becomes the activity's extras, so its keys are whatever the
        // sender put in.
        intent.putExtras(options);
        intent.setClass(getActivity(), HelpShowFileActivity.class);
        startActivity(intent);
    }

    public final String resolveKey(String key) {
        return HelpInfo.getLocalizedHelp(key);
    }

    public final void initAdapters() {
        messageHandler = new FaqMessageHandler();

        // This loader takes its language from LocaleUtils, while the common Q&A page uses the
        // default Locale.
        dataLoader = new HelpFileLoader(getActivity().getAssets(), HelpConstants.valueTwo, LocaleUtils.getLanguage());
        dataLoader.setHandler(messageHandler);
        menuAdapter = new HelpQuestionAdapter(getActivity().getApplicationContext(), getActivity().getAssets(),
                getActivity().getLayoutInflater());
        menuAdapter.setHandler(messageHandler);
        questionAdapter = new HelpMenuAdapter(getActivity().getApplicationContext(), getActivity().getAssets(),
                getActivity().getLayoutInflater());
        questionAdapter.setHandler(messageHandler);
    }

    public final void initViews() {
        helpListView = (ListView) mContentView.findViewById(R.id.help_module_list);
        helpListView.setDivider(null);
        setTitle(R.string.help_common_question_answer);
        // When AppUtils reports it is needed, the title bar's right-hand menu is reset for this
        // page.
        if (AppUtils.needsTitleMenuReset(mContext)) {
            resetTitleRightMenu(new int[]{0});
        }
    }

    /**
     *
     * @see com.renvenix.x431pro.activity.BaseFragment#onAttach(android.app.Activity)
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_faqhelp, container, false);
        return mContentView;
    }

    /**
     *
     * @see com.renvenix.x431pro.activity.BaseFragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: the list must exist before loadDefaultCategory assigns an adapter,
        // and the adapters must exist before loadCategory sets their selected key.
        initViews();
        initAdapters();
        loadDefaultCategory();
    }

    public final void loadDefaultCategory() {
        loadCategory(HelpConstants.faqLastCheckedTitleKey);//加载faq
    }

    public class FaqMessageHandler extends Handler {

        /**
         *
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: 2 updates menuAdapter from questionAnswerKey, 0 updates
            // questionAdapter from sectionsKey, and 3 opens a help file. Anything else is ignored.
            switch (msg.what) {
                case 2:
                    updateMenuList(msg.getData().getParcelableArrayList(HelpConstants.questionAnswerKey));
                    break;
                case 0:
                    updateQuestionList(msg.getData().getParcelableArrayList(HelpConstants.sectionsKey));
                    break;
                case 3:
                    openHelpFile(msg.getData());
                    break;
            }
        }

    }
}
