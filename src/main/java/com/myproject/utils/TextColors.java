/*
 * Holds one shared int color constant for other classes to use.
 */
package com.myproject.utils;

public class TextColors
{
	public static final int COLOR_RED1 = 0xd9d9d9;
}
