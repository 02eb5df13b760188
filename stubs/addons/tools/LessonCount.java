/*
 * Stands in for a tool add-on (add-on/tools): its Tools menu item shows the current lesson's
 * name and its numbers of cards and categories.
 */
package tools;

import javax.swing.JOptionPane;

import core.Lesson;
import gui.WordsListPanel;
import gui.mainframe;
import util.ToolsInterface;

public class LessonCount implements ToolsInterface {

	Lesson lesson;
	mainframe MF;

	public String getMenuName() {
		return "Lesson count";
	}

	public String toString() {
		return getMenuName();
	}

	public void setLesson(Lesson l) {
		lesson = l;
	}

	public void setMainframe(mainframe MF) {
		this.MF = MF;
	}

	public void setWordsListPanel(WordsListPanel WLP) {
	}

	public void run() {
		JOptionPane.showMessageDialog(MF, "Lesson: " + lesson.getName() + "\nCards: " + lesson.getAllCards().length + "\nCategories: " + lesson.getCats().size(), getMenuName(), JOptionPane.INFORMATION_MESSAGE);
	}

	public void runOnce() {
	}
}
