/*
 * Contract for a panel that is set up with the main frame and then supplies its name and the Swing
 * component to display.
 */
package util;

import gui.mainframe;

import java.awt.Component;

public interface PanelsInterface {

	public void init(mainframe mf);
	public String getName();
	public Component getComponent();
	
}
