package com.zalvania.toutime.ui.firstpage;

import android.content.Intent;

/**
 * Fragment 与宿主 Activity 之间传值的回调接口
 */
public interface ConfigurationFragmentCallbacks {
	/**
	 * 打开弹窗
	 */
	public void openDialog(float time);

	/**
	 * 开启跳转
	 */
	public void openActivity(Intent intent);

	/**
	 * 传递摩擦系数
	 */
	public abstract void onFrictionChanged(float f);
}
