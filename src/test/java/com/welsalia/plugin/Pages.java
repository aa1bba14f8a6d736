package com.welsalia.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsalia.plugin.widget.MessageDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: open pages as the app starts them, wait for the gateway, read what a page shows. */
public final class Pages {

	/** Opens the page an intent names, as Android would start it. */
	public static <T extends Activity> T open(Class<T> page, Intent intent) {
		// setup() drives the activity through create, start and resume, so its views are attached
		// before the test reads them.
		return Robolectric.buildActivity(page, intent).setup().get();
	}

	/** Opens the page that the given page started last. */
	public static Activity next(Activity from) throws Exception {
		// The shadow removes the intent it returns, so each call yields the next start. If nothing
		// was started, intent is null and getComponent throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return open(page, intent);
	}

	/** Runs the main looper until the condition holds (worker threads post their answers there). */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of about 20 ms give roughly ten seconds before the final assertion fails.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Waits for the plug-in's message dialog, returns all its texts and dismisses it. */
	public static String dialogText() throws InterruptedException {
		// The showing check matters: after dialogText dismisses a dialog, that dialog can still be
		// the latest one. The loop therefore waits for a new dialog.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		String text = texts(dialog.getWindow().getDecorView());
		dialog.dismiss();
		return text;
	}

	/** The texts of every visible TextView below the view, one a line. */
	public static String texts(View view) {
		List<String> lines = new ArrayList<String>();
		collect(view, lines);
		return String.join("\n", lines);
	}

	private static void collect(View view, List<String> lines) {
		// GONE and INVISIBLE subtrees are skipped whole, so hidden rows add no lines. Buttons and
		// EditTexts are TextViews and count.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			lines.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), lines);
			}
		}
	}

	/** A tap as the pages' touch listeners see it. */
	public static void tap(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Every view at or below the root of the given class, in screen order. */
	public static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}
}
