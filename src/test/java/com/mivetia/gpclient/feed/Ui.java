package com.mivetia.gpclient.feed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.mivetia.gpclient.App;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Finds what a user sees by its text, in any row of a list (scrolled to), and taps it: a row through its list, a view by its click. */
final class Ui {
	private static AdapterView<?> list;
	private static int position;

	/** The view with that text, or for a list the row that holds it (made by the list's adapter). */
	static View find(View root, String text) {
		if (root instanceof TextView && !(root instanceof EditText) && text.equals(((TextView) root).getText().toString())) return root;
		if (root instanceof AdapterView && ((AdapterView<?>) root).getAdapter() != null) {
			AdapterView<?> a = (AdapterView<?>) root;
			for (int i = 0; i < a.getAdapter().getCount(); i++) {
				View row = a.getAdapter().getView(i, null, a);
				if (find(row, text) != null) {
					list = a;
					position = i;
					return row;
				}
			}
		} else if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null) return v;
			}
		}
		return null;
	}

	static String dump(View root) {
		StringBuilder b = new StringBuilder();
		if (root instanceof TextView) b.append(((TextView) root).getText()).append('|');
		if (root instanceof AdapterView && ((AdapterView<?>) root).getAdapter() != null) {
			AdapterView<?> a = (AdapterView<?>) root;
			b.append("[list ").append(a.getAdapter().getCount());
			for (int i = 0; i < a.getAdapter().getCount(); i++) b.append(dump(a.getAdapter().getView(i, null, a)));
			b.append("]");
		} else if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) b.append(dump(((ViewGroup) root).getChildAt(i)));
		return b.toString();
	}

	static View await(Activity a, String text) {
		return await(a.getWindow().getDecorView(), text);
	}

	/** Waits until the screen shows the text; returns its row in a list, or the view. */
	static View await(View root, String text) {
		App.runUntil(() -> find(root, text) != null, 10000);
		list = null;
		View v = find(root, text);
		assertNotNull("screen shows " + text + " in " + dump(root), v);
		return v;
	}

	/** Waits until the text is on screen, its row scrolled to: laid out, with some of it inside the window (a list 0 px high shows none of its rows). */
	static void shown(Activity a, String text) {
		View root = a.getWindow().getDecorView();
		await(root, text);
		if (list != null) list.setSelection(position);
		assertTrue(text + " is on screen", App.runUntil(() -> {
			TextView v = App.find(root, text);
			return v != null && v.isShown() && v.getGlobalVisibleRect(new Rect());
		}, 5000));
	}

	static void tap(Activity a, String text) {
		tap(a.getWindow().getDecorView(), text);
	}

	static void tap(View root, String text) {
		View v = await(root, text);
		if (list != null) list.performItemClick(v, position, list.getItemIdAtPosition(position));
		else v.performClick();
	}
}
