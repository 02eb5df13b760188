/*
 * A Swing window that runs one flashcard learning session over a Lesson. setLesson must come
 * first, then initLearn resets the counters, can start a one-second Timer, and calls newcard to
 * draw a random card. Ticking the meaning check box reveals the answer and enables Passed and
 * Failed. Those two buttons update the lesson's baskets and counters, then either draw the next
 * card or hide the window once lessonover is set. Examples and pictures of the current card are
 * paged with two 1-based cursors, where 0 means nothing is shown, and the timer can flag the
 * lesson over between answers.
 */
package gui;

import core.Card;
import core.Lesson;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import util.PlayWord;
import util.StoreSize;

public class LearnCardForm extends JFrame {

	/**
	 * Pattern "##00" pads to at least two digits, so 5 seconds prints as "05" in the m:ss and
	 * h:mm:ss forms built by timeString.
	 */
	private DecimalFormat m_formater = new DecimalFormat("##00"); 

	/**
	 * Created only in initLearn when a time limit is given, so every stop call first checks it for
	 * null.
	 */
	private Timer timer;
	/**
	 * Session limit in seconds; -1 means no limit, which disables the time bar and keeps the timer
	 * from being created.
	 */
	private int timelength;
	/**
	 * Seconds elapsed, raised by one on each timer tick and compared with timelength to end the
	 * session.
	 */
	private int timepassed; 

	private Lesson lesson;
	/**
	 * 1-based position of the example shown in ExampleBody; 0 means none is shown, and newcard
	 * resets it to 0 for each card.
	 */
	private int curexamcnt;
	/**
	 * 1-based position in ExtraExam of the picture shown, with 0 meaning the picture area is
	 * empty; reset by newcard.
	 */
	private int curextexamcnt;

	/**
	 * Passed answers in this session; when it equals totalpassedcards the lesson ends. With a
	 * target of 0 it starts at 0 and only grows, so the count never ends the lesson.
	 */
	private int passedcards;
	private int totalpassedcards;
	private int failedcards;
	/**
	 * When true, a failed card is also taken out of the basket after being moved to the unlearned
	 * side.
	 */
	private boolean retest;

	/**
	 * Set by the timer running out or by reaching the pass target; once true, the next answer
	 * hides the window instead of drawing a card.
	 */
	private boolean lessonover;

	/**
	 * Lesson file; its parent folder and name locate the pronunciation audio and are passed on for
	 * pictures and editing.
	 */
	private File mainfilename;

	private Card card;
	/**
	 * Pictures of the current card, read by newcard from getExtraExamples and cast to ImageIcon
	 * when shown.
	 */
	private Object [] ExtraExam;
	String LocalPath;

	private JButton EditCardBT;
	private JButton EndLessonBT;
	private JEditorPane ExampleBody;
	private JLabel ExampleNo;
	private JLabel ExtraExampleNo;
	private JButton ExtraNextBT;
	private JButton ExtraPreviousBT;
	private JLabel ExtraTotalExamples;
	private JButton FailedBT;
	private JPanel LearnPanel;
	private JLabel LearnStatus;
	private JEditorPane MeaningBody;
	private JButton NextBT;
	private JButton PassedBT;
	private JProgressBar PassedProgressBar;
	private JLabel Picture;
	private JButton PreviousBT;
	private JProgressBar ProgressBar;
	private JTextField PronounciationField;
	private JButton PropertiesBT;
	private JButton RandomExampleBT;
	private JCheckBox ShowMeaningChkBox;
	private JButton SkipBT;
	private JLabel TotalExamples;
	private JTextField WordField;
	private JLabel audioLB;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;

	/**
	 * initComponents runs before StoreSize.resize, so the component tree and the centred default
	 * bounds exist when the stored size is applied.
	 */
	public LearnCardForm() {
		initComponents();
		this.setName("learncardform");
		StoreSize.resize(this);
	}

	/**
	 * Builds every widget, wires each event to its handler method, and lays out the content pane;
	 * the texts placed here are only placeholders until newcard fills them.
	 */
	private void initComponents() {
		this.jLabel1 = new JLabel();
		this.WordField = new JTextField();
		this.LearnPanel = new JPanel();
		this.ShowMeaningChkBox = new JCheckBox();
		this.jScrollPane1 = new JScrollPane();
		this.MeaningBody = new JEditorPane();
		this.jPanel2 = new JPanel();
		this.LearnStatus = new JLabel();
		this.PassedBT = new JButton();
		this.FailedBT = new JButton();
		this.SkipBT = new JButton();
		this.jPanel1 = new JPanel();
		this.jLabel2 = new JLabel();
		this.jScrollPane2 = new JScrollPane();
		this.ExampleBody = new JEditorPane();
		this.jPanel3 = new JPanel();
		this.RandomExampleBT = new JButton();
		this.jLabel4 = new JLabel();
		this.PreviousBT = new JButton();
		this.ExampleNo = new JLabel();
		this.NextBT = new JButton();
		this.TotalExamples = new JLabel();
		this.jPanel4 = new JPanel();
		this.jLabel3 = new JLabel();
		this.jPanel5 = new JPanel();
		this.jLabel5 = new JLabel();
		this.ExtraPreviousBT = new JButton();
		this.ExtraExampleNo = new JLabel();
		this.ExtraNextBT = new JButton();
		this.ExtraTotalExamples = new JLabel();
		this.jPanel7 = new JPanel();
		this.Picture = new JLabel();
		this.jPanel6 = new JPanel();
		this.EditCardBT = new JButton();
		this.EndLessonBT = new JButton();
		this.ProgressBar = new JProgressBar();
		this.PassedProgressBar = new JProgressBar();
		this.PronounciationField = new JTextField();
		this.jLabel6 = new JLabel();
		this.audioLB = new JLabel();
		this.PropertiesBT = new JButton();

		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(ResourceBundle.getBundle("i18n/lang").getString("Learn"));
		this.setName("learncardform");
		// Both moving and resizing call the same handler, so position and size are saved together
		// after either change.
		this.addComponentListener(new ComponentAdapter() {

			@Override
			public void componentMoved(ComponentEvent evt) {
				LearnCardForm.this.formComponentResized(evt);
			}

			@Override
			public void componentResized(ComponentEvent evt) {
				LearnCardForm.this.formComponentResized(evt);
			}
		});

		this.jLabel1.setText(ResourceBundle.getBundle("i18n/lang").getString("Word:"));

		this.WordField.setEditable(false);

		this.LearnPanel.setLayout(new GridBagLayout());

		this.ShowMeaningChkBox.setText(ResourceBundle.getBundle("i18n/lang").getString("Show_Meaning"));
		// The check box only ever reveals the meaning; its handler disables it, so it cannot be
		// unticked to hide the answer again.
		this.ShowMeaningChkBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				LearnCardForm.this.ShowMeaningChkBoxActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		this.LearnPanel.add(this.ShowMeaningChkBox, gridBagConstraints);

		// The meaning pane starts empty and disabled; it becomes readable only when the check box
		// is ticked, and newcard disables it again.
		this.MeaningBody.setEditable(false);
		this.MeaningBody.setContentType("text/html");
		this.MeaningBody.setEnabled(false);
		this.jScrollPane1.setViewportView(this.MeaningBody);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		this.LearnPanel.add(this.jScrollPane1, gridBagConstraints);

		this.jPanel2.add(this.LearnStatus);

		this.PassedBT.setIcon(new ImageIcon(this.getClass().getResource("/resource/icons/state_ok.gif")));
		this.PassedBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Passed"));
		// Passed and Failed stay disabled until the meaning is revealed, so a card can only be
		// graded after its answer was seen.
		this.PassedBT.setEnabled(false);
		this.PassedBT.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent evt) {
				LearnCardForm.this.PassedBTActionPerformed(evt);
			}

		});
		this.jPanel2.add(this.PassedBT);

		this.FailedBT.setIcon(new ImageIcon(this.getClass().getResource("/resource/icons/state_forgotten.gif")));
		this.FailedBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Failed"));
		this.FailedBT.setEnabled(false);
		this.FailedBT.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent evt) {
				LearnCardForm.this.FailedBTActionPerformed(evt);
			}

		});
		this.jPanel2.add(this.FailedBT);

		this.SkipBT.setIcon(new ImageIcon(this.getClass().getResource("/resource/icons/learn.gif")));
		this.SkipBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Skip_card"));
		this.SkipBT.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				LearnCardForm.this.SkipBTActionPerformed(evt);
			}
		});
		this.jPanel2.add(this.SkipBT);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		this.LearnPanel.add(this.jPanel2, gridBagConstraints);

		this.jPanel1.setLayout(new GridBagLayout());

		this.jLabel2.setText(ResourceBundle.getBundle("i18n/lang").getString("Example:"));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		this.jPanel1.add(this.jLabel2, gridBagConstraints);

		this.jScrollPane2.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

		this.ExampleBody.setEditable(false);
		this.ExampleBody.setContentType("text/html");
		this.jScrollPane2.setViewportView(this.ExampleBody);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		this.jPanel1.add(this.jScrollPane2, gridBagConstraints);

		this.RandomExampleBT.setIcon(new ImageIcon(this.getClass().getResource("/resource/icons/card_flipped.gif")));
		this.RandomExampleBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Random"));
		this.RandomExampleBT.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent evt) {
				LearnCardForm.this.RandomExampleBTActionPerformed(evt);
			}

		});

		this.jPanel3.add(this.RandomExampleBT);

		// These example labels and numbers are filler; newcard sets them to "0" and the real
		// totals before the user sees them.
		this.jLabel4.setText("Example");
		this.jPanel3.add(this.jLabel4);

		this.PreviousBT.setIcon(new ImageIcon(this.getClass().getResource("/resource/icons/card_prev.gif")));
		this.PreviousBT.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				LearnCardForm.this.PreviousBTActionPerformed(evt);
			}
		});
		this.jPanel3.add(this.PreviousBT);

		this.ExampleNo.setText("2");
		this.jPanel3.add(this.ExampleNo);

		this.NextBT.setIcon(new ImageIcon(this.getClass().getResource("/resource/icons/card_next.gif")));
		this.NextBT.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				LearnCardForm.this.NextBTActionPerformed(evt);
			}
		});
		this.jPanel3.add(this.NextBT);

		this.TotalExamples.setText("of total 3 examples");
		this.jPanel3.add(this.TotalExamples);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
		this.jPanel1.add(this.jPanel3, gridBagConstraints);

		this.jPanel4.setLayout(new GridBagLayout());

		this.jLabel3.setText(ResourceBundle.getBundle("i18n/lang").getString("Pictures"));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		this.jPanel4.add(this.jLabel3, gridBagConstraints);

		this.jLabel5.setText(ResourceBundle.getBundle("i18n/lang").getString("Picture"));
		this.jPanel5.add(this.jLabel5);

		this.ExtraPreviousBT.setIcon(new ImageIcon(this.getClass().getResource("/resource/icons/card_prev.gif")));
		this.ExtraPreviousBT.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				LearnCardForm.this.ExtraPreviousBTActionPerformed(evt);
			}
		});
		this.jPanel5.add(this.ExtraPreviousBT);

		// Filler picture counter and total, replaced by newcard just like the example ones.
		this.ExtraExampleNo.setText("2");
		this.jPanel5.add(this.ExtraExampleNo);

		this.ExtraNextBT.setIcon(new ImageIcon(this.getClass().getResource("/resource/icons/card_next.gif")));
		this.ExtraNextBT.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				LearnCardForm.this.ExtraNextBTActionPerformed(evt);
			}
		});
		this.jPanel5.add(this.ExtraNextBT);

		this.ExtraTotalExamples.setText("of total 3 pictures");
		this.jPanel5.add(this.ExtraTotalExamples);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
		this.jPanel4.add(this.jPanel5, gridBagConstraints);

		this.jPanel7.setLayout(new BorderLayout());

		this.jPanel7.setBackground(new Color(255, 255, 255));
		this.jPanel7.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		this.Picture.setHorizontalAlignment(SwingConstants.CENTER);
		this.jPanel7.add(this.Picture, BorderLayout.CENTER);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// jPanel4 gives weight only to this picture panel, so the row of picture buttons keeps its
		// size and the image area takes all spare space.
		gridBagConstraints.weightx = 300.0;
		gridBagConstraints.weighty = 300.0;
		this.jPanel4.add(this.jPanel7, gridBagConstraints);

		this.jPanel6.setLayout(new GridBagLayout());

		this.EditCardBT.setIcon(new ImageIcon(this.getClass().getResource("/resource/icons/card_edit.gif")));
		this.EditCardBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Edit_card"));
		this.EditCardBT.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				LearnCardForm.this.EditCardBTActionPerformed(evt);
			}
		});

		this.EndLessonBT.setText(ResourceBundle.getBundle("i18n/lang").getString("End_Lesson"));
		this.EndLessonBT.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				LearnCardForm.this.EndLessonBTActionPerformed(evt);
			}
		});

		this.PronounciationField.setEditable(false);

		this.jLabel6.setText(ResourceBundle.getBundle("i18n/lang").getString("Pronunciation:"));

		this.audioLB.setIcon(new ImageIcon(this.getClass().getResource("/resource/icons/audio.gif")));
		this.audioLB.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent evt) {
				LearnCardForm.this.audioLBMouseClicked(evt);
			}

			@Override
			public void mouseEntered(MouseEvent evt) {
				LearnCardForm.this.audioLBMouseEntered(evt);
			}

			@Override
			public void mouseExited(MouseEvent evt) {
				LearnCardForm.this.audioLBMouseExited(evt);
			}
		});

		this.PropertiesBT.setIcon(new ImageIcon(this.getClass().getResource("/resource/icons/card_reset.gif")));
		this.PropertiesBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Card_properties"));
		this.PropertiesBT.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				LearnCardForm.this.PropertiesBTActionPerformed(evt);
			}
		});

		// GroupLayout and LayoutStyle come from the org.jdesktop.layout library; fixed gaps such
		// as add(7, 7, 7) are exact pixel spaces.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(GroupLayout.TRAILING, layout.createSequentialGroup()
				.add(7, 7, 7)
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(layout.createSequentialGroup()
						.add(layout.createParallelGroup(GroupLayout.TRAILING)
							.add(layout.createSequentialGroup()
								.add(this.jLabel1)
								.add(3, 3, 3))
							.add(layout.createSequentialGroup()
								.add(this.jLabel6)
								.addPreferredGap(LayoutStyle.RELATED)))
						.add(layout.createParallelGroup(GroupLayout.LEADING, false)
							.add(this.WordField)
							.add(this.PronounciationField, GroupLayout.PREFERRED_SIZE, 202, GroupLayout.PREFERRED_SIZE)))
					.add(layout.createSequentialGroup()
						.add(this.EditCardBT)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(this.PropertiesBT)))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(this.audioLB)
				.addPreferredGap(LayoutStyle.RELATED, 60, Short.MAX_VALUE)
				.add(layout.createParallelGroup(GroupLayout.TRAILING)
					.add(this.EndLessonBT)
					.add(this.PassedProgressBar, GroupLayout.PREFERRED_SIZE, 163, GroupLayout.PREFERRED_SIZE)
					.add(this.ProgressBar, GroupLayout.PREFERRED_SIZE, 163, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(this.jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.add(343, 343, 343))
			.add(GroupLayout.TRAILING, layout.createSequentialGroup()
				.addContainerGap()
				.add(this.jPanel1, GroupLayout.DEFAULT_SIZE, 518, Short.MAX_VALUE)
				.add(7, 7, 7)
				.add(this.jPanel4, GroupLayout.PREFERRED_SIZE, 330, GroupLayout.PREFERRED_SIZE)
				.add(9, 9, 9))
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(this.LearnPanel, GroupLayout.DEFAULT_SIZE, 854, Short.MAX_VALUE)
				.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(layout.createSequentialGroup()
						.add(layout.createParallelGroup(GroupLayout.LEADING)
							.add(layout.createSequentialGroup()
								.add(22, 22, 22)
								.add(this.jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.add(layout.createParallelGroup(GroupLayout.TRAILING, false)
								.add(layout.createSequentialGroup()
									.add(layout.createParallelGroup(GroupLayout.BASELINE)
										.add(this.EditCardBT)
										.add(this.PropertiesBT))
									.addPreferredGap(LayoutStyle.RELATED)
									.add(layout.createParallelGroup(GroupLayout.LEADING)
										.add(this.jLabel1)
										.add(layout.createSequentialGroup()
											.add(this.WordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(LayoutStyle.RELATED)
											.add(layout.createParallelGroup(GroupLayout.BASELINE)
												.add(this.PronounciationField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.add(this.audioLB)
												.add(this.jLabel6)))))
								.add(layout.createSequentialGroup()
									.add(this.ProgressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(LayoutStyle.RELATED)
									.add(this.PassedProgressBar, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(LayoutStyle.RELATED)
									.add(this.EndLessonBT))))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(this.jPanel1, GroupLayout.PREFERRED_SIZE, 249, GroupLayout.PREFERRED_SIZE))
					.add(this.jPanel4, GroupLayout.PREFERRED_SIZE, 330, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(this.LearnPanel, GroupLayout.DEFAULT_SIZE, 218, Short.MAX_VALUE)
				.add(12, 12, 12))
		);
		// Centres a fixed 882x600 window; on a 1920x1080 screen the origin is ((1920-882)/2,
		// (1080-600)/2) = (519, 240).
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setBounds((screenSize.width - 882)/2, (screenSize.height - 600)/2, 882, 600);
	}

	private void PropertiesBTActionPerformed(java.awt.event.ActionEvent evt) {
		// card is null after newcard found no card left, so the properties dialog needs a card to
		// open.
		if (this.card != null)
			new CardProperties(this.lesson, this.card, false).setVisible(true);
	}

	private void formComponentResized(ComponentEvent evt) {
		StoreSize.saveSize(this);
	}

	/**
	 * Jumps to a random example and puts the Next/Previous cursor on it. With 3 examples and r = 2
	 * it shows the third one, sets the cursor to 3, enables Previous and disables Next.
	 */
	private void RandomExampleBTActionPerformed(ActionEvent evt) {
		int t = this.card.getExamples().length;
		if (t > 0) {
			// nextInt(t) gives 0 to t-1, which are valid array indexes; the t > 0 guard avoids
			// nextInt(0), which throws.
			int r = new Random().nextInt(t);
			this.ExampleBody.setText((String) this.card.getExamples()[r]);
			// keep the Next/Previous position in step with the shown example
			this.curexamcnt = r + 1;
			if (r > 0)
				this.PreviousBT.setEnabled(true);
			else
				this.PreviousBT.setEnabled(false);
			if (r == t - 1)
				this.NextBT.setEnabled(false);
			else
				this.NextBT.setEnabled(true);
			this.ExampleNo.setText(String.valueOf(r+1));
		}
	}

	private void audioLBMouseEntered(MouseEvent evt) {
		// audioLB is disabled when no audio file exists for the card, so the hand cursor only
		// appears when a click would play something.
		if (this.audioLB.isEnabled())
			this.audioLB.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	private void audioLBMouseExited(MouseEvent evt) {
		this.audioLB.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	private void audioLBMouseClicked(MouseEvent evt) {
		// Same enabled check as the hover handler, so a click plays the word only when newcard
		// found its wav file.
		if (this.audioLB.isEnabled())
			PlayWord.play(this.mainfilename,this.card.getWord());
	}

	private void EditCardBTActionPerformed(ActionEvent evt){
		// Opens the editor on the card being learned, with the lesson, its file and the local
		// path.
		new EditCardFrame(this.lesson,this.card,this.mainfilename,this.LocalPath).setVisible(true);
	}

	private void EndLessonBTActionPerformed(ActionEvent evt) {
		// The timer is stopped before hiding, so no further ticks change the bars; the frame is
		// hidden, not disposed.
		if (this.timer != null)
			this.timer.stop();
		this.setVisible(false);
	}

	/**
	 * Records a failure, then continues the session or closes it if lessonover was set while this
	 * card was shown.
	 */
	private void FailedBTActionPerformed(ActionEvent evt) {
		this.failedcards++;
		// The card goes to the unlearned side first; in retest mode it is then also removed from
		// the basket.
		this.lesson.MoveUnLearnedCard(this.card);
		if (this.retest == true){
			this.lesson.removeCardfromBasket(this.card);
		}
		if (this.lessonover == true)
			this.setVisible(false);
		else
			this.newcard();

	}

	private void SkipBTActionPerformed(ActionEvent evt) {
		// Draws another card without touching the pass or fail counts. The button is disabled once
		// the meaning is shown, so a revealed card must be graded.
		this.newcard();
	}

	/**
	 * Moves one picture forward. From cursor 0 the first click shows ExtraExam[0]; with 3 pictures
	 * the third click shows index 2 and disables Next.
	 */
	private void ExtraNextBTActionPerformed(ActionEvent evt) {
		this.curextexamcnt++;
		this.Picture.setIcon((ImageIcon)this.ExtraExam[this.curextexamcnt - 1]);
		this.ExtraPreviousBT.setEnabled(true);
		if (this.curextexamcnt == this.ExtraExam.length)
			this.ExtraNextBT.setEnabled(false);
		this.ExtraExampleNo.setText(String.valueOf(this.curextexamcnt));
	}

	/**
	 * Steps one picture back; reaching 0 clears the image, disables Previous and shows "0",
	 * matching the empty state newcard leaves.
	 */
	private void ExtraPreviousBTActionPerformed(ActionEvent evt) {
		this.curextexamcnt--;
		if (this.curextexamcnt > 0)
			this.Picture.setIcon((ImageIcon)this.ExtraExam[this.curextexamcnt - 1]);
		else{
			this.ExtraPreviousBT.setEnabled(false);
			this.Picture.setIcon(null);
		}
		this.ExtraNextBT.setEnabled(true);
		this.ExtraExampleNo.setText(String.valueOf(this.curextexamcnt));
	}

	private void PassedBTActionPerformed(ActionEvent evt) {
		// A card that is already learned and not expired counts one more correct answer and leaves
		// the basket; any other card is moved to the learned side.
		if (this.card.isExpired() == false && this.card.Learned == true){
			this.card.Correct++;
			this.lesson.removeCardfromBasket(this.card);
		}
		else
			this.lesson.MoveLearnedCard(this.card);
		this.passedcards++;
		// Reaching the target ends the lesson right away: the flag is set, the timer stops and the
		// window hides without drawing a new card.
		if (this.passedcards == this.totalpassedcards){
			this.lessonover = true;
			if (this.timer != null)
				this.timer.stop();
			this.setVisible(false);
		}
		else{
			// lessonover may already be true from the timer running out, in which case this answer
			// closes the session instead of drawing.
			if (this.lessonover == true)
				this.setVisible(false);
			else
				this.newcard();

		}
		// The bar is refreshed even after the window hides. With a target of 10 and 3 passes it
		// reads "3/10" plus the localised word for cards, with value 3.
		if (this.totalpassedcards > 0){
			String status = this.passedcards + "/" + this.totalpassedcards + " " + ResourceBundle.getBundle("i18n/lang").getString("cards");
			PassedProgressBar.setString(status);
			PassedProgressBar.setValue(this.passedcards);
		}
	}

	private void ShowMeaningChkBoxActionPerformed(ActionEvent evt) {
		// Disabling the check box makes the reveal one-way for this card; newcard re-enables it
		// for the next one.
		this.ShowMeaningChkBox.setEnabled(false);
		this.MeaningBody.setText(this.card.getMeaning());
		// Caret 0 scrolls the HTML meaning back to its top after the text is set.
		this.MeaningBody.setCaretPosition(0);
		this.MeaningBody.setEnabled(true);
		this.FailedBT.setEnabled(true);
		this.PassedBT.setEnabled(true);
		// Skip is disabled once the answer is seen, so the card must be graded Passed or Failed.
		this.SkipBT.setEnabled(false);
	}

	/**
	 * Advances one example; the button is enabled only when the card has examples. With 2
	 * examples, 0->1 shows index 0, then 1->2 shows index 1 and disables Next.
	 */
	private void NextBTActionPerformed(ActionEvent evt) {
		this.curexamcnt++;
		this.ExampleBody.setText((String) this.card.getExamples()[this.curexamcnt - 1]);
		this.PreviousBT.setEnabled(true);
		if (this.curexamcnt == this.card.getExamples().length)
			this.NextBT.setEnabled(false);
		this.ExampleNo.setText(String.valueOf(this.curexamcnt));
	}

	/**
	 * Steps back one example; at 0 the pane is cleared and Previous disabled, and Next is
	 * re-enabled because there is again something ahead.
	 */
	private void PreviousBTActionPerformed(ActionEvent evt) {
		this.curexamcnt--;
		if (this.curexamcnt > 0)
			this.ExampleBody.setText((String) this.card.getExamples()[this.curexamcnt - 1]);
		else{
			this.PreviousBT.setEnabled(false);
			this.ExampleBody.setText("");
		}
		this.NextBT.setEnabled(true);
		this.ExampleNo.setText(String.valueOf(this.curexamcnt));
	}

	/**
	 * Starts a session: lesson must already be set by setLesson, because the newcard call at the
	 * end reads from it. A timelength of -1 turns the time limit off and a totalpassedcards of 0
	 * turns the pass target off.
	 */
	public void initLearn(int timelength, int totalpassedcards , boolean retest,File mainfilename,String localPath) {
		this.totalpassedcards = totalpassedcards;
		this.LocalPath = localPath;

		this.mainfilename = mainfilename;
		this.lessonover = false;
		this.SkipBT.setEnabled(true);
		this.retest = retest;
		this.passedcards = 0;
		this.failedcards = 0;
		if (this.totalpassedcards > 0){
			this.PassedProgressBar.setEnabled(true);
			this.PassedProgressBar.setMinimum(0);
			// The pass bar counts from 0 to the target, so setValue(passedcards) in the Passed
			// handler fills it exactly at the target.
			this.PassedProgressBar.setMaximum(this.totalpassedcards);
			this.PassedProgressBar.setStringPainted(true);
		}
		else
			this.PassedProgressBar.setEnabled(false);
		if (timelength > -1 ){
			this.ProgressBar.setEnabled(true);
			this.timepassed = 0;
			this.timelength = timelength;
			this.ProgressBar.setStringPainted(true);
			// Ticks every 1000 ms, so timepassed counts whole seconds measured from this call.
			this.timer = new Timer(1000,this.timeraction);
			this.timer.start();
		}
		else{
			this.ProgressBar.setEnabled(false);
		}
		this.newcard();
	}

	/**
	 * Created with the form, before the constructor body runs, so it already exists when initLearn
	 * hands it to the Timer.
	 */
	private ActionListener timeraction = new ActionListener(){

		public void actionPerformed(ActionEvent e) {
			LearnCardForm.this.timepassed ++ ;
			if (LearnCardForm.this.timelength > -1){
				// Integer percent of time used: with a 120-second limit and 30 seconds passed the
				// bar shows 30*100/120 = 25.
				LearnCardForm.this.ProgressBar.setValue((LearnCardForm.this.timepassed * 100)/(LearnCardForm.this.timelength));
				LearnCardForm.this.ProgressBar.setString(LearnCardForm.this.getTimeString());
			}
			// When time runs out the current card can still be graded, but Skip is disabled and
			// the next Passed or Failed hides the window.
			if (LearnCardForm.this.timepassed == LearnCardForm.this.timelength)
			{
				LearnCardForm.this.lessonover = true;
				LearnCardForm.this.SkipBT.setEnabled(false);
				LearnCardForm.this.timer.stop();
			}
		}
	};

	/**
	 * Builds the time bar's text. Under a limit it reads "elapsed / total unit", for example 45 of
	 * 120 seconds gives "0:45 / 2:00" plus the minutes word. Once the limit is reached it shows
	 * only the total, the unit and the localised time-passed text.
	 */
	protected String getTimeString() {
		String strRtn;
		if (this.timelength > -1) {
			if (this.timelength <= this.timepassed) {
				strRtn = this.timeString(this.timelength,this.timelength) + this.timeExtString(this.timelength) + ResourceBundle.getBundle("i18n/lang").getString("Time_Passed");
			}
			else {
				strRtn = this.timeString(this.timepassed,this.timelength) + " / " + this.timeString(this.timelength,this.timelength) + this.timeExtString(this.timelength);
			}
		}
		else {
			// Without a limit the elapsed time is formatted against itself, so the layout grows
			// from seconds to m:ss to h:mm:ss as time passes.
			strRtn = this.timeString(this.timepassed,this.timepassed) + this.timeExtString(this.timepassed);
		}
		return strRtn;
	}

	/**
	 * The format is chosen by range, not value, so both sides of "elapsed / total" share one
	 * layout. Above 3600 it is h:mm:ss, above 61 up to 3600 it is m:ss, otherwise plain seconds.
	 * For example value 3725 with range 7200 gives "1:02:05". Exactly 3600 still uses m:ss, so it
	 * reads "60:00".
	 */
	protected String timeString(int value,int range) {
		StringBuffer strb = new StringBuffer();
		if (range > 3600) {
			strb.append(value/3600).append(":").append(this.m_formater.format((value/60)%60)).append(":").append(this.m_formater.format(value%60));
		}
		else if (range > 60) {
			// Minutes are not padded but seconds are, so 125 seconds in a range over 60 prints
			// "2:05".
			strb.append(value/60).append(":").append(this.m_formater.format(value%60));
		}
		else {
			strb.append(Integer.toString(value));
		}
		return(strb.toString());
	}

	/**
	 * Picks the unit word by the same thresholds as timeString, so 3601 gives hours and exactly
	 * 3600 gives minutes, matching the "60:00" layout.
	 */
	protected String timeExtString(int value) {
		if (value > 3600) {
			return(" " + ResourceBundle.getBundle("i18n/lang").getString("Hours"));
		}
		else if (value > 60) {
			return(" " + ResourceBundle.getBundle("i18n/lang").getString("Minutes"));
		}
		else {
			return(" " + ResourceBundle.getBundle("i18n/lang").getString("Seconds"));
		}
	}

	/**
	 * Must be called before initLearn, since newcard, the answer handlers and the editor all read
	 * this lesson.
	 */
	public void setLesson(Lesson l){
		this.lesson = l;
	}

	/**
	 * Draws a random card and resets all per-card state. A null card means none remain, so the
	 * controls are locked and the timer is stopped.
	 */
	public void newcard() {
		this.card = this.lesson.getRandomCard();
		if (this.card != null) {
			this.SkipBT.setEnabled(true);
			// Pictures are loaded once per card here, and the picture Next/Previous handlers index
			// into this array.
			this.ExtraExam = this.card.getExtraExamples(this.mainfilename);
			// Remained is the lesson's basket size at the moment of drawing, shown with this
			// session's pass and fail counts.
			this.LearnStatus.setText(
					"(" +
					ResourceBundle.getBundle("i18n/lang").getString("Passed") +
					": " + this.passedcards + " " +
					ResourceBundle.getBundle("i18n/lang").getString("Failed")+
					": " + this.failedcards + " " +
					ResourceBundle.getBundle("i18n/lang").getString("Remained")+
					": " + this.lesson.getBasketSize() + ")");
			this.WordField.setText(this.card.getWord());
			this.PronounciationField.setText(this.card.getPronounce());
			// The audio file is looked up in a folder named after the lesson file plus "pron". For
			// /data/fr.xml and the word "chat" that is /data/fr.xmlpron/chat.wav.
			File audio = new File(this.mainfilename.getParent() + "/" + this.mainfilename.getName() + "pron" + "/" + this.card.getWord() + ".wav");
			if (audio.exists()) {
				this.audioLB.setEnabled(true);
				// When the file exists the word is also played at once on drawing, not only when
				// the icon is clicked.
				PlayWord.play(this.mainfilename,this.card.getWord());
			}
			else
				this.audioLB.setEnabled(false);
			this.ShowMeaningChkBox.setSelected(false);
			this.ShowMeaningChkBox.setEnabled(true);
			// Both cursors go back to 0 so the first Next click shows element 0 of the new card's
			// examples or pictures.
			this.curexamcnt = 0;
			this.curextexamcnt = 0;
			// Next and Random are usable only when the card has examples, and Previous stays off
			// because the cursor starts at 0.
			this.NextBT.setEnabled(this.card.hasExamples());
			this.RandomExampleBT.setEnabled(this.card.hasExamples());
			if (this.card.hasExamples())
				this.TotalExamples.setText(
						ResourceBundle.getBundle("i18n/lang").getString("of_total") +
						" "+
						this.card.getExamples().length +
						" "+
						ResourceBundle.getBundle("i18n/lang").getString("examples"));
			else
				this.TotalExamples.setText(ResourceBundle.getBundle("i18n/lang").getString("of_total_0_example"));
			this.PreviousBT.setEnabled(false);
			// The picture Next button works only when at least one picture exists, since ExtraNext
			// reads ExtraExam[0] on its first click.
			if (this.ExtraExam.length > 0){
				this.ExtraTotalExamples.setText(
						ResourceBundle.getBundle("i18n/lang").getString("of_total") +
						" "+
						this.ExtraExam.length + " "+
						ResourceBundle.getBundle("i18n/lang").getString("pictures"));
				this.ExtraNextBT.setEnabled(true);
			}
			else{
				this.ExtraTotalExamples.setText(ResourceBundle.getBundle("i18n/lang").getString("of_total_0_picture"));
				this.ExtraNextBT.setEnabled(false);
			}
			this.ExtraPreviousBT.setEnabled(false);

		}
		else {
			// End of cards: the reveal, navigation, audio and editing controls are disabled and
			// the word field shows the localised no-more-cards text.
			this.ShowMeaningChkBox.setSelected(false);
			this.ShowMeaningChkBox.setEnabled(false);
			// Stopping here keeps the time bar from ticking on after no cards remain.
			if (this.timer != null)
				this.timer.stop();
			this.WordField.setText(ResourceBundle.getBundle("i18n/lang").getString("No_more_card"));
			this.LearnStatus.setText("(" + ResourceBundle.getBundle("i18n/lang").getString("Passed") + ": " + this.passedcards + " " + ResourceBundle.getBundle("i18n/lang").getString("Failed")+ ": " + this.failedcards + " " + ResourceBundle.getBundle("i18n/lang").getString("Remained")+ ": "+ this.lesson.getBasketSize() +")");
			this.NextBT.setEnabled(false);
			this.SkipBT.setEnabled(false);
			this.EditCardBT.setEnabled(false);
			this.audioLB.setEnabled(false);
			this.RandomExampleBT.setEnabled(false);
			this.PropertiesBT.setEnabled(false);
			this.TotalExamples.setText(ResourceBundle.getBundle("i18n/lang").getString("of_total_0_example"));
			this.PreviousBT.setEnabled(false);
			this.ExtraNextBT.setEnabled(false);
			this.ExtraTotalExamples.setText(ResourceBundle.getBundle("i18n/lang").getString("of_total_0_picture"));
			this.ExtraPreviousBT.setEnabled(false);
		}
		// Shared reset for both branches: example, picture and meaning panes are cleared, the
		// counters show "0", and Passed and Failed wait for the meaning to be revealed.
		this.ExampleBody.setText("");
		this.Picture.setIcon(null);
		this.ExampleNo.setText("0");
		this.ExtraExampleNo.setText("0");
		this.MeaningBody.setText("");
		this.MeaningBody.setEnabled(false);
		this.FailedBT.setEnabled(false);
		this.PassedBT.setEnabled(false);
	}
}
