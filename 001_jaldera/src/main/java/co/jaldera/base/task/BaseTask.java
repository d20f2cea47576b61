package co.jaldera.base.task;

/**
 * A request whose outcome goes to a listener. execute() starts it through fetch(); once
 * cancelled or complete, the listener is cleared and later results reach no one.
 */
public abstract class BaseTask {

	public final void execute() {
		fetch();
	}

	public void cancel() {
		clearListener();
	}

	public void complete() {
		clearListener();
	}

	public abstract BaseTask clearListener();

	protected abstract void fetch();
}
