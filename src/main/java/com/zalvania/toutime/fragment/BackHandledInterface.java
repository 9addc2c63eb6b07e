/*
 * Callback for registering a BackHandledFragment as the currently selected fragment.
 */
package com.zalvania.toutime.fragment;

public interface BackHandledInterface {
	public abstract void setSelectedFragment(BackHandledFragment selectedFragment);
}
