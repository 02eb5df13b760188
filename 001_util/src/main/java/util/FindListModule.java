package util;
// SKELETON: to be written (issue 3)
import core.Card;
import javax.swing.table.AbstractTableModel;
public class FindListModule extends AbstractTableModel {
	public void AddCard(Card c){}
	public int getRowCount(){return 0;}
	public int getColumnCount(){return 0;}
	public Object getValueAt(int r,int c){return null;}
}
