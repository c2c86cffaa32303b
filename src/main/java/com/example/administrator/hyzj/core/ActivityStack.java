package com.example.administrator.hyzj.core;

import android.app.Activity;
import android.content.Intent;

import java.util.Stack;

/**
 * Process-wide registry of activities pushed by callers. The stack is created on the first push,
 * so every method treats a null stack as empty.
 */
public class ActivityStack {

	private static Stack<Activity> stack;
	private static ActivityStack instance;

	private ActivityStack() {

	}

	/**
	 * Lazily created on the first call. Later calls return the same instance.
	 */
	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	/**
	 * Finish top activity
	 */
	public void finishTopActivity() {
		if (stack != null && !stack.isEmpty()) {
			Activity activity = stack.pop();
			if (activity != null) {
				activity.finish();
			}
		}
	}

	/**
	 * Finish activities until the destination activity
	 * 
	 * @param destActivity
	 *            : Destination activity
	 */
	public void finishActivitiesUntil(Class<?> destActivity) {
		// Pops from the top, finishing each activity, until a null entry or an instance of
		// destActivity is popped. The destination is removed from the stack but not finished.
		boolean isPopTillEnd = stack == null;
		while (!isPopTillEnd) {
			try {
				Activity activity = stack.pop();
				if (activity == null || activity.getClass().equals(destActivity)) {
					// A null entry or the destination activity is reached
					isPopTillEnd = true;
				} else {
					activity.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// An empty stack makes pop throw. This ends the loop; with entries left, popping
				// continues.
				isPopTillEnd = stack.isEmpty();
			}
		}
	}

	/**
	 * Finish every activity in the stack and empty it
	 */
	public void clearAll() {
		while (stack != null && !stack.isEmpty()) {
			Activity activity = stack.pop();
			if (activity != null) {
				activity.finish();
			}
		}
	}

	/**
	 * Finish the stacked activities of one class
	 * 
	 * @param cls
	 *            : Class of the activities to finish
	 */
	public void finishActivity(Class<?> cls) {
		if (stack != null) {
			// Walks from the top down, so remove(i) never shifts an index still to be visited.
			for (int i = stack.size() - 1; i >= 0; i--) {
				Activity activity = stack.get(i);
				if (activity != null && activity.getClass().equals(cls)) {
					stack.remove(i);
					activity.finish();
				}
			}
		}
	}

	/**
	 * Add new activity to stack
	 * 
	 * @param activity
	 *            : The activity will be added to stack
	 */
	public void pushActivity(Activity activity) {
		if (stack == null) {
			stack = new Stack<Activity>();
		}
		stack.push(activity);
	}

	/**
	 * Get size of current activity stack
	 * 
	 * @return Size of current activity stack (Current activity number)
	 */
	public int getStackSize() {
		return stack != null ? stack.size() : 0;
	}

	/**
	 * Start new activity with animation fade_in and fade_out
	 * 
	 * @param fromActivity
	 *            : From activity
	 * @param toIntent
	 *            : Intent of To Activity
	 * @param keepFromActivity
	 *            : true to push From Activity to the stack, false to finish it
	 */
	public void startActivityWithTransition(Activity fromActivity,
			Intent toIntent, boolean keepFromActivity) {
		if (fromActivity != null && toIntent != null) {
			// The request code is the current stack size, for example 2 when two activities are
			// stacked.
			fromActivity.startActivityForResult(toIntent, getStackSize());
			fromActivity.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			// The kept activity is pushed only after it has started the next one.
			if (keepFromActivity) {
				pushActivity(fromActivity);
			} else {
				fromActivity.finish();
			}
		}
	}
}
