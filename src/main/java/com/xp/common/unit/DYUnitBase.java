/*
 * Base for units managed by DYUnit; addUnit sets the target before it calls onLoad.
 */
package com.xp.common.unit;

public abstract class DYUnitBase {

	private DYUnit.Target mTarget = null;

	protected DYUnitBase() {
	}

	public void setTarget(DYUnit.Target target) {
		mTarget = target;
	}

	public DYUnit.Target getTarget() {
		return mTarget;
	}

	public abstract void onLoad();

	public abstract void onDestroy();
}
