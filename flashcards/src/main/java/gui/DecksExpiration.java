/*
 * Lets the user edit, for each learning type and deck, an expiry time and a fall-back deck inside
 * lists handed in by the caller. Choosing a type runs setDecksLength, which refills both deck
 * choices from that type's list and shows deck 0 through showDeck. Every spinner or fall-back edit
 * runs storeDeck, which writes into the chosen deck's entries at once. The loading flag links the
 * two directions: while values are being moved into the controls, the listeners those moves fire
 * return without writing. Until setDecksLength first runs, the deck choices are empty.
 */
package gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The "Decks expiration" card of LearnSettings. For the chosen type and deck it shows and edits
 * the time a card promoted out of that deck waits before it expires, and the deck a failed card of
 * that deck falls back to. The edits go straight into the lists LearnSettings owns: per type a list
 * of Byte[4] (days, hours, minutes, seconds) and a list of Integer (fall-back deck), one entry per
 * deck.
 */
public class DecksExpiration extends JPanel {

	/**
	 * Held by reference, not copied: storeDeck changes the Byte[4] arrays in place and replaces
	 * the Integer entries, so the owner sees each edit with no save step. expList and nextList
	 * pick the pair for TypeCB's index 0, 1 or 2.
	 */
	ArrayList decksexp;
	ArrayList nextdeck;
	ArrayList Revdecksexp;
	ArrayList Revnextdeck;
	ArrayList Dictdecksexp;
	ArrayList Dictnextdeck;

	/**
	 * True while the controls are being filled from the lists, so that their listeners write
	 * nothing back.
	 */
	private boolean loading;

	private JLabel TypeLB;
	private JComboBox TypeCB;
	private JLabel DeckLB;
	private JComboBox DeckCB;
	private JLabel ExpiresLB;
	private JLabel DaysLB;
	private JSpinner DaysSP;
	private JLabel HoursLB;
	private JSpinner HoursSP;
	private JLabel MinutesLB;
	private JSpinner MinutesSP;
	private JLabel SecondsLB;
	private JSpinner SecondsSP;
	private JLabel NextDeckLB;
	private JComboBox NextDeckCB;

	public DecksExpiration(ArrayList decksexp, ArrayList nextdeck, ArrayList Revdecksexp, ArrayList Revnextdeck, ArrayList Dictdecksexp, ArrayList Dictnextdeck) {
		this.decksexp = decksexp;
		this.nextdeck = nextdeck;
		this.Revdecksexp = Revdecksexp;
		this.Revnextdeck = Revnextdeck;
		this.Dictdecksexp = Dictdecksexp;
		this.Dictnextdeck = Dictnextdeck;
		initComponents();
	}

	private void initComponents() {
		TypeLB = new JLabel(ResourceBundle.getBundle("i18n/lang").getString("Learning_type"));
		TypeCB = new JComboBox(new String[] {
				ResourceBundle.getBundle("i18n/lang").getString("Standard"),
				ResourceBundle.getBundle("i18n/lang").getString("Reverse"),
				ResourceBundle.getBundle("i18n/lang").getString("Dictation") });
		DeckLB = new JLabel(ResourceBundle.getBundle("i18n/lang").getString("Deck"));
		DeckCB = new JComboBox();
		ExpiresLB = new JLabel(ResourceBundle.getBundle("i18n/lang").getString("Expires_after"));
		DaysLB = new JLabel(ResourceBundle.getBundle("i18n/lang").getString("Days"));
		// 127 is the largest Byte, so the byteValue in storeDeck never wraps. Hours stop at 23 and
		// minutes and seconds at 59, so each field holds one unit of a days-hours-minutes-seconds
		// span.
		DaysSP = new JSpinner(new SpinnerNumberModel(0, 0, 127, 1));
		HoursLB = new JLabel(ResourceBundle.getBundle("i18n/lang").getString("Hours"));
		HoursSP = new JSpinner(new SpinnerNumberModel(0, 0, 23, 1));
		MinutesLB = new JLabel(ResourceBundle.getBundle("i18n/lang").getString("Minutes"));
		MinutesSP = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
		SecondsLB = new JLabel(ResourceBundle.getBundle("i18n/lang").getString("Seconds"));
		SecondsSP = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
		NextDeckLB = new JLabel(ResourceBundle.getBundle("i18n/lang").getString("Falls_back_to"));
		NextDeckCB = new JComboBox();

		// A new type means other lists, possibly of another length, so both deck choices are
		// rebuilt rather than just reread.
		TypeCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setDecksLength();
			}
		});
		DeckCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (!loading)
					showDeck();
			}
		});
		// Shared by all four spinners. Each spinner fires it on any value change, including the
		// setValue calls from showDeck, which the loading flag turns into no-ops.
		ChangeListener store = new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				storeDeck();
			}
		};
		DaysSP.addChangeListener(store);
		HoursSP.addChangeListener(store);
		MinutesSP.addChangeListener(store);
		SecondsSP.addChangeListener(store);
		// Also fires while setDecksLength adds and removes items and while showDeck selects the
		// stored fall-back; loading is true then, so storeDeck returns.
		NextDeckCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				storeDeck();
			}
		});

		setLayout(new GridBagLayout());
		addRow(TypeLB, TypeCB, 0);
		addRow(DeckLB, DeckCB, 1);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(8, 2, 2, 2);
		add(ExpiresLB, gridBagConstraints);
		addRow(DaysLB, DaysSP, 3);
		addRow(HoursLB, HoursSP, 4);
		addRow(MinutesLB, MinutesSP, 5);
		addRow(SecondsLB, SecondsSP, 6);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(8, 2, 2, 2);
		add(NextDeckLB, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(NextDeckCB, gridBagConstraints);
	}

	private void addRow(JLabel label, java.awt.Component field, int row) {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(label, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(field, gridBagConstraints);
	}

	/**
	 * Fills the deck choice and the fall-back choice with 0 .. size-1 of the chosen type's lists,
	 * then shows deck 0.
	 */
	public void setDecksLength() {
		// Set first because removeAllItems and addItem fire the action listeners of both choices,
		// and adding the first item selects it.
		loading = true;
		DeckCB.removeAllItems();
		NextDeckCB.removeAllItems();
		for (int i = 0; i < expList().size(); i++) {
			DeckCB.addItem(new Integer(i));
			NextDeckCB.addItem(new Integer(i));
		}
		loading = false;
		// Called after loading is cleared, since showDeck sets and clears the flag itself. DeckCB
		// now has item 0 selected, so deck 0 is shown.
		showDeck();
	}

	private ArrayList expList() {
		switch (TypeCB.getSelectedIndex()) {
			case 1:
				return Revdecksexp;
			case 2:
				return Dictdecksexp;
			default:
				return decksexp;
		}
	}

	private ArrayList nextList() {
		switch (TypeCB.getSelectedIndex()) {
			case 1:
				return Revnextdeck;
			case 2:
				return Dictnextdeck;
			default:
				return nextdeck;
		}
	}

	/**
	 * Puts the chosen deck's four values and fall-back deck into the controls.
	 */
	private void showDeck() {
		// DeckCB holds 0 .. size-1 in order, so its selected index is the deck number used to
		// index both lists.
		int deck = DeckCB.getSelectedIndex();
		Byte[] exp = (Byte[]) expList().get(deck);
		loading = true;
		DaysSP.setValue(new Integer(exp[0].intValue()));
		HoursSP.setValue(new Integer(exp[1].intValue()));
		MinutesSP.setValue(new Integer(exp[2].intValue()));
		SecondsSP.setValue(new Integer(exp[3].intValue()));
		// The fall-back choice holds the same numbers, so its index is the stored deck number; for
		// a stored 2, item 2 is selected.
		NextDeckCB.setSelectedIndex(((Integer) nextList().get(deck)).intValue());
		loading = false;
	}

	/**
	 * Writes the controls back into the chosen deck's entries of the lists.
	 */
	private void storeDeck() {
		if (loading)
			return;
		int deck = DeckCB.getSelectedIndex();
		Byte[] exp = (Byte[]) expList().get(deck);
		// Worked case: with Reverse chosen, deck 3 selected and Hours set to 5, expList gives
		// Revdecksexp, its entry 3 gets exp[1] = 5, and Revnextdeck entry 3 is set to the current
		// fall-back index.
		exp[0] = new Byte(((Integer) DaysSP.getValue()).byteValue());
		exp[1] = new Byte(((Integer) HoursSP.getValue()).byteValue());
		exp[2] = new Byte(((Integer) MinutesSP.getValue()).byteValue());
		exp[3] = new Byte(((Integer) SecondsSP.getValue()).byteValue());
		// All four values and the fall-back are written on every change, not only the one that
		// moved, so a single edit leaves the entry matching every control.
		nextList().set(deck, new Integer(NextDeckCB.getSelectedIndex()));
	}
}
