/*
 * Rebuilds the thumbnail when the chooser's selected file changes, clears it when the folder
 * changes, and paints it centred.
 */
package util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * Accessory of a file chooser: a small preview, at most 90 pixels wide, of the selected picture.
 * It follows the chooser's selection and is empty when no picture is selected.
 */
public class ImagePreview extends JComponent {

	ImageIcon thumbnail;

	public ImagePreview(JFileChooser fc) {
		setPreferredSize(new Dimension(100, 100));
		fc.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(e.getPropertyName())) {
					load((File) e.getNewValue());
					repaint();
				} else if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(e.getPropertyName())) {
					thumbnail = null;
					repaint();
				}
			}
		});
	}

	private void load(File f) {
		thumbnail = null;
		if (f != null && !f.isDirectory()) {
			ImageIcon icon = new ImageIcon(f.getPath());
			// A picture wider than 90 pixels is scaled to 90 wide; the -1 height keeps the ratio,
			// so 180 by 120 becomes 90 by 60.
			if (icon.getIconWidth() > 90) {
				thumbnail = new ImageIcon(icon.getImage().getScaledInstance(90, -1, Image.SCALE_DEFAULT));
			} else if (icon.getIconWidth() > 0) {
				thumbnail = icon;
			}
		}
	}

	protected void paintComponent(Graphics g) {
		if (thumbnail != null) {
			int x = (getWidth() - thumbnail.getIconWidth()) / 2;
			int y = (getHeight() - thumbnail.getIconHeight()) / 2;
			// Math.max pins a picture larger than the component to its top or left edge instead of
			// drawing it off-screen.
			thumbnail.paintIcon(this, g, Math.max(x, 0), Math.max(y, 0));
		}
	}
}
