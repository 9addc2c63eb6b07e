/*
 * Declares one callback, onbackForward, with no arguments and no result; each implementer decides
 * what it does.
 */
package com.zalvania.toutime.entity;

/**
 * 内部Fragment滑动到最后一个时回调
 *
 */
public interface FragmentBackListener {
	void onbackForward();
}
