/*
 * Shows, hides and removes one fragment of a fixed class in the datastream container, keeping the
 * same instance across hide and show. show runs the optional preAction, then either reattaches a
 * detached currentFragment after merging fragmentArguments into its arguments, or instantiates a
 * new fragment and replaces the container content with it. Either way it then gives
 * fragmentListener to an ArgumentAware fragment and cross-links a FragmentAware fragment with
 * fragmentCallback, which setFragmentCallback must have set first. show, hide and switchTo only
 * queue operations on the caller's transaction; remove commits its own.
 */
package app.can.host;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.renvenix.x431.diag.R;

import diagnose.datastream.graph.ArgumentAware;
import diagnose.datastream.graph.FragmentAware;
import diagnose.datastream.graph.FragmentPreAction;
import diagnose.datastream.graph.FragmentSwitch;

/**
 * 通用Fragment切换类
 *
 * <p>负责创建和切换Fragment,
 * 支持参数更新和监听器管理。
 *
 * @param <T> 支持的Fragment类型
 */
public class FragmentSwitcher<T extends Fragment>
    implements FragmentSwitch.FragmentCallback {

    // ========== 基本字段 ==========
    // ========== Basic fields ==========
    /** 当前Fragment实例 */
    public Fragment currentFragment;

    /** Fragment参数变化监听器 */
    public FragmentPreAction fragmentListener = null;

    /** Fragment回调 */
    public FragmentAware fragmentCallback = null;

    // ========== 业务字段 ==========
    // ========== Business fields ==========

    /** Fragment创建时使用的Activity */
    public final Activity activity;

    /** Fragment类型 */
    public final Class<T> fragmentClass;

    /** Fragment参数Bundle */
    public final Bundle fragmentArguments;

    /** 显示Fragment前执行的回调（可选） */
    public Runnable preAction;

    // ========== 初始化 ==========
    // ========== Initialization ==========

    /**
     * 创建Fragment切换器
     *
     * @param target Fragment创建时使用的Activity
     * @param fragmentClass Fragment类型
     * @param fragmentArguments Fragment参数Bundle
     * @param preAction 显示Fragment前执行的回调（可为null）
     * @param fragmentListener Fragment参数变化监听器
     */
    public FragmentSwitcher(
        Activity target,
        Class<T> fragmentClass,
        Bundle fragmentArguments,
        Runnable preAction,
        FragmentPreAction fragmentListener) {

        // 赋值业务参数
        this.activity = target;
        this.fragmentClass = fragmentClass;
        // The same Bundle serves every show: it becomes a new fragment's arguments and is merged
        // into a reattached fragment's arguments, so values put into it before the next show reach
        // the fragment.
        this.fragmentArguments = fragmentArguments;
        this.preAction = preAction;

        // 赋值Fragment变化监听器
        this.fragmentListener = fragmentListener;
    }

    // ========== 业务方法 ==========
    // ========== Business methods ==========

    /**
     * 显示Fragment
     *
     * @param type 切换类型（未使用）
     * @param transaction Fragment事务
     */
    @Override
    public void show(
        FragmentSwitch.FragmentSwitchType type,
        FragmentTransaction transaction) {

        try {

            // 显示Fragment前执行的回调
            if (preAction != null) {
                // Runs before the fragment is created or attached in this call.
                preAction.run();
            }

            // 启动新Fragment，或者还原已分离的Fragment
            if (currentFragment != null && currentFragment.isDetached()) {
                // Fragment已创建，恢复出来
                currentFragment.getArguments().putAll(fragmentArguments);
                // putAll overwrites keys already in the fragment's arguments and keeps the rest;
                // the instance and its fields are reused rather than rebuilt.
                transaction.attach(currentFragment);

            } else {
                // 启动新Fragment
                currentFragment = Fragment.instantiate(
                    activity, fragmentClass.getName(), fragmentArguments);
                // Also taken when the current fragment exists but is not detached; replace then
                // swaps in a fresh instance and the field drops the old one.
                transaction.replace(R.id.datastream_container,
                    currentFragment);

            }

            // 向ArgumentAware类型的Fragment传入参数变化监听器
            if (currentFragment instanceof ArgumentAware) {
                ((ArgumentAware) currentFragment)
                    .setPreAction(fragmentListener);
            }

            // Fragment与回调互相关联
            if (currentFragment instanceof FragmentAware && fragmentCallback
                != null) {
                // Linked in both directions so each side can call the other; when fragmentCallback
                // is null neither side is set and an earlier link is left as it was.
                fragmentCallback
                    .setCallback((FragmentAware) currentFragment);
                // 告知Fragment的回调方法，以便Fragment进行回调
                ((FragmentAware) currentFragment)
                    .setCallback(fragmentCallback);
            }
        } catch (Exception e) {

            // Failures in preAction, instantiation or the transaction calls are printed and
            // swallowed, so the transaction may carry only the steps queued before the failure.
            e.printStackTrace();

        }
    }

    // ========== 方法重写 ==========
    // ========== Methods override ==========

    /**
     * Sets Fragment回调接口
     *
     * @param callback Fragment回调接口
     */
    @Override
    public void setFragmentCallback(FragmentAware callback) {
        // Only stored; it takes effect on the next show.
        this.fragmentCallback = callback;
    }

    /**
     * 切换Fragment
     *
     * @param type 切换类型
     * @param transaction Fragment事务
     */
    @Override
    public void switchTo(
        FragmentSwitch.FragmentSwitchType type,
        FragmentTransaction transaction) {

        // 先隐藏当前Fragment，再显示新Fragment
        hide(type, transaction);
        // The detach of the old fragment is queued before the attach or replace, in one
        // transaction that the caller commits.
        show(type, transaction);
    }

    /**
     * 隐藏当前Fragment
     *
     * @param type 切换类型（未使用）
     * @param transaction Fragment事务
     */
    @Override
    public void hide(
        FragmentSwitch.FragmentSwitchType type,
        FragmentTransaction transaction) {
        // The field is not cleared, so a later show can reattach this same instance; detach
        // destroys its view but keeps it in the fragment manager.
        if (currentFragment != null) {
            // detach后Fragment的视图会被销毁
            transaction.detach(currentFragment);
        }
    }

    /**
     * 将当前Fragment从容器中移除，并清理监听器和回调
     *
     * @param transaction Fragment事务
     */
    @Override
    public void remove(
        FragmentTransaction transaction) {

        // 仅当当前Fragment对象非null时执行移除操作
        if (currentFragment != null) {

            // 注销ArgumentAware类型Fragment的参数变化监听器
            if (currentFragment instanceof ArgumentAware) {
                ((ArgumentAware) currentFragment)
                    .setPreAction(null);
            }

            // 注销FragmentAware类型Fragment的回调
            if (currentFragment instanceof FragmentAware) {
                ((FragmentAware) currentFragment)
                    .setCallback(null);
            }

            // 移除当前Fragment并提交事务（允许状态丢失）
            transaction
                .remove(currentFragment)
                .commitAllowingStateLoss();

            // 释放Fragment对象引用
            currentFragment = null;
        }
    }
}
