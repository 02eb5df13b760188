package util;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.filechooser.FileFilter;

/**
 * File filter of "Add a local picture": folders and the pictures Swing loads (*.gif, *.jpg,
 * *.jpeg, *.png, any case).
 */
public class ImageFilter extends FileFilter {

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String name = f.getName().toLowerCase();
		return name.endsWith(".gif") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
	}

	public String getDescription() {
		return ResourceBundle.getBundle("i18n/lang").getString("Image_files");
	}
}
