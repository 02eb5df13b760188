/*
 * Builds the settings form of a test and keeps its state in public controls and the LearnType
 * field for the caller to read and set. The category combo box shares the model passed in. The two
 * limit spinners are switched on and off by their check boxes through addLimit. The three type
 * buttons write the type both here and to the mainframe through setType. Rows 0 to 5 of one
 * GridBagLayout hold category, groups, time limit, card limit, the remove-failed box and the type
 * buttons.
 */
package gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The "General settings" card of LearnSettings: the category and the groups of cards that go into
 * the test basket, the time and card limits, whether a failed card leaves the basket, and the type
 * of learning. LearnSettings reads and sets the public members.
 */
public class GeneralSettingsPanel extends JPanel {

	/**
	 * Shows the main window's category model, so the choice here is the main window's choice too.
	 */
	public JComboBox categorylist;
	/**
	 * Ticked groups of cards for the basket; no listener is attached here, so only the reader of
	 * the ticks gives them effect.
	 */
	public JCheckBox learnedCH;
	public JCheckBox unlearnedCH;
	public JCheckBox expiredCH;
	public JCheckBox SelectedCH;
	public JCheckBox timechk;
	public JCheckBox cardchk;
	public JCheckBox retestchk;
	/**
	 * Time limit in minutes and number of cards to pass; both hold Integer values.
	 */
	public JSpinner minute;
	public JSpinner cardlimit;
	/**
	 * 1 Standard, 2 Reverse, 3 Dictation.
	 */
	public int LearnType;

	private mainframe mf;
	private JLabel CategoryLB;
	private JPanel GroupsPanel;
	private JPanel TypePanel;
	private JRadioButton StandardRB;
	private JRadioButton ReverseRB;
	private JRadioButton DictationRB;
	private ButtonGroup TypeGP;

	/**
	 * LearnType picks the initially selected type button; a value outside 1 to 3 leaves all three
	 * unselected.
	 */
	public GeneralSettingsPanel(DefaultComboBoxModel categorylist, int LearnType, mainframe mf) {
		this.LearnType = LearnType;
		this.mf = mf;
		// Wraps the given model directly, so the items and the selection shown here are the
		// model's own.
		this.categorylist = new JComboBox(categorylist);
		initComponents();
	}

	private void initComponents() {
		CategoryLB = new JLabel();
		GroupsPanel = new JPanel();
		learnedCH = new JCheckBox();
		unlearnedCH = new JCheckBox();
		expiredCH = new JCheckBox();
		SelectedCH = new JCheckBox();
		timechk = new JCheckBox();
		// Both spinners start at 20 and cannot go below 1. The time limit stops at 999 minutes and
		// the card limit at 9999 cards.
		minute = new JSpinner(new SpinnerNumberModel(20, 1, 999, 1));
		cardchk = new JCheckBox();
		cardlimit = new JSpinner(new SpinnerNumberModel(20, 1, 9999, 1));
		retestchk = new JCheckBox();
		TypePanel = new JPanel();
		StandardRB = new JRadioButton();
		ReverseRB = new JRadioButton();
		DictationRB = new JRadioButton();
		TypeGP = new ButtonGroup();

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;

		// Label and combo box share row 0; weightx and the HORIZONTAL fill let the combo box take
		// the width the label leaves.
		CategoryLB.setText(ResourceBundle.getBundle("i18n/lang").getString("Category:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(CategoryLB, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(categorylist, gridBagConstraints);

		GroupsPanel.setBorder(BorderFactory.createTitledBorder(ResourceBundle.getBundle("i18n/lang").getString("Cards_to_learn")));
		// Two by two, filled row by row: Not learned and Learned on top, Expired and Selected
		// below.
		GroupsPanel.setLayout(new GridLayout(2, 2));
		unlearnedCH.setText(ResourceBundle.getBundle("i18n/lang").getString("Not_learned"));
		GroupsPanel.add(unlearnedCH);
		learnedCH.setText(ResourceBundle.getBundle("i18n/lang").getString("Learned"));
		GroupsPanel.add(learnedCH);
		expiredCH.setText(ResourceBundle.getBundle("i18n/lang").getString("Expired_cards"));
		GroupsPanel.add(expiredCH);
		SelectedCH.setText(ResourceBundle.getBundle("i18n/lang").getString("Selected_cards"));
		GroupsPanel.add(SelectedCH);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(GroupsPanel, gridBagConstraints);

		// Rows 2 and 3. Both spinners start disabled and stay so until their box is ticked.
		addLimit(timechk, minute, "Time_limit", 2);
		addLimit(cardchk, cardlimit, "Card_limit", 3);

		retestchk.setText(ResourceBundle.getBundle("i18n/lang").getString("Remove_failed_cards"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		add(retestchk, gridBagConstraints);

		TypePanel.setBorder(BorderFactory.createTitledBorder(ResourceBundle.getBundle("i18n/lang").getString("Learning_type")));
		StandardRB.setText(ResourceBundle.getBundle("i18n/lang").getString("Standard"));
		ReverseRB.setText(ResourceBundle.getBundle("i18n/lang").getString("Reverse"));
		DictationRB.setText(ResourceBundle.getBundle("i18n/lang").getString("Dictation"));
		TypeGP.add(StandardRB);
		TypeGP.add(ReverseRB);
		TypeGP.add(DictationRB);
		// setSelected fires no action events, so this initial state does not reach mainframe; only
		// a click on a button calls setType.
		StandardRB.setSelected(LearnType == 1);
		ReverseRB.setSelected(LearnType == 2);
		DictationRB.setSelected(LearnType == 3);
		StandardRB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setType(1);
			}
		});
		ReverseRB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setType(2);
			}
		});
		DictationRB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setType(3);
			}
		});
		TypePanel.add(StandardRB);
		TypePanel.add(ReverseRB);
		TypePanel.add(DictationRB);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		// Extra height goes to this last row, and NORTH keeps the buttons at its top, so the form
		// stays packed at the top of the card.
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(TypePanel, gridBagConstraints);
	}

	/**
	 * A limit's check box and its spinner on one row. The spinner is usable only while the check
	 * box is ticked; the item listener also follows the ticks that LearnSettings.setLesson makes.
	 */
	private void addLimit(final JCheckBox check, final JSpinner spinner, String key, int row) {
		check.setText(ResourceBundle.getBundle("i18n/lang").getString(key));
		// Disabled at first to match the unticked box, since the item listener runs only on a
		// change of state.
		spinner.setEnabled(false);
		check.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				// Reads the box rather than the event, so ticking enables the spinner and
				// unticking disables it.
				spinner.setEnabled(check.isSelected());
			}
		});
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		add(check, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(spinner, gridBagConstraints);
	}

	/**
	 * The chosen type is kept for Start and passed to the main window, whose type buttons and
	 * table follow it.
	 */
	private void setType(int type) {
		// Both copies change on each click, even when the same button is clicked again, because a
		// selected radio button still fires its action.
		LearnType = type;
		mf.setLearnType(type);
	}
}
