package com.dm.zbar.android.scanner;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the ZBar scanner library's camera activity (a camera device): it scans nothing and
 * returns RESULT_CANCELED; a run or a test supplies a scan as the result instead.
 */
public class ZBarScannerActivity extends Activity {

	/** The result extra that holds the scanned text. */
	public static final String SCAN_RESULT = "SCAN_RESULT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cancels at once, whereas the library first scans with the camera.
		setResult(RESULT_CANCELED);
		finish();
	}
}
