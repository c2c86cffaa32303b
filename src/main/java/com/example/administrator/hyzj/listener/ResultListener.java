/*
 * Two callbacks keyed by a string tag, each with an untyped payload.
 */
package com.example.administrator.hyzj.listener;

public interface ResultListener {
	public void onEvent(String what, Object obj);
	public void onEventResult(String what, Object obj);
}
