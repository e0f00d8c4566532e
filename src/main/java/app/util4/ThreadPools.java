/*
 * Builds thread pools: an unbounded cached pool, and a fixed-size pool whose idle threads may time
 * out.
 */
package app.util4;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {

	public static ExecutorService newCachedThreadPool(){
		// A SynchronousQueue holds no tasks, so each task that finds no idle thread starts a new
		// one, without limit. Idle threads end after 60 seconds.
		return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());		
	}
	
	/**
	 * 
	 * @param maxSize 线程池最大线程数
	 * @param keepAliveTime 线程空闲时间,(秒)
	 */
	public static ExecutorService newBoundedCachedThreadPool(int maxSize,long keepAliveTime){
		// Tasks beyond maxSize wait in the queue; idle threads still end after keepAliveTime.
		ThreadPoolExecutor pool = new ThreadPoolExecutor(maxSize, maxSize, keepAliveTime, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		// With keepAliveTime 0 the threads stay alive, because allowCoreThreadTimeOut needs a
		// positive time.
		pool.allowCoreThreadTimeOut(keepAliveTime > 0);
		return pool;
	}
}
