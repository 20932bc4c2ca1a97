/*
 * Runnable that calls MaterialListFragment.requestMaterials when run, so the request can be posted
 * to the main thread.
 */
package com.tencent.oscar.module.library;

final class LoadMaterialsRunnable implements Runnable
{
	private final MaterialListFragment fragment;

	private LoadMaterialsRunnable( MaterialListFragment fragment )
	{
		this.fragment = fragment;
	}

	public static Runnable create( MaterialListFragment fragment )
	{
		return new LoadMaterialsRunnable( fragment );
	}

	@Override
	public void run()
	{
		this.fragment.requestMaterials();
	}
}
