/*
 * Receives the outcome of FeedbackTask; NOOP is the shared default.
 */
package co.jaldera.unlock.ld624761.task;

public interface SubmitListener {
	
	SubmitListener NOOP = new NoopSubmitListener();
	
	void completedSubmit();

	void failSubmit();
}
