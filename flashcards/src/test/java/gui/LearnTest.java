/*
 * Runs Lesson > Learn through the real main window. Each test saves a small lesson and opens it
 * through mainframe's private loadlesson. It then sets options in LearnSettings and drives the
 * learn windows and Card Properties by clicking buttons found by their localized text. The asserts
 * read the lesson's basket and decks, the cards' deck ids, expiry dates and learned flags, and the
 * main window's status line. Private fields are reached by reflection through SwingTest, so
 * renaming one of those fields breaks these tests. The After method closes the windows, so each
 * test starts with none open.
 */
package gui;

import static org.junit.Assert.*;

import core.Card;
import core.Lesson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import util.LessonSaver;

/**
 * Lesson > Learn as a user goes through it: the settings window, the three learn windows and Card
 * Properties, on a saved lesson opened in the main window.
 */
public class LearnTest {

    /**
     * The main window of the current test, created on the event thread in open.
     */
    private mainframe mf;
    private File file;

    /**
     * Button and message texts come from the program's resource bundle, so the tests follow the
     * default locale.
     */
    private static String t(String key) {
        return ResourceBundle.getBundle("i18n/lang").getString(key);
    }

    /**
     * Saves a lesson of cat and dog (animals) and rose and oak (plants), each meaning holding its
     * word, and opens it as File > Open does. With lion, an animal passed twice in Standard and
     * once in Reverse is added.
     */
    private void open(boolean lion) throws Exception {
        Lesson l = new Lesson("test");
        for (String[] c : new String[][] {{"cat", "animals"}, {"dog", "animals"}, {"rose", "plants"}, {"oak", "plants"}}) {
            l.AddCard(card(c[0], c[1]));
        }
        if (lion) {
            Card c = card("lion", "animals");
            l.AddCard(c);
            // Two MoveLearnedCard calls and one MoveRevLearnedCard are expected to leave lion in
            // deck 2 of Standard and deck 1 of Reverse, which the Card Properties test reads as "2
            // 1 0".
            l.MoveLearnedCard(c);
            l.MoveLearnedCard(c);
            l.MoveRevLearnedCard(c);
        }
        // A new temporary folder on each call, so one test's pron folder and saved file never meet
        // another's.
        file = new File(Files.createTempDirectory("learn").toFile(), "l.mlf");
        new LessonSaver().save(l, file);
        // The frame is built and the lesson loaded within one event-thread task, so the window
        // never shows without its lesson.
        SwingTest.onEdt(() -> {
            mf = new mainframe();
            mf.setVisible(true);
            reopen();
        });
    }

    private void reopen() throws Exception {
        // getDeclaredMethod finds the private method on mainframe itself, and setAccessible lets
        // the test call it.
        Method load = mainframe.class.getDeclaredMethod("loadlesson", File.class);
        load.setAccessible(true);
        load.invoke(mf, file);
    }

    private static Card card(String word, String category) {
        Card c = new Card(category);
        c.setWord(word);
        c.setMeaning("the " + word + " here");
        return c;
    }

    private LearnSettings learn() throws Exception {
        SwingTest.click(mf, t("Learn"));
        return SwingTest.window(LearnSettings.class);
    }

    /**
     * Returns the learn window of the expected type once the click has opened it.
     */
    private <T extends JFrame> T start(LearnSettings ls, Class<T> type) throws Exception {
        SwingTest.click(ls, t("Start_learning!"));
        return SwingTest.window(type);
    }

    /**
     * A spinner takes the value itself; any other field is taken as a combo box and the value as
     * its index, so it must then be an Integer.
     */
    private static void set(final Object form, final String field, final Object value) throws Exception {
        SwingTest.onEdt(() -> {
            Object c = SwingTest.field(form, field);
            if (c instanceof JSpinner) ((JSpinner) c).setValue(value);
            else ((JComboBox) c).setSelectedIndex((Integer) value);
        });
    }

    @After
    public void closeAll() throws Exception {
        SwingTest.closeAll();
    }

    @Test
    public void startWithoutAGroupWarns() throws Exception {
        open(false);
        final LearnSettings ls = learn();
        // Not learned is selected by default, as the reopen test shows by still finding it after
        // only Learned was clicked, so this click leaves no group selected.
        SwingTest.click(ls.GeneralPanel, t("Not_learned"));
        // later, because the warning is modal and the click would otherwise wait for it to close;
        // answer then handles it with OK.
        SwingTest.later(() -> SwingTest.findButton(ls, t("Start_learning!")).doClick());
        assertEquals(t("You_have_not_selected_any_group_of_cards"), SwingTest.answer("OK"));
        assertTrue(ls.isShowing());
        // The settings window stays open and no card reaches the basket.
        assertEquals(0, mf.lesson.getBasketSize());
    }

    @Test
    public void standardTakesTheCategoryPassesToDeckOneAndFailsBack() throws Exception {
        open(false);
        final LearnSettings ls = learn();
        // Only the two animals are expected to reach the basket.
        SwingTest.onEdt(() -> ls.GeneralPanel.categorylist.setSelectedItem("animals"));
        LearnCardForm lcf = start(ls, LearnCardForm.class);
        assertEquals(2, mf.lesson.getBasketSize());
        for (Card c : mf.lesson.getBasketCards()) {
            assertEquals("animals", c.getCategory());
        }
        JButton passed = SwingTest.field(lcf, "PassedBT");
        // Passed and Failed stay disabled until the meaning is shown.
        assertFalse(passed.isEnabled());
        SwingTest.click(lcf, t("Show_Meaning"));
        assertTrue(passed.isEnabled() && ((JButton) SwingTest.field(lcf, "FailedBT")).isEnabled());
        Card card = SwingTest.field(lcf, "card");
        SwingTest.click(lcf, t("Passed"));
        // Passing moves the card to deck 1, whose default interval is expected to be one day; the
        // expiry is checked to within a minute.
        assertEquals(1, card.getDeckID());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        assertTrue(Math.abs(card.getExpDate().getTime() - day.getTimeInMillis()) < 60000);
        SwingTest.click(lcf, t("End_Lesson"));

        // Second session with learned cards only, so the card just passed is the one shown.
        LearnSettings again = learn();
        SwingTest.click(again.GeneralPanel, t("Not_learned"));
        SwingTest.click(again.GeneralPanel, t("Learned"));
        lcf = start(again, LearnCardForm.class);
        assertSame(card, SwingTest.field(lcf, "card"));
        SwingTest.click(lcf, t("Show_Meaning"));
        // Failing a deck-1 card sends it back to deck 0, unlearned and without an expiry date.
        SwingTest.click(lcf, t("Failed"));
        assertEquals(0, card.getDeckID());
        assertFalse(card.Learned);
        assertNull(card.getExpDate());
    }

    @Test
    public void aOneSecondIntervalExpiresThePassedCardThroughTheTimer() throws Exception {
        open(false);
        LearnSettings ls = learn();
        set(ls.deckexpiration, "DaysSP", 0);
        set(ls.deckexpiration, "SecondsSP", 1);
        // Apply stores an interval of 0 days and 1 second, read back as 1 from getDeck(0, 1).
        SwingTest.click(ls, t("Apply"));
        assertEquals(1, mf.lesson.getDeck(0, 1).getNextExpSecond());
        LearnCardForm lcf = start(ls, LearnCardForm.class);
        Card card = SwingTest.field(lcf, "card");
        SwingTest.click(lcf, t("Show_Meaning"));
        SwingTest.click(lcf, t("Passed"));
        // Waits up to ten seconds of real time for the program's own timer to move the card into
        // the expired set.
        long end = System.currentTimeMillis() + 10000;
        while (!mf.lesson.getAllExpCardsSet(1).contains(card) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue(mf.lesson.getAllExpCardsSet(1).contains(card));
        // flush lets the status update queued on the event thread run before the label is read.
        SwingTest.flush();
        String status = ((JLabel) SwingTest.field(mf.wordslistpanel, "Status")).getText();
        assertTrue(status, status.contains("Expired: 1"));
    }

    @Test
    public void aFailedCardOfDeckTwoFallsBackToTheDeckChosenForIt() throws Exception {
        open(true);
        // Deck 2 in DeckCB with index 1 in NextDeckCB makes deck 1 where a failed deck-2 card
        // falls back; only lion is learned, so choosing Learned alone starts with it.
        LearnSettings ls = learn();
        set(ls.deckexpiration, "DeckCB", 2);
        set(ls.deckexpiration, "NextDeckCB", 1);
        SwingTest.click(ls.GeneralPanel, t("Not_learned"));
        SwingTest.click(ls.GeneralPanel, t("Learned"));
        LearnCardForm lcf = start(ls, LearnCardForm.class);
        Card lion = SwingTest.field(lcf, "card");
        assertEquals(2, lion.getDeckID());
        SwingTest.click(lcf, t("Show_Meaning"));
        SwingTest.click(lcf, t("Failed"));
        assertEquals(1, lion.getDeckID());
        // Deck 1's own fallback is left at 0; only deck 2's was changed.
        assertEquals(0, mf.lesson.getDeck(0, 1).getNextDeck());
    }

    @Test
    public void reverseMasksTheWordInTheMeaningAndRevealsIt() throws Exception {
        open(false);
        LearnSettings ls = learn();
        // Choosing Reverse sets mainframe.LearnType to 2.
        SwingTest.click(ls.GeneralPanel, t("Reverse"));
        assertEquals(2, mf.LearnType);
        LearnReverseForm lrf = start(ls, LearnReverseForm.class);
        Card card = SwingTest.field(lrf, "card");
        String meaning = ((JEditorPane) SwingTest.field(lrf, "MeaningBody")).getText();
        // The word inside its meaning is expected replaced by ~, so the meaning does not give the
        // answer away.
        assertTrue(meaning, meaning.contains("the ~ here") && !meaning.contains(card.getWord()));
        SwingTest.click(lrf, t("Show_the_word"));
        assertEquals(card.getWord(), ((JTextField) SwingTest.field(lrf, "WordField")).getText());
        SwingTest.click(lrf, t("Passed"));
        // A reverse pass moves only the reverse deck id; the standard deck id stays 0.
        assertEquals(1, card.getRevDeckID());
        assertEquals(0, card.getDeckID());

        // A learn window on an empty lesson: showing the word must not fail, and the checkbox is
        // expected to end up disabled.
        LearnReverseForm empty = new LearnReverseForm();
        empty.setLesson(new Lesson("empty"));
        SwingTest.onEdt(() -> empty.initLearn(-1, -1, false, file, null));
        SwingTest.click(empty, t("Show_the_word"));
        assertFalse(((javax.swing.JCheckBox) SwingTest.field(empty, "ShowWordChkBox")).isEnabled());
    }

    @Test
    public void dictationPlaysTheWordsAndChecksRightAndWrongAnswers() throws Exception {
        open(false);
        // The sounds go into a folder named after the lesson file plus pron, one WAV file per
        // word.
        File pron = new File(file.getParent(), file.getName() + "pron");
        pron.mkdir();
        // 800 frames of 8 kHz, 8-bit signed mono, a tenth of a second each.
        AudioFormat format = new AudioFormat(8000f, 8, 1, true, false);
        for (String w : new String[] {"cat", "dog"}) {
            AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[800]), format, 800),
                    AudioFileFormat.Type.WAVE, new File(pron, w + ".wav"));
        }
        LearnSettings ls = learn();
        SwingTest.click(ls.GeneralPanel, t("Dictation"));
        // System.err is captured while the window starts, where playing the sound is expected to
        // report "playing 800 frames"; finally puts it back even if starting fails.
        PrintStream err = System.err;
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        System.setErr(new PrintStream(played, true));
        LearnDictationFrame ldf;
        try {
            ldf = start(ls, LearnDictationFrame.class);
        } finally {
            System.setErr(err);
        }
        assertTrue(played.toString(), played.toString().contains("playing 800 frames"));
        assertEquals(2, mf.lesson.getBasketSize());
        final JTextField word = SwingTest.field(ldf, "Word");
        final Card first = SwingTest.field(ldf, "card");
        // The answer is typed in upper case to check that it is compared ignoring case.
        SwingTest.onEdt(() -> word.setText(first.getWord().toUpperCase()));
        SwingTest.click(ldf, t("Check"));
        assertEquals(t("Correct"), word.getText());
        assertEquals(1, first.getDictDeckID());
        SwingTest.click(ldf, t("Skip_card"));
        assertTrue(word.isEditable());
        assertEquals("", word.getText());
        Card second = SwingTest.field(ldf, "card");
        SwingTest.onEdt(() -> word.setText("wrong"));
        SwingTest.click(ldf, t("Check"));
        // A wrong answer shows Failed with the right word, leaves the card in deck 0 and counts
        // one failure.
        assertEquals(t("Failed") + " :" + second.getWord(), word.getText());
        assertEquals(0, second.getDictDeckID());
        assertEquals(1, second.DictFailed);
        SwingTest.click(ldf, t("Next"));
        // Both cards have been used, so Next finds no more.
        assertEquals(t("No_more_card"), word.getText());
    }

    @Test
    public void aTimeLimitAndACardLimitEndTheirSessions() throws Exception {
        open(false);
        final LearnSettings ls = learn();
        // The time limit is selected by default and its minute spinner enabled.
        assertTrue(ls.GeneralPanel.timechk.isSelected() && ls.GeneralPanel.minute.isEnabled());
        SwingTest.onEdt(() -> ls.GeneralPanel.minute.setValue(1));
        final LearnCardForm timed = start(ls, LearnCardForm.class);
        // A limit of one minute is held as 60.
        assertEquals(60, (int) SwingTest.<Integer>field(timed, "timelength"));
        // The one-minute timer is stopped and the session restarted with a limit of 1 and the flag
        // true; after the wait Skip is expected disabled, and answering the shown card closes the
        // window.
        SwingTest.onEdt(() -> {
            ((javax.swing.Timer) SwingTest.field(timed, "timer")).stop();
            timed.initLearn(1, -1, true, file, null);
        });
        Thread.sleep(1500);
        SwingTest.flush();
        assertFalse(((JButton) SwingTest.field(timed, "SkipBT")).isEnabled());
        SwingTest.click(timed, t("Show_Meaning"));
        SwingTest.click(timed, t("Failed"));
        assertFalse(timed.isShowing());

        final LearnSettings again = learn();
        // The card limit is off by default, and its spinner stays disabled until the checkbox is
        // clicked.
        assertFalse(again.GeneralPanel.cardlimit.isEnabled());
        SwingTest.click(again.GeneralPanel, t("Card_limit"));
        assertTrue(again.GeneralPanel.cardlimit.isEnabled());
        SwingTest.onEdt(() -> again.GeneralPanel.cardlimit.setValue(1));
        LearnCardForm counted = start(again, LearnCardForm.class);
        SwingTest.click(counted, t("Show_Meaning"));
        SwingTest.click(counted, t("Passed"));
        assertFalse(counted.isShowing());
        // Passing one card under a limit of 1 ends the session; the passed card leaves the basket
        // of four not-learned cards, so 3 remain.
        assertEquals(3, mf.lesson.getBasketSize());
    }

    @Test
    public void theSettingsComeBackAfterSaveAndReopen() throws Exception {
        open(false);
        final LearnSettings ls = learn();
        final GeneralSettingsPanel gp = ls.GeneralPanel;
        SwingTest.onEdt(() -> gp.minute.setValue(7));
        SwingTest.click(gp, t("Card_limit"));
        SwingTest.onEdt(() -> gp.cardlimit.setValue(3));
        SwingTest.click(gp, t("Learned"));
        SwingTest.click(gp, t("Selected_cards"));
        SwingTest.click(gp, t("Remove_failed_cards"));
        set(ls.deckexpiration, "TypeCB", 1);
        set(ls.deckexpiration, "HoursSP", 5);
        // Apply stores the settings and Cancel closes the window; Save is expected to write them
        // with the lesson.
        SwingTest.click(ls, t("Apply"));
        SwingTest.click(ls, t("Cancel"));
        SwingTest.click(mf, t("Save"));
        Lesson saved = mf.lesson;
        SwingTest.onEdt(this::reopen);
        // reopen loads a new Lesson object from the file, so the checks below see only what was
        // saved.
        assertNotSame(saved, mf.lesson);

        LearnSettings back = learn();
        GeneralSettingsPanel bp = back.GeneralPanel;
        assertTrue(bp.timechk.isSelected() && bp.cardchk.isSelected() && bp.cardlimit.isEnabled());
        assertEquals(7, ((Integer) bp.minute.getValue()).intValue());
        assertEquals(3, ((Integer) bp.cardlimit.getValue()).intValue());
        assertTrue(bp.learnedCH.isSelected() && bp.unlearnedCH.isSelected() && bp.SelectedCH.isSelected());
        assertFalse(bp.expiredCH.isSelected() || bp.retestchk.isSelected());
        JSpinner hours = SwingTest.field(back.deckexpiration, "HoursSP");
        // The hours spinner shows the value of the selected type: 0 for the default type, 5 once
        // TypeCB is set back to 1.
        assertEquals(0, ((Integer) hours.getValue()).intValue());
        set(back.deckexpiration, "TypeCB", 1);
        assertEquals(5, ((Integer) hours.getValue()).intValue());
    }

    @Test
    public void cardPropertiesShowsTheThreeTypesAndResetUnlearnsTheCard() throws Exception {
        open(true);
        LearnSettings ls = learn();
        SwingTest.click(ls.GeneralPanel, t("Learned"));
        SwingTest.click(ls.GeneralPanel, t("Not_learned"));
        LearnCardForm lcf = start(ls, LearnCardForm.class);
        SwingTest.click(lcf, t("Card_properties"));
        CardProperties inTest = SwingTest.window(CardProperties.class);
        // Opened from a learn window, Card Properties has no Reset button; the one built below
        // with true has one.
        assertNull(SwingTest.findButton(inTest, t("Reset")));
        SwingTest.click(lcf, t("End_Lesson"));

        final Card lion = mf.lesson.findCard("lion");
        final CardProperties[] cp = new CardProperties[1];
        SwingTest.onEdt(() -> {
            cp[0] = new CardProperties(mf.lesson, lion, true);
            cp[0].setVisible(true);
        });
        // The three labels belong to the three learn types, from lion's two standard passes and
        // one reverse pass in open.
        assertEquals("2 1 0", texts(cp[0], "DeckLB"));
        assertEquals(t("Yes") + " " + t("Yes") + " " + t("No"), texts(cp[0], "LearnedLB"));
        assertEquals("2 1 0", texts(cp[0], "PassedLB"));
        assertEquals("0 0 0", texts(cp[0], "FailedLB"));
        // lion has an expiry date, so the label is expected not to start with '-'.
        assertFalse(texts(cp[0], "ExpiryLB").startsWith("-"));
        SwingTest.click(cp[0], t("Reset"));
        assertEquals("0 0 0", texts(cp[0], "DeckLB"));
        assertFalse(lion.Learned || lion.RevLearned || lion.DictLearned);
        assertNull(lion.getExpDate());
        assertNull(lion.getRevExpDate());
        for (int type = 1; type <= 3; type++) {
            // After Reset lion counts as not learned in all three types, and the status line
            // counts all five cards as not learned.
            assertTrue(mf.lesson.getAllUnLearnedCardsSet(type).contains(lion));
        }
        String status = ((JLabel) SwingTest.field(mf.wordslistpanel, "Status")).getText();
        assertTrue(status, status.contains("Not Learned: 5"));
    }

    /**
     * Joins the text of a field's three labels with spaces, in array order.
     */
    private static String texts(Object form, String field) throws Exception {
        JLabel[] labels = SwingTest.field(form, field);
        return labels[0].getText() + " " + labels[1].getText() + " " + labels[2].getText();
    }
}
