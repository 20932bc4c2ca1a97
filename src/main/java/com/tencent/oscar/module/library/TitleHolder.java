package com.tencent.oscar.module.library;

/**
 * Mutable holder for a single string, set on construction and reassignable through value.
 */
class TitleHolder
{
	public String value;

	public TitleHolder( String title )
	{
		this.value = title;
	}
}
