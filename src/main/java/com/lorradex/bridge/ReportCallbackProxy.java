/*
 * Carries onReport over a Function taking a SparseArray. The sending side, built with a Function,
 * stores index 1 at key 0 and the action, sync flag, device and result at keys 1 to 4. The
 * receiving side, built with a target, rebuilds them in apply and calls onReport. DeviceInfo and
 * ResultInfo cross as proxies, so the receiver reads them by calling back into the sender's
 * objects.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import com.lorradex.keep.ATSKeep;
import com.lorradex.annotation.ClassIdAnnotation;

import java.util.function.Function;

// Forwards calls through a Function, passing the method index and arguments in a SparseArray
@ClassIdAnnotation(id = {0, 1, 605, 46})
@ATSKeep
public class ReportCallbackProxy implements ReportCallback, Function {
	public volatile ReportCallback target;
	public volatile Function function;

	public ReportCallbackProxy(ReportCallback target) {
		this.target = target;
	}

	@Override
	public void onReport(java.lang.String arg0, boolean arg1, com.lorradex.bridge.DeviceInfo arg2, com.lorradex.bridge.ResultInfo arg3) {
		java.util.function.Function<Object, Object> _f = function;
		SparseArray _p = new SparseArray<Object>();
		_p.put(0, 1);
		_p.put(1, arg0);
		_p.put(2, arg1);
		// Wrapping makes the device a Function for the other side; the key order here must match
		// the reads in apply.
		_p.put(3, arg2 != null ? new DeviceInfoProxy(arg2) : arg2);
		_p.put(4, arg3 != null ? new ResultInfoProxy(arg3) : arg3);
		_f.apply(_p);
	}

	@Override
	public Object apply(Object arg0) {
		SparseArray<Object> p = (SparseArray) arg0;
		int method = (Integer)p.get(0);
		java.lang.String arg0_onReport;
		boolean arg1_onReport;
		com.lorradex.bridge.DeviceInfo arg2_onReport;
		com.lorradex.bridge.ResultInfo arg3_onReport;
		java.lang.String _tmp_arg0_onReport;
		boolean _tmp_arg1_onReport;
		boolean _rtmp_arg1_onReport;
		java.lang.Object _tmp_arg2_onReport;
		java.lang.Object _tmp_arg3_onReport;
		switch (method) {
			case 1:
				// onReport
				_tmp_arg0_onReport = (java.lang.String)p.get(1);
				arg0_onReport = _tmp_arg0_onReport;
				// The sync flag arrives boxed and is unboxed here.
				_rtmp_arg1_onReport = (boolean)p.get(2);
				_tmp_arg1_onReport = _rtmp_arg1_onReport;
				arg1_onReport = _tmp_arg1_onReport;
				_tmp_arg2_onReport = p.get(3);
				if (_tmp_arg2_onReport != null) {
					// The device arrives as the sender's target-built DeviceInfoProxy seen as a
					// Function; wrapping it turns each getter into a call back through it.
					_tmp_arg2_onReport = new DeviceInfoProxy((Function)_tmp_arg2_onReport);
				}
				arg2_onReport = (com.lorradex.bridge.DeviceInfo)_tmp_arg2_onReport;
				_tmp_arg3_onReport = p.get(4);
				if (_tmp_arg3_onReport != null) {
					_tmp_arg3_onReport = new ResultInfoProxy((Function)_tmp_arg3_onReport);
				}
				arg3_onReport = (com.lorradex.bridge.ResultInfo)_tmp_arg3_onReport;
				target.onReport(arg0_onReport, arg1_onReport, arg2_onReport, arg3_onReport);
		}
		// onReport returns nothing and unknown indices are ignored, so the result is always null.
		return null;
	}

	@Override
	public boolean equals(Object obj) {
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
		// Hashes the wrapped Function or target so it stays consistent with equals.
		if(function != null) {
			return function.hashCode();
		} else if(target != null) {
			return this.target.hashCode();
		}
		return super.hashCode();
	}
	public ReportCallbackProxy(Function function) {
		this.function = function;
	}
}
