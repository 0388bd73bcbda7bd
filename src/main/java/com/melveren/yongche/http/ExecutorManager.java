/*
 * Hands out one lazily created, shared TaskExecutor, which runs submitted tasks on a thread pool
 * that is built on first use and rebuilt after shutdown.
 */
package com.melveren.yongche.http;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorManager {
	private static TaskExecutor instance  = null;
	
	public static TaskExecutor getInstance(){
		if(instance == null){
			synchronized (TaskExecutor.class) {
				if(instance == null){
					instance = new TaskExecutor();
				}
			}		
		}
		return instance;
	}
	
	public static class TaskExecutor{		
		private ThreadPoolExecutor executor;
		private int poolSize;
		private int activeCount;
		private long idleTimeout;

		public void execute(Runnable runnable) {
			if (runnable != null) {
				if (executor == null || executor.isShutdown()) {
					// With no core threads and a SynchronousQueue, each task goes straight to an
					// idle thread or a new one without queueing, and threads left idle for 60
					// seconds exit.
					executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L,
							TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
				}
				executor.execute(runnable);
			}
		}		
	}  
}
