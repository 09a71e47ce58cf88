/*
 * Carries DeviceInfo getter calls over a Function that takes a SparseArray. A function-built proxy
 * puts a method index at key 0 and casts whatever the Function returns. A target-built proxy maps
 * that index in apply to a getter on its target. Other bridge proxies create it when they pass a
 * DeviceInfo along.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import com.lorradex.keep.ATSKeep;
import com.lorradex.annotation.ClassIdAnnotation;

import java.util.function.Function;

// Forwards calls through a Function, passing the method index in a SparseArray
@ClassIdAnnotation(id = {0, 1, 605, 71})
@ATSKeep
public class DeviceInfoProxy implements DeviceInfo, Function {
	// Set by the target constructor; apply reads from it.
	public volatile DeviceInfo target;
	// Set by the Function constructor; every getter sends through it and needs it non-null.
	public volatile Function function;

	public DeviceInfoProxy(DeviceInfo target) {
		this.target = target;
	}

	@Override
	public java.lang.String getModel() {
		// Index 7 must match case 7 in apply; no arguments are sent, so the array holds only key
		// 0.
		java.util.function.Function<Object, Object> _f = function;		SparseArray _p = new SparseArray<Object>();
		_p.put(0, 7);
		return (java.lang.String)_f.apply(_p);
	}

	@Override
	public java.lang.String getBrand() {
		java.util.function.Function<Object, Object> _f = function;		SparseArray _p = new SparseArray<Object>();
		_p.put(0, 3);
		return (java.lang.String)_f.apply(_p);
	}

	@Override
	public java.lang.String getDeviceId() {
		java.util.function.Function<Object, Object> _f = function;		SparseArray _p = new SparseArray<Object>();
		_p.put(0, 1);
		return (java.lang.String)_f.apply(_p);
	}

	@Override
	public java.lang.String getManufacturer() {
		java.util.function.Function<Object, Object> _f = function;		SparseArray _p = new SparseArray<Object>();
		_p.put(0, 6);
		return (java.lang.String)_f.apply(_p);
	}

	@Override
	public java.lang.String getOsVersion() {
		java.util.function.Function<Object, Object> _f = function;		SparseArray _p = new SparseArray<Object>();
		_p.put(0, 2);
		return (java.lang.String)_f.apply(_p);
	}

	@Override
	public int getCoreCount() {
		java.util.function.Function<Object, Object> _f = function;		SparseArray _p = new SparseArray<Object>();
		_p.put(0, 4);
		Object _r = _f.apply(_p);
		// A null reply, as for an unknown index, becomes 0 instead of failing on unboxing;
		// otherwise the boxed Integer is unboxed.
		return _r != null ? (Integer)_r : 0;
	}

	@Override
	public int getApiLevel() {
		java.util.function.Function<Object, Object> _f = function;		SparseArray _p = new SparseArray<Object>();
		_p.put(0, 5);
		Object _r = _f.apply(_p);
		// Same null-to-0 rule as getCoreCount.
		return _r != null ? (Integer)_r : 0;
	}

	@Override
	public java.util.List getAbis() {
		java.util.function.Function<Object, Object> _f = function;		SparseArray _p = new SparseArray<Object>();
		_p.put(0, 8);
		// The reply is cast to a raw List with no check of its elements.
		return (java.util.List)_f.apply(_p);
	}

	@Override
	public Object apply(Object arg0) {
		SparseArray<Object> p = (SparseArray) arg0;
		// Index table shared with the getters: 1 device id, 2 OS version, 3 brand, 4 core count, 5
		// API level, 6 manufacturer, 7 model, 8 ABIs; int results are boxed.
		int method = (Integer)p.get(0);
		switch (method) {
			case 1:
				// getDeviceId
				return target.getDeviceId();
			case 2:
				// getOsVersion
				return target.getOsVersion();
			case 3:
				// getBrand
				return target.getBrand();
			case 4:
				// getCoreCount
				return target.getCoreCount();
			case 5:
				// getApiLevel
				return target.getApiLevel();
			case 6:
				// getManufacturer
				return target.getManufacturer();
			case 7:
				// getModel
				return target.getModel();
			case 8:
				// getAbis
				return target.getAbis();
		}
		// Unknown indices return null, which the int getters turn into 0.
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality and hash follow the wrapped Function or target, as in the other bridge proxies.
		if(obj == null) {
			return false;
		}
		if(function != null) {
			return obj.equals(function);
		} else if(target != null) {
			return obj.equals(this.target);
		}
		return super.equals(obj);
	}
	@Override
	public int hashCode() {
		if(function != null) {
			return function.hashCode();
		} else if(target != null) {
			return this.target.hashCode();
		}
		return super.hashCode();
	}
	public DeviceInfoProxy(Function function) {
		this.function = function;
	}
}
