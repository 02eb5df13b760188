/*
 * Keeps a most-recently-used list of paths, capped at the given size, mirrored in the user
 * preferences node /memorizewords/MRU as keys item0, item1 and so on plus a size key; getItems
 * rereads that node on each call.
 */
package util;

import java.util.ArrayList;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class MRU {
	Preferences reg;
	private ArrayList items;
	private int size;

	public MRU(int Size) {
		this.size = Size;
		items = new ArrayList();
		boolean nodeExists = false;
		try {
			nodeExists = Preferences.userRoot()
					.nodeExists("/memorizewords/MRU");
		} catch (Exception e1) {
			System.out.println(e1.getMessage());
		}
		if (nodeExists) {
			loadItems();
		}
	}

	/**
	 * A listed path moves to the front: with size 3 and [a,b,c], adding d gives [d,a,b]; adding b
	 * then gives [b,d,a].
	 */
	public void addItem(String path) {
		items.remove(path);
		items.add(0, path);
		if (items.size() > size)
			items.remove(items.size() - 1);
		reg = Preferences.userRoot().node("/memorizewords/MRU");
		try {
			// The node is removed and recreated so item keys from a longer earlier list do not
			// remain.
			reg.removeNode();
			reg.flush();
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		reg = Preferences.userRoot().node("/memorizewords/MRU");
		for (int i = 0; i < items.size(); i++) {
			reg.put("item" + i, (String) items.get(i));
		}
		reg.putInt("size", items.size());
		try {
			reg.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}

	public String[] getItems() {
		loadItems();
		return (String[]) items.toArray(new String[0]);
	}

	private void loadItems() {
		reg = Preferences.userRoot().node("/memorizewords/MRU");
		int l = reg.getInt("size", 0);
		items.clear();
		for (int i = 0; i < l; i++) {
			items.add(reg.get("item" + i, null));
		}
	}
}
