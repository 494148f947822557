package com.belvilio.frame.util;

import android.os.Environment;

import java.io.File;

public class DynConfig {

	public static final String SDCARD_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath();

	// Ends in a separator: FileIOUtil appends a file name directly.
	public static final String _HOTFIXFILE_PATH = SDCARD_DIRECTORY + File.separator + "unlock_hotfix" + File.separator;
}
