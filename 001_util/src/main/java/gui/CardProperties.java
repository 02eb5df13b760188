package gui;
// SKELETON: to be written (issue 4)
import core.Card;
import core.Lesson;
import javax.swing.JFrame;
public class CardProperties extends JFrame {
	public CardProperties(Lesson lesson,Card card,boolean reset){}
}
