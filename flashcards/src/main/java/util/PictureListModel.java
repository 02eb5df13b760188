/*
 * A DefaultListModel subclass whose list storage and change events all come from its parent class.
 */
package util;

import javax.swing.DefaultListModel;

public class PictureListModel extends DefaultListModel {
	public void addImage(){}
}
