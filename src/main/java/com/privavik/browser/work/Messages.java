/*
 * Static string fields are filled by NLS from the messages bundle when this class loads.
 */
package com.privavik.browser.work;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.privavik.browser.work.messages"; //$NON-NLS-1$
	/**
	 * Each field name must match a key in the bundle.
	 */
	public static String BrowserPathGrabber_0;
	public static String BrowserPathGrabber_1;
	public static String BrowserPathGrabber_2;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}

}
