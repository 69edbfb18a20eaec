package com.android.dailyarts.views.actview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dailyarts.OtherAct;
import com.android.dailyarts.R;
import com.android.dailyarts.enums.OtherViewType;
import com.android.dailyarts.views.HeadLayout;
import com.myproject.model.data.ApplicationConfig;

public class View_CopRight_About extends AbsOtherActView {

	private OtherAct mOtherAct;
	private HeadLayout headLayout;
	private LinearLayout aboutLayout, coprightLayout;
	private TextView coprightTv, aboutTv;

	public View_CopRight_About(OtherAct act, int index) {
		super(act);
		mOtherAct = act;
		// The layout must be set before initView, because every findViewById call looks inside it.
		mOtherAct.setContentView(R.layout.layout_copyright_about);
		initView();
		// An index that matches neither type leaves the header without a center title and both
		// sections as the layout declares them.
		if (index == OtherViewType.COPRIGHT.toIndex()) {
			initCopRightView();
		} else if (index == OtherViewType.ABOUT.toIndex()) {
			initAboutView();
		}
	}

	private void initView() {
		headLayout = (HeadLayout) mOtherAct.findViewById(R.id.head_layout);
		headLayout.setPreImageResource(R.drawable.head_back);
		headLayout.setVisibility(R.id.head_next, View.GONE);
		// Registering this object sends header taps to onClick below, where head_pre acts as back.
		headLayout.setOtherActView(this);
		aboutLayout = (LinearLayout) mOtherAct.findViewById(R.id.about_layout);
		coprightLayout = (LinearLayout) mOtherAct.findViewById(R.id.copyright_layout);
		coprightTv = (TextView) mOtherAct.findViewById(R.id.copright_tv_bottom);
		aboutTv = (TextView) mOtherAct.findViewById(R.id.about_tv_bottom);
	}
	
	private void initAboutView() {
		headLayout.setCenterTv(R.string.option_about);
		coprightLayout.setVisibility(View.GONE);
		aboutLayout.setVisibility(View.VISIBLE);
		coprightTv.setVisibility(View.GONE);
		aboutTv.setVisibility(View.VISIBLE);
		
		TextView versioTv = (TextView) mOtherAct.findViewById(R.id.version_for_android);
		StringBuilder versionSb = new StringBuilder();
		versionSb.append(mOtherAct.getString(R.string.version_for_android));
		// The version line is the localized prefix followed by
		// ApplicationConfig.packageInfo.versionName, e.g. the prefix and then "1.2".
		versionSb.append(ApplicationConfig.packageInfo.versionName);
		versioTv.setText(versionSb);
	}

	private void initCopRightView() {
		headLayout.setCenterTv(R.string.option_copyright);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head_pre:
				mOtherAct.onBackPressed();
				break;

			default:
				break;
		}
	}

}
