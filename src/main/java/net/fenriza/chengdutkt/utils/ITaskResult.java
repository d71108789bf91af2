package net.fenriza.chengdutkt.utils;

/**
 * Callback pair receiving either a task's typed result or the exception it raised.
 */
public interface ITaskResult<E> {
	void onSuccess(E result);

	void onException(Exception e);
}
