/*
 * Bridges DetailedReportCallback calls across a boundary where only a Function taking a
 * SparseArray is shared. A proxy built with a Function turns onReportDetailed into an array with
 * method index 1 at key 0 and the six arguments at keys 1 to 6. A proxy built with a target
 * decodes such an array in apply and calls that target. ResultInfo and DeviceInfo arguments travel
 * as their own proxies, so the receiver reads them by calling back into the sender's objects.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import com.lorradex.keep.ATSKeep;
import com.lorradex.annotation.ClassIdAnnotation;

import java.util.function.Function;

// Forwards calls through a Function, passing the method index and arguments in a SparseArray
@ClassIdAnnotation(id = {0, 1, 605, 20})
@ATSKeep
public class DetailedReportCallbackProxy implements DetailedReportCallback, Function {
	// Set only by the target constructor; apply dispatches to it.
	public volatile DetailedReportCallback target;
	// Set only by the Function constructor; onReportDetailed sends through it and needs it
	// non-null.
	public volatile Function function;

	// Builds the receiving side: apply unpacks the arguments and calls this target.
	public DetailedReportCallbackProxy(DetailedReportCallback target) {
		this.target = target;
	}

	@Override
	public void onReportDetailed(java.lang.String arg0, boolean arg1, long arg2, com.lorradex.bridge.ResultInfo arg3, org.json.JSONObject arg4, com.lorradex.bridge.DeviceInfo arg5) {
		// Reads the volatile field once so the whole call uses one Function. The keys must match
		// the reads in apply: 0 holds the method index and 1 to 6 hold the arguments in declared
		// order, with the boolean and long boxed.
		java.util.function.Function<Object, Object> _f = function;		SparseArray _p = new SparseArray<Object>();
		_p.put(0, 1);
		_p.put(1, arg0);
		_p.put(2, arg1);
		_p.put(3, arg2);
		// Wrapping in a target-built ResultInfoProxy makes the result a Function, which the
		// receiving apply casts and wraps again; null passes through as null.
		_p.put(4, arg3 != null ? new ResultInfoProxy(arg3) : arg3);
		_p.put(5, arg4);
		_p.put(6, arg5 != null ? new DeviceInfoProxy(arg5) : arg5);
		_f.apply(_p);
	}

	@Override
	public Object apply(Object arg0) {
		// Expects the array built by onReportDetailed; any index other than 1 does nothing and
		// returns null.
		SparseArray<Object> p = (SparseArray) arg0;
		int method = (Integer)p.get(0);
		java.lang.String arg0_onReportDetailed;
		boolean arg1_onReportDetailed;
		long arg2_onReportDetailed;
		com.lorradex.bridge.ResultInfo arg3_onReportDetailed;
		org.json.JSONObject arg4_onReportDetailed;
		com.lorradex.bridge.DeviceInfo arg5_onReportDetailed;
		java.lang.String _tmp_arg0_onReportDetailed;
		boolean _tmp_arg1_onReportDetailed;
		boolean _rtmp_arg1_onReportDetailed;
		long _tmp_arg2_onReportDetailed;
		long _rtmp_arg2_onReportDetailed;
		java.lang.Object _tmp_arg3_onReportDetailed;
		org.json.JSONObject _tmp_arg4_onReportDetailed;
		java.lang.Object _tmp_arg5_onReportDetailed;
		switch (method) {
			case 1:
				// onReportDetailed
				_tmp_arg0_onReportDetailed = (java.lang.String)p.get(1);
				arg0_onReportDetailed = _tmp_arg0_onReportDetailed;
				// Unboxes the Boolean at key 2; a missing key fails here with a
				// NullPointerException.
				_rtmp_arg1_onReportDetailed = (boolean)p.get(2);
				_tmp_arg1_onReportDetailed = _rtmp_arg1_onReportDetailed;
				arg1_onReportDetailed = _tmp_arg1_onReportDetailed;
				_rtmp_arg2_onReportDetailed = (long)p.get(3);
				_tmp_arg2_onReportDetailed = _rtmp_arg2_onReportDetailed;
				arg2_onReportDetailed = _tmp_arg2_onReportDetailed;
				_tmp_arg3_onReportDetailed = p.get(4);
				if (_tmp_arg3_onReportDetailed != null) {
					// The stored value is the sender's proxy seen as a Function, so it is wrapped
					// in a function-built ResultInfoProxy whose getters call back through it.
					_tmp_arg3_onReportDetailed = new ResultInfoProxy((Function)_tmp_arg3_onReportDetailed);
				}
				arg3_onReportDetailed = (com.lorradex.bridge.ResultInfo)_tmp_arg3_onReportDetailed;
				_tmp_arg4_onReportDetailed = (org.json.JSONObject)p.get(5);
				arg4_onReportDetailed = _tmp_arg4_onReportDetailed;
				_tmp_arg5_onReportDetailed = p.get(6);
				if (_tmp_arg5_onReportDetailed != null) {
					_tmp_arg5_onReportDetailed = new DeviceInfoProxy((Function)_tmp_arg5_onReportDetailed);
				}
				arg5_onReportDetailed = (com.lorradex.bridge.DeviceInfo)_tmp_arg5_onReportDetailed;
				target.onReportDetailed(arg0_onReportDetailed, arg1_onReportDetailed, arg2_onReportDetailed, arg3_onReportDetailed, arg4_onReportDetailed, arg5_onReportDetailed);
		}
		// The callback has no result, so null is returned in every case.
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		// Compares by the wrapped Function or target rather than by identity, so two target-built
		// proxies around the same t are equal: a.equals(b) calls b.equals(t), which calls
		// t.equals(t).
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
		// Matches equals by hashing the wrapped Function or target, and falls back to identity
		// when neither is set.
		if(function != null) {
			return function.hashCode();
		} else if(target != null) {
			return this.target.hashCode();
		}
		return super.hashCode();
	}
	// Builds the sending side: interface calls are packed and passed to this Function.
	public DetailedReportCallbackProxy(Function function) {
		this.function = function;
	}
}
