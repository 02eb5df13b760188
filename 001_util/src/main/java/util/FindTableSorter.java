package util;
// SKELETON: to be written (issue 3)
public class FindTableSorter extends TableSorter {
	public FindTableSorter(FindListModule m){super(m);}
}
