/*
 * Runs a review session in a Swing window that tests cards in reverse: it shows a card's meaning
 * with the word masked, and the user asks for the word and then grades it Passed or Failed, which
 * updates the card through the Lesson. A caller must call setLesson before initLearn, because
 * initLearn ends by calling newcard, which draws from the lesson. initLearn resets the counters
 * and can set two end conditions: a target number of passed cards and a time limit counted by a
 * one-second Swing Timer. Once either condition is met, the next grade hides the window instead of
 * drawing another card.
 */
package gui;

import core.Card;
import core.Lesson;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import util.StoreSize;

public class LearnReverseForm extends JFrame {

	private DecimalFormat m_formater;
	private Timer timer;
	/**
	 * Time limit in seconds, shown through getTimeString; initLearn copies it only when it starts
	 * a timer.
	 */
	private int timelength;
	/**
	 * Seconds counted by timeraction since the timer started; compared with timelength to end the
	 * session.
	 */
	private int timepassed;
	private Lesson lesson;
	private int curexamcnt, curextexamcnt;

	/**
	 * Passes in this session; when it equals totalpassedcards (a value of 0 or less means no
	 * target) the session ends.
	 */
	private int passedcards;
	private int totalpassedcards;
	private int failedcards;
	/**
	 * When true, a failed card is also removed from the basket as well as marked unlearned.
	 */
	private boolean retest;
	/**
	 * Set by an expired timer or a reached pass target; the handlers then close the window rather
	 * than calling newcard.
	 */
	private boolean lessonover;

	/**
	 * Card now on screen; newcard sets it to null when the lesson returns no more cards.
	 */
	private Card card;

	/**
	 * Handed unchanged to EditCardFrame; set by initLearn.
	 */
	File mainfilename;
	String LocalPath;

	public LearnReverseForm() {
		// The "##00" pattern pads minutes and seconds to two digits in timeString, so 5 prints as
		// "05".
		m_formater = new DecimalFormat("##00");
		initComponents();
		StoreSize.resize(this);
	}

	/**
	 * Passed and Failed start disabled; only revealing the word enables them, so a card cannot be
	 * graded unseen.
	 */
	private void initComponents() {
		jScrollPane1 = new JScrollPane();
		MeaningBody = new JEditorPane();
		ProgressBar = new JProgressBar();
		PassedProgressBar = new JProgressBar();
		EndLessonBT = new JButton();
		ShowWordChkBox = new JCheckBox();
		WordField = new JTextField();
		PropertiesBT = new JButton();
		EditCardBT = new JButton();
		PassedBT = new JButton();
		FailedBT = new JButton();
		SkipBT = new JButton();
		LearnStatus = new JLabel();

		// Closing the window disposes it, while the End Lesson button and the grade handlers only
		// hide it.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(ResourceBundle.getBundle("i18n/lang").getString("Learn_(Revised)"));
		setName("LearnReviseForm");
		// Any move or resize passes the frame to StoreSize.saveSize.
		addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentMoved(ComponentEvent evt) {
				formComponentMoved(evt);
			}

			public void componentResized(ComponentEvent evt) {
				formComponentResized(evt);
			}
		});

		// The meaning is shown as read-only HTML, so markup in a card's meaning is rendered rather
		// than shown as text.
		MeaningBody.setEditable(false);
		MeaningBody.setContentType("text/html");
		jScrollPane1.setViewportView(MeaningBody);

		EndLessonBT.setText(ResourceBundle.getBundle("i18n/lang").getString("End_Lesson"));
		EndLessonBT.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				EndLessonBTActionPerformed(evt);
			}
		});

		ShowWordChkBox.setText(ResourceBundle.getBundle("i18n/lang").getString("Show_the_word"));
		ShowWordChkBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ShowWordChkBoxActionPerformed(evt);
			}
		});

		WordField.setEditable(false);

		PropertiesBT.setIcon(new ImageIcon(getClass().getResource("/resource/icons/card_reset.gif")));
		PropertiesBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Card_properties"));
		PropertiesBT.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				PropertiesBTActionPerformed(evt);
			}
		});

		EditCardBT.setIcon(new ImageIcon(getClass().getResource("/resource/icons/card_edit.gif")));
		EditCardBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Edit_card"));
		EditCardBT.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				EditCardBTActionPerformed(evt);
			}
		});

		PassedBT.setIcon(new ImageIcon(getClass().getResource("/resource/icons/state_ok.gif")));
		PassedBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Passed"));
		PassedBT.setEnabled(false);
		PassedBT.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				PassedBTActionPerformed(evt);
			}
		});

		FailedBT.setIcon(new ImageIcon(getClass().getResource("/resource/icons/state_forgotten.gif")));
		FailedBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Failed"));
		FailedBT.setEnabled(false);
		FailedBT.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				FailedBTActionPerformed(evt);
			}
		});

		SkipBT.setIcon(new ImageIcon(getClass().getResource("/resource/icons/learn.gif")));
		SkipBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Skip_card"));
		SkipBT.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				SkipBTActionPerformed(evt);
			}
		});

		// The scroll pane on the left takes the extra width and height, and the controls keep a
		// column on the right.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, layout
				.createSequentialGroup().addContainerGap()
				.add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 401, Short.MAX_VALUE).addPreferredGap(
						LayoutStyle.RELATED).add(
						layout.createParallelGroup(GroupLayout.TRAILING).add(ProgressBar,
								GroupLayout.PREFERRED_SIZE, 163, GroupLayout.PREFERRED_SIZE).add(PassedProgressBar,
								GroupLayout.PREFERRED_SIZE, 163, GroupLayout.PREFERRED_SIZE).add(EndLessonBT).add(
								EditCardBT).add(
								layout.createSequentialGroup().add(PassedBT).addPreferredGap(LayoutStyle.RELATED).add(
										FailedBT)).add(SkipBT).add(PropertiesBT).add(
								layout.createParallelGroup(GroupLayout.LEADING).add(ShowWordChkBox).add(WordField,
										GroupLayout.PREFERRED_SIZE, 167, GroupLayout.PREFERRED_SIZE)).add(LearnStatus))
				.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
				layout.createSequentialGroup().add(12, 12, 12).add(PropertiesBT).addPreferredGap(LayoutStyle.RELATED)
						.add(EditCardBT).add(5, 5, 5).add(ProgressBar, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(
								LayoutStyle.RELATED).add(PassedProgressBar, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(16, 16, 16).add(EndLessonBT)
						.add(14, 14, 14).add(ShowWordChkBox).addPreferredGap(LayoutStyle.RELATED).add(WordField,
								GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED).add(
								layout.createParallelGroup(GroupLayout.BASELINE).add(FailedBT).add(PassedBT))
						.addPreferredGap(LayoutStyle.RELATED).add(SkipBT).addPreferredGap(LayoutStyle.RELATED).add(
								LearnStatus).add(8, 8, 8)).add(
				layout.createSequentialGroup().addContainerGap().add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 278,
						Short.MAX_VALUE).addContainerGap()));
		pack();
	}

	private void formComponentMoved(ComponentEvent evt) {
		StoreSize.saveSize(this);
	}

	private void formComponentResized(ComponentEvent evt) {
		StoreSize.saveSize(this);
	}

	/**
	 * Draws a new card without counting or moving the current one.
	 */
	private void SkipBTActionPerformed(ActionEvent evt) {
		newcard();
	}

	/**
	 * Counts a failure and hands the card to MoveRevUnLearnedCard; in retest mode it is also taken
	 * out of the basket.
	 */
	private void FailedBTActionPerformed(ActionEvent evt) {
		failedcards++;
		lesson.MoveRevUnLearnedCard(card);
		if (retest)
			lesson.removeCardfromBasket(card);
		if (lessonover)
			setVisible(false);
		else
			newcard();
	}

	private void PassedBTActionPerformed(ActionEvent evt) {
		// A card that is expired or not yet RevLearned goes through MoveRevLearnedCard; a learned,
		// unexpired card only gains a RevCorrect point and leaves the basket.
		if ((card.isRevExpired()) || (!card.RevLearned))
			lesson.MoveRevLearnedCard(card);
		else {
			card.RevCorrect++;
			lesson.removeCardfromBasket(card);
		}
		passedcards++;
		// passedcards is incremented before this test, so a target of 0 never matches; with a
		// target of 5 the fifth pass stops the timer and hides the window.
		if (passedcards == totalpassedcards) {
			lessonover = true;
			if (timer != null)
				timer.stop();
			setVisible(false);
		} else if (lessonover)
			setVisible(false);
		else
			newcard();
		// The pass bar is updated after newcard has already redrawn the status line, and only when
		// a target was set.
		if (totalpassedcards > 0) {
			String s = passedcards + "/" + totalpassedcards + " "
					+ ResourceBundle.getBundle("i18n/lang").getString("cards");
			PassedProgressBar.setString(s);
			PassedProgressBar.setValue(passedcards);
		}
	}

	private void EditCardBTActionPerformed(ActionEvent evt) {
		// Opens an editor on the current card; newcard disables this button once the lesson runs
		// out of cards.
		EditCardFrame f = new EditCardFrame(lesson, card, mainfilename, LocalPath);
		f.setVisible(true);
	}

	private void PropertiesBTActionPerformed(ActionEvent evt) {
		// Does nothing when there is no current card.
		if (card != null) {
			CardProperties p = new CardProperties(lesson, card, false);
			p.setVisible(true);
		}
	}

	/**
	 * Reveals the word and enables grading, while disabling the checkbox and Skip, so once a
	 * card's word is revealed the only way on is a Passed or Failed grade.
	 */
	private void ShowWordChkBoxActionPerformed(ActionEvent evt) {
		WordField.setText(card.getWord());
		FailedBT.setEnabled(true);
		PassedBT.setEnabled(true);
		ShowWordChkBox.setEnabled(false);
		SkipBT.setEnabled(false);
	}

	/**
	 * Stops any timer and hides the window; counters and lesson state are kept.
	 */
	private void EndLessonBTActionPerformed(ActionEvent evt) {
		if (timer != null)
			timer.stop();
		setVisible(false);
	}

	/**
	 * Starts a session: timelength of -1 or less means no time limit, and totalpassedcards of 0 or
	 * less means no pass target.
	 */
	public void initLearn(int timelength, int totalpassedcards, boolean retest, File mainfilename, String localPath) {
		this.totalpassedcards = totalpassedcards;
		this.LocalPath = localPath;
		this.mainfilename = mainfilename;
		lessonover = false;
		SkipBT.setEnabled(true);
		this.retest = retest;
		passedcards = 0;
		failedcards = 0;
		if (this.totalpassedcards > 0) {
			PassedProgressBar.setEnabled(true);
			PassedProgressBar.setMinimum(0);
			PassedProgressBar.setMaximum(this.totalpassedcards);
			PassedProgressBar.setStringPainted(true);
		} else
			PassedProgressBar.setEnabled(false);
		if (timelength > -1) {
			ProgressBar.setEnabled(true);
			timepassed = 0;
			this.timelength = timelength;
			ProgressBar.setStringPainted(true);
			// Each call creates and starts a new timer that fires timeraction every 1000 ms on the
			// event thread.
			timer = new Timer(1000, timeraction);
			timer.start();
		} else
			ProgressBar.setEnabled(false);
		newcard();
	}

	/**
	 * Advances the clock each second; the bar value is an integer percentage, so with
	 * timelength=300 and timepassed=75 it shows 25.
	 */
	private ActionListener timeraction = new ActionListener() {
		public void actionPerformed(ActionEvent actionevent) {
			timepassed++;
			if (timelength > -1) {
				ProgressBar.setValue(100 * timepassed / timelength);
				ProgressBar.setString(getTimeString());
			}
			// When time runs out the current card may still be graded, but Skip is disabled and
			// the next grade closes the window.
			if (timepassed == timelength) {
				lessonover = true;
				SkipBT.setEnabled(false);
				timer.stop();
			}
		}
	};

	/**
	 * Before expiry it shows elapsed over total, so 125 of 300 seconds gives "2:05 / 5:00" and the
	 * bundle's Minutes word; after expiry it shows only the total and the Time_Passed text. Both
	 * use the limit as range so the two parts share one layout.
	 */
	protected String getTimeString() {
		if (timelength > -1) {
			if (timelength <= timepassed)
				return timeString(timelength, timelength) + timeExtString(timelength)
						+ ResourceBundle.getBundle("i18n/lang").getString("Time_Passed");
			else
				return timeString(timepassed, timelength) + " / " + timeString(timelength, timelength)
						+ timeExtString(timelength);
		} else
			return timeString(timepassed, timepassed) + timeExtString(timepassed);
	}

	/**
	 * Formats value seconds in the style chosen by range, so every value shown against the same
	 * total uses one layout. For example, range=300 and value=125 gives "2:05"; range=4000 and
	 * value=3725 gives "1:02:05"; range=45 and value=7 gives "7". The "##00" format pads minutes
	 * and seconds to two digits.
	 */
	protected String timeString(int value, int range) {
		// The tests are strict, so a range of exactly 3600 uses the minute form: value 3600 gives
		// "60:00".
		if (range > 3600)
			return "" + value / 3600 + ":" + m_formater.format(value / 60 % 60) + ":" + m_formater.format(value % 60);
		if (range > 60)
			return "" + value / 60 + ":" + m_formater.format(value % 60);
		else
			return Integer.toString(value);
	}

	/**
	 * Uses the same thresholds as timeString, so the unit word matches the layout; 60 gives
	 * Seconds, as timeString(60, 60) gives "60".
	 */
	protected String timeExtString(int value) {
		if (value > 3600)
			return " " + ResourceBundle.getBundle("i18n/lang").getString("Hours");
		if (value > 60)
			return " " + ResourceBundle.getBundle("i18n/lang").getString("Minutes");
		else
			return " " + ResourceBundle.getBundle("i18n/lang").getString("Seconds");
	}

	/**
	 * Must be called before initLearn, since every card draw and basket count reads this lesson.
	 */
	public void setLesson(Lesson lesson) {
		this.lesson = lesson;
	}

	/**
	 * Draws a random card and resets the screen for it, or, when the lesson returns null, shows
	 * the No_more_card text and stops the timer. The status line shows passes, failures and the
	 * lesson's basket size.
	 */
	public void newcard() {
		card = lesson.getRandomCard();
		if (card != null) {
			ShowWordChkBox.setEnabled(true);
			SkipBT.setEnabled(true);
			LearnStatus.setText("(" + ResourceBundle.getBundle("i18n/lang").getString("Passed") + ": " + passedcards
					+ " " + ResourceBundle.getBundle("i18n/lang").getString("Failed") + ": " + failedcards + " "
					+ ResourceBundle.getBundle("i18n/lang").getString("Remained") + ": " + lesson.getBasketSize() + ")");
			MeaningBody.setContentType("text/html");
			// hide the word itself inside its meaning
			MeaningBody.setText(card.getMeaning().replace(card.getWord(), "~"));
			// Moving the caret to 0 scrolls the new text back to its top.
			MeaningBody.setCaretPosition(0);
			ShowWordChkBox.setSelected(false);
			WordField.setText("");
			curexamcnt = 0;
			curextexamcnt = 0;
		} else {
			ShowWordChkBox.setSelected(false);
			ShowWordChkBox.setEnabled(false);
			if (timer != null)
				timer.stop();
			WordField.setText(ResourceBundle.getBundle("i18n/lang").getString("No_more_card"));
			MeaningBody.setText(ResourceBundle.getBundle("i18n/lang").getString("No_more_card"));
			MeaningBody.setCaretPosition(0);
			LearnStatus.setText("(" + ResourceBundle.getBundle("i18n/lang").getString("Passed") + ": " + passedcards
					+ " " + ResourceBundle.getBundle("i18n/lang").getString("Failed") + ": " + failedcards + " "
					+ ResourceBundle.getBundle("i18n/lang").getString("Remained") + ": " + lesson.getBasketSize() + ")");
			SkipBT.setEnabled(false);
			// These buttons stay disabled here because no card remains to edit.
			EditCardBT.setEnabled(false);
			PropertiesBT.setEnabled(false);
		}
		// Both grade buttons are disabled after every draw, so each card needs a fresh reveal
		// before grading.
		FailedBT.setEnabled(false);
		PassedBT.setEnabled(false);
	}

	/**
	 * Components built in initComponents and read by the handlers above.
	 */
	private JButton EditCardBT;
	private JButton EndLessonBT;
	private JButton FailedBT;
	private JLabel LearnStatus;
	private JEditorPane MeaningBody;
	private JButton PassedBT;
	private JProgressBar PassedProgressBar;
	private JProgressBar ProgressBar;
	private JButton PropertiesBT;
	private JCheckBox ShowWordChkBox;
	private JButton SkipBT;
	private JTextField WordField;
	private JScrollPane jScrollPane1;

}
