package gui;

import core.Card;
import core.Lesson;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows a card's word, category and creation date, and for each type (Standard, Reverse,
 * Dictation) its deck, learned flag, expiry date, passed and failed counts and first and last test
 * dates. Opened from the main window it also offers Reset; the learn windows open it without
 * Reset, since their card sits in a running test.
 */
public class CardProperties extends JFrame {

	private Lesson lesson;
	private Card card;

	private JLabel WordLB;
	private JLabel CategoryLB;
	private JLabel CreatedLB;
	/**
	 * One label per type in each array: index 0 Standard, 1 Reverse, 2 Dictation.
	 */
	private JLabel[] DeckLB = new JLabel[3];
	private JLabel[] LearnedLB = new JLabel[3];
	private JLabel[] ExpiryLB = new JLabel[3];
	private JLabel[] PassedLB = new JLabel[3];
	private JLabel[] FailedLB = new JLabel[3];
	private JLabel[] FirstTestLB = new JLabel[3];
	private JLabel[] LastTestLB = new JLabel[3];
	private JPanel ValuesPanel;
	private JPanel ButtonsPanel;
	private JButton ResetBT;
	private JButton OkBT;

	/**
	 * Returns the card to not learned in deck 0 of all three lists. The lesson's RemoveCard and
	 * AddCard fire its change events, so the table and the chart follow.
	 */
	private Action resetac = new AbstractAction(ResourceBundle.getBundle("i18n/lang").getString("Reset")) {
		{
			putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/resource/icons/card_reset.gif")));
		}

		public void actionPerformed(ActionEvent evt) {
			card.Learned = false;
			card.RevLearned = false;
			card.DictLearned = false;
			card.setExpDate(null);
			card.setRevExpDate(null);
			card.setDictExpDate(null);
			// RemoveCard reads the card's deck ids, so it runs before AddCard puts them to 0.
			lesson.RemoveCard(card);
			lesson.AddCard(card);
			showValues();
		}
	};

	public CardProperties(Lesson lesson, Card card, boolean withReset) {
		this.lesson = lesson;
		this.card = card;
		initComponents(withReset);
		showValues();
		pack();
		setLocationRelativeTo(null);
	}

	private void initComponents(boolean withReset) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(ResourceBundle.getBundle("i18n/lang").getString("Card_Properties"));
		getContentPane().setLayout(new BorderLayout());

		ValuesPanel = new JPanel(new GridBagLayout());
		ValuesPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		WordLB = new JLabel();
		CategoryLB = new JLabel();
		CreatedLB = new JLabel();
		addCell(new JLabel(ResourceBundle.getBundle("i18n/lang").getString("Word:")), 0, 0);
		addCell(WordLB, 1, 0);
		addCell(new JLabel(ResourceBundle.getBundle("i18n/lang").getString("Category:")), 0, 1);
		addCell(CategoryLB, 1, 1);
		addCell(new JLabel(ResourceBundle.getBundle("i18n/lang").getString("Created:")), 0, 2);
		addCell(CreatedLB, 1, 2);

		// A row of type headings, then one row per value with a column per type.
		addCell(new JLabel(ResourceBundle.getBundle("i18n/lang").getString("Standard")), 1, 3);
		addCell(new JLabel(ResourceBundle.getBundle("i18n/lang").getString("Reverse")), 2, 3);
		addCell(new JLabel(ResourceBundle.getBundle("i18n/lang").getString("Dictation")), 3, 3);
		addRow("Deck", DeckLB, 4);
		addRow("Learned", LearnedLB, 5);
		addRow("Expiry_date", ExpiryLB, 6);
		addRow("Passed", PassedLB, 7);
		addRow("Failed", FailedLB, 8);
		addRow("First_test", FirstTestLB, 9);
		addRow("Last_test", LastTestLB, 10);
		getContentPane().add(ValuesPanel, BorderLayout.CENTER);

		ButtonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		if (withReset) {
			ResetBT = new JButton(resetac);
			ButtonsPanel.add(ResetBT);
		}
		OkBT = new JButton(ResourceBundle.getBundle("i18n/lang").getString("Ok"));
		OkBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
		ButtonsPanel.add(OkBT);
		getContentPane().add(ButtonsPanel, BorderLayout.SOUTH);
	}

	private void addRow(String key, JLabel[] labels, int row) {
		addCell(new JLabel(ResourceBundle.getBundle("i18n/lang").getString(key)), 0, row);
		for (int i = 0; i < 3; i++) {
			labels[i] = new JLabel();
			addCell(labels[i], i + 1, row);
		}
	}

	private void addCell(JLabel label, int x, int y) {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 4, 2, 4);
		ValuesPanel.add(label, gridBagConstraints);
	}

	private void showValues() {
		WordLB.setText(card.getWord());
		CategoryLB.setText(card.getCategory());
		CreatedLB.setText(date(card.CreateDate));
		for (int i = 0; i < 3; i++)
			DeckLB[i].setText(String.valueOf(card.getDeckID(i + 1)));
		LearnedLB[0].setText(yesNo(card.Learned));
		LearnedLB[1].setText(yesNo(card.RevLearned));
		LearnedLB[2].setText(yesNo(card.DictLearned));
		ExpiryLB[0].setText(date(card.getExpDate()));
		ExpiryLB[1].setText(date(card.getRevExpDate()));
		ExpiryLB[2].setText(date(card.getDictExpDate()));
		PassedLB[0].setText(String.valueOf(card.Correct));
		PassedLB[1].setText(String.valueOf(card.RevCorrect));
		PassedLB[2].setText(String.valueOf(card.DictCorrect));
		FailedLB[0].setText(String.valueOf(card.Failed));
		FailedLB[1].setText(String.valueOf(card.RevFailed));
		FailedLB[2].setText(String.valueOf(card.DictFailed));
		FirstTestLB[0].setText(date(card.FirstTestDate));
		FirstTestLB[1].setText(date(card.RevFirstTestDate));
		FirstTestLB[2].setText(date(card.DictFirstTestDate));
		LastTestLB[0].setText(date(card.LastTestDate));
		LastTestLB[1].setText(date(card.RevLastTestDate));
		LastTestLB[2].setText(date(card.DictLastTestDate));
	}

	private String yesNo(boolean b) {
		return ResourceBundle.getBundle("i18n/lang").getString(b ? "Yes" : "No");
	}

	/**
	 * A date in the user's short format, or "-" when there is none.
	 */
	private String date(Date d) {
		if (d == null)
			return "-";
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(d);
	}
}
