/*
 * Manages the files of a hotfix dex: hashed directory and file names, copies between app-private
 * storage, external paths, assets and the cache directory, and a dex/backup/temp rotation. All
 * copying goes through copyStream, which closes both streams itself, so callers give up any stream
 * they pass in. writePrivateFileSwap promotes a temp file to the active dex and keeps the previous
 * dex as backup, built from writePrivateFileCover moves. Apart from copyAsset, errors are logged
 * and reported through boolean, int or null returns rather than thrown.
 */
package com.belvilio.frame.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileIOUtil {
	private static final String TAG = "dynio";
	
    /**
     * Base path plus a digest of the package name, so each host app gets its own directory; the
     * download parent path below is built the same way.
     */
    public static String getHotfix_Dex_FileParentPath (Context context) {
		String filepath = DynConfig._HOTFIXFILE_PATH + MessageDigestHelper.MD5_DIGEST_HEX(context.getApplicationInfo().packageName);

		DynLog.showLogE(TAG, "getHotfix_Dex_FileParentPath = " + filepath);
		
		return filepath;
	}
	
	/**
	 * Digest of a fixed string, so the name is the same for every app; the context is not used.
	 */
	public static String getHotfix_Dex_FileName (Context context) {
		String filepath = MessageDigestHelper.MD5_DIGEST_HEX("unlock_hotfix_dex");
		
		DynLog.showLogE(TAG, "getHotfix_Dex_FileName = " + filepath);
		
		return filepath;
	}

	public static String getHotfix_Down_FileParentPath (Context context) {
		String filepath = DynConfig._HOTFIXFILE_PATH + MessageDigestHelper.MD5_DIGEST_HEX(context.getApplicationInfo().packageName);

		DynLog.showLogE(TAG, "getHotfix_Down_FileParentPath = " + filepath);
		
		return filepath;
	}
	
	public static String getHotfix_Down_FileName (Context context) {
		String filepath = MessageDigestHelper.MD5_DIGEST_HEX("unlock_hotfix_down");
		
		DynLog.showLogE(TAG, "getHotfix_Down_FileName = " + filepath);
		
		return filepath;
	}
	

	/**
	 * No existence check; File.delete returns false for a missing file.
	 */
	public static boolean deleteFile(File file) {
		return file.delete();
	}

	/**
	 * False when the path does not exist or deletion fails.
	 */
	public static boolean deleteFile(String filepath) {
		boolean rv=false;
		File file = new File(filepath);
		if (file.exists()) {
			rv = file.delete();
		}
		return rv;
	}

	public static String copyAsset(Context context, String assetNamePath, File targetDir) throws IOException {
	
		// lastIndexOf keeps the separator in shortName, e.g. "dex/a.jar" gives "/a.jar", which
		// File(targetDir, ...) still resolves inside targetDir.
		int posSlash = assetNamePath.lastIndexOf(File.separator); // slash
		String shortName = assetNamePath;
		if (posSlash != -1) {
			shortName = assetNamePath.substring(posSlash);
		}
	
		File outFile = new File(targetDir, shortName);
	
		// An existing target is not overwritten, so a copy from an earlier run is kept and its
		// path returned.
		if (!outFile.exists()) {
			AssetManager assetManager = context.getAssets();
			InputStream in = assetManager.open(assetNamePath);
			OutputStream out;
			try {
				out = new FileOutputStream(outFile);
			} catch (IOException e) {
				// Closes the already open asset stream before rethrowing, since copyStream never
				// receives it on this path.
				closeStream(in);
				throw e;
			}
			copyStream(in, out);
			in.close();
			out.close();
		}
	
		return outFile.getAbsolutePath();
	}

	/**
	 * True only when all three deletes succeed; Context.deleteFile returns false for a missing
	 * file, so one absent file already makes the result false.
	 */
	public static boolean deleteAllPrivateFile(Context context) {
		boolean ret = false;
		try {
			boolean deletedex_res = false;
			boolean deletetemp_res = false;
			boolean deletebackup_res = false;

			deletedex_res = context.deleteFile("unlock_hotfix_dex");
			DynLog.showLogE(TAG, "deleteAllPrivateFile -> " + "unlock_hotfix_dex" + " deleteFile = " + deletedex_res);
			deletebackup_res = context.deleteFile("unlock_hotfix_backup");
			DynLog.showLogE(TAG, "deleteAllPrivateFile -> " + "unlock_hotfix_backup" + " deleteFile = " + deletebackup_res);
			deletetemp_res = context.deleteFile("unlock_hotfix_temp");
			DynLog.showLogE(TAG, "deleteAllPrivateFile -> " + "unlock_hotfix_temp" + " deleteFile = " + deletetemp_res);
			
			if (deletedex_res && deletebackup_res && deletetemp_res) {
				ret = true;
			}
			
		} catch (Exception err) {
			DynLog.showLogE(TAG, "writePrivateFile = " + err.toString());
			ret = false;
		}
		return ret;
	}
	
	public static boolean deletePrivateFile(Context context, String private_filename) {
		boolean deleteFile = false;
		try {
			deleteFile = context.deleteFile(private_filename);
		} catch (Exception err) {
			DynLog.showLogE(TAG, "writePrivateFile = " + err.toString());
		}
		return deleteFile;
	}

	/**
	 * Replaces the private file with a copy of the downloaded file; the download is removed once
	 * copyStream returns, and on an exception only the input is closed here.
	 */
	public static void writePrivateFile(Context context, String private_filename, String down_filepath) {
		InputStream in = null;
		try {
			deletePrivateFile(context, private_filename);

			in = new FileInputStream(down_filepath);
			FileOutputStream out = context.openFileOutput(private_filename,
					Context.MODE_PRIVATE);
			copyStream(in, out);

			deleteFile(down_filepath);

		} catch (Exception err) {
			closeStream(in);
			DynLog.showLogE(TAG, "writePrivateFile = " + err.toString());
		}
	}

	/**
	 * Promotes temp to dex while moving the old dex to backup, using the writePrivateFileCover
	 * codes 1 for copied, 0 for a failed copy and 2 for an exception.
	 */
	public static boolean writePrivateFileSwap(Context context, String private_filename_dex, String private_filename_backup, String private_filename_temp) {
		int dex_backup_cover = writePrivateFileCover(context, private_filename_dex, private_filename_backup); 
		if (dex_backup_cover == 1) {
			DynLog.showLogD(TAG, "writePrivateFileSwap : Dex -> Backup success");
			int temp_dex_cover =writePrivateFileCover(context, private_filename_temp, private_filename_dex); 
			if (temp_dex_cover == 1) { 
				DynLog.showLogD(TAG, "writePrivateFileSwap : Temp -> Dex success");
				return true;
			} else {
				DynLog.showLogE(TAG, "writePrivateFileSwap : Temp -> Dex fail");
				// Put the old dex back from the backup so an active dex remains.
				writePrivateFileCover(context, private_filename_backup, private_filename_dex);
				return false;
			}
		} else if (dex_backup_cover == 2) {
			DynLog.showLogE(TAG, "writePrivateFileSwap : Dex -> Backup fail");
			int temp_dex_cover =writePrivateFileCover(context, private_filename_temp, private_filename_dex); 
			if (temp_dex_cover == 1) { 
				DynLog.showLogD(TAG, "writePrivateFileSwap : Temp -> Dex success");
				return true;
			} else {
				DynLog.showLogE(TAG, "writePrivateFileSwap : Temp -> Dex fail");
				return false;
			}
		} else {
			DynLog.showLogE(TAG, "writePrivateFileSwap : Dex -> Backup fail");
			return false;
		}
	}
	
	/**
	 * Moves A to B: deletes B, copies A into it, and deletes A only after a full copy; a failed or
	 * thrown copy deletes the partial B and leaves A.
	 */
	public static int writePrivateFileCover(Context context, String private_filename_A, String private_filename_B) {
		int ret = 0;
		InputStream in = null;
		try {
			deletePrivateFile(context, private_filename_B);

			in = readPrivateFileInputStream(context, private_filename_A);
			FileOutputStream out = context.openFileOutput(private_filename_B, Context.MODE_PRIVATE);
			
			if (copyStream(in, out)) {
				ret = 1;
				boolean deletePrivateFile = deletePrivateFile(context, private_filename_A);
				DynLog.showLogE(TAG, private_filename_B + " copy = " + "success");
				DynLog.showLogE(TAG, private_filename_A + " delete = " + deletePrivateFile);
			} else {
				boolean deletePrivateFile = deletePrivateFile(context, private_filename_B);
				DynLog.showLogE(TAG, private_filename_B + " delete = " + deletePrivateFile);
			}
		} catch (Exception err) {
			ret = 2;
			closeStream(in);
			DynLog.showLogE(TAG, "writePrivateFileSwap FileNotFoundException = " + err.toString());
			boolean deletePrivateFile = deletePrivateFile(context, private_filename_B);
			DynLog.showLogE(TAG, private_filename_B + " delete = " + deletePrivateFile);
		}
		
		return ret;
		
	}

	/**
	 * The caller's stream is consumed and closed by copyStream; true only when the whole stream
	 * was written.
	 */
	public static boolean writePrivateFile(Context context, String private_filename, InputStream down_in) {
		boolean ret = false;
		try {
			deletePrivateFile(context, private_filename);

			FileOutputStream out = context.openFileOutput(private_filename, Context.MODE_PRIVATE);

			DynLog.showLogD(TAG, "writePrivateFile = " + context.getFilesDir()+File.separator+private_filename);

			if (copyStream(down_in, out)) {
				ret = true;
			}

		} catch (Exception err) {
			closeStream(down_in);
			DynLog.showLogE(TAG, "writePrivateFile = " + err.toString());
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Copies a private file out to target_filepath; returns null when opening or copying fails.
	 */
	public static File readPrivateFile(Context context, String private_filename, String target_filepath) {
		File file = null;
		FileInputStream fin = null;
		
		try {
			file = new File(target_filepath);
			fin = context.openFileInput(private_filename);
			OutputStream out = new FileOutputStream(file);

			if (!copyStream(fin, out)) {
				file = null;
			}

		} catch (Exception e) {
			closeStream(fin);
			DynLog.showLogE(TAG,"readPrivateFile = " + e.toString());
			file = null;
		}

		return file;
	}
	
	public static File readPrivateFileCache(Context context, String private_filename) {
		File file = null;
		FileInputStream fin = null;
		
		try {
			// Appends ".jar" to the private name, e.g. "abc" becomes cacheDir/abc.jar, replaced on
			// every call.
			file = new File(context.getCacheDir(), private_filename+".jar");
			fin = context.openFileInput(private_filename);
			OutputStream out = new FileOutputStream(file);

			if (!copyStream(fin, out)) {
				file = null;
			}

		} catch (Exception e) {
			closeStream(fin);
			DynLog.showLogE(TAG, "readPrivateFile  err = " + e.toString());
			file = null;
		}

		return file;
	}

	/**
	 * Null when the file is absent; passing that null to copyStream throws NullPointerException,
	 * which copyStream does not catch.
	 */
	public static InputStream readPrivateFileInputStream(Context context, String private_filename) {
		FileInputStream fin = null;
		try {
			fin = context.openFileInput(private_filename);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return fin;
	}

	/**
	 * in is closed both after the copy and when the output file cannot be found or created.
	 */
	public static boolean writeFile(InputStream in, File outFile) {
		boolean rv = false;
		try {
			OutputStream out = new FileOutputStream(outFile);
			rv = copyStream(in, out);
		} catch (FileNotFoundException e) {
			closeStream(in);
			e.printStackTrace();
		}
		return rv;
	}

	/**
	 * False if either file cannot be opened or the copy fails.
	 */
	public static boolean copyFile(File inFile, File outFile) {
		boolean rv = false;
		FileInputStream in = null;
		try {
			in = new FileInputStream(inFile);
			OutputStream out = new FileOutputStream(outFile);
			rv = copyStream(in, out);
		} catch (FileNotFoundException e) {
			closeStream(in);
			e.printStackTrace();
		}
		return rv;
	}

	/**
	 * Copies in 1 KB chunks until read returns -1 and closes both streams in finally, so callers
	 * must not reuse them; only IOException becomes false, other exceptions propagate.
	 */
	private static boolean copyStream(InputStream in, OutputStream out) {
		byte[] buffer = new byte[1024];
		int read;
		try {
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			closeStream(in);
			closeStream(out);
		}
		return true;
	}

	/**
	 * Null is ignored and close errors are printed, so it can be called on streams that were
	 * already closed or never opened.
	 */
	private static void closeStream(Closeable stream) {
		if (null != stream) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
