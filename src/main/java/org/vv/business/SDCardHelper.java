package org.vv.business;

import android.os.Environment;

import java.io.File;

public class SDCardHelper {

	// the app's folder on the SD card, created when missing, ending in a separator
	public static String getCacheDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "joke3");
		// Its result is ignored, so an unwritable card fails later, at the write.
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
