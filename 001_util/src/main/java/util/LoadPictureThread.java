package util;
// SKELETON: to be written (issue 5)
import java.util.ArrayList;
import javax.swing.*;
public class LoadPictureThread {
	public LoadPictureThread(ArrayList pictures, JList list, JButton button, JFrame frame, String query, JProgressBar bar, ArrayList components){}
	public void start(){}
	public void stop(){}
}
