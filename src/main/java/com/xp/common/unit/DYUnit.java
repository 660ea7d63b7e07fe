/*
 * Keeps a static registry of units for each Target, keyed by unit class name, so a target holds at
 * most one unit of each class. addUnit creates, attaches and loads a unit, getUnit looks it up,
 * and the remove methods call onDestroy before dropping entries. A target stays referenced by the
 * static map until removeAllUnits runs for it.
 */
package com.xp.common.unit;

import android.view.View;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 组件容器类。该类可以挂载组件类实例，使得组件拥有所属容器的上下文和方法。<br>
 * 
 * 通过该原则设计时，不在容器中新建方法，而是在组件类中实现方法的逻辑。并实<br>
 * 现Target接口，并提供组件类提供容器访问的上下文。这种设计，是模块化设计<br>
 * 的很好实践。并不会增加容器类方法的过多。<br>
 * 
 */
public class DYUnit {

	public interface Target {

		View findView(int id);

	}

	/**
	 * The outer key is the target itself; the inner key is the unit's fully qualified class name.
	 */
	protected static HashMap<Object, HashMap<String, DYUnitBase>> mTargets = new HashMap<Object, HashMap<String, DYUnitBase>>();

	public static <T> T addUnit(Target parent, Class<T> clazz) {
		HashMap<String, DYUnitBase> units = mTargets.get(parent);

		if (units == null) {
			units = new HashMap<String, DYUnitBase>();
			mTargets.put(parent, units);
		}

		T unit = null;
		try {
			// Needs an accessible no-arg constructor; on failure the exception is printed and null
			// is returned.
			unit = clazz.newInstance();

			((DYUnitBase) unit).setTarget(parent);
			((DYUnitBase) unit).onLoad();

			// Adding the same class a second time replaces the earlier unit without calling its
			// onDestroy.
			units.put(clazz.getName(), (DYUnitBase) unit);
		}

		catch (InstantiationException e) {
			e.printStackTrace();
		}

		catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return unit;
	}

	public static <T> T getUnit(Target parent, Class<T> clazz) {
		HashMap<String, DYUnitBase> units = mTargets.get(parent);
		if (units == null)
			return null;

		return (T) units.get(clazz.getName());
	}

	public static <T> void removeUnit(Target parent, Class<T> clazz) {
		HashMap<String, DYUnitBase> units = mTargets.get(parent);
		if (units == null)
			return;

		DYUnitBase unit = units.get(clazz.getName());

		if (unit != null) {
			unit.onDestroy();

			units.remove(clazz.getName());
		}

	}

	public static void removeAllUnits(Target parent) {
		HashMap<String, DYUnitBase> units = mTargets.get(parent);
		if (units == null)
			return;

		Iterator<Map.Entry<String, DYUnitBase>> iter;
		Map.Entry<String, DYUnitBase> entry;
		iter = units.entrySet().iterator();

		while (iter.hasNext()) {
			entry = iter.next();

			entry.getValue().onDestroy();
		}

		units.clear();
		mTargets.remove(parent);
	}

}
