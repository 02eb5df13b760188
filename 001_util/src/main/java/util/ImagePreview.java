package util;
// SKELETON: to be written (issue 5)
import javax.swing.JComponent;
import javax.swing.JFileChooser;
public class ImagePreview extends JComponent {
	public ImagePreview(JFileChooser fc){}
}
