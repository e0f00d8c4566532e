package com.renvenix.x431pro.activity.help;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import java.util.ArrayList;
import java.util.Locale;

import app.core.framework.utils.ToastUtil;
import e.h.x.a.help.HelpConstants;
import e.h.x.a.help.HelpFileLoader;

/**
 * The help file of a module (its category) and keyword (its file name) from the assets, as
 * HelpShowFileActivity shows one, inside the help screen.
 */
public class HelpShowFileFragment extends BaseFragment {
    public WebView webView;
    public String category;
    public String fileName;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.show_help_html_file_view, container, false);
        webView = (WebView) view.findViewById(R.id.WebViewHelpDoc);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        category = args == null ? null : args.getString(HelpConstants.KEY_MODULE);
        fileName = args == null ? null : args.getString(HelpConstants.KEY_KEYWORD);
        if (category == null || fileName == null) {
            ToastUtil.showMessage(getActivity(), "can't find help file!");
            return;
        }
        new HelpFileLoader(getActivity().getAssets(), HelpConstants.HELP_DIRECTORY,
                Locale.getDefault().getLanguage()).load(new FileHandler());
    }

    @SuppressLint("HandlerLeak")
    public class FileHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 0 || webView == null) {
                return;
            }
            ArrayList<HelpFileInfo> files = msg.getData().getParcelableArrayList(HelpConstants.FILE_LIST);
            if (files != null) {
                for (HelpFileInfo file : files) {
                    if (category.equals(file.getCategory()) && fileName.equals(file.getFileName())) {
                        webView.loadUrl("file:///android_asset/" + file.getFilePath());
                        return;
                    }
                }
            }
            ToastUtil.showMessage(getActivity(), "can't find help file!");
        }
    }
}
