/*
 * Carries transform calls over a Function taking a SparseArray. A function-built proxy sends index
 * 1 at key 0 and the input JSONObject at key 1, then returns the JSONObject the Function produces.
 * A target-built proxy decodes that array in apply and returns its target's result. The JSONObject
 * crosses as it is, without a proxy.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import com.lorradex.keep.ATSKeep;
import com.lorradex.annotation.ClassIdAnnotation;

import java.util.function.Function;

// Forwards calls through a Function, passing the method index and arguments in a SparseArray
@ClassIdAnnotation(id = {0, 1, 605, 34})
@ATSKeep
public class JsonTransformerProxy implements JsonTransformer, Function {
	public volatile JsonTransformer target;
	public volatile Function function;

	public JsonTransformerProxy(JsonTransformer target) {
		this.target = target;
	}

	@Override
	public org.json.JSONObject transform(org.json.JSONObject arg0) {
		java.util.function.Function<Object, Object> _f = function;		SparseArray _p = new SparseArray<Object>();
		_p.put(0, 1);
		_p.put(1, arg0);
		// The reply is cast directly, so a null reply comes back as null.
		return (org.json.JSONObject)_f.apply(_p);
	}

	@Override
	public Object apply(Object arg0) {
		SparseArray<Object> p = (SparseArray) arg0;
		// Only index 1 is known; any other index returns null.
		int method = (Integer)p.get(0);
		org.json.JSONObject arg0_transform;
		org.json.JSONObject _tmp_arg0_transform;
		switch (method) {
			case 1:
				// transform
				_tmp_arg0_transform = (org.json.JSONObject)p.get(1);
				arg0_transform = _tmp_arg0_transform;
				return target.transform(arg0_transform);
		}
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == null) {
			return false;
		}
		// A function-built proxy compares by its Function, a target-built one by its target.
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
	public JsonTransformerProxy(Function function) {
		this.function = function;
	}
}
