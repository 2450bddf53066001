package com.privavik.browser.work;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/** 
 * Gets the Internet Explorer path from the registry
 */
public class BrowserPathGrabber {

	private static final String REG_SZ = "REG_SZ";
	private static final String DEFAULT = "(Default)";
	private static final String EXECUTABLE = "reg.exe";
	private static final String QUERY = Messages.BrowserPathGrabber_0;
	private static final String OPTION = "/ve";
	private static final String EXPLORER = "IEXPLORE.EXE";
	private static final String DEFAULT_PATH = "C:\\Program Files\\Internet Explorer\\IEXPLORE.EXE"; //$NON-NLS-1$
	private static final String KEYSTART = "HKLM\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\"; //$NON-NLS-1$
	/**
	 * Get the IE Path, via the registry
	 * 
	 * @return the parsed path, or the default IE path if it cannot be found
	 */
	public static String getIEPath() {
		String key = KEYSTART + EXPLORER; //$NON-NLS-1$

		Activator.getDefault().logInfo(
				"Searching for the browser location."); //$NON-NLS-1$
		Activator.getDefault().logInfo("Quering the registry key: " + key); //$NON-NLS-1$

		String queryResult = getKeyValue(key);

		Activator.getDefault().logInfo("Query result: " + queryResult); //$NON-NLS-1$
		if (queryResult == null) {
			return getDefaultPath();
		}
		
		int indexOfDefualt = queryResult.indexOf(DEFAULT);
		if (indexOfDefualt == -1) {
			Activator.getDefault().logInfo(
					"Default value not found, returning default IE path"); //$NON-NLS-1$
			return getDefaultPath();
		}
		
		int indexOfRegSz = queryResult.indexOf(REG_SZ, indexOfDefualt);
		if (indexOfRegSz == -1) {
			Activator.getDefault().logInfo(Messages.BrowserPathGrabber_1);
			return getDefaultPath();
		}
		
		int beginOfPathIndex = indexOfRegSz + REG_SZ.length();
		if (beginOfPathIndex >= queryResult.length()) {
			Activator.getDefault().logInfo(Messages.BrowserPathGrabber_2);
			return getDefaultPath();
		}
		
		int iexplorePos = queryResult.indexOf(EXPLORER, beginOfPathIndex);
		if (iexplorePos == -1) {
			Activator.getDefault().logInfo(
					"IEXPLORE.EXE not found, returning default IE path"); //$NON-NLS-1$
			return getDefaultPath();
		}
		
		if (iexplorePos - beginOfPathIndex < EXPLORER.length()) {
			Activator.getDefault().logInfo(
					"PATH not found, returning default IE path"); //$NON-NLS-1$
			return getDefaultPath();
		}
		String toReturn = queryResult.substring(beginOfPathIndex, iexplorePos
				+ EXPLORER.length()).trim();
		
		Activator.getDefault().logInfo(
				"Following path parsed from the query result: " + toReturn); //$NON-NLS-1$
		return toReturn;
	}

	protected static String getDefaultPath() {
		return DEFAULT_PATH;
	}

	/**
	 * Use "reg query" to get the data for the provide key
	 * 
	 * @param key
	 * @return the command output, or null if the query failed
	 */
	private static String getKeyValue(String key) {
		try {
			ProcessBuilder bld = new ProcessBuilder(EXECUTABLE, QUERY, key,
					OPTION);
			bld.redirectErrorStream(true);
			Process p = bld.start();
			String result = getContents(p.getInputStream());
			if (p.waitFor() != 0)
				return null;
			return result;
		} catch (IOException ioe) {
			System.out.println(ioe);
		} catch (InterruptedException ie) {
			System.out.println(ie);
			Thread.currentThread().interrupt();
		}
		return null;
	}

	/**
	 * Convert the contents of an input stream to a string
	 * 
	 * @param is
	 * @return the lines of the stream joined together
	 */
	private static String getContents(InputStream is) {
		StringBuffer toReturn = new StringBuffer();
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		String line = null;
		try {
			do {
				line = reader.readLine();
				if (line != null) {
					toReturn.append(line);
				}
			} while (line != null);
			reader.close();
		} catch (IOException ioe) {
			System.out.println(ioe);
		}

		return toReturn.toString();
	}
}
