package util;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders each list cell as a picPanel showing the ImageIcon at the same index in images, keeping
 * panels in components by index and reusing one when present, only updating its picture and
 * selection; indexes with no image get an empty JLabel.
 */
public class PictureRenderer implements ListCellRenderer {
	
	ArrayList images;
	ArrayList components;
	
	public PictureRenderer(ArrayList i, ArrayList c){
		this.images=i;
		this.components=c;
	}
	
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){
		if(images!=null&&index<images.size()){
			ImageIcon icon = (ImageIcon)images.get(index);
			if(components.size()>index&&components.get(index)!=null){
				picPanel p = (picPanel)components.get(index);
			p.setPic(icon, isSelected);
			return p;}
			picPanel p = new picPanel(icon, isSelected);
			components.add(p);
			return p;
		}
		return new JLabel();}

}
