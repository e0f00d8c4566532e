/*
 * Lets the user pick diagnostic software entries from a server-supplied list, up to the allowed
 * count, in a grid with a delayed search filter. On start it reuses a response the hosting
 * ChooseSysConfigSoftActivity already holds. Otherwise it requests one, stores it in that
 * activity, and then builds the views. The response and the selected entries live in that activity
 * and are read back through getConfigResponse and getSelectedSofts. Item clicks toggle an entry's
 * check status, and the next-step button opens ConfirmConfigSoftFragment once the selection count
 * equals the allowed size.
 */
package com.renvenix.x431pro.activity.login.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.login.ChooseSysConfigSoftActivity;
import com.renvenix.x431pro.widget.ClearEditText;

import app.util3.ToastUtils;
import app.util2.CommonUtils;
import app.util3.locale.LocaleUtils;
import app.download.exception.RequestException;
import app.privovia.adapter.FilterableSoftAdapter;
import e.h.x.diag.SimpleTextWatcher;
import app.mycar.action.HotPictureApi;
import app.upgrade.model.DiagSoftVersionListResult;
import app.upgrade.model.DiagSoftVersionDetail;
import app.util5.NetworkUtils;
import app.ui.dialog2.LoadingDialogUtil;

import java.util.List;
import java.util.Locale;

public class ChooseSysConfigSoftFragment extends BaseFragment {
    private ClearEditText searchEditText;
    private RelativeLayout searchLayout;
    private SimpleTextWatcher textWatcher;
    private DiagSoftVersionListResult configResponse;
    private GridView gridView;
    private FilterableSoftAdapter adapter;
    /**
     * Copied from the response's allowed size in initViews; item clicks refuse to check more
     * entries than this.
     */
    private int maxSelectCount;
    /**
     * True while a filter run is queued. Repeated keystrokes within the delay then add no extra
     * runs, and the single run reads whatever text is current when it fires.
     */
    private boolean searchPending;
    private Handler handler = new Handler();
    // applies the search text to the adapter after the debounce delay
    private Runnable filterRunnable = new Runnable() {
        @Override
        public void run() {
            adapter.getFilter().filter(searchEditText.getText().toString());
            // Cleared after filtering so the next text change schedules a fresh run.
            searchPending = false;
        }
    };
    /**
     * Posted 100 ms after each click on the search field to focus it and open the keyboard.
     */
    private Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public void run() {

            InputMethodManager m = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            searchEditText.setFocusable(true);
            searchEditText.setFocusableInTouchMode(true);
            searchEditText.requestFocus();

            m.showSoftInput(searchEditText, 0);
        }
    };

    /**
     * Moves the caret to the end of the existing text, asks for the keyboard implicitly, then
     * toggles it forced. It is called when the search field gains focus.
     */
    public void showSoftKeyboard(EditText editText) {
        editText.requestFocus();
        editText.setSelection(editText.getText().toString().length());
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);


    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the hosting activity already holds a response, the views are built from it without
        // a new request.
        if (getConfigResponse() == null) {
            // The dialog is dismissed in both onSuccess and onFailure.
            LoadingDialogUtil.showSilently(mContext);
            // request id for loading the selectable diagnostic software list
            request(2301091);
        } else {
            initViews();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // There is no grid to adjust until initViews has run, which happens only after a usable
        // response.
        if (gridView == null) {
            return;
        }
        // Uses the same column rule as initViews: 3 on wide screens, 2 otherwise.
        if (CommonUtils.isWideScreen(mContext)) {
            gridView.setNumColumns(3);
        } else {
            gridView.setNumColumns(2);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_config_soft, container, false);
    }

    @Override
    public void onFailure(int requestCode, int resultCode, Object result) {
        // Skips results that arrive after the fragment is detached, when its context and activity
        // may no longer be available.
        if (!isAdded()) {
            return;
        }
        LoadingDialogUtil.dismissAll(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies any existing search text on resume so the grid shows the filtered list again.
        if (searchEditText != null && !TextUtils.isEmpty(searchEditText.getText())) {
            if (adapter != null) {
                adapter.getFilter().filter(searchEditText.getText());
            }
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (!isAdded()) {
            return;
        }
        LoadingDialogUtil.dismissAll(mContext);
        switch (requestCode) {
            case 2301091: {
                if (result != null) {
                    configResponse = (DiagSoftVersionListResult) result;
                    // Views are built only when the server reports success and allows at least one
                    // selection; otherwise the dialog just closes. The response is stored in the
                    // activity first, because initViews and updateSelectedCount read it back
                    // through getConfigResponse.
                    if (configResponse.isSuccess() && configResponse.getAllowSelectSoftSize() > 0) {
                        ((ChooseSysConfigSoftActivity) getActivity()).setConfResponse(configResponse);
                        initViews();
                    }
                }
                break;
            }
        }
    }

    private void initViews() {
        // For example, an allowed size of 3 is formatted into the title string.
        maxSelectCount = getConfigResponse().getAllowSelectSoftSize();
        String hint = getString(R.string.choose_soft_title, maxSelectCount);
        this.setTitle(hint);
        gridView = (GridView) mContentView.findViewById(R.id.gridview);
        adapter = new FilterableSoftAdapter(mContext, getConfigResponse().getDiagSoftVersionDetailLanDTOList(), 0);
        gridView.setAdapter(adapter);
        if (CommonUtils.isWideScreen(mContext)) {
            gridView.setNumColumns(3);
        } else {
            gridView.setNumColumns(2);
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                DiagSoftVersionDetail diagSoftVersionDetail = (DiagSoftVersionDetail) adapter.getItem(position);
                // Status 0 means unchecked and 1 means checked. With a maximum of 2 and two
                // already selected, clicking an unchecked entry only shows a toast, while clicking
                // a checked entry always unchecks it.
                if (diagSoftVersionDetail.getCheckStatus() == 0) {
                    if (getSelectedSofts().size() >= maxSelectCount) {
                        ToastUtils.show(mContext, R.string.max_select_report_tip);
                    } else {
                        diagSoftVersionDetail.setCheckStatus(1);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    diagSoftVersionDetail.setCheckStatus(0);
                    adapter.notifyDataSetChanged();
                }
                // Runs after every click, including refused ones, so the summary and button state
                // stay current.
                updateSelectedCount();
            }
        });
        // Inflated without a parent; resetTitleRightMenu below places it in the title bar.
        searchLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.search_view,
                null);
        searchEditText = (ClearEditText) searchLayout.findViewById(R.id.edit_search);
        searchEditText.setHint(R.string.please_input_key_main);
        searchEditText.setVisibility(View.VISIBLE);
        searchLayout.findViewById(R.id.edit_search_btn).setVisibility(View.GONE);
        Drawable searchIcon = mContext.getResources().getDrawable(R.drawable.diagnose_search);
        searchIcon.setBounds(0, 0, searchIcon.getMinimumWidth(), searchIcon.getMinimumHeight());
        searchEditText.setCompoundDrawables(searchIcon, null, null, null);
        if (searchEditText != null) {
            textWatcher = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable textSequence) {
                    // Delays filtering: the first change posts filterRunnable for 1000 ms, and
                    // later changes within that second only update the text. Typing "ab" quickly
                    // therefore filters once, with "ab".
                    if (!searchPending) {
                        searchPending = true;
                        handler.postDelayed(filterRunnable, 1000);
                    }
                }
            };
            searchEditText.addTextChangedListener(textWatcher);
            searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // When soft input is disabled, gaining focus does not open the keyboard,
                        // but losing focus still hides it.
                        if (NetworkUtils.isSoftInputDisabled()) {
                            return;
                        }
                        showSoftKeyboard(searchEditText);
                    } else {
                        hideSoftKeyboard();
                    }
                }
            });
            searchEditText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the keyboard on every click, including when the field is already
                    // focused and no focus change fires.
                    handler.postDelayed(showKeyboardRunnable, 100);
                }
            });
        }
        // If the field already holds text, the same delayed filter is scheduled so the grid
        // matches it.
        if (!TextUtils.isEmpty(searchEditText.getText())) {
            if (searchPending == false) {
                searchPending = true;
                handler.postDelayed(filterRunnable, 1000);
            }
        }
        // The search box goes to the right of the title bar, and the next-step button to the
        // bottom right.
        resetTitleRightMenu(searchLayout);
        resetBottomRightMenu(R.string.next_step);
        updateSelectedCount();
    }

    /**
     * Hides the keyboard for whichever view currently has focus; does nothing when no view is
     * focused.
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void updateSelectedCount() {
        int selectedCount = getSelectedSofts().size();
        // The count is formatted into a summary string and shown in the activity's message area.
        String selectSummary = getString(R.string.has_choose_soft, selectedCount);
        ((BaseActivity) getActivity()).showMessages(new String[]{selectSummary});
        // Next step is enabled only on an exact match. For example, with 3 allowed, 2 selected
        // leaves it disabled and 3 enables it. Clicks never check more than the maximum, so
        // equality means the limit is reached.
        this.resetBottomRightEnable(0, selectedCount == getConfigResponse().getAllowSelectSoftSize());
    }

    @Override
    public void rightBottomClickEvent(int resId, View view) {
        super.rightBottomClickEvent(resId, view);
        switch (resId) {
            // Index 0 is the next-step button, the same index updateSelectedCount enables.
            case 0: {
                // The selection is held by the activity rather than this fragment, so it remains
                // available after the replace.
                replaceFragment(ConfirmConfigSoftFragment.class.getName());
                break;
            }
        }
    }

    /**
     * Both accessors cast getActivity, so this fragment works only inside
     * ChooseSysConfigSoftActivity, and nothing is cached here.
     */
    public DiagSoftVersionListResult getConfigResponse() {
        return ((ChooseSysConfigSoftActivity) getActivity()).getConfResponse();
    }

    public List<DiagSoftVersionDetail> getSelectedSofts() {
        return ((ChooseSysConfigSoftActivity) getActivity()).getSelectedSoftVersions();
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        switch (requestCode) {
            case 2301091: {

                Locale locale = LocaleUtils.getLocale(mContext);
                // Falls back to the language when the locale has no country, then uppercases it.
                // For example, language "de" with no country sends "DE".
                String country = TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getCountry();

                // The returned object is what onSuccess casts to DiagSoftVersionListResult under
                // the same request code.
                return new HotPictureApi(mContext).getDiagSoftVersionList(
                        ((ChooseSysConfigSoftActivity) getActivity()).getSerialNo(), country.toUpperCase(),
                        "V1", "newApk", "32");
            }
            default:
                // Any other request code is handled by the base fragment.
                return super.doInBackground(requestCode);
        }
    }
}
