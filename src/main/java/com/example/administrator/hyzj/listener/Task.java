/*
 * One no-argument method standing for a unit of work to run.
 */
package com.example.administrator.hyzj.listener;

public interface Task {
	public void execute();
}
