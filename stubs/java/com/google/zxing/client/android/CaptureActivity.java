// Stand-in for the app's scanner screen in the ZXing Android client (com.google.zxing.client.android):
// that client is not published as a library, and scanning needs a camera. The text a scan yields
// comes from the system property gpclient.scan.text, read when the scan runs (onResume); it goes
// back as the SCAN_RESULT extra with RESULT_OK. With no text set the scan is cancelled.
// Like the app's own scanner, whose caller takes no result, it acts on the text through the app's
// TwoBitCodeUtils: a PC login code signs the PC in (closing when that ends), any other code opens its screen.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.mivetia.gpclient.utils.TwoBitCodeUtils;

public class CaptureActivity extends Activity {
	private static final int REQUEST_SCAN = 0x5ca;

	/** Opens the scanner with a viewfinder of the given size in pixels. */
	public static void launch(Activity activity, int width, int height) {
		Intent intent = new Intent(activity, CaptureActivity.class);
		intent.putExtra("width", width);
		intent.putExtra("height", height);
		activity.startActivityForResult(intent, REQUEST_SCAN);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		root.addView(new View(this), new FrameLayout.LayoutParams(getIntent().getIntExtra("width", 0),
				getIntent().getIntExtra("height", 0), android.view.Gravity.CENTER));
		setContentView(root);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String text = System.getProperty("gpclient.scan.text");
		if (text == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
		TwoBitCodeUtils codes = new TwoBitCodeUtils();
		String pcCode = codes.checkQtScan(text);
		if (pcCode.isEmpty()) {
			if (codes.parseUrl(text)) codes.doThings(this);
			finish();
		} else {
			codes.setOnQtScanFinish(new TwoBitCodeUtils.QtScanFinish() {
				public void connectFinish(Boolean isSuccess) {
					finish();
				}
			});
			codes.qtLogintask(this, pcCode);
		}
	}
}
