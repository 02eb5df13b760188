package gui;
// SKELETON: to be written (issue 4)
import javax.swing.*;
public class GeneralSettingsPanel extends JPanel {
	public JComboBox categorylist=new JComboBox();
	public JCheckBox learnedCH=new JCheckBox(), unlearnedCH=new JCheckBox(), expiredCH=new JCheckBox(), SelectedCH=new JCheckBox(), timechk=new JCheckBox(), cardchk=new JCheckBox(), retestchk=new JCheckBox();
	public JSpinner minute=new JSpinner(), cardlimit=new JSpinner();
	public int LearnType;
	public GeneralSettingsPanel(DefaultComboBoxModel categorylist,int LearnType,mainframe mf){}
}
