package gui;
// SKELETON: to be written (issue 4)
import java.util.ArrayList;
import javax.swing.JPanel;
public class DecksExpiration extends JPanel {
	public DecksExpiration(ArrayList a,ArrayList b,ArrayList c,ArrayList d,ArrayList e,ArrayList f){}
	public void setDecksLength(){}
}
