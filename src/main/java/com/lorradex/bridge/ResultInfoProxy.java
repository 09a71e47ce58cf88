/*
 * Carries ResultInfo getter calls over a Function taking a SparseArray. A function-built proxy
 * sends a method index at key 0 and casts the reply. A target-built proxy answers that index in
 * apply from its target. The callback and session proxies wrap each ResultInfo they pass in this
 * class.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import com.lorradex.keep.ATSKeep;
import com.lorradex.annotation.ClassIdAnnotation;

import java.util.function.Function;

// Forwards calls through a Function, passing the method index in a SparseArray
@ClassIdAnnotation(id = {0, 1, 605, 18})
@ATSKeep
public class ResultInfoProxy implements ResultInfo, Function {
	public volatile ResultInfo target;
	public volatile Function function;

	public ResultInfoProxy(ResultInfo target) {
		this.target = target;
	}

	@Override
	public int getLevel() {
		java.util.function.Function<Object, Object> _f = function;		SparseArray _p = new SparseArray<Object>();
		_p.put(0, 3);
		Object _r = _f.apply(_p);
		// Index 3 maps to getLevel in apply; a null reply gives 0.
		return _r != null ? (Integer)_r : 0;
	}

	@Override
	public int getKind() {
		java.util.function.Function<Object, Object> _f = function;		SparseArray _p = new SparseArray<Object>();
		_p.put(0, 1);
		Object _r = _f.apply(_p);
		// Index 1 is getKind; a null reply gives 0 as well.
		return _r != null ? (Integer)_r : 0;
	}

	@Override
	public java.util.List getTags() {
		java.util.function.Function<Object, Object> _f = function;		SparseArray _p = new SparseArray<Object>();
		_p.put(0, 5);
		// The tags list is cast without checking that its elements are Strings.
		return (java.util.List)_f.apply(_p);
	}

	@Override
	public java.lang.String getMessage() {
		java.util.function.Function<Object, Object> _f = function;		SparseArray _p = new SparseArray<Object>();
		_p.put(0, 2);
		return (java.lang.String)_f.apply(_p);
	}

	@Override
	public java.lang.String getDetail() {
		java.util.function.Function<Object, Object> _f = function;		SparseArray _p = new SparseArray<Object>();
		_p.put(0, 4);
		return (java.lang.String)_f.apply(_p);
	}

	@Override
	public Object apply(Object arg0) {
		SparseArray<Object> p = (SparseArray) arg0;
		// Index table shared with the getters: 1 kind, 2 message, 3 level, 4 detail, 5 tags; int
		// results are boxed.
		int method = (Integer)p.get(0);
		switch (method) {
			case 1:
				// getKind
				return target.getKind();
			case 2:
				// getMessage
				return target.getMessage();
			case 3:
				// getLevel
				return target.getLevel();
			case 4:
				// getDetail
				return target.getDetail();
			case 5:
				// getTags
				return target.getTags();
		}
		// Unknown indices give null, which getLevel and getKind turn into 0.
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
		if(function != null) {
			return function.hashCode();
		} else if(target != null) {
			return this.target.hashCode();
		}
		return super.hashCode();
	}
	public ResultInfoProxy(Function function) {
		this.function = function;
	}
}
