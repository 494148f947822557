/*
 * Copies a named asset into a target directory through FileIOUtil and wraps the returned path in a
 * File; I/O errors reach the caller.
 */
package com.belvilio.frame.hotfix.util;

import android.content.Context;

import com.belvilio.frame.util.FileIOUtil;

import java.io.File;
import java.io.IOException;

public class AssetUtils {

	public static File copyAsset(Context context, String assetName, File targetDir) throws IOException {
		return new File(FileIOUtil.copyAsset(context, assetName, targetDir));
	}
}
