package util;

import core.Card;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Table model that shows the rows of another model in the order of one column. A click on a
 * column header sorts by that column, and a second click on the same column reverses the order.
 * Rows are compared by the wrapped model's values, not by the text the table shows.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {
	TableModel model;
	/** Model row of each view row; null while the rows are unsorted. */
	int viewToModel[];
	/** Model column the rows are sorted by, or -1 for none. */
	int sortColumn=-1;
	boolean ascending=true;
	JTableHeader tableHeader;
	MouseListener headerListener=new MouseAdapter(){
		public void mouseClicked(MouseEvent e){
			int viewColumn=tableHeader.columnAtPoint(e.getPoint());
			if(viewColumn>-1){
				sortBy(tableHeader.getColumnModel().getColumn(viewColumn).getModelIndex());
			}
		}
	};

	public TableSorter(TableModel model){
		this.model=model;
		model.addTableModelListener(this);
	}

	/**
	 * The listener is taken off the previous header first, so setting the same header twice still
	 * sorts once per click.
	 */
	public void setTableHeader(JTableHeader h){
		if(tableHeader!=null) tableHeader.removeMouseListener(headerListener);
		tableHeader=h;
		tableHeader.addMouseListener(headerListener);
	}

	/** The same column again reverses the order; another column sorts ascending by it. */
	void sortBy(int col){
		if(col==sortColumn) ascending=!ascending;
		else{
			sortColumn=col;
			ascending=true;
		}
		sort();
		fireTableDataChanged();
	}

	private void sort(){
		if(sortColumn<0){
			viewToModel=null;
			return;
		}
		Integer rows[]=new Integer[model.getRowCount()];
		for(int i=0;i<rows.length;i++) rows[i]=new Integer(i);
		Arrays.sort(rows,new Comparator(){
			public int compare(Object a,Object b){
				int c=compareValues(model.getValueAt(((Integer)a).intValue(),sortColumn),model.getValueAt(((Integer)b).intValue(),sortColumn));
				return ascending?c:-c;
			}
		});
		viewToModel=new int[rows.length];
		for(int i=0;i<rows.length;i++) viewToModel[i]=rows[i].intValue();
	}

	/** null comes first; Strings ignore case; Dates, Integers and Booleans use their own order. */
	private int compareValues(Object a,Object b){
		if(a==null && b==null) return 0;
		if(a==null) return -1;
		if(b==null) return 1;
		if(a instanceof String) return ((String)a).compareToIgnoreCase((String)b);
		return ((Comparable)a).compareTo(b);
	}

	int modelRow(int viewRow){
		if(viewToModel==null) return viewRow;
		return viewToModel[viewRow];
	}

	/**
	 * A data change keeps the chosen sort on the new rows. A structure change renumbers the
	 * columns, so the sort is dropped and the change is passed on for the table to rebuild them.
	 */
	public void tableChanged(TableModelEvent e){
		if(e.getFirstRow()==TableModelEvent.HEADER_ROW){
			sortColumn=-1;
			viewToModel=null;
			fireTableStructureChanged();
		}
		else{
			sort();
			fireTableDataChanged();
		}
	}

	public Card getCard(int viewRow){
		return ((WordsListModule)model).getRowCard(modelRow(viewRow));
	}

	public Class getCellType(int col){
		return ((WordsListModule)model).getColumnType(col);
	}

	public Object getVal(int viewRow,int col){
		return model.getValueAt(modelRow(viewRow),col);
	}

	public int getRowCount(){
		return model.getRowCount();
	}

	public int getColumnCount(){
		return model.getColumnCount();
	}

	public Object getValueAt(int r,int c){
		return model.getValueAt(modelRow(r),c);
	}

	public String getColumnName(int col){
		return model.getColumnName(col);
	}

	public Class getColumnClass(int col){
		return model.getColumnClass(col);
	}

	public boolean isCellEditable(int r,int c){
		return model.isCellEditable(modelRow(r),c);
	}

	public void setValueAt(Object value,int r,int c){
		model.setValueAt(value,modelRow(r),c);
	}
}
