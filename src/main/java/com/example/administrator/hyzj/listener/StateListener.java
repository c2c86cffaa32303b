/*
 * Three no-argument callbacks, one each for start, stop and pause.
 */
package com.example.administrator.hyzj.listener;

public interface StateListener {

	void onStateStart();

	void onStateStop();

	void onStatePause();
}
