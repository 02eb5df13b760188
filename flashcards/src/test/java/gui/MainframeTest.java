/*
 * Drives the main window's menu actions the way a user would and checks the lesson, file name and
 * title they leave behind. An action that opens a modal chooser or message is queued with later,
 * because waiting on it would block until the dialog closed. The test thread then fills in the
 * chooser with choose or presses a button with answer, and calls flush so the rest of the action
 * runs before the asserts. Each test gets a new mainframe built on the event thread and a fresh
 * temporary folder, and every window is disposed afterwards.
 */
package gui;

import static gui.SwingTest.answer;
import static gui.SwingTest.choose;
import static gui.SwingTest.field;
import static gui.SwingTest.flush;
import static gui.SwingTest.later;
import static gui.SwingTest.onEdt;
import static gui.SwingTest.window;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import core.Card;
import core.Lesson;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.LessonLoader;
import util.LessonSaver;

public class MainframeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Built on the event thread in open; the tests read its package-visible fields and actions
     * directly.
     */
    private mainframe mf;

    @Before
    public void open() throws Exception {
        onEdt(() -> mf = new mainframe());
    }

    @After
    public void close() throws Exception {
        // Disposing every window, left-over dialogs included, keeps window() and answer() in the
        // next test from finding a stale dialog.
        SwingTest.closeAll();
    }

    private static String text(String key) {
        // Expected messages come from the i18n/lang bundle, so the asserts follow the resource
        // text rather than literal strings.
        return ResourceBundle.getBundle("i18n/lang").getString(key);
    }

    @Test
    public void newLessonAsksForAFileNameAndAddsTheExtension() throws Exception {
        later(() -> mf.newac.actionPerformed(null));
        // The name is given without an extension; the action must store words.mlf and create it on
        // disk.
        choose(new File(tmp.getRoot(), "words"));
        // flush queues an empty task behind the action, so it returns only after the action has
        // finished on the event thread.
        flush();
        assertEquals(new File(tmp.getRoot(), "words.mlf"), mf.FileName);
        assertTrue(mf.FileName.exists());
        assertEquals(mf.Version + " [" + mf.FileName.getPath() + "]", mf.getTitle());
    }

    @Test
    public void categoriesNeedASavedLessonAndIgnoreBlankAndDuplicateNames() throws Exception {
        later(() -> mf.addcategoryac.actionPerformed(null));
        // Before the lesson has a file, adding a category only shows a message; answer returns
        // that message for the check.
        assertEquals(text("Please_Save"), answer("OK"));
        later(() -> mf.saveac.actionPerformed(null));
        choose(new File(tmp.getRoot(), "cats.mlf"));
        // The three names are a first add, a blank name and a duplicate, so only one category
        // reaches the lesson while the list shows two entries.
        for (String name : new String[] {"fruit", "  ", "fruit"}) {
            later(() -> mf.addcategoryac.actionPerformed(null));
            answer("OK", name);
        }
        flush();
        assertEquals(1, mf.lesson.getCats().size());
        assertEquals(2, mf.categorylist.getSize());
        assertTrue(mf.addcardac.isEnabled());
    }

    @Test
    public void saveOpenAndRecentFilesBringTheLessonBack() throws Exception {
        // The lesson is filled on the event thread with two categories, cards moved through all
        // three move methods, and deck values set, so the round trip covers more than a new
        // lesson's defaults.
        onEdt(() -> {
            Lesson l = mf.lesson;
            l.addCat("fruit");
            l.addCat("tools");
            Card apple = card("apple", "fruit"), hammer = card("hammer", "tools"), pear = card("pear", "fruit");
            l.AddCard(apple);
            l.AddCard(hammer);
            l.AddCard(pear);
            l.MoveLearnedCard(apple);
            l.MoveLearnedCard(apple);
            l.MoveRevLearnedCard(hammer);
            l.MoveDictLearnedCard(pear);
            // assertSameLesson later reads back 4 as the next expiry minute and 1 as the next deck
            // of deck 1 of type 1.
            l.getDeck(1, 1).setNextExpDate((byte) 2, (byte) 3, (byte) 4, (byte) 5);
            l.getDeck(1, 1).setNextDeck(1);
            mf.wordslistpanel.setColumnVisibility(7, true);
        });
        File file = new File(tmp.getRoot(), "round.mlf");
        later(() -> mf.saveac.actionPerformed(null));
        choose(file);
        flush();

        // The saved instance is kept so that the lesson the open action loads can be compared with
        // it field by field.
        Lesson saved = mf.lesson;
        later(() -> mf.openac.actionPerformed(null));
        choose(file);
        flush();
        assertSameLesson(saved, mf.lesson);

        Lesson opened = mf.lesson;
        JMenu recent = field(mf, "RecentFilesMenu");
        JMenuItem first = recent.getItem(0);
        assertEquals(file.getPath(), first.getText());
        // onEdt waits for the click to finish, which only works because no dialog is expected for
        // an unchanged lesson.
        onEdt(() -> first.doClick());
        // A different object proves that the recent-file item loaded the file again rather than
        // keeping the open lesson.
        assertTrue(opened != mf.lesson);
        assertSameLesson(saved, mf.lesson);
        assertEquals(5, mf.wordslistpanel.jTable1.getColumnCount());
    }

    private static Card card(String word, String category) {
        Card c = new Card(category);
        c.setWord(word);
        c.setMeaning("<b>" + word + "</b>");
        return c;
    }

    /**
     * Cards are matched by word. For each of the types 1 to 3, both the card's deck id and its
     * membership in that deck of the reloaded lesson are checked.
     */
    private static void assertSameLesson(Lesson expected, Lesson actual) {
        assertEquals(expected.getCats(), actual.getCats());
        assertArrayEquals(expected.ColumnVisibility, actual.ColumnVisibility);
        for (int type = 1; type <= 3; type++) {
            assertEquals(expected.getDeckCount(type), actual.getDeckCount(type));
        }
        // These fixed values hold only for lessons prepared as in
        // saveOpenAndRecentFilesBringTheLessonBack.
        assertEquals(4, actual.getDeck(1, 1).getNextExpMinute());
        assertEquals(1, actual.getDeck(1, 1).getNextDeck());
        for (Card c : expected.getAllCards()) {
            Card back = actual.findCard(c.getWord());
            assertEquals(c.getCategory(), back.getCategory());
            assertEquals(c.getMeaning(), back.getMeaning());
            assertEquals(c.getExpDate(), back.getExpDate());
            for (int type = 1; type <= 3; type++) {
                assertEquals(c.getDeckID(type), back.getDeckID(type));
                assertTrue(actual.getDeck(c.getDeckID(type), type).contains(back));
            }
        }
    }

    @Test
    public void newLessonAfterYesSavesTheOldOneFirst() throws Exception {
        File a = new File(tmp.getRoot(), "a.mlf"), b = new File(tmp.getRoot(), "b.mlf");
        later(() -> mf.saveac.actionPerformed(null));
        choose(a);
        flush();
        // Adding a card marks the lesson changed, which is what makes new ask whether to save.
        onEdt(() -> mf.lesson.AddCard(card("apple", "fruit")));
        later(() -> mf.newac.actionPerformed(null));
        // After Yes the old lesson goes to a, its known file, without a chooser; the single choose
        // that follows names the new lesson.
        assertEquals(text("lesson-changed-save-ask"), answer("Yes"));
        choose(b);
        flush();
        assertEquals(b, mf.FileName);
        assertEquals(0, mf.lesson.getAllCards().length);
        assertNotNull(new LessonLoader().load(a).findCard("apple"));
    }

    /**
     * For open, the save question comes after the chooser, the reverse of new's order.
     */
    @Test
    public void openAndRecentFilesAfterYesSaveFirstThenOpenTheChosenFile() throws Exception {
        File a = lessonFile("a", "apple"), b = lessonFile("b", "river");
        later(() -> mf.openac.actionPerformed(null));
        choose(a);
        flush();
        // changed() marks the lesson modified without altering its content.
        onEdt(() -> mf.lesson.changed());
        later(() -> mf.openac.actionPerformed(null));
        choose(b);
        assertEquals(text("Lesson_changed_Wanna_Save"), answer("Yes"));
        flush();
        assertEquals(b, mf.FileName);
        assertNotNull(mf.lesson.findCard("river"));

        onEdt(() -> mf.lesson.AddCard(card("stream", "nature")));
        JMenu recent = field(mf, "RecentFilesMenu");
        // The recent item is found by its text, a's path. It is clicked with later because the
        // save question opens modally.
        later(() -> SwingTest.findButton(recent.getPopupMenu(), a.getPath()).doClick());
        answer("Yes");
        flush();
        assertEquals(a, mf.FileName);
        assertNotNull(mf.lesson.findCard("apple"));
        assertNotNull(new LessonLoader().load(a).findCard("apple"));
        assertNotNull(new LessonLoader().load(b).findCard("stream"));
    }

    @Test
    public void openRefusesAFileCutShortOrHoldingOtherObjectsAndKeepsTheLesson() throws Exception {
        File a = lessonFile("a", "apple"), whole = lessonFile("whole", "river");
        byte[] bytes = Files.readAllBytes(whole.toPath());
        File cut = new File(tmp.getRoot(), "cut.mlf");
        // Dropping the last 30 bytes leaves a file that ends partway through.
        Files.write(cut.toPath(), Arrays.copyOf(bytes, bytes.length - 30));
        Lesson l = new Lesson("foreign");
        Card c = card("pear", "fruit");
        // An example holding a File instead of text is written by LessonSaver, and open must
        // refuse that file.
        c.setExamples(new Object[] {new File("pear.txt")});
        l.AddCard(c);
        File foreign = new File(tmp.getRoot(), "foreign.mlf");
        new LessonSaver().save(l, foreign);
        later(() -> mf.openac.actionPerformed(null));
        choose(a);
        flush();
        Lesson open = mf.lesson;
        // Each bad file gets a chooser and then one message answered OK. The file name and the
        // very same Lesson object must remain.
        for (File bad : new File[] {cut, foreign}) {
            later(() -> mf.openac.actionPerformed(null));
            choose(bad);
            answer("OK");
            flush();
            assertEquals(a, mf.FileName);
            assertSame(open, mf.lesson);
        }
    }

    @Test
    public void aSaveThatFailsIsToldAndLeavesTheLessonChanged() throws Exception {
        onEdt(() -> mf.lesson.AddCard(card("apple", "fruit")));
        later(() -> mf.saveac.actionPerformed(null));
        // The parent directory does not exist, so writing fails and a message is shown.
        choose(new File(tmp.getRoot(), "missing/words.mlf"));
        answer("OK");
        flush();
        assertTrue(mf.lesson.getChanged() && mf.saveac.isEnabled());
        // This second save shows no chooser, only the failure message, and must leave the same
        // changed state.
        later(() -> mf.saveac.actionPerformed(null));
        answer("OK");
        flush();
        assertTrue(mf.lesson.getChanged() && mf.saveac.isEnabled());
    }

    /**
     * Writes a one-card lesson straight through LessonSaver, independently of any window.
     */
    private File lessonFile(String name, String word) throws Exception {
        Lesson l = new Lesson(name);
        l.AddCard(card(word, "words"));
        File f = new File(tmp.getRoot(), name + ".mlf");
        new LessonSaver().save(l, f);
        return f;
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        JMenuItem about = field(mf, "AboutMenu");
        onEdt(() -> about.doClick());
        assertEquals(mf.Version, window(AboutFrame.class).version.getText());
    }

    @Test
    public void exitAsksFirstWhenTheLessonChanged() throws Exception {
        JMenuItem exit = field(mf, "ExitMenu");
        onEdt(() -> mf.lesson.changed());
        later(() -> exit.doClick());
        // After No, the frame must still be displayable, that is, not disposed.
        assertEquals(text("The_lesson_has_been_changed"), answer("No"));
        assertTrue(mf.isDisplayable());
    }
}
