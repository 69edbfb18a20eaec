package com.android.dailyarts.fragment;

import android.support.v4.app.Fragment;

/**
 * 左右菜单 Fragment 的基类。
 */
public class BaseFrag extends Fragment {
}
