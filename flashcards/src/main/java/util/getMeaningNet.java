/*
 * Contract that takes a keyword, an editor pane and a stop button, and is then started and
 * stopped.
 */
package util;

import javax.swing.JButton;
import javax.swing.JEditorPane;

public interface getMeaningNet {
	public void init(String keyword, JEditorPane j, JButton stop);	
	public String getName();
	public void start();
	public void stop();
}
