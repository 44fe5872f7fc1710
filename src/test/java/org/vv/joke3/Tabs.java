package org.vv.joke3;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

// starts a tab's screen as the tab does, waits for background work, reads what a screen shows
class Tabs {

	static ActivityController<? extends Activity> open(String tag) throws Exception {
		// A fresh MainActivity on each call; the screen returned is built from the tab's intent,
		// not hosted by it.
		TabHost tabHost = Robolectric.buildActivity(MainActivity.class).setup().get().getTabHost();
		tabHost.setCurrentTabByTag(tag);
		return open(tabHost);
	}

	@SuppressWarnings("unchecked")
	static ActivityController<? extends Activity> open(TabHost tabHost) throws Exception {
		Intent intent = shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
		// This cast is not checked at run time.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// The tab's intent is passed on, so the screen's getIntent returns it.
		return Robolectric.buildActivity(cls, intent).setup();
	}

	// runs the main looper until the condition holds, for ten seconds at most
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of 20 ms is ten seconds of sleep, plus the time idling takes.
		for (int i = 0; i < 500; i++) {
			// Runs what background work posted to the main thread before checking.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	// presses a dialog's button and lets the dialog's click run
	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// The click's handler may post work; idling runs it before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// the texts a visible view shows, an adapter view's items included
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// An invisible view gives nothing, children included, so a hidden list reads as empty.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		} else if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			// Each row is made with no view to recycle; a list with no adapter gives nothing.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				texts.addAll(texts(list.getAdapter().getView(i, null, list)));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
