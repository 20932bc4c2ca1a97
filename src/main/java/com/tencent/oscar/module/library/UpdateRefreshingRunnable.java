/*
 * Runnable that calls LibraryActivity.updateRefreshing when run, so the refresh-state update can
 * be posted as a task.
 */
package com.tencent.oscar.module.library;

final class UpdateRefreshingRunnable implements Runnable
{
	private final LibraryActivity activity;

	private UpdateRefreshingRunnable( LibraryActivity activity )
	{
		this.activity = activity;
	}

	public static Runnable create( LibraryActivity activity )
	{
		return new UpdateRefreshingRunnable( activity );
	}

	@Override
	public void run()
	{
		this.activity.updateRefreshing();
	}
}
