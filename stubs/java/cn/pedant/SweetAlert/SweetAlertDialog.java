// Stand-in for sweet-alert-dialog (cn.pedant): the published AAR fails at run time without its own R
// (and lacks showTitleView). A plain Dialog with an icon, title, content and cancel/confirm buttons
// built in code.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog implements View.OnClickListener {
	public static final int NORMAL_TYPE = 0;
	public static final int WARNING_TYPE = 3;

	public interface OnSweetClickListener {
		void onClick(SweetAlertDialog sweetAlertDialog);
	}

	private final LinearLayout mRoot;
	private final TextView mIcon, mTitle, mContent;
	private final Button mCancel, mConfirm;
	private OnSweetClickListener mCancelListener, mConfirmListener;

	public SweetAlertDialog(Context context) {
		this(context, NORMAL_TYPE);
	}

	public SweetAlertDialog(Context context, int alertType) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mRoot = new LinearLayout(context);
		mRoot.setOrientation(LinearLayout.VERTICAL);
		mRoot.setGravity(Gravity.CENTER_HORIZONTAL);
		mRoot.setPadding(40, 40, 40, 30);
		mRoot.setBackgroundColor(Color.WHITE);
		mIcon = text(context, 40, Color.rgb(0xf8, 0xbb, 0x86));
		mTitle = text(context, 20, Color.rgb(0x57, 0x57, 0x57));
		mContent = text(context, 15, Color.rgb(0x79, 0x79, 0x79));
		mContent.setVisibility(View.GONE);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.CENTER);
		mCancel = new Button(context);
		mConfirm = new Button(context);
		mCancel.setText(android.R.string.cancel);
		mConfirm.setText(android.R.string.ok);
		mCancel.setVisibility(View.GONE);
		mCancel.setOnClickListener(this);
		mConfirm.setOnClickListener(this);
		buttons.addView(mCancel);
		buttons.addView(mConfirm);
		mRoot.addView(buttons);
		changeAlertType(alertType);
	}

	private TextView text(Context context, int sp, int color) {
		TextView view = new TextView(context);
		view.setTextSize(sp);
		view.setTextColor(color);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 0, 0, 20);
		mRoot.addView(view);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mRoot);
	}

	/** WARNING_TYPE shows a "!" above the title; NORMAL_TYPE shows no icon. */
	public void changeAlertType(int alertType) {
		// Only the warning type gets an icon here, a plain "!" text; the library also has error,
		// success, progress and custom-image types with drawn icons, which this stub neither
		// defines nor shows.
		mIcon.setText(alertType == WARNING_TYPE ? "!" : "");
		mIcon.setVisibility(alertType == WARNING_TYPE ? View.VISIBLE : View.GONE);
	}

	public SweetAlertDialog setTitleText(String text) {
		mTitle.setText(text);
		return this;
	}

	public void showTitleView(boolean show) {
		mTitle.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public SweetAlertDialog setContentText(String text) {
		mContent.setText(text);
		mContent.setVisibility(View.VISIBLE);
		return this;
	}

	public SweetAlertDialog setCancelText(String text) {
		mCancel.setText(text);
		return showCancelButton(true);
	}

	public SweetAlertDialog setConfirmText(String text) {
		mConfirm.setText(text);
		return this;
	}

	public SweetAlertDialog showContentText(boolean show) {
		mContent.setVisibility(show ? View.VISIBLE : View.GONE);
		return this;
	}

	public SweetAlertDialog showCancelButton(boolean show) {
		mCancel.setVisibility(show ? View.VISIBLE : View.GONE);
		return this;
	}

	public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
		mCancelListener = listener;
		return this;
	}

	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		mConfirmListener = listener;
		return this;
	}

	/** Dismisses with the window's exit animation. */
	public void dismissWithAnimation() {
		// A plain dismiss() here, with no exit animation, unlike the library, which animates the
		// dialog out before dismissing it.
		dismiss();
	}

	/** A button without a listener just closes the dialog. */
	public void onClick(View v) {
		OnSweetClickListener listener = v == mConfirm ? mConfirmListener : mCancelListener;
		if (listener != null) listener.onClick(this);
		else dismiss();
	}
}
