/*
 * A lazily created, process-wide holder of three thread pools: a fixed pool of five threads, a
 * scheduled pool of five threads for repeating work, and an unbounded cached pool. getInstance
 * builds it on first use; shutdownAll stops the pools, clears them and drops the instance, so the
 * next getInstance starts fresh pools. executeRequest wraps a page number and URL in a
 * BigDataModel and runs a BigDataRunnable for it on the fixed pool.
 */
package e.h.x.h.executor;

import e.h.x.f.bigdata.BigDataRunnable;
import e.h.x.f.bigdata.data.BigDataModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理者
 *
 */
public class ExecutorManager {
    public ExecutorService fixedPool = null;
    public ExecutorService cachedPool = null;
    public ScheduledExecutorService scheduledPool = null;

    public static ExecutorManager instance;
    public ExecutorManager() {
        //创建一个可重用固定数量线程的线程池
        fixedPool = Executors.newFixedThreadPool(5);
        //创建固定大小的线程池，用于延时和周期性任务处理
        scheduledPool = Executors.newScheduledThreadPool(5);
        //创建一个可缓存的线程池
        cachedPool = Executors.newCachedThreadPool();
    }

    public static ExecutorManager getInstance() {
        if (instance == null) {
            synchronized (ExecutorManager.class) {
                if (instance == null) {
                    instance = new ExecutorManager();
                }
            }
        }
        return instance;
    }

    public static void shutdownAll() {
        if (instance == null)
            return;
        // The fixed and scheduled pools still finish queued tasks after shutdown, while
        // shutdownNow on the cached pool interrupts running tasks and drops queued ones.
        instance.fixedPool.shutdown();  //关闭EecutorService
        instance.fixedPool = null;
        instance.scheduledPool.shutdown();
        instance.scheduledPool = null;
        instance.cachedPool.shutdownNow();
        instance.cachedPool = null;
        // Clearing the instance lets the next getInstance call build a new manager with new pools.
        instance = null;
    }

    public ExecutorService getFixedPool()
    {
        return fixedPool;
    }

    /**
     * 发送请求
     * pageNo 与 strUrl 一起封装成 BigDataModel，在固定线程池中执行
     */
    public void executeRequest(final int pageNo, final String strUrl) {
        final BigDataModel model = new BigDataModel(pageNo, strUrl);
        final Runnable task = new BigDataRunnable(model);
        executeFixed(task);
    }

    /**
    * 执行runable任务
    * Runnable task 任务
     */
    public void executeCached(final Runnable task) {
        // After shutdownAll a held reference has null pools; this method then drops the task,
        // whereas executeFixed and scheduleRepeating would throw NullPointerException.
        if (cachedPool != null) {
            cachedPool.execute(task);
        }
    }

    /**
     * 重复执行runable任务
     *
     * @param delay 第一次进入延时
     * @param period 周期
     */
    public void scheduleRepeating(final Runnable task,final long delay,final long period, TimeUnit unit) {
        // The period is counted from the end of one run to the start of the next, and a run that
        // throws stops all later runs.
        scheduledPool.scheduleWithFixedDelay(task, delay, period, unit);

    }

    /**
     * 执行runable任务
     */
    public void executeFixed(final Runnable task) {
        fixedPool.execute(task);
    }
}
