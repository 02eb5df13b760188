package util;
// SKELETON: to be written (issue 5)
import java.io.File;
import javax.swing.filechooser.FileFilter;
public class ImageFilter extends FileFilter {
	public boolean accept(File f){return true;}
	public String getDescription(){return "";}
}
