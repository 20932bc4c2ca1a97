/*
 * Runnable that reloads the library by calling LibraryActivity.loadMaterials, so the reload can be
 * posted as a task.
 */
package com.tencent.oscar.module.library;

final class RefreshLibraryRunnable implements Runnable
{
	private final LibraryActivity activity;

	private RefreshLibraryRunnable( LibraryActivity activity )
	{
		this.activity = activity;
	}

	public static Runnable create( LibraryActivity activity )
	{
		return new RefreshLibraryRunnable( activity );
	}

	@Override
	public void run()
	{
		this.activity.loadMaterials();
	}
}
