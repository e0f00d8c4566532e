/*
 * Hooks skin support into activities: init registers lifecycle callbacks on the application, and
 * each created activity gets installFactory, which puts a shared Factory2 on its LayoutInflater so
 * views inflated afterward pass through it. init has to run on the Application before an activity
 * is created for that activity to be covered.
 */
package app.skin2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;

public class SkinManager {

    /**
     * Holder is initialized only when getInstance first reads INSTANCE, so the singleton is
     * created lazily, and JVM class initialization builds it just once.
     */
    public static class Holder {
        public static SkinManager INSTANCE = new SkinManager();
    }

    /**
     * 获得 SkinManager 实例
     *
     * @return 单例
     */
    public static SkinManager getInstance() {
        return Holder.INSTANCE;
    }

    public SkinManager() {
    }

    /**
     * 初始化换肤框架
     */
    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only the created callback does work; the other lifecycle callbacks are empty.
                installFactory(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    // 仅对类名前缀匹配且尚未设置 Factory2 的 Activity 安装换肤用的 Factory2
    public final void installFactory(Activity activity) {
        if (activity.getComponentName().getClassName().startsWith("com.renvenix")) {
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            if (layoutInflater.getFactory2() == null) {
                try {
                    // setFactory2 throws once any factory has been set on an inflater, so the null
                    // check and the catch keep an already configured inflater from failing
                    // activity creation.
                    layoutInflater.setFactory2(PatternUtil.getInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
