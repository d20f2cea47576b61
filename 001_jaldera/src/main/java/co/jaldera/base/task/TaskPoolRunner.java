package co.jaldera.base.task;

/** Runs a pool's queued tasks until the queue is empty or the pool is closed. */
public final class TaskPoolRunner implements Runnable {
	private final TaskPool pool;

	public TaskPoolRunner(TaskPool pool) {
		this.pool = pool;
	}

	@Override
	public void run() {
		Task task;
		do {
			pool.running = true;
			while (!pool.closed && (task = pool.tasks.poll()) != null)
				task.run();
			pool.running = false;
			// a task added while the flag was still set found no runner to start
		} while (!pool.closed && !pool.tasks.isEmpty());
	}
}
