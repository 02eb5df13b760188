package util;

import core.Card;

/**
 * Sorter over the search results; its rows map to the found cards.
 */
public class FindTableSorter extends TableSorter {
	public FindTableSorter(FindListModule m){
		super(m);
	}

	public Card getCard(int viewRow){
		return ((FindListModule)model).getRowCard(modelRow(viewRow));
	}
}
