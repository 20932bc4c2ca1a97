package com.tencent.oscar.module.library;

/**
 * Calls requestMaterials on the fragment when run. Instances come only from create.
 */
final class LoadMaterialsRunnable implements Runnable
{
	private final CategoryListFragment2 fragment;

	private LoadMaterialsRunnable( CategoryListFragment2 fragment )
	{
		this.fragment = fragment;
	}

	public static Runnable create( CategoryListFragment2 fragment )
	{
		return new LoadMaterialsRunnable( fragment );
	}

	@Override
	public void run()
	{
		this.fragment.requestMaterials();
	}
}
