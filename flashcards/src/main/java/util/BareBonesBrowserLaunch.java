/*
 * Chooses a launcher by the start of the lower-cased os.name property: rundll32 on Windows, open
 * on macOS, and xdg-open elsewhere.
 */
package util;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Opens a link in the system's web browser.
 */
public class BareBonesBrowserLaunch {

	public static void openURL(String url) {
		String os = System.getProperty("os.name").toLowerCase();
		String[] command;
		if (os.startsWith("windows"))
			command = new String[] { "rundll32", "url.dll,FileProtocolHandler", url };
		else if (os.startsWith("mac"))
			command = new String[] { "open", url };
		else
			command = new String[] { "xdg-open", url };
		try {
			// Starts the launcher without waiting for it; only a failure to start it shows the
			// error dialog.
			Runtime.getRuntime().exec(command);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, ResourceBundle.getBundle("i18n/lang").getString("Browser_failed") + "\n" + e.getLocalizedMessage(), ResourceBundle.getBundle("i18n/lang").getString("Error"), JOptionPane.ERROR_MESSAGE);
		}
	}
}
