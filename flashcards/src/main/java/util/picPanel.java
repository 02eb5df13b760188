package util;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

//for displaying a picture
//setPic changes the picture; if the 2nd param is true, the background turns blue, if false, white

public class picPanel extends javax.swing.JPanel {

	private javax.swing.JLabel jLabel1;

	/** Creates a new instance of picPanel */
	public picPanel(ImageIcon PIC,boolean SELECTED) {
		// This must run before the icon is set, because jLabel1 is created here.
		initComponents();
		
		jLabel1.setIcon(PIC);
		if (SELECTED)
			this.setBackground(Color.BLUE);
		else
			this.setBackground(Color.WHITE);
	}

	/**
	 * One centered label fills the panel inside a black line border.
	 */
	private void initComponents() {
		jLabel1 = new javax.swing.JLabel();
		
		setLayout(new java.awt.BorderLayout());
		setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		
		jLabel1.setHorizontalAlignment(JLabel.CENTER);
		add(jLabel1, java.awt.BorderLayout.CENTER);
		
	}
	
	/**
	 * Only the icon and the background change. The layout and border stay as they are.
	 */
	public void setPic(ImageIcon PIC,boolean SELECTED){
		jLabel1.setIcon(PIC);
		if (SELECTED)
			this.setBackground(Color.BLUE);
		else
			this.setBackground(Color.WHITE);
	}
}
