package com.tencent.oscar.module.library;

/**
 * Calls updateRefreshing on the activity when run. Instances come only from create.
 */
final class UpdateLibraryRunnable implements Runnable
{
	private final LibraryActivity activity;

	private UpdateLibraryRunnable( LibraryActivity activity )
	{
		this.activity = activity;
	}

	public static Runnable create( LibraryActivity activity )
	{
		return new UpdateLibraryRunnable( activity );
	}

	@Override
	public void run()
	{
		this.activity.updateRefreshing();
	}
}
