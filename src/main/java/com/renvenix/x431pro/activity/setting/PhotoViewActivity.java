/*
 * Full-screen pager over the PhotoInfo list passed in the "photoList" intent extra. It opens at
 * the "currentPosition" extra, which defaults to 0, and currentPosition then tracks whichever page
 * the user swipes to.
 */
package com.renvenix.x431pro.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.data.model2.PhotoInfo;
import app.diag.adapter.PhotoPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览选择的照片
 */
public class PhotoViewActivity extends BaseActivity {

    public ViewPager viewPager;
    public List<PhotoInfo> photoList;
    public PhotoPagerAdapter pagerAdapter;
    public int currentPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_viewpager);
        setTitleHeadVisibility(View.GONE);
        initViewPager();
        initPagerData();
    }

    public final void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.pager);
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    public final void initPagerData() {
        Intent intent = getIntent();
        currentPosition = intent.getIntExtra("currentPosition", 0);
        // The extra must hold a serialized ArrayList of PhotoInfo, because the cast assumes that
        // type.
        photoList = (ArrayList<PhotoInfo>) intent.getSerializableExtra("photoList");
        pagerAdapter = new PhotoPagerAdapter(this, photoList);
        viewPager.setAdapter(pagerAdapter);
        // Passing false jumps straight to the starting page without a scroll animation.
        viewPager.setCurrentItem(currentPosition, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int i) {
                super.onPageSelected(i);
                // Keeps the field equal to the page on screen after each swipe.
                currentPosition = i;
            }
        });
    }
}
