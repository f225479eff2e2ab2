/*
 * Shows a centered task-progress dialog whose close icon is visible only when it was built
 * cancelable. Showing it attaches a dismiss listener that cancels the given task, so dismissing
 * the dialog also stops the task. setMessage must be called before the dialog is first created,
 * since onCreate copies the message into the text view only then.
 */
package com.mivetia.gpclient.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.mivetia.gpclient.task.GPClientTask;
import com.mivetia.yyjoy.gpclient.R;

public class DialogFactory extends Dialog implements OnClickListener {

	boolean cancelable;
	Context context;
	TextView txt_task_progress_content;
	View img_task_dialog_close; 
	private String message;
	private GPClientTask task;
	public DialogFactory(Context context, GPClientTask task,boolean cancelable) {
		super(context, R.style.task_dialog_theme);
		this.cancelable = cancelable;
		this.context = context;
		this.task = task;
		getWindow().setGravity(Gravity.CENTER);
		setCanceledOnTouchOutside(false);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_dialog);
		img_task_dialog_close = findViewById(R.id.img_task_dialog_close); 
		txt_task_progress_content = (TextView) findViewById(R.id.txt_task_progress_content);
		txt_task_progress_content.setText(message);
		img_task_dialog_close.setOnClickListener(this);
		if (cancelable) {
			img_task_dialog_close.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the icon's space in the layout.
			img_task_dialog_close.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(cancelable);
	}

	@Override
	public void show() {
		try {
			super.show();
			if (task != null) {
				setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (task != null) {
							try {
								task.cancel();
							} catch (Exception e) {
							}
						}
					}
				});
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Dismissing here goes through the listener set in show, which cancels the task.
		case R.id.img_task_dialog_close:
			dismiss();
			break;
		default:
			break;
		}
	}

	public void setMessage(String meg){
		this.message = meg;
	}
}
