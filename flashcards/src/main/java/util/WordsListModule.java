/*
 * Swing table model that lists every card of a lesson, or only those matching a keyword, in up to
 * ten columns that can each be hidden. JTable column indexes count only the visible columns, and
 * realIndex maps them to the fixed numbering used by getValueAt, getColumnName and the type
 * lookups. LearnType 1, 2 or 3 picks which set of per-card fields the expiration, learned, deck,
 * failed and passed columns read. Each data or visibility change fires a table event so that
 * attached views refresh.
 */
package util;

import core.Card;
import core.Lesson;

import java.util.Date;

import javax.swing.table.AbstractTableModel;

public class WordsListModule extends AbstractTableModel {
	Card Words[];

	String ColumnName[];
	boolean ColumnVisibility[];
	Lesson lesson;
	public int LearnType;

	public WordsListModule(Lesson lesson,int LearnType){
		this.lesson=lesson;
		this.LearnType=LearnType;
		ColumnName=new String[10];
		ColumnVisibility=new boolean[10];
		for(int i=0;i<ColumnVisibility.length;i++) ColumnVisibility[i]=true;
		ColumnName[0]="Word";
		ColumnName[1]="Pronounciation";
		ColumnName[2]="Meaning";
		ColumnName[3]="Created";
		ColumnName[4]="Expiration";
		ColumnName[5]="Learned";
		ColumnName[6]="Category";
		ColumnName[7]="Deck No.";
		ColumnName[8]="Fialed";
		ColumnName[9]="Passed";

		// The cards are fetched once and cached; later changes to the lesson show only after
		// setLesson or update is called.
		Words=this.lesson.getAllCards();
	}
	public int getRowCount() { 
		if (Words != null) return Words.length; 
		else return 0; 
	}
	public int getColumnCount() { 
		return VisibleColCount();
	}
	public Object getValueAt(int row, int col) { 
		switch(realIndex(col)){
		case 0: return Words[row].getWord();
		case 1: return Words[row].getPronounce();
		case 2: return Words[row].getMeaning();
		case 3: return Words[row].CreateDate;
		// For a LearnType other than 1, 2 or 3 this case and cases 5, 7, 8 and 9 reach break and
		// return null.
		case 4: 
			if (LearnType==1) return Words[row].getExpDate();
			else if(LearnType==2) return Words[row].getRevExpDate();
			else if(LearnType==3) return Words[row].getDictExpDate();
		break;
		case 5: 
			if (LearnType==1) return Words[row].Learned;
			else if(LearnType==2) return Words[row].RevLearned;
			else if(LearnType==3) return Words[row].DictLearned;
		break;
		case 6: return Words[row].getCategory();
		case 7: 
			if (LearnType==1) return new Integer(Words[row].getDeckID());
			else if(LearnType==2) return new Integer(Words[row].getRevDeckID());
			else if(LearnType==3) return new Integer(Words[row].getDictDeckID());
		break;
		case 8:
			if (LearnType==1) return new Integer(Words[row].Failed);
			else if(LearnType==2) return new Integer(Words[row].RevFailed);
			else if(LearnType==3) return new Integer(Words[row].DictFailed);
		break;
		case 9: 
			if (LearnType==1) return new Integer(Words[row].Correct);
			else if(LearnType==2) return new Integer(Words[row].RevCorrect);
			else if(LearnType==3) return new Integer(Words[row].DictCorrect);
		break;
		}
		return null;
	}
	public String getColumnName(int col){ 
		return ColumnName[realIndex(col)]; 
	}
	public void setLesson(Lesson lesson){ 
		this.lesson=lesson;
		Words=this.lesson.getAllCards();
		fireTableDataChanged();
	}
	
	public void update(int LearnType) {
		this.LearnType=LearnType;
		Words=this.lesson.getAllCards();
		fireTableDataChanged();
	}
	public void update(String keyword,int LearnType) {
		this.LearnType=LearnType;
		Words=this.lesson.getAllCards(keyword);
		fireTableDataChanged();
	}
	
	public void setColumnVisibility(int col,boolean visible){
		// col indexes all ten columns, not just the visible ones; the structure event makes the
		// table rebuild its column set.
		ColumnVisibility[col]=visible;
		fireTableStructureChanged();
	}
	
	// maps a visible column index to the index among all columns
	private int realIndex(int col){
		// The loop walks all columns and counts the visible ones until col+1 have been seen. For
		// example, with column 1 hidden, visible col 1 stops at i=3 and returns 2 (Meaning). If
		// col is not below the visible count, i runs past the array and throws.
		int sei=col+1,seq=0,i=0;
		while(seq<sei){
			if(ColumnVisibility[i++]) seq++;
		}
		return i-1;
	}
	private int VisibleColCount(){
		int count=0;
		for(int i=0;i<ColumnVisibility.length;i++){
			if(ColumnVisibility[i]) count++;
		}
		return count;
	}
	public void UpdateStructure(){
		fireTableStructureChanged();
	}
	
	/**
	 * Same result as getRowCard: the cached card at that model row.
	 */
	public Card getSelectedCard(int row){
		return Words[row];
	}
	
	public Card getRowCard(int row){
		return Words[row];
	}
	
	/**
	 * Gives the types that getValueAt actually returns, which differ from what getColumnClass
	 * reports.
	 */
	public Class getColumnType(int col){
		switch(realIndex(col)){
		case 0: return String.class;
		case 1: return String.class;
		case 2: return String.class;
		case 3: return Date.class;
		case 4: return Date.class;
		case 5: return Boolean.class;
		case 6: return String.class;
		case 7: return Integer.class;
		case 8: return Integer.class;
		case 9: return Integer.class;
		}
		return null;
	}
	/**
	 * Makes JTable use its Boolean renderer (a check box) for the Learned column and its String
	 * renderer for every other column.
	 */
	public Class getColumnClass(int col){
		switch(realIndex(col)){
		case 0: return String.class;
		case 1: return String.class;
		case 2: return String.class;
		case 3: return String.class;
		case 4: return String.class;
		case 5: return Boolean.class;
		case 6: return String.class;
		case 7: return String.class;
		case 8: return String.class;
		case 9: return String.class;
		}
		return Object.class;
	}
}
