package util;
// SKELETON: to be written (issue 5)
import javax.swing.DefaultListModel;
import javax.swing.JButton;
public class InternetExamples {
	public void init(String word, DefaultListModel examples, JButton button){}
	public void start(){}
	public void stop(){}
}
