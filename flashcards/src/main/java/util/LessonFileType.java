package util;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.filechooser.FileFilter;

/**
 * File filter of the Open and Save As dialogs: folders and lesson files (*.mlf, any case).
 */
public class LessonFileType extends FileFilter {

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".mlf");
	}

	public String getDescription() {
		return ResourceBundle.getBundle("i18n/lang").getString("Lesson_files");
	}
}
