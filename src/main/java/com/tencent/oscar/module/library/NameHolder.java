package com.tencent.oscar.module.library;

/**
 * Mutable holder for a single string, set on construction and reassignable through value.
 */
class NameHolder
{
	public String value;

	public NameHolder( String title )
	{
		this.value = title;
	}
}
