/*
 * Saves and restores window bounds and a split pane divider in user preferences, under
 * /memorizewords/pref/ followed by the component's name, or split for the divider. Values are
 * restored only when that node exists, so on first run the default layout stays, and components
 * without a name are neither saved nor restored.
 */
package util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JSplitPane;

public class StoreSize {

	public static void resize(Component c) {
		String name = c.getName();

		if (name != null) {
			boolean nodeExists = false;
			try {
				nodeExists = Preferences.userRoot().nodeExists(
						"/memorizewords/pref/" + name);
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
			if (nodeExists) {
				Preferences pref = Preferences.userRoot().node(
						"/memorizewords/pref/" + name);
				// Missing keys read as 0, so a node lacking them would place the window at 0,0
				// with zero size.
				int x = pref.getInt("x", 0);
				int y = pref.getInt("y", 0);
				int w = pref.getInt("w", 0);
				int h = pref.getInt("h", 0);
				c.setLocation(x, y);
				c.setSize(w, h);
			}
		}
	}

	public static void saveSize(Component c) {
		// Only a JFrame may be passed, given the cast; a maximized frame is not saved, so the
		// stored bounds stay the last normal ones.
		if (((JFrame) c).getExtendedState() != JFrame.MAXIMIZED_BOTH) {
			String name = c.getName();
			if (name != null) {
				Point p = c.getLocation();
				Dimension d = c.getSize();
				if (p != null && d != null) {
					Preferences pref = Preferences.userRoot().node(
							"/memorizewords/pref/" + name);
					pref.putInt("x", p.x);
					pref.putInt("y", p.y);
					pref.putInt("w", d.width);
					pref.putInt("h", d.height);
					try {
						pref.flush();
					} catch (BackingStoreException e) {
						e.printStackTrace();
					}

				}
			}
		}
	}
	
	public static void saveDivider(JSplitPane j)
	{
		// Every split pane shares this single node, so one stored position serves all of them.
		Preferences pref = Preferences.userRoot().node(
				"/memorizewords/pref/" + "split");
	pref.putInt("size", j.getDividerLocation());
	try {
		pref.flush();
	} catch (BackingStoreException e) {
		e.printStackTrace();
	}
	}
	
	public static void LoadDivider(JSplitPane j)
	{
		boolean nodeExists = false;
		try {
			nodeExists = Preferences.userRoot().nodeExists(
					"/memorizewords/pref/" + "split");
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		if (nodeExists) {
			Preferences pref = Preferences.userRoot().node(
					"/memorizewords/pref/" + "split");
			j.setDividerLocation(pref.getInt("size", 0));
	}
	}
}
