/*
 * Contract for add-on tools; the loader passes each one its lesson, main frame and word list panel
 * through these setters.
 */
package util;

import core.Lesson;

import gui.WordsListPanel;
import gui.mainframe;

public interface ToolsInterface {
	public String getMenuName();
	public void setLesson(Lesson l);
	public void setMainframe(mainframe MF);
	public void setWordsListPanel(WordsListPanel WLP);
	public void run();
	public void runOnce();
	
}
