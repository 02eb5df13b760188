/*
 * Runs a dictation drill: it plays a card's recorded word, the user types it, and the frame checks
 * the answer without regard to case. A caller must call setLesson before initLearn, because
 * initLearn reads the lesson right away. initLearn then drops cards that have no recording, sets
 * up the two progress bars, starts an optional one-second timer and shows the first card through
 * newcard. The Check button, and Enter in the word field, switch between judging the answer
 * (passed or failed) and moving on to the next card. The counters and the lessonover flag are
 * shared across these steps, and once the flag is set, the next answer hides the frame.
 */
package gui;

import core.Card;
import core.Lesson;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import util.PlayWord;
import util.StoreSize;

/**
 * Dictation Form
 *
 */
public class LearnDictationFrame extends JFrame {
    /**
     * Pads minutes and seconds to at least two digits, so 5 becomes "05" and 42 stays "42".
     */
    private DecimalFormat m_formater = new DecimalFormat("##00");
    private Timer timer;
    /**
     * The lesson's time limit in seconds; initLearn assigns it only when the limit passed in is
     * above -1, and -1 means no limit.
     */
    private int timelength;
    /**
     * Seconds counted by timer ticks; initLearn resets it to zero only when a time limit is set.
     */
    private int timepassed;
    private Lesson lesson;
    private int curexamcnt, curextexamcnt;
    // 0 = never started, 1 = a card is waiting for an answer,
    // 2 = the current card has been answered
    private int state;
    /**
     * Cards answered correctly in this session; it is compared with totalpassedcards to end the
     * lesson.
     */
    private int passedcards;
    /**
     * The target number of correct answers; zero or less means there is no target, and then the
     * passed-cards bar stays disabled.
     */
    private int totalpassedcards;
    private int failedcards;
    /**
     * When true, a failed card is also taken out of the basket after it is moved to the unlearned
     * group.
     */
    private boolean retest;
    /**
     * Set when the time runs out or the pass target is reached; while it is set, the next answer
     * hides the frame.
     */
    private boolean lessonover;
    /**
     * The lesson file; recordings are looked up in a sibling folder named after the file plus
     * "pron", e.g. lesson /data/words.fc gives /data/words.fcpron/apple.wav for the word apple.
     */
    private File mainfilename;
    private Card card;
    String LocalPath;
    private JButton CheckBT;
    private JLabel LearnStatus;
    private JProgressBar PassedProgressBar;
    private JProgressBar ProgressBar;
    private JButton PropertiesBT;
    private JButton SkipBT;
    private JTextField Word;
    // Initialize the Action to be performed by the timer
    private ActionListener timeraction = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent evt) {
            timepassed++;
            if (timelength > -1) {
                // Gives an integer percentage; with a 120-second limit and 30 seconds gone, the
                // bar shows 100*30/120 = 25.
                ProgressBar.setValue(100 * timepassed / timelength);
                ProgressBar.setString(getTimeString());
            }

            // timepassed rises by one from zero, so a positive limit is matched exactly once, and
            // the timer stops there.
            if (timepassed == timelength) {
                lessonover = true;
                SkipBT.setEnabled(false);
                timer.stop();
            }
        }
    };
    private JLabel audioLB;
    private JButton jButton1;
    private JLabel jLabel1;

    /**
     * The components must exist before StoreSize.resize is applied to the frame.
     */
    public LearnDictationFrame() {
        initComponents();
        StoreSize.resize(this);
    }

//  GEN-BEGIN:initComponents
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        jLabel1 = new JLabel();
        Word = new JTextField();
        audioLB = new JLabel();
        CheckBT = new JButton();
        SkipBT = new JButton();
        LearnStatus = new JLabel();
        ProgressBar = new JProgressBar();
        PassedProgressBar = new JProgressBar();
        PropertiesBT = new JButton();
        jButton1 = new JButton();

        // Closing the window disposes the frame rather than exiting the application.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(ResourceBundle.getBundle("i18n/lang").getString("Dictation"));
        setName("LearnDictFrame"); // NOI18N
        setResizable(false);
        addComponentListener(new ComponentAdapter() {

            @Override
            public void componentMoved(ComponentEvent evt) {
                formComponentMoved(evt);
            }

            @Override
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        jLabel1.setText(ResourceBundle.getBundle("i18n/lang").getString("Word"));

        // Only the Enter key matters here; WordKeyPressed routes it to the Check logic.
        Word.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                WordKeyPressed(evt);
            }
        });

        audioLB.setIcon(new ImageIcon(getClass().getResource("/resource/icons/audio.gif"))); // NOI18N
        audioLB.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                audioLBMouseClicked(evt);
            }

            @Override
            public void mouseEntered(MouseEvent evt) {
                audioLBMouseEntered(evt);
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                audioLBMouseExited(evt);
            }
        });

        CheckBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Check"));
        CheckBT.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                CheckBTActionPerformed(evt);
            }
        });

        SkipBT.setIcon(new ImageIcon(getClass().getResource("/resource/icons/learn.gif"))); // NOI18N
        SkipBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Skip_card"));
        SkipBT.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                SkipBTActionPerformed(evt);
            }
        });

        // This placeholder is replaced by the status text as soon as newcard runs.
        LearnStatus.setText("jLabel3");

        PropertiesBT.setIcon(new ImageIcon(getClass().getResource("/resource/icons/card_reset.gif"))); // NOI18N
        PropertiesBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Card_properties"));
        PropertiesBT.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                PropertiesBTActionPerformed(evt);
            }
        });

        jButton1.setIcon(new ImageIcon(getClass().getResource("/resource/icons/remove.gif"))); // NOI18N
        jButton1.setText(ResourceBundle.getBundle("i18n/lang").getString("End_Lesson"));
        jButton1.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });


        // GroupLayout and LayoutStyle come from the swing-layout library, not from javax.swing.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(PropertiesBT)
                        .addPreferredGap(LayoutStyle.RELATED, 117, Short.MAX_VALUE)
                        .add(jButton1))
                    .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                                .add(LearnStatus)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(SkipBT))
                            .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                                    .add(GroupLayout.LEADING, ProgressBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(GroupLayout.LEADING, Word, GroupLayout.PREFERRED_SIZE, 184, GroupLayout.PREFERRED_SIZE)
                                    .add(PassedProgressBar, GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(audioLB)
                                .add(13, 13, 13)
                                .add(CheckBT)
                                .addPreferredGap(LayoutStyle.RELATED, 33, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(PropertiesBT)
                    .add(jButton1))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(Word, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(audioLB)
                    .add(CheckBT)
                    .add(jLabel1))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(ProgressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(PassedProgressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(SkipBT)
                    .add(LearnStatus)))
        );

        // Sizes the frame to the preferred sizes of the layout; initLearn packs again later.
        pack();
    }// </editor-fold>
//  GEN-END:initComponents

    private void formComponentResized(ComponentEvent evt) {
        //GEN-FIRST:event_formComponentResized
        StoreSize.saveSize(this);
    }//GEN-LAST:event_formComponentResized

    /**
     * Moving and resizing both store the frame's bounds through StoreSize.
     */
    private void formComponentMoved(ComponentEvent evt) {
        //GEN-FIRST:event_formComponentMoved
        StoreSize.saveSize(this);
    }//GEN-LAST:event_formComponentMoved

    /**
     * Restores the normal cursor whatever state the label is in.
     */
    private void audioLBMouseExited(MouseEvent evt) {
        //GEN-FIRST:event_audioLBMouseExited
        audioLB.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }//GEN-LAST:event_audioLBMouseExited

    /**
     * The hand cursor appears only while the label is enabled, which newcard allows only when the
     * current card has a recording.
     */
    private void audioLBMouseEntered(MouseEvent evt) {
        //GEN-FIRST:event_audioLBMouseEntered
        if (audioLB.isEnabled()) {
            audioLB.setCursor(new Cursor(Cursor.HAND_CURSOR));
        }
    }//GEN-LAST:event_audioLBMouseEntered

    /**
     * Replays the current word on demand; the label is disabled after an answer and when no card
     * is left.
     */
    private void audioLBMouseClicked(MouseEvent evt) {
        //GEN-FIRST:event_audioLBMouseClicked
        if (audioLB.isEnabled()) {
            PlayWord.play(mainfilename, card.getWord());
        }
    }//GEN-LAST:event_audioLBMouseClicked

    /**
     * Enter acts as Check only while the button is enabled; newcard disables it once the deck is
     * empty.
     */
    private void WordKeyPressed(KeyEvent evt) {
        //GEN-FIRST:event_WordKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (CheckBT.isEnabled()) {
                CheckBTActionPerformed(null);
            }
        }
    }//GEN-LAST:event_WordKeyPressed

    /**
     * Check has two roles. In state 1 it judges the typed text, so "Apple" matches "apple". In any
     * other state, including 2 after an answer, it clears the field and loads the next card.
     */
    private void CheckBTActionPerformed(ActionEvent evt) {
        //GEN-FIRST:event_CheckBTActionPerformed
        if (state == 1) {
            // The comparison ignores case but not spaces, so "apple " with a trailing space counts
            // as a failure.
            if (Word.getText().equalsIgnoreCase(card.getWord())) {
                passed();
            } else {
                failed();
            }

        } else {
            // passed and failed make the field read-only to show the result, so it is reopened
            // here before the next card.
            Word.setText("");
            Word.setEditable(true);
            Word.requestFocus();
            newcard();
        }
    }//GEN-LAST:event_CheckBTActionPerformed

    /**
     * Skipping records neither a pass nor a fail for the current card. As with Next, the field is
     * emptied and made editable for the new card.
     */
    private void SkipBTActionPerformed(ActionEvent evt) {
//GEN-FIRST:event_SkipBTActionPerformed
        Word.setText("");
        Word.setEditable(true);
        Word.requestFocus();
        newcard();
    }//GEN-LAST:event_SkipBTActionPerformed

    /**
     * Ends the lesson. The timer exists only when a time limit was set, so it is checked for null
     * before being stopped.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
//GEN-FIRST:event_jButton1ActionPerformed
        if (timer != null) {
            timer.stop();
        }
        this.dispose();
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Opens the properties of the card on screen, even after it has been answered; nothing opens
     * before a card is loaded.
     */
    private void PropertiesBTActionPerformed(ActionEvent evt) {
//GEN-FIRST:event_PropertiesBTActionPerformed
        if (card != null) {
            new CardProperties(lesson, card, false).setVisible(true);
        }
    }//GEN-LAST:event_PropertiesBTActionPerformed

    /**
     * Resets the session counters and flags, filters the basket, configures the bars and timer,
     * and then shows the first card. setLesson must have been called first.
     */
    public void initLearn(int timelength, int totalpassedcards,
            boolean retest, File mainfilename, String localPath) {
        this.totalpassedcards = totalpassedcards;
        this.LocalPath = localPath;
        this.mainfilename = mainfilename;
        lessonover = false;
        SkipBT.setEnabled(true);
        this.retest = retest;
        passedcards = 0;
        failedcards = 0;
        // Drop cards that have no pronunciation file
        Card[] cards = lesson.getBasketCards().clone();
        for (int i = 0; i < cards.length; i++) {
            // Uses the same recording path as newcard and audioLBMouseClicked.
            if (!new File(this.mainfilename.getParent() + "/" + this.mainfilename.getName() + "pron/" + cards[i].getWord() + ".wav").exists()) {
                lesson.RemoveTestCard(cards[i]);
            }
        }
        // If a number of cards to pass is set, show the passed-cards bar
        if (this.totalpassedcards > 0) {
            PassedProgressBar.setEnabled(true);
            PassedProgressBar.setMinimum(0);
            PassedProgressBar.setMaximum(this.totalpassedcards);
            PassedProgressBar.setStringPainted(true);
        } else {
            PassedProgressBar.setEnabled(false);
        }
        // A limit of -1 disables the time bar and creates no timer; otherwise the timer ticks
        // every 1000 ms from zero.
        if (timelength > -1) {
            ProgressBar.setEnabled(true);
            timepassed = 0;
            this.timelength = timelength;
            ProgressBar.setStringPainted(true);
            timer = new Timer(1000, this.timeraction);
            timer.start();
        } else {
            ProgressBar.setEnabled(false);
        }
        // Packed again now that the bars' text makes them taller.
        pack();

        // Shows the first card at once, which also plays its recording.
        this.newcard();

    }

    /**
     * Builds the time bar text in one of three cases. With a limit of 90 and 75 seconds gone it
     * gives "1:15 / 1:30" followed by the Minutes label. Once the elapsed time reaches the limit,
     * only the limit is shown, followed by the unit and Time_Passed. With no limit, the elapsed
     * time is shown on its own scale.
     */
    protected String getTimeString() {
        if (timelength > -1) {
            if (timelength <= timepassed) {
                return timeString(timelength, timelength) + timeExtString(timelength) + ResourceBundle.getBundle("i18n/lang").getString("Time_Passed");
            } else {
                return timeString(timepassed, timelength) + " / " + timeString(timelength, timelength) + timeExtString(timelength);

            }
        } else {
            return timeString(timepassed, timepassed) + timeExtString(timepassed);
        }

    }

    /**
     * Returns a string representing the number of seconds in value
     * in terms of the most appropriate magnitude. The value of range
     * is used to gauge the most appropriate magnitude
     */
    protected String timeString(int value, int range) {
        // For value 3725 and range 3725 this gives "1:02:05"; for value 75 and range 90 it gives
        // "1:15"; for a range of 60 or less, value 45 gives just "45".
        if (range > 3600) {
            return (value / 3600) + ":" + m_formater.format((value / 60) % 60) + ":"
                    + m_formater.format(value % 60);
        } else if (range > 60) {
            return (value / 60) + ":" + m_formater.format(value % 60);
        } else {
            return Integer.toString(value);
        }
    }

    /**
     * Uses the same thresholds as timeString, and both are strict, so exactly 60 reads as seconds
     * and exactly 3600 reads as minutes.
     */
    protected String timeExtString(int value) {
        if (value > 3600) {
            return " " + ResourceBundle.getBundle("i18n/lang").getString("Hours");
        } else if (value > 60) {
            return " " + ResourceBundle.getBundle("i18n/lang").getString("Minutes");
        } else {
            return " " + ResourceBundle.getBundle("i18n/lang").getString("Seconds");
        }
    }

    /**
     * Must be called before initLearn, which reads the basket straight away.
     */
    public void setLesson(Lesson lesson) {
        this.lesson = lesson;
    }

    /**
     * Loads a random card from the lesson and resets the screen for a new answer. The recording
     * plays as soon as the card appears. When no card is left, the timer stops and the buttons and
     * audio label are disabled. state is set to 1 even then, but Check is disabled, so no answer
     * can be judged.
     */
    public void newcard() {
        // state = 1 we have a card waiting to be solved
        state = 1;
        CheckBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Check"));
        // get a random card of the deck
        card = lesson.getRandomCard();

        if (card != null) { // If deck not empty
            SkipBT.setEnabled(true);
            CheckBT.setEnabled(true);
            LearnStatus.setText("(" + ResourceBundle.getBundle("i18n/lang").getString("Passed") + ": " + passedcards + " " + ResourceBundle.getBundle("i18n/lang").getString("Failed") + ": " + failedcards + " " + ResourceBundle.getBundle("i18n/lang").getString("Remained") + ": " + lesson.getBasketSize() + ")");
            // The recording is checked again for each card, and the audio label is enabled only
            // when the file exists.
            if (new File(mainfilename.getParent() + "/" + mainfilename.getName() + "pron/" + card.getWord() + ".wav").exists()) {
                audioLB.setEnabled(true);
                PlayWord.play(mainfilename, card.getWord());
            } else {
                audioLB.setEnabled(false);
            }
            // These per-card counters are cleared for each new card.
            curexamcnt = 0;
            curextexamcnt = 0;
        } else {
            // No timer exists when the lesson has no time limit
            if (timer != null) {
                timer.stop();
            }
            // The read-only state from the last answer remains, so this message cannot be edited.
            Word.setText(ResourceBundle.getBundle("i18n/lang").getString("No_more_card"));
            LearnStatus.setText("(" + ResourceBundle.getBundle("i18n/lang").getString("Passed") + ": " + passedcards + " " + ResourceBundle.getBundle("i18n/lang").getString("Failed") + ": " + failedcards + " " + ResourceBundle.getBundle("i18n/lang").getString("Remained") + ": " + lesson.getBasketSize() + ")");
            SkipBT.setEnabled(false);
            CheckBT.setEnabled(false);
            audioLB.setEnabled(false);

        }
    }

    /**
     * The typed word matched the card
     */
    private void passed() {
        // state = 2 means the card has been answered
        state = 2;
        audioLB.setEnabled(false);
        CheckBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Next"));
        Word.setText(ResourceBundle.getBundle("i18n/lang").getString("Correct"));
        Word.setEditable(false);
        Word.requestFocus();
        if (card.isDictExpired() || !card.DictLearned) {
            lesson.MoveDictLearnedCard(card);
        } else {
            card.DictCorrect++;
            lesson.removeCardfromBasket(card);
        }
        passedcards++;
        // The counter is at least 1 here, so a target of zero or less never matches; with a target
        // of 10, the tenth correct answer stops the timer and hides the frame.
        if (passedcards == totalpassedcards) {
            lessonover = true;
            if (timer != null) {
                timer.stop();
            }
            this.setVisible(false);
        } else {
            // The timer set lessonover earlier, so this answer is the last one and the frame is
            // hidden.
            if (lessonover) {
                this.setVisible(false);
            }
        }
        // Shows progress against the target, e.g. "3/10 cards" after three correct answers.
        if (totalpassedcards > 0) {
            String progressText = passedcards + "/" + totalpassedcards + " " + ResourceBundle.getBundle("i18n/lang").getString("cards");
            PassedProgressBar.setString(progressText);
            PassedProgressBar.setValue(passedcards);
        }
        LearnStatus.setText("(" + ResourceBundle.getBundle("i18n/lang").getString("Passed") + ": " + passedcards + " " + ResourceBundle.getBundle("i18n/lang").getString("Failed") + ": " + failedcards + " " + ResourceBundle.getBundle("i18n/lang").getString("Remained") + ": " + lesson.getBasketSize() + ")");

    }

    /**
     * Shows the expected word after the Failed label, e.g. "Failed :apple", makes the field
     * read-only, counts the failure and moves the card to the unlearned group. With retest on, the
     * card also leaves the basket. If the time has already run out, the frame is hidden.
     */
    private void failed() {
        state = 2;
        audioLB.setEnabled(false);
        Word.setText(ResourceBundle.getBundle("i18n/lang").getString("Failed") + " :" + card.getWord());
        Word.setEditable(false);
        Word.requestFocus();
        CheckBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Next"));
        ++failedcards;
        lesson.MoveDictUnLearnedCard(card);
        if (retest) {
            lesson.removeCardfromBasket(card);
        }
        if (lessonover) {
            this.setVisible(false);
        }
        // Refreshes the status line after the basket may have shrunk, so the remaining count is
        // current.
        LearnStatus.setText("(" + ResourceBundle.getBundle("i18n/lang").getString("Passed") + ": " + passedcards + " " + ResourceBundle.getBundle("i18n/lang").getString("Failed") + ": " + failedcards + " " + ResourceBundle.getBundle("i18n/lang").getString("Remained") + ": " + lesson.getBasketSize() + ")");

    }
}
