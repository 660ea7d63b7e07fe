/*
 * Unit that caches views found through its target by id.
 */
package com.xp.common.unit;

import android.util.SparseArray;
import android.view.View;

public class DYWidgetUnit extends DYUnitBase {

	protected SparseArray<View> mViews = new SparseArray<View>();

	public DYWidgetUnit() {
	}

	@Override
	public void onLoad() {
	}

	@Override
	public void onDestroy() {
	}

	/**
	 * A cached null counts as a miss, so findView is tried again; the target must be set first.
	 */
	public View getView(int id) {
		View view = mViews.get(id);
		if (view == null) {
			view = getTarget().findView(id);
			mViews.put(id, view);
		}

		return view;
	}
}
