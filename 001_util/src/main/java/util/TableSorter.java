package util;
// SKELETON: to be written (issue 3)
import core.Card;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;
public class TableSorter extends AbstractTableModel {
	public TableSorter(TableModel model){}
	public void setTableHeader(JTableHeader h){}
	public Card getCard(int viewRow){return null;}
	public Class getCellType(int col){return null;}
	public Object getVal(int viewRow,int col){return null;}
	public int getRowCount(){return 0;}
	public int getColumnCount(){return 0;}
	public Object getValueAt(int r,int c){return null;}
}
