/*
 * A table model over a growing list of cards. Rows are only appended; column 0 shows the word and
 * any other column the category.
 */
package util;

import core.Card;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * Results of a search: one row per found card, with its word and category.
 */
public class FindListModule extends AbstractTableModel {
	ArrayList Cards=new ArrayList();

	public void AddCard(Card c){
		Cards.add(c);
		// Reports just the new last row, so listeners of the model add one row rather than
		// reloading.
		fireTableRowsInserted(Cards.size()-1,Cards.size()-1);
	}

	public int getRowCount(){
		return Cards.size();
	}

	public int getColumnCount(){
		return 2;
	}

	public Object getValueAt(int r,int c){
		if(c==0) return ((Card)Cards.get(r)).getWord();
		return ((Card)Cards.get(r)).getCategory();
	}

	public String getColumnName(int col){
		if(col==0) return ResourceBundle.getBundle("i18n/lang").getString("Word");
		return ResourceBundle.getBundle("i18n/lang").getString("Category");
	}

	public Card getRowCard(int row){
		return (Card)Cards.get(row);
	}
}
