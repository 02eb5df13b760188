/*
 * Mutable option holder with public defaults: 20, -1, retest and unlearned on, the other flags
 * off.
 */
package util;

public class learntype {
	public int timebased=20;
	public int cardbased=-1;
	public boolean retest=true;
	public boolean unlearned=true;
	public boolean learned=false;
	public boolean expired=false;
	public boolean selected=false;
}
