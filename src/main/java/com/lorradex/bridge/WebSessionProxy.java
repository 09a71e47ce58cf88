/*
 * Carries WebSession calls over a Function taking a SparseArray, with the same two modes as the
 * other bridge proxies. A Function-built proxy packs the method index at key 0 and the arguments
 * from key 1, and a target-built proxy dispatches that array in apply. ResultInfo arguments and
 * the SessionHandle result cross as proxies in both directions, so each side holds wrappers that
 * call back into the other. Void calls ignore the reply, and boolean and int getters turn a null
 * reply into false or 0.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import com.lorradex.keep.ATSKeep;
import com.lorradex.annotation.ClassIdAnnotation;
import com.lorradex.session.SessionHandleProxy;

import java.util.function.Function;

// Forwards calls through a Function, passing the method index and arguments in a SparseArray
@ClassIdAnnotation(id = {0, 1, 605, 55})
@ATSKeep
public class WebSessionProxy implements WebSession, Function {
	// Set by the target constructor; apply dispatches to it.
	public volatile WebSession target;
	// Set by the Function constructor; every interface method sends through it and needs it
	// non-null.
	public volatile Function function;

	public WebSessionProxy(WebSession target) {
		this.target = target;
	}

	@Override
	public void sendMessage(java.lang.String arg0, org.json.JSONObject arg1) {
		java.util.function.Function<Object, Object> _f = function;		SparseArray _p = new SparseArray<Object>();
		// Index 8 and keys 1 and 2 must match case 8 in apply; the JSON data is sent unwrapped.
		_p.put(0, 8);
		_p.put(1, arg0);
		_p.put(2, arg1);
		_f.apply(_p);
	}

	@Override
	public void respond(boolean arg0, com.lorradex.bridge.ResultInfo arg1) {
		java.util.function.Function<Object, Object> _f = function;		SparseArray _p = new SparseArray<Object>();
		// Index 1 is respond: key 1 holds the boxed sync flag and key 2 the wrapped result.
		_p.put(0, 1);
		_p.put(1, arg0);
		_p.put(2, arg1 != null ? new ResultInfoProxy(arg1) : arg1);
		_f.apply(_p);
	}

	@Override
	public void respondWithData(boolean arg0, com.lorradex.bridge.ResultInfo arg1, org.json.JSONObject arg2) {
		java.util.function.Function<Object, Object> _f = function;		SparseArray _p = new SparseArray<Object>();
		// Index 16 uses the same layout as respond, with the JSON data added at key 3.
		_p.put(0, 16);
		_p.put(1, arg0);
		_p.put(2, arg1 != null ? new ResultInfoProxy(arg1) : arg1);
		_p.put(3, arg2);
		_f.apply(_p);
	}

	@Override
	public boolean isReady() {
		java.util.function.Function<Object, Object> _f = function;		SparseArray _p = new SparseArray<Object>();
		_p.put(0, 6);
		Object _r = _f.apply(_p);
		// A null reply becomes false instead of failing on unboxing.
		return _r != null ? (boolean)_r : false;
	}

	@Override
	public boolean isVisible() {
		java.util.function.Function<Object, Object> _f = function;		SparseArray _p = new SparseArray<Object>();
		_p.put(0, 3);
		Object _r = _f.apply(_p);
		return _r != null ? (boolean)_r : false;
	}

	@Override
	public java.lang.String getPageUrl() {
		java.util.function.Function<Object, Object> _f = function;		SparseArray _p = new SparseArray<Object>();
		_p.put(0, 2);
		return (java.lang.String)_f.apply(_p);
	}

	@Override
	public int getTabIndex() {
		java.util.function.Function<Object, Object> _f = function;		SparseArray _p = new SparseArray<Object>();
		_p.put(0, 4);
		Object _r = _f.apply(_p);
		// A null reply becomes 0.
		return _r != null ? (Integer)_r : 0;
	}

	@Override
	public void reload() {
		java.util.function.Function<Object, Object> _f = function;		SparseArray _p = new SparseArray<Object>();
		// Sends index 11 with no arguments and ignores the reply.
		_p.put(0, 11);
		_f.apply(_p);
	}

	@Override
	public com.lorradex.session.SessionHandle getHandle() {
		java.util.function.Function<Object, Object> _f = function;		SparseArray _p = new SparseArray<Object>();
		_p.put(0, 15);
		Object _r = _f.apply(_p);
		// The other side returns its SessionHandle as a target-built SessionHandleProxy, seen here
		// as a Function, so it is wrapped again in a function-built proxy; null stays null.
		return (com.lorradex.session.SessionHandle)(_r != null ? new SessionHandleProxy((Function)_r) : _r);
	}

	@Override
	public java.lang.String getTitle() {
		java.util.function.Function<Object, Object> _f = function;		SparseArray _p = new SparseArray<Object>();
		_p.put(0, 5);
		return (java.lang.String)_f.apply(_p);
	}

	@Override
	public java.lang.String getUserAgent() {
		java.util.function.Function<Object, Object> _f = function;		SparseArray _p = new SparseArray<Object>();
		_p.put(0, 7);
		return (java.lang.String)_f.apply(_p);
	}

	@Override
	public java.lang.String getReferrer() {
		java.util.function.Function<Object, Object> _f = function;		SparseArray _p = new SparseArray<Object>();
		_p.put(0, 9);
		return (java.lang.String)_f.apply(_p);
	}

	@Override
	public java.lang.String getState() {
		java.util.function.Function<Object, Object> _f = function;		SparseArray _p = new SparseArray<Object>();
		_p.put(0, 10);
		return (java.lang.String)_f.apply(_p);
	}

	@Override
	public Object apply(Object arg0) {
		SparseArray<Object> p = (SparseArray) arg0;
		// Index table: 1 respond, 2 page URL, 3 visible, 4 tab index, 5 title, 6 ready, 7 user
		// agent, 8 sendMessage, 9 referrer, 10 state, 11 reload, 15 handle, 16 respondWithData;
		// every other index, 12 to 14 included, falls through to null.
		int method = (Integer)p.get(0);
		java.lang.String arg0_sendMessage;
		org.json.JSONObject arg1_sendMessage;
		boolean arg0_respond;
		com.lorradex.bridge.ResultInfo arg1_respond;
		boolean arg0_respondWithData;
		com.lorradex.bridge.ResultInfo arg1_respondWithData;
		org.json.JSONObject arg2_respondWithData;
		java.lang.String _tmp_arg0_sendMessage;
		org.json.JSONObject _tmp_arg1_sendMessage;
		boolean _tmp_arg0_respond;
		boolean _rtmp_arg0_respond;
		java.lang.Object _tmp_arg1_respond;
		boolean _tmp_arg0_respondWithData;
		boolean _rtmp_arg0_respondWithData;
		java.lang.Object _tmp_arg1_respondWithData;
		org.json.JSONObject _tmp_arg2_respondWithData;
		switch (method) {
			case 1:
				// respond
				_rtmp_arg0_respond = (boolean)p.get(1);
				_tmp_arg0_respond = _rtmp_arg0_respond;
				arg0_respond = _tmp_arg0_respond;
				_tmp_arg1_respond = p.get(2);
				if (_tmp_arg1_respond != null) {
					_tmp_arg1_respond = new ResultInfoProxy((Function)_tmp_arg1_respond);
				}
				arg1_respond = (com.lorradex.bridge.ResultInfo)_tmp_arg1_respond;
				target.respond(arg0_respond, arg1_respond);
				// Break rather than return, so void calls reach the shared null return.
				break;
			case 2:
				// getPageUrl
				return target.getPageUrl();
			case 3:
				// isVisible
				return target.isVisible();
			case 4:
				// getTabIndex
				return target.getTabIndex();
			case 5:
				// getTitle
				return target.getTitle();
			case 6:
				// isReady
				return target.isReady();
			case 7:
				// getUserAgent
				return target.getUserAgent();
			case 8:
				// sendMessage
				_tmp_arg0_sendMessage = (java.lang.String)p.get(1);
				arg0_sendMessage = _tmp_arg0_sendMessage;
				_tmp_arg1_sendMessage = (org.json.JSONObject)p.get(2);
				arg1_sendMessage = _tmp_arg1_sendMessage;
				target.sendMessage(arg0_sendMessage, arg1_sendMessage);
				break;
			case 9:
				// getReferrer
				return target.getReferrer();
			case 10:
				// getState
				return target.getState();
			case 11:
				// reload
				target.reload();
				break;
			case 15:
				// getHandle
				com.lorradex.session.SessionHandle _r = target.getHandle();
				// Wrapping the handle in a target-built proxy lets the caller's getHandle wrap it
				// back as a Function.
				return _r != null ? new SessionHandleProxy(_r) : _r;
			case 16:
				// respondWithData
				_rtmp_arg0_respondWithData = (boolean)p.get(1);
				_tmp_arg0_respondWithData = _rtmp_arg0_respondWithData;
				arg0_respondWithData = _tmp_arg0_respondWithData;
				_tmp_arg1_respondWithData = p.get(2);
				if (_tmp_arg1_respondWithData != null) {
					_tmp_arg1_respondWithData = new ResultInfoProxy((Function)_tmp_arg1_respondWithData);
				}
				arg1_respondWithData = (com.lorradex.bridge.ResultInfo)_tmp_arg1_respondWithData;
				_tmp_arg2_respondWithData = (org.json.JSONObject)p.get(3);
				arg2_respondWithData = _tmp_arg2_respondWithData;
				// As the last case it needs no break; control leaves the switch and returns null.
				target.respondWithData(arg0_respondWithData, arg1_respondWithData, arg2_respondWithData);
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
	public WebSessionProxy(Function function) {
		this.function = function;
	}
}
