/*
 * Callback a task reports to, with its result or the exception that stopped it.
 */
package com.ralmerio.android.lib.task;

public interface TaskCaller {

	public void onSuccess(Object result);

	public void onError(Exception e);
}
