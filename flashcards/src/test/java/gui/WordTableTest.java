/*
 * Tests the main window's word table, the card forms and the Find window on a lesson saved to a
 * temporary file and loaded through mainframe's private loadlesson. open fixes three cards with
 * known deck ids, creation and expiry times and failure counts, so sort orders, tooltips and the
 * per-type deck and failed columns have exact expected values. The helpers map table rows back to
 * cards with getSelectedCard, send synthetic mouse and key events on the event thread, and read
 * the forms' private fields by reflection. Actions that may open a modal message are queued with
 * later and answered from the test thread.
 */
package gui;

import static org.junit.Assert.*;

import core.Card;
import core.Lesson;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import util.LessonSaver;

/**
 * The main window's word table and the Find window, on a saved lesson opened as File > Open does.
 */
public class WordTableTest {

    /**
     * One minute is 60000 ms, and one day is 24 * 60 minutes, 86400000 ms.
     */
    static final long MIN = 60000L, DAY = 24 * 60 * MIN;
    // visible columns of the saved lesson: Word, Created, Expiration, Category, Deck No., Failed
    static final int WORD = 0, CREATED = 1, EXPIRATION = 2, DECK = 4, FAILED = 5;

    /**
     * The temporary lesson file that load reads and the Save button writes; the Save As test
     * points it at a new file.
     */
    File file;

    @After
    public void tearDown() throws Exception {
        SwingTest.closeAll();
    }

    /** Cards apple (Fruit, deck 9), Banana (Fruit, deck 10) and cherry (Tree, deck 0). */
    mainframe open() throws Exception {
        // The cards below use deck ids up to 10 in type 1 and up to 3 in type 2.
        Lesson l = new Lesson("test");
        for (int i = 0; i < 10; i++) l.AddDeck(1);
        for (int i = 0; i < 3; i++) l.AddDeck(2);
        // Columns 7 and 8 are switched on before saving; together with the defaults they give the
        // visible columns listed above.
        l.ColumnVisibility[7] = true;
        l.ColumnVisibility[8] = true;
        Card apple = card(l, "apple", "Fruit", 9, 3, 1);
        apple.Learned = true;
        // The expiry is 2 days 5 h 30 min 30 s ahead. The extra 30 s keeps the tooltip at "In 2
        // Day(s) 5 Hour(s) 30 Mintue(s)" while the test runs.
        apple.setExpDate(new Date(System.currentTimeMillis() + 2 * DAY + 330 * MIN + 30000));
        // Failed, RevFailed and DictFailed differ (4, 7, 1), so the Failed column shows which
        // learn type is active.
        apple.Failed = 4;
        apple.RevFailed = 7;
        apple.DictFailed = 1;
        // The capital B checks that sorting by word ignores case: ascending must give apple Banana
        // cherry.
        card(l, "Banana", "Fruit", 10, 1, 3);
        card(l, "cherry", "Tree", 0, 0, 2);
        file = File.createTempFile("words", ".mlf");
        file.deleteOnExit();
        new LessonSaver().save(l, file);
        // A one-element array lets the lambda hand the frame back to this thread.
        final mainframe[] f = new mainframe[1];
        SwingTest.onEdt(() -> {
            f[0] = new mainframe();
            f[0].setVisible(true);
            load(f[0]);
        });
        return f[0];
    }

    void load(mainframe f) throws Exception {
        // loadlesson is private and is called by reflection, as File > Open would call it.
        Method m = mainframe.class.getDeclaredMethod("loadlesson", File.class);
        m.setAccessible(true);
        m.invoke(f, file);
    }

    static Card card(Lesson l, String word, String cat, int deck, int revDeck, int daysAgo) {
        Card c = new Card(cat);
        c.setWord(word);
        c.setMeaning("");
        c.setPronounce("");
        // Creation is daysAgo days plus 30 min 30 s back; Banana, created 3 days ago, shows "3
        // Day(s) 0 Hour(s) 30 Mintue(s) ago".
        c.CreateDate = new Date(System.currentTimeMillis() - daysAgo * DAY - 30 * MIN - 30000);
        c.setRevDeckID(revDeck);
        // AddCard places the card in the given type-1 deck; the reverse deck id is set on the card
        // just before.
        l.AddCard(c, deck, 1);
        return c;
    }

    /** The words of the rows through the row-to-card mapping, checked against the shown words. */
    static String words(mainframe f) {
        // Each row's word from the row-to-card mapping must equal the shown cell, which catches a
        // mapping that ignores sorting or filtering.
        JTable t = f.wordslistpanel.jTable1;
        String s = "";
        for (int i = 0; i < t.getRowCount(); i++) {
            Card c = f.wordslistpanel.getSelectedCard(i);
            assertEquals(t.getValueAt(i, WORD), c.getWord());
            s += (i > 0 ? " " : "") + c.getWord();
        }
        return s;
    }

    static int row(mainframe f, String word) {
        // The scan has no upper bound, so the word must be in the table.
        for (int i = 0; ; i++) {
            if (f.wordslistpanel.getSelectedCard(i).getWord().equals(word)) return i;
        }
    }

    static void mouse(Component c, int x, int y, int clicks) throws Exception {
        // Only a MOUSE_CLICKED event is sent, with no press or release, so it reaches click
        // listeners but does not move the table selection.
        SwingTest.onEdt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, x, y, clicks, false)));
    }

    static void clickHeader(JTable t, int col) throws Exception {
        Rectangle r = t.getTableHeader().getHeaderRect(col);
        // The point is 5 px inside the header cell of the given view column.
        mouse(t.getTableHeader(), r.x + 5, r.y + 5, 1);
    }

    static void doubleClick(JTable t, int row) throws Exception {
        // The row is selected first, because the synthetic click does not select it.
        SwingTest.onEdt(() -> t.changeSelection(row, 0, false, false));
        Rectangle r = t.getCellRect(row, 0, true);
        mouse(t, r.x + 5, r.y + 5, 2);
    }

    static String tip(JTable t, int row, int col) {
        Rectangle r = t.getCellRect(row, col, true);
        // The table is asked for its tooltip at that cell directly, so no tooltip has to be shown.
        return t.getToolTipText(new MouseEvent(t, MouseEvent.MOUSE_MOVED, 0, 0, r.x + 5, r.y + 5, 0, false));
    }

    static String wordOf(Component window) throws Exception {
        return ((JTextField) SwingTest.field(window, "Word")).getText();
    }

    @Test
    public void addCardKeepsTheFormForTheNextAndRefusesBlankAndDuplicateWords() throws Exception {
        mainframe f = open();
        SwingTest.click(f, "Add Card");
        NewCardFrame n = SwingTest.window(NewCardFrame.class);
        JTextField word = SwingTest.field(n, "Word");
        SwingTest.onEdt(() -> {
            word.setText("date");
            ((JTextField) SwingTest.field(n, "Pronounciation")).setText("deit");
            ((JComboBox) SwingTest.field(n, "CategoryList")).setSelectedItem("Tree");
            // The HTML meaning is typed with its tab selected and the first tab is reselected
            // before adding; the card must still get that meaning.
            JTabbedPane tabs = SwingTest.field(n, "EditorPane");
            tabs.setSelectedIndex(1);
            ((JEditorPane) SwingTest.field(n, "MeaningHTML")).setText("<html><body><b>sweet</b></body></html>");
            tabs.setSelectedIndex(0);
        });
        SwingTest.click(n, "Add & Create New");
        assertTrue(n.isShowing());
        assertEquals("", word.getText());
        Card c = f.lesson.findCard("date");
        assertEquals("Tree", c.getCategory());
        assertEquals("deit", c.getPronounce());
        assertTrue(c.getMeaning(), c.getMeaning().contains("<b>sweet</b>"));
        // The three cards from open plus date.
        assertEquals(4, f.wordslistpanel.jTable1.getRowCount());

        // A blank word and APPLE, which differs from apple only in case, must both be refused with
        // the same message.
        for (String refused : new String[] {"  ", "APPLE"}) {
            SwingTest.onEdt(() -> word.setText(refused));
            // Queued with later because the refusal shows a modal message.
            SwingTest.later(() -> SwingTest.findButton(n, "Add card").doClick());
            assertEquals("The card has not been added: the word is blank or already in the lesson.", SwingTest.answer("OK"));
        }
        SwingTest.onEdt(() -> word.setText("fig"));
        SwingTest.click(n, "Add card");
        assertFalse(n.isShowing());
        assertNotNull(f.lesson.findCard("fig"));
        assertEquals(5, f.wordslistpanel.jTable1.getRowCount());
    }

    @Test
    public void headerClicksSortByRealValuesAndCardActionsTakeTheSortedRow() throws Exception {
        mainframe f = open();
        JTable t = f.wordslistpanel.jTable1;
        clickHeader(t, WORD);
        assertEquals("apple Banana cherry", words(f));
        clickHeader(t, WORD);
        assertEquals("cherry Banana apple", words(f));
        // By creation time, the first click puts the oldest card, Banana at 3 days, first; the
        // second click reverses the order.
        clickHeader(t, CREATED);
        assertEquals("Banana cherry apple", words(f));
        clickHeader(t, CREATED);
        assertEquals("apple cherry Banana", words(f));
        // Deck ids 0, 9 and 10 give cherry apple Banana ascending, and the reverse order on the
        // second click.
        clickHeader(t, DECK);
        assertEquals("cherry apple Banana", words(f));
        clickHeader(t, DECK);
        assertEquals("Banana apple cherry", words(f));

        // Date tooltips read the real value of the sorted row
        assertEquals("3 Day(s) 0 Hour(s) 30 Mintue(s) ago", tip(t, 0, CREATED));
        assertEquals("In 2 Day(s) 5 Hour(s) 30 Mintue(s)", tip(t, 1, EXPIRATION));
        assertNull(tip(t, 1, WORD));

        // In the deck order Banana apple cherry, row 1 is apple; the edit form must open on that
        // card and not on the model's row 1.
        SwingTest.onEdt(() -> t.changeSelection(1, 0, false, false));
        SwingTest.click(f, "Edit card");
        EditCardFrame e = SwingTest.window(EditCardFrame.class);
        assertEquals("apple", wordOf(e));
        // BANANA collides with Banana regardless of case, so Apply must refuse it and keep apple.
        SwingTest.onEdt(() -> ((JTextField) SwingTest.field(e, "Word")).setText("BANANA"));
        SwingTest.later(() -> SwingTest.findButton(e, "Apply").doClick());
        assertEquals("Another card with the same word exists!", SwingTest.answer("OK"));
        SwingTest.flush();
        assertNotNull(f.lesson.findCard("apple"));
        SwingTest.click(e, "Cancel");

        SwingTest.onEdt(() -> t.changeSelection(1, 0, false, false));
        // Pressing Enter through the table's key bindings must open the edit form for the selected
        // row, like the button.
        SwingTest.onEdt(() -> SwingUtilities.processKeyBindings(new KeyEvent(t, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, (char) 10)));
        assertEquals("apple", wordOf(SwingTest.window(EditCardFrame.class)));
        SwingTest.click(SwingTest.window(EditCardFrame.class), "Cancel");

        doubleClick(t, 2);
        EditCardFrame e2 = SwingTest.window(EditCardFrame.class);
        assertEquals("cherry", wordOf(e2));
        SwingTest.click(e2, "Cancel");

        // Row 2 is cherry; after deleting it, the remaining rows keep the sorted order.
        SwingTest.onEdt(() -> t.changeSelection(2, 0, false, false));
        SwingTest.later(() -> SwingTest.findButton(f, "Delete").doClick());
        assertEquals("Are you sure you want to delete the selected card?", SwingTest.answer("Yes"));
        SwingTest.flush();
        assertNull(f.lesson.findCard("cherry"));
        assertEquals("Banana apple", words(f));

        // With no row selected, Card Properties only shows a message.
        SwingTest.onEdt(() -> t.clearSelection());
        SwingTest.later(() -> SwingTest.findButton(f, "Card Properties").doClick());
        assertEquals("You must select a card.", SwingTest.answer("OK"));
    }

    @Test
    public void doubleClickOpensEditCardAfterSaveAs() throws Exception {
        file = File.createTempFile("saved", ".mlf");
        file.deleteOnExit();
        final mainframe[] f = new mainframe[1];
        // This frame starts from a new lesson, not from open, so the title and row 0 come from
        // Save As alone.
        SwingTest.onEdt(() -> f[0] = new mainframe());
        JMenuItem saveAs = SwingTest.field(f[0], "SaveAsMenu");
        SwingTest.later(() -> saveAs.doClick());
        SwingTest.choose(file);
        // The category name is typed into an input dialog.
        SwingTest.later(() -> f[0].addcategoryac.actionPerformed(null));
        SwingTest.answer("OK", "Fruit");
        SwingTest.onEdt(() -> {
            Card c = new Card("Fruit");
            c.setWord("kiwi");
            f[0].lesson.AddCard(c);
        });
        assertEquals(f[0].Version + " [" + file.getPath() + "]", f[0].getTitle());
        doubleClick(f[0].wordslistpanel.jTable1, 0);
        assertEquals("kiwi", wordOf(SwingTest.window(EditCardFrame.class)));
    }

    @Test
    public void deleteAndTheCategoryFilterFindACardAfterItsEdit() throws Exception {
        mainframe f = open();
        JTable t = f.wordslistpanel.jTable1;
        SwingTest.onEdt(() -> t.changeSelection(row(f, "apple"), 0, false, false));
        SwingTest.click(f, "Edit card");
        EditCardFrame e = SwingTest.window(EditCardFrame.class);
        SwingTest.onEdt(() -> {
            ((JTextField) SwingTest.field(e, "Word")).setText("plum");
            ((JComboBox) SwingTest.field(e, "CategoryList")).setSelectedItem("Tree");
            ((JTabbedPane) SwingTest.field(e, "EditorPane")).setSelectedIndex(1);
            ((JEditorPane) SwingTest.field(e, "MeaningHTML")).setText("<html><body>a small fruit</body></html>");
        });
        SwingTest.click(e, "Apply");
        assertTrue(f.lesson.findCard("plum").getMeaning().contains("a small fruit"));
        JComboBox cats = SwingTest.field(f, "CategoriesList");
        // The renamed card moved to Tree, so the Fruit filter leaves only Banana.
        SwingTest.onEdt(() -> cats.setSelectedItem("Fruit"));
        assertEquals("Banana", words(f));
        SwingTest.onEdt(() -> cats.setSelectedItem("Tree"));
        // Tree now holds cherry and plum.
        assertEquals(2, t.getRowCount());
        // Delete works on the filtered view and must remove plum, not whatever sits at that row in
        // the whole lesson.
        SwingTest.onEdt(() -> t.changeSelection(row(f, "plum"), 0, false, false));
        SwingTest.later(() -> SwingTest.findButton(f, "Delete").doClick());
        SwingTest.answer("Yes");
        SwingTest.flush();
        assertEquals("cherry", words(f));
        assertNull(f.lesson.findCard("plum"));
    }

    /** Edit card with a new word, Edit Examples with an example, Update Card, then Apply. */
    static void renameThroughExamples(mainframe f, String from, String to) throws Exception {
        SwingTest.onEdt(() -> f.wordslistpanel.jTable1.changeSelection(row(f, from), 0, false, false));
        SwingTest.click(f, "Edit card");
        EditCardFrame e = SwingTest.window(EditCardFrame.class);
        SwingTest.onEdt(() -> ((JTextField) SwingTest.field(e, "Word")).setText(to));
        SwingTest.click(e, "Edit Examples");
        EditExamples ex = SwingTest.window(EditExamples.class);
        SwingTest.onEdt(() -> ((JEditorPane) SwingTest.field(ex, "Example")).setText("A " + to));
        SwingTest.click(ex, "Add Example");
        SwingTest.click(ex, "Update Card");
        // Apply is queued with later because it may show the duplicate-word message, which the
        // caller answers.
        SwingTest.later(() -> SwingTest.findButton(e, "Apply").doClick());
    }

    static String sortedWords(mainframe f) {
        // Sorting case-insensitively makes the result independent of the table's current order,
        // for example [apple, Banana, cherry].
        String[] w = words(f).split(" ");
        java.util.Arrays.sort(w, String.CASE_INSENSITIVE_ORDER);
        return java.util.Arrays.toString(w);
    }

    @Test
    public void aRenameThroughEditExamplesIsCheckedAndFiledByApply() throws Exception {
        mainframe f = open();
        // banana matches Banana regardless of case, so Apply refuses the rename even though it
        // came through Edit Examples.
        renameThroughExamples(f, "apple", "banana");
        assertEquals("Another card with the same word exists!", SwingTest.answer("OK"));
        SwingTest.flush();
        SwingTest.click(SwingTest.window(EditCardFrame.class), "Cancel");
        assertEquals("[apple, Banana, cherry]", sortedWords(f));

        renameThroughExamples(f, "apple", "plum");
        SwingTest.flush();
        assertEquals("[Banana, cherry, plum]", sortedWords(f));
        Object[] examples = f.lesson.findCard("plum").getExamples();
        // The example added in Edit Examples is the last one kept on the renamed card.
        assertTrue(((String) examples[examples.length - 1]).contains("A plum"));
        SwingTest.onEdt(() -> f.wordslistpanel.jTable1.changeSelection(row(f, "plum"), 0, false, false));
        SwingTest.later(() -> SwingTest.findButton(f, "Delete").doClick());
        SwingTest.answer("Yes");
        SwingTest.flush();
        assertEquals("[Banana, cherry]", sortedWords(f));
    }

    @Test
    public void learnTypesCategoryFilterAndHiddenColumnsSavedWithTheLesson() throws Exception {
        mainframe f = open();
        JTable t = f.wordslistpanel.jTable1;
        int apple = row(f, "apple");
        // Under Standard, apple shows type-1 deck 9 and Failed 4. Reverse switches to reverse deck
        // 3 and RevFailed 7, and Dictation to deck 0 and DictFailed 1.
        assertEquals(9, t.getValueAt(apple, DECK));
        assertEquals(4, t.getValueAt(apple, FAILED));
        SwingTest.click(f, "Reverse");
        assertEquals(3, t.getValueAt(apple, DECK));
        assertEquals(7, t.getValueAt(apple, FAILED));
        SwingTest.click(f, "Dictation");
        assertEquals(0, t.getValueAt(apple, DECK));
        assertEquals(1, t.getValueAt(apple, FAILED));
        SwingTest.click(f, "Standard");

        JComboBox cats = SwingTest.field(f, "CategoriesList");
        JLabel status = SwingTest.field(f.wordslistpanel, "Status");
        SwingTest.onEdt(() -> cats.setSelectedItem("Tree"));
        assertEquals("cherry", words(f));
        assertEquals("(Learned: 0, Expired: 0, Not Learned: 1)", status.getText());
        SwingTest.onEdt(() -> cats.setSelectedItem("All"));
        assertEquals(3, t.getRowCount());
        assertEquals("(Learned: 2, Expired: 0, Not Learned: 1)", status.getText());

        // The table's popup item Created hides that column, leaving 5 columns with Expiration
        // moved to index 1.
        SwingTest.click(t.getComponentPopupMenu(), "Created");
        assertEquals(5, t.getColumnCount());
        assertEquals("Expiration", t.getColumnName(1));
        // Save writes to the loaded file without a chooser; a second frame loading that file must
        // show the same hidden column.
        SwingTest.click(f, "Save");
        final mainframe[] g = new mainframe[1];
        SwingTest.onEdt(() -> {
            g[0] = new mainframe();
            load(g[0]);
        });
        JTable u = g[0].wordslistpanel.jTable1;
        assertEquals(5, u.getColumnCount());
        assertEquals("Expiration", u.getColumnName(1));
    }

    @Test
    public void findListsEveryWordContainingTheTextAndOpensAResult() throws Exception {
        mainframe f = open();
        SwingTest.click(f, "Find");
        FindPanel p = SwingTest.window(FindPanel.class);
        JTextField word = SwingTest.field(p, "Word");
        JTable t = SwingTest.field(p, "jTable1");
        // The search matches E in apple and cherry regardless of case, but not Banana.
        SwingTest.onEdt(() -> word.setText("E"));
        SwingTest.click(p, "Find");
        // The first header click sorts ascending and the second descending, so cherry comes before
        // apple.
        clickHeader(t, 0);
        clickHeader(t, 0);
        assertEquals(2, t.getRowCount());
        assertEquals("cherry", t.getValueAt(0, 0));
        assertEquals("Tree", t.getValueAt(0, 1));
        assertEquals("cherry", p.getSelectedCard(0).getWord());
        assertEquals("apple", p.getSelectedCard(1).getWord());

        // Row 1 is apple after that sort, and the double click must open the edit form on it.
        doubleClick(t, 1);
        EditCardFrame e = SwingTest.window(EditCardFrame.class);
        assertEquals("apple", wordOf(e));
        SwingTest.click(e, "Cancel");

        SwingTest.onEdt(() -> word.setText("xyz"));
        SwingTest.later(() -> SwingTest.findButton(p, "Find").doClick());
        // A search with no match shows a message and empties the result table.
        assertEquals("Nothing found", SwingTest.answer("OK"));
        assertEquals(0, t.getRowCount());
    }
}
