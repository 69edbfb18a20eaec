/*
 * Subclasses BaseFrag without adding or overriding any member.
 */
package com.android.dailyarts.fragment;

public class LeftFrag extends BaseFrag {
}
