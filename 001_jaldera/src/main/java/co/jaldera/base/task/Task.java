package co.jaldera.base.task;

/** A unit of work that a TaskPool runs on its background thread. */
public interface Task extends Runnable {
}
