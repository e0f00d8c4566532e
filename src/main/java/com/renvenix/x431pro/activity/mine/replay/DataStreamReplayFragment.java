package com.renvenix.x431pro.activity.mine.replay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.x431.diag.R;

import app.util5.DataStreamStore;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Replays a recorded data stream (the black box's chart): the frames DataStreamStore.saveDataStream
 * stored, one a second, each listed as title, value and unit under "report_title".
 */
public class DataStreamReplayFragment extends BaseDataStreamReplayFragment {
    public ArrayAdapter<String> streamAdapter;
    public final List<String> streamRows = new ArrayList<>();
    public final Handler frameHandler = new Handler(Looper.getMainLooper());
    public Disposable loading;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diagnosis_playback, container, false);
        String title = getArguments() != null ? getArguments().getString("report_title") : null;
        ((TextView) view.findViewById(R.id.tv_report_title)).setText(title);
        streamAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, streamRows);
        ((ListView) view.findViewById(R.id.list_data_stream)).setAdapter(streamAdapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DataStreamStore.loadDataStream(mContext).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<ArrayList<BasicDataStreamBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loading = d;
                    }

                    @Override
                    public void onNext(ArrayList<ArrayList<BasicDataStreamBean>> frames) {
                        playFrom(frames, 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /** Shows frame index and the next one a second later, through the replay listener. */
    public void playFrom(final List<ArrayList<BasicDataStreamBean>> frames, final int index) {
        if (index >= frames.size() || streamAdapter == null) {
            return;
        }
        onDataStream(index, frames.get(index));
        frameHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playFrom(frames, index + 1);
            }
        }, 1000);
    }

    @Override
    public void onDataStream(long frameNo, List<BasicDataStreamBean> dataStream) {
        streamRows.clear();
        for (BasicDataStreamBean bean : dataStream) {
            streamRows.add(bean.getTitle() + ": " + bean.getValue() + " " + bean.getUnit());
        }
        streamAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        frameHandler.removeCallbacksAndMessages(null);
        if (loading != null) {
            loading.dispose();
        }
        streamAdapter = null;
        super.onDestroyView();
    }
}
