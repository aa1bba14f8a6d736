/*
 * Stand-in for Android's launcher, for the start (mvn -B -q test-compile exec:exec): under
 * Robolectric, the Android host, it starts the gateway stand-in, launches the app's launcher
 * activity as the launcher does and prints what the screen shows, then submits the prefilled order
 * and prints the page the plug-in answers with.
 */
package com.welsalia.plugin.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welsalia.gateway.GatewayStub;
import com.welsalia.plugin.constants.PayConstants;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Launcher.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		GatewayStub gateway = GatewayStub.start();
		PayConstants.mobilePayUrl = gateway.url();
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity screen = open(launch);
			Button submit = print(screen.getWindow().getDecorView(), null);
			System.out.println("-- " + submit.getText() + " --");
			// Unlike Android's launcher, which only starts the launcher activity, this stub also
			// clicks the last visible button to submit the order.
			submit.performClick();
			screen = open(shadowOf(screen).getNextStartedActivity());
			// Polls at most 500 × 20 ms, about 10 s.
			for (int i = 0; i < 500 && shadowOf(screen).peekNextStartedActivity() == null && !screen.isFinishing(); i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				print(open(next).getWindow().getDecorView(), null);
			}
		} finally {
			gateway.stop();
		}
	}

	private static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(page, intent).setup().get();
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		return activity;
	}

	/** Prints the fields and texts a person sees, in screen order; returns the last button. */
	private static Button print(View view, Button button) {
		if (view.getVisibility() != View.VISIBLE) {
			return button;
		}
		if (view instanceof EditText) {
			System.out.println(((EditText) view).getHint() + ": " + ((EditText) view).getText());
		} else if (view instanceof Button) {
			System.out.println("[" + ((Button) view).getText() + "]");
			button = (Button) view;
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				button = print(((ViewGroup) view).getChildAt(i), button);
			}
		}
		return button;
	}
}
