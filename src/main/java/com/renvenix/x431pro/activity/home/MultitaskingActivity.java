package com.renvenix.x431pro.activity.home;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.event.DownloadEvent;
import app.util4.ScreenshotPaths;
import app.util4.Singleton;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The task switcher opened by the edge swipe: the pages whose screenshots were kept (one file a
 * page's tag, BitmapUtils.saveActivityScreenshot), each with its picture. A tap hands the tag to
 * the home page (event 2456), which opens that page, and closes the switcher.
 */
public class MultitaskingActivity extends Activity {

    public final List<String> tags = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multitasking);
        String[] names = new File(ScreenshotPaths.getInstance().getPathForTag("-")).getParentFile().list();
        if (names != null) {
            Arrays.sort(names);
            tags.addAll(Arrays.asList(names));
        }
        GridView grid = (GridView) findViewById(R.id.gv_multitasking);
        grid.setEmptyView(findViewById(R.id.tv_multitasking_empty));
        grid.setAdapter(new ArrayAdapter<String>(this, R.layout.item_multitasking, R.id.tv_task_name, tags) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((ImageView) view.findViewById(R.id.iv_task_shot)).setImageBitmap(
                        BitmapFactory.decodeFile(ScreenshotPaths.getInstance().getPathForTag(getItem(position))));
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Singleton.getInstance(DownloadEvent.class).sendEvent(2456, tags.get(position));
                finish();
            }
        });
    }
}
