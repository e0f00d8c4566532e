/*
 * Lets the user add technician names to a list that is shown newest first and saved through
 * FactoryInfoPresenter. The list is reloaded from storage on every onResume, and the in-memory
 * copy is used both for the duplicate check and as the data saved back.
 */
package com.renvenix.x431pro.activity.mine.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.util3.ToastUtils;
import app.adas.shell.ui.ThrottleTesterAdapter;
import app.ui.menu.FactoryInfoPresenter;

import java.util.List;

/**
 * 技工页面
 */
public class TechnicianFragment extends BaseFragment implements View.OnClickListener {
    public Button saveButton;
    public EditText inputView;
    public FactoryInfoPresenter storage;
    public RecyclerView recyclerView;
    public ThrottleTesterAdapter adapter;
    public List<String> technicianNames; // 记录技工信息，方便后面查重使用

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_technician, container, false);
    }

    @Override
    public int getSelectItem() {
        return 77;
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.technician_info);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        storage = new FactoryInfoPresenter(mContext);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadTechnicians();
    }

    public final void initViews() {
        inputView = (EditText) mContentView.findViewById(R.id.et_technician);
        saveButton = (Button) mContentView.findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with no items and is filled by loadTechnicians from onResume.
        adapter = new ThrottleTesterAdapter(null);
        recyclerView.setAdapter(adapter);
    }

    public final void loadTechnicians() {
        technicianNames = storage.getTesters();
        adapter.setItems(technicianNames);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Only an empty field is rejected, so a name of spaces passes this check.
                if (TextUtils.isEmpty(inputView.getText())) {
                    ToastUtils.show(mContext, R.string.tester_error);
                    return;
                }
                String name = inputView.getText().toString();
                // The duplicate check uses exact string equality, so names that differ only in
                // case or spacing are accepted as new.
                if (null != technicianNames && technicianNames.contains(name)) {
                    ToastUtils.show(mContext, R.string.tester_existed);
                    return;
                }
                inputView.setText("");
                // Inserting at index 0 keeps the newest name on top, in the same order that is
                // then saved.
                technicianNames.add(0, name);
                adapter.setItems(technicianNames);
                // The UI list is updated before saving; a save failure is only printed, so the
                // screen can differ from storage until the next onResume reload.
                try {
                    storage.saveTesters(technicianNames);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
