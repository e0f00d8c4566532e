/*
 * Runs initData once the view exists and runs lazyLoad each time the fragment becomes visible,
 * whether through onResume or through setUserVisibleHint after the view is created. The lazyLoaded
 * flag stops a second load within one visible period, and it is cleared on pause or when the
 * fragment is hidden.
 */
package com.renvenix.x431pro.activity.shareMaintenance.fragment;

import android.os.Bundle;

import com.renvenix.x431pro.activity.BaseFragment;

public abstract class LazyFragment extends BaseFragment {

	/**
	 * 标识fragment视图已经初始化完毕
	 */
	public boolean viewCreated = false;

	/**
	 * 懒加载
	 */
	public abstract void lazyLoad();

	/**
	 * 视图创建后初始化数据
	 */
	public abstract void initData();

	public boolean lazyLoaded = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setUserVisibleHint does nothing until this is set, so an early visibility hint waits for
		// onResume to trigger loading.
		viewCreated = true;
		/*如果你需要在View创建之后就进行初始化数据的操作，可以在这里执行,但必须在Fragment可见的时候才去做网络请求或者回调监听等操作*/
		//如果setUserVisibleHint()在rootView创建前调用时，那么
		//就等到rootView创建完后才回调onActivityCreated(Bundle savedInstanceState)
		// 初始化数据
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
		//在该Fragment不可见时，重置加载状态为false。
		lazyLoaded = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// If setUserVisibleHint already loaded during this visible period, this call is skipped.
		if (!lazyLoaded) {
			lazyLoaded = true;
			lazyLoad();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);


		//如果setUserVisibleHint()在rootView创建前调用时，那么
		//就等到rootView创建完后才回调onActivityCreated(Bundle savedInstanceState)
		if (!viewCreated) {
			return;
		}
		// Visible and attached starts a load; hidden clears the flag so the next show loads again.
		if (getUserVisibleHint() && isAdded()) {
			lazyLoaded = true;
			lazyLoad();

		} else {
			//在该Fragment不可见时，重置加载状态为false。
			lazyLoaded = false;
		}
	}


}
