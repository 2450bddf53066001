/*
 * Writes a fake registry query result to the file named by the REGISTRY environment variable, then
 * asks the plug-in for the IE path through PluginHost, which boots Equinox on each call. A REG_SZ
 * value is expected back and in the console log; the other inputs shown give the default path.
 */
package com.privavik.browser.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class BrowserPathGrabberTest {

	/**
	 * Ends in a tab so the value type and data each test appends form tab-separated fields.
	 */
	private static final String KEY = "HKLM\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\IEXPLORE.EXE\t"; //$NON-NLS-1$
	private static final String DEFAULT_PATH = "C:\\Program Files\\Internet Explorer\\IEXPLORE.EXE"; //$NON-NLS-1$

	private static String getIEPath(String registry) throws Exception {
		Files.writeString(Path.of(System.getenv("REGISTRY")), registry + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
		return PluginHost.getIEPath();
	}

	@Test
	public void findsThePathInTheRegistryAndLogsIt() throws Exception {
		String path = "D:\\Browsers\\IEXPLORE.EXE"; //$NON-NLS-1$
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		// Swapped in before the framework starts, since PluginHost sets eclipse.consoleLog and log
		// entries reach System.out.
		System.setOut(new PrintStream(console, true));
		try {
			assertEquals(path, getIEPath(KEY + "REG_SZ\t" + path)); //$NON-NLS-1$
		} finally {
			System.setOut(out);
		}
		assertTrue(console.toString().contains("!ENTRY com.privavik.browser.work 1 0 ")); //$NON-NLS-1$
		assertTrue(console.toString().contains("!MESSAGE Following path parsed from the query result: " + path)); //$NON-NLS-1$
	}

	@Test
	public void fallsBackToTheDefaultPath() throws Exception {
		// Covers an empty result, an unexpanded REG_EXPAND_SZ value and a differently named
		// executable.
		assertEquals(DEFAULT_PATH, getIEPath("")); //$NON-NLS-1$
		assertEquals(DEFAULT_PATH, getIEPath(KEY + "REG_EXPAND_SZ\t%ProgramFiles%\\Internet Explorer\\IEXPLORE.EXE")); //$NON-NLS-1$
		assertEquals(DEFAULT_PATH, getIEPath(KEY + "REG_SZ\tD:\\Browsers\\browser.exe")); //$NON-NLS-1$
	}
}
