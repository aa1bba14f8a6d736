/*
 * An EditText built only from code, since just the Context constructor exists, carrying two public
 * flags that start true.
 */
package com.welsalia.plugin.widget;

import android.content.Context;
import android.widget.EditText;

/**
 * 支付页面使用的输入框
 */
public class CleanEditText extends EditText {
	/** 是否显示卡类型 */
	public boolean showType = true;
	/** 是否显示手机号类型 */
	public boolean showMobileType = true;

	public CleanEditText(Context context) {
		super(context);
	}
}
