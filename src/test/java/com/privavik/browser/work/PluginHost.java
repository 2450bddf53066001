package com.privavik.browser.work;

import java.io.File;
import java.util.Map;
import java.util.ServiceLoader;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Does the host's part: starts the plug-in in Equinox and asks it for the IE path
 */
public class PluginHost {

	/**
	 * Prints the IE path that the plug-in finds
	 * 
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		System.out.println(getIEPath());
	}

	/**
	 * Starts Equinox with the plug-in, calls {@link BrowserPathGrabber#getIEPath()} through its bundle and stops the framework
	 * 
	 * @return the path that the plug-in returned
	 * @throws Exception
	 */
	public static String getIEPath() throws Exception {
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(Map.of(
				"eclipse.consoleLog", "true", //$NON-NLS-1$ //$NON-NLS-2$
				Constants.FRAMEWORK_STORAGE, "target/osgi", //$NON-NLS-1$
				Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
		framework.start();
		try {
			BundleContext context = framework.getBundleContext();
			for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) { //$NON-NLS-1$
				File jar = new File(entry);
				if (entry.endsWith(".jar") && !jar.getName().startsWith("org.eclipse.osgi-")) { //$NON-NLS-1$ //$NON-NLS-2$
					context.installBundle(jar.toURI().toString());
				}
			}
			Bundle plugin = context.installBundle("reference:" + new File("target/classes").toURI()); //$NON-NLS-1$ //$NON-NLS-2$
			plugin.start();
			return (String) plugin.loadClass(BrowserPathGrabber.class.getName()).getMethod("getIEPath").invoke(null); //$NON-NLS-1$
		} finally {
			framework.stop();
			framework.waitForStop(0);
		}
	}
}
