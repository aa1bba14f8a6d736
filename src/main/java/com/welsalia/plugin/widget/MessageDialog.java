/*
 * Builds a one-button message dialog entirely in code. onCreate stacks a title row, a blue
 * divider, a content row, a grey divider and a row holding a confirm button, then sizes the window
 * and gives it a nine-patch background. showTitle, showContent and showButton write into those
 * views, so they need onCreate to have run first (Dialog calls it on the first show()); before
 * that the view fields are still null. The public cancelable flag, when false, makes the key and
 * touch handlers return false without reaching Dialog's own handling.
 */
package com.welsalia.plugin.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.welsalia.plugin.activity.WelsaliaBaseActivity;
import com.welsalia.plugin.resource.ResourceIds;
import com.welsalia.plugin.util.DrawableLoader;

public final class MessageDialog extends Dialog {
	private Context context;

	private LinearLayout titleLayout;
	private TextView titleView;

	private LinearLayout contentLayout;
	private TextView contentView;

	private LinearLayout buttonLayout;
	private Button confirmButton;

	/**
	 * Read by onKeyDown and onTouchEvent on every event, so it can be changed at any time after
	 * construction.
	 */
	public boolean cancelable = true;

	/**
	 * Applied to the window in onCreate only when positive; for example 600 sets a 600-pixel
	 * width, while 0 or MATCH_PARENT (-1) keeps the window's default width.
	 */
	private int width;
	/**
	 * Always WRAP_CONTENT (-2), so the height > 0 check in onCreate fails and the window keeps its
	 * own height.
	 */
	private int height;

	/**
	 * Only reached through the public constructor, which also supplies the width.
	 */
	private MessageDialog(Context context) {
		super(context);
		this.context = context;
	}

	public MessageDialog(Context context, int width) {
		this(context);
		this.context = context;
		this.width = width;
		this.height = LayoutParams.WRAP_CONTENT;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, which comes
		// later in this method.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout rootLayout = new LinearLayout(context);
		rootLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		// -----------------------------------------------
		titleLayout = new LinearLayout(context);
		LinearLayout.LayoutParams pm = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pm.gravity = Gravity.CENTER;
		titleLayout.setLayoutParams(pm);
		titleLayout.setPadding(10, 10, 10, 10);
		rootLayout.addView(titleLayout);

		LayoutParams pm1 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setLayoutParams(pm1);
		titleView.setTextColor(Color.parseColor("#0c74bd"));
		titleView.setTextSize(24);
		titleLayout.addView(titleView);

		// -----------------------------------------------
		LayoutParams pm2 = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		// A view one pixel tall with a background color, used as a horizontal divider.
		TextView splitLine = new TextView(context);
		splitLine.setBackgroundColor(Color.parseColor("#0c74bd"));
		splitLine.setLayoutParams(pm2);
		rootLayout.addView(splitLine);

		// -----------------------------------------------
		pm = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		contentLayout = new LinearLayout(context);
		contentLayout.setLayoutParams(pm);
		contentLayout.setPadding(10, 10, 10, 10);
		rootLayout.addView(contentLayout);

		pm1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The content row is horizontal and the text wraps its content, so this gravity keeps the
		// message left-aligned and vertically centered.
		pm1.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		contentView = new TextView(context);
		contentView.setLayoutParams(pm1);
		contentView.setTextColor(Color.parseColor("#333333"));
		contentView.setTextSize(20);
		contentLayout.addView(contentView);

		// -----------------------------------------------
		pm2 = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		TextView splitContent = new TextView(context);
		splitContent.setBackgroundColor(Color.parseColor("#333333"));
		pm2.topMargin = 5;
		splitContent.setLayoutParams(pm2);
		rootLayout.addView(splitContent);

		// -----------------------------------------------
		pm = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		buttonLayout = new LinearLayout(context);
		pm.topMargin = 15;
		buttonLayout.setLayoutParams(pm);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER);
		rootLayout.addView(buttonLayout);
		// -----------------------------------------------
		String buttonLabel = "确定";
		// White when idle, blue when pressed or focused; see createButtonBackground for how the
		// states are matched.
		Drawable drawable = createButtonBackground(Color.parseColor("#ffffff"),
				Color.parseColor("#0c74bd"), Color.parseColor("#0c74bd"));
		confirmButton = new Button(this.context);
		confirmButton.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		confirmButton.setBackgroundDrawable(drawable);
		confirmButton.setText(buttonLabel);
		confirmButton.setTextColor(Color.parseColor("#333333"));
		confirmButton.setTextSize(24);
		buttonLayout.addView(confirmButton);
		// -----------------------------------------------
		setContentView(rootLayout);
		// The background is loaded after setContentView and applied at the same time as the size,
		// so both changes are handed to the window together.
		Drawable dialogBackground = DrawableLoader.loadNinePatchDrawable(
				context.getResources(), WelsaliaBaseActivity.class,
				ResourceIds.DrawableIds.dialogBackground);

		Window window = getWindow();
		// The attributes object is edited and then written back with setAttributes, because
		// editing it alone does not resize the window.
		WindowManager.LayoutParams dialogLayoutParams = window.getAttributes();

		if (width > 0)
			dialogLayoutParams.width = width;
		if (height > 0)
			dialogLayoutParams.height = height;

		window.setBackgroundDrawable(dialogBackground);
		window.setAttributes(dialogLayoutParams);

		// Default action. If showButton is given a non-null listener, that listener replaces this
		// one, and the dialog then closes only if the new listener dismisses it.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View confirmButton) {
				MessageDialog.this.dismiss();
			}
		});
	}

	/**
	 * Throws a NullPointerException if called before onCreate, because titleView is still unset.
	 */
	public void showTitle(String title) {
		titleView.setText(title);
		titleLayout.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
	}

	public void showContent(String content) {
		contentView.setText(content);
		contentLayout.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.VISIBLE);
	}

	/**
	 * A null listener keeps whatever listener the button already has, which by default is the one
	 * that dismisses the dialog.
	 */
	public void showButton(CharSequence text,
			View.OnClickListener onClickListener) {
		confirmButton.setText(text);
		if (onClickListener != null) {
			confirmButton.setOnClickListener(onClickListener);
		}
		buttonLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super means Dialog never sees the key, so the back key
		// cannot cancel the dialog.
		if (!cancelable) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only delegates, so key events still reach onKeyDown and the cancelable check there.
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Same rule for touches, so Dialog's handling of touches outside the window is skipped.
		if (!cancelable) {
			return false;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Builds the button background from three colors, one per state; 0 (transparent) leaves that
	 * state with no drawable.
	 */
	private static Drawable createButtonBackground(final int normalColor,
			int pressedColor, int focusedColor) {
		// StateListDrawable uses the first entry whose states all match, in the order they were
		// added. For example, an enabled, pressed button matches the first entry and turns blue
		// before the plain enabled entry is checked.
		final StateListDrawable sd = new StateListDrawable();
		// a color of 0 leaves that state without a drawable; -1 is opaque white
		ColorDrawable normal = normalColor == 0 ? null
				: new ColorDrawable(normalColor);
		ColorDrawable pressed = pressedColor == 0 ? null
				: new ColorDrawable(pressedColor);
		ColorDrawable focused = focusedColor == 0 ? null
				: new ColorDrawable(focusedColor);
		// Pressed
		sd.addState(new int[] {
				android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressed);
		// Focused
		sd.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused }, focused);
		// Enabled
		sd.addState(new int[] { android.R.attr.state_enabled }, normal);
		// Focused
		sd.addState(new int[] { android.R.attr.state_focused }, focused);

		// An empty state set matches any state, so it has to be added last as the fallback, here
		// the normal color.
		sd.addState(new int[0], normal);
		return sd;
	}

}
