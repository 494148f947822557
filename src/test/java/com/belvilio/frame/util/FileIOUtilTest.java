/*
 * Checks FileIOUtil's private-file operations against real files in the Robolectric application's
 * private storage. Each test seeds files with write, calls one FileIOUtil method, then checks
 * contents with read or checks whether a file exists. The swap tests cover three cases: all three
 * files present, no dex file, and no temp file.
 */
package com.belvilio.frame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileIOUtilTest {

	/**
	 * Both helpers resolve a bare name to the same file in this application's private files
	 * directory: write through openFileOutput, read through getFileStreamPath.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private void write(String name, String text) throws IOException {
		// Mode 0 is Context.MODE_PRIVATE, so any earlier content under the same name is replaced
		// rather than appended to.
		try (FileOutputStream out = app.openFileOutput(name, 0)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}

	private String read(String name) throws IOException {
		// Decodes as UTF-8 to match the bytes write stored.
		return new String(Files.readAllBytes(app.getFileStreamPath(name).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void swapKeepsTheOldDexAsBackupAndMovesTempIntoPlace() throws IOException {
		write("dex", "old");
		// The backup holds "older" so the test can show it is overwritten by the old dex ("old")
		// rather than kept.
		write("backup", "older");
		write("temp", "new");
		assertTrue(FileIOUtil.writePrivateFileSwap(app, "dex", "backup", "temp"));
		assertEquals("new", read("dex"));
		assertEquals("old", read("backup"));
		assertFalse(app.getFileStreamPath("temp").exists());
	}

	@Test
	public void swapWithoutADexStillMovesTempIntoPlace() throws IOException {
		write("temp", "new");
		assertTrue(FileIOUtil.writePrivateFileSwap(app, "dex", "backup", "temp"));
		assertEquals("new", read("dex"));
		assertFalse(app.getFileStreamPath("backup").exists());
	}

	@Test
	public void swapWithoutATempKeepsTheOldDex() throws IOException {
		write("dex", "old");
		// With no temp file the swap returns false and the existing dex keeps its contents.
		assertFalse(FileIOUtil.writePrivateFileSwap(app, "dex", "backup", "temp"));
		assertEquals("old", read("dex"));
	}

	@Test
	public void coverOfAMissingFileReportsTwoAndLeavesNoTarget() throws IOException {
		write("b", "stale");
		// The test pins result 2 for a missing source, and also checks that the stale target "b"
		// is removed.
		assertEquals(2, FileIOUtil.writePrivateFileCover(app, "missing", "b"));
		assertFalse(app.getFileStreamPath("b").exists());
	}

	@Test
	public void copyFileKeepsTheContents() throws IOException {
		write("source", "contents");
		// The target sits in the cache directory, outside the files directory the source is in.
		File target = new File(app.getCacheDir(), "copy");
		assertTrue(FileIOUtil.copyFile(app.getFileStreamPath("source"), target));
		assertEquals("contents", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
	}
}
