package com.android.dailyarts.views.actview;

import android.view.View;

import com.android.dailyarts.OtherAct;

/**
 * Base class for the views hosted by OtherAct.
 */
public abstract class AbsOtherActView implements View.OnClickListener {

	/**
	 * Lifecycle hooks default to no-ops; subclasses override only what they need.
	 */
	protected AbsOtherActView(OtherAct act) {}
	
	public void onActResume(){};
	
	public void onActPause(){};
	
	public void onActDestroy(){};

}
