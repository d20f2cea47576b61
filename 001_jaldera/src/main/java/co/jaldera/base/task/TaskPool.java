package co.jaldera.base.task;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Queued tasks, run one after another on one background thread by a TaskPoolRunner. */
public final class TaskPool {
	public final Queue<Task> tasks = new ConcurrentLinkedQueue<Task>();
	public final ExecutorService executor = Executors.newSingleThreadExecutor();
	public volatile boolean running;
	public volatile boolean closed;

	/** Drops the queued tasks and stops the thread once the current task ends. */
	public void close() {
		closed = true;
		tasks.clear();
		executor.shutdown();
	}
}
