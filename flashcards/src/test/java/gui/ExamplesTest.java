/*
 * Drives the examples windows from the event thread. The first test adds examples and local
 * pictures, saves and reloads the lesson, then reads them back in Edit Examples and in the learn
 * window. The second runs both web queries against an in-process HttpServer that the HTTP proxy
 * properties point at, so requests for any host arrive there. The third points the proxy at a port
 * where nothing listens and expects an error dialog. The proxy properties are JVM-wide, so setUp
 * saves them and tearDown puts them back.
 */
package gui;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import core.Card;
import core.Lesson;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.ImageFilter;
import util.LessonLoader;
import util.LessonSaver;

/**
 * Examples and pictures of a card, edited in Add Examples and Edit Examples, stored, shown in the
 * learn window, and searched on a local stand-in of the search server.
 */
public class ExamplesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File dir, file;
    /**
     * The proxy settings from before the test; null means the property was unset.
     */
    private String proxyHost, proxyPort;
    private HttpServer server;
    /**
     * The server's handler threads add to this list while the test thread reads it, so it needs a
     * thread-safe list.
     */
    private final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<String>();

    static String text(String key) {
        return ResourceBundle.getBundle("i18n/lang").getString(key);
    }

    @Before
    public void setUp() throws Exception {
        dir = tmp.getRoot();
        file = new File(dir, "words.mlf");
        proxyHost = System.getProperty("http.proxyHost");
        proxyPort = System.getProperty("http.proxyPort");
    }

    @After
    public void tearDown() throws Exception {
        restore("http.proxyHost", proxyHost);
        restore("http.proxyPort", proxyPort);
        if (server != null) {
            server.stop(0);
        }
        SwingTest.closeAll();
    }

    /**
     * System.setProperty refuses a null value, so a property that was unset is cleared instead.
     */
    static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    /**
     * An all-black PNG in memory; the tests only use its width and height.
     */
    static byte[] png(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    static void press(Object window, String button) throws Exception {
        SwingTest.onEdt(() -> ((AbstractButton) SwingTest.field(window, button)).doClick());
    }

    static int size(Object window, String list) throws Exception {
        return ((JList) SwingTest.field(window, list)).getModel().getSize();
    }

    /**
     * Width of the i-th icon in a window's list of pictures, read by reflection.
     */
    static int width(Object window, String pictures, int i) throws Exception {
        return ((ImageIcon) ((ArrayList) SwingTest.field(window, pictures)).get(i)).getIconWidth();
    }

    /** Adds a local picture through the file chooser of "Add a local picture". */
    static void addLocalPicture(Object window, File picture) throws Exception {
        // later, not onEdt: the click opens the file chooser in a JDialog, and waiting for the
        // click would wait until that dialog closes, so the test goes on and finds the dialog
        // instead.
        SwingTest.later(() -> ((AbstractButton) SwingTest.field(window, "AddLocalPicBT")).doClick());
        JFileChooser fc = SwingTest.find(SwingTest.window(JDialog.class), JFileChooser.class);
        SwingTest.onEdt(() -> {
            // Index 1 is the first filter after the chooser's accept-all filter; it must accept an
            // upper-case .PNG name and a folder, so folders can still be browsed, and refuse a
            // text file.
            FileFilter filter = fc.getChoosableFileFilters()[1];
            assertTrue(filter instanceof ImageFilter);
            assertTrue(filter.accept(new File(picture.getParentFile(), "B.PNG")));
            assertTrue(filter.accept(picture.getParentFile()));
            assertFalse(filter.accept(new File(picture.getParentFile(), "b.txt")));
            fc.setFileFilter(filter);
            fc.setSelectedFile(picture);
            // The accessory's thumbnail is expected scaled to between 1 and 90 pixels wide.
            ImageIcon preview = SwingTest.field(fc.getAccessory(), "thumbnail");
            assertTrue(preview.getIconWidth() > 0 && preview.getIconWidth() <= 90);
            fc.approveSelection();
        });
        // Flushed twice, so that events posted while the approval is handled also run before the
        // caller goes on.
        SwingTest.flush();
        SwingTest.flush();
    }

    @Test
    public void examplesAndPicturesAreStoredAndShown() throws Exception {
        Lesson lesson = new Lesson("words");
        // 400 is above the 290 width the test expects as the maximum, and 100 below it; small's
        // upper-case extension also exercises the filter.
        File big = new File(dir, "big.png"), small = new File(dir, "small.PNG");
        java.nio.file.Files.write(big.toPath(), png(400, 200));
        java.nio.file.Files.write(small.toPath(), png(100, 50));
        NewCardFrame add = new NewCardFrame(lesson, null, file, dir.getPath());
        SwingTest.onEdt(() -> {
            add.setVisible(true);
            ((JTextField) SwingTest.field(add, "Word")).setText("apple");
        });
        SwingTest.click(add, text("Add_Examples"));
        AddNewExamples ex = SwingTest.window(AddNewExamples.class);
        for (String s : new String[] {"Apples are red.", "Apples are sour."}) {
            SwingTest.onEdt(() -> ((JEditorPane) SwingTest.field(ex, "Example")).setText(s));
            SwingTest.click(ex, text("Add_Example"));
        }
        // Removing example 0 leaves only the sour one, which the later asserts look for.
        SwingTest.onEdt(() -> ((JList) SwingTest.field(ex, "ExamplesList")).setSelectedIndex(0));
        press(ex, "ExampleRemove");
        // Pictures big, small, big; removing indices 0 and 2 below leaves only the 100-wide one.
        addLocalPicture(ex, big);
        addLocalPicture(ex, small);
        addLocalPicture(ex, big);
        // The 400-wide picture is expected scaled down to 290.
        assertEquals(290, width(ex, "ExtraExamples", 0));
        SwingTest.onEdt(() -> ((JList) SwingTest.field(ex, "picsList")).setSelectedIndices(new int[] {0, 2}));
        press(ex, "ExtRemove");
        assertEquals(1, size(ex, "picsList"));
        SwingTest.click(ex, text("Update_Card"));
        SwingTest.click(add, text("Add_card"));

        Card card = lesson.findCard("apple");
        assertEquals(1, card.getExamples().length);
        assertTrue(((String) card.getExamples()[0]).contains("sour"));
        // The pictures are expected in a folder named after the lesson file plus images, in a file
        // named after the word.
        assertTrue(new File(dir, "words.mlfimages/apple.imgs").exists());

        // Saving and loading again checks that examples and pictures survive a round trip through
        // the file.
        new LessonSaver().save(lesson, file);
        Lesson opened = new LessonLoader().load(file);
        Card again = opened.findCard("apple");
        EditCardFrame edit = new EditCardFrame(opened, again, file, dir.getPath());
        SwingTest.onEdt(() -> edit.setVisible(true));
        SwingTest.click(edit, text("Edit_Examples"));
        EditExamples ee = SwingTest.window(EditExamples.class);
        assertEquals(1, size(ee, "ExamplesList"));
        assertEquals(1, size(ee, "picsList"));
        // 100 is below 290, so the remaining picture keeps its width.
        assertEquals(100, width(ee, "ExtraExamples", 0));
        SwingTest.closeAll();

        LearnCardForm learn = new LearnCardForm();
        // The unlearned cards of type 1 go into the basket so that the learn window has the apple
        // card to show.
        opened.addCardSettoBasket(opened.getAllUnLearnedCardsSet(1));
        learn.setLesson(opened);
        SwingTest.onEdt(() -> learn.initLearn(-1, -1, false, file, dir.getPath()));
        JEditorPane body = SwingTest.field(learn, "ExampleBody");
        JLabel picture = SwingTest.field(learn, "Picture");
        // The card has one example and one picture: Next is expected to bring each into view and
        // Previous to clear it again, while RandomExample is expected to pick the one example.
        press(learn, "NextBT");
        assertTrue(body.getText().contains("sour"));
        press(learn, "PreviousBT");
        assertFalse(body.getText().contains("sour"));
        press(learn, "RandomExampleBT");
        assertTrue(body.getText().contains("sour"));
        press(learn, "ExtraNextBT");
        assertEquals(100, picture.getIcon().getIconWidth());
        press(learn, "ExtraPreviousBT");
        assertNull(picture.getIcon());
    }

    /** Opens Edit Examples of a card of the word and points the proxy at the given port. */
    EditExamples openExamples(int port) throws Exception {
        // The java.net HTTP client sends plain HTTP requests to this proxy, so requests meant for
        // the search and picture hosts reach the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        Lesson lesson = new Lesson("words");
        Card card = new Card("fruit");
        // A word with a space checks that it is sent encoded as +.
        card.setWord("green apple");
        lesson.AddCard(card);
        EditCardFrame edit = new EditCardFrame(lesson, card, file, dir.getPath());
        SwingTest.onEdt(() -> edit.setVisible(true));
        SwingTest.click(edit, text("Edit_Examples"));
        return SwingTest.window(EditExamples.class);
    }

    static void waitEnabled(Object window, String button) throws Exception {
        // Polls for up to ten seconds, because each query runs on its own thread and enables its
        // button again when it ends, on success and on failure. flush then lets the list updates
        // still queued on the event thread run.
        long end = System.currentTimeMillis() + 10000;
        while (!((AbstractButton) SwingTest.field(window, button)).isEnabled()) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        SwingTest.flush();
    }

    @Test
    public void queriesFillTheListsFromTheSearchServer() throws Exception {
        // a is wider than 290 and b narrower, so the first result should be scaled down and the
        // second kept as it is.
        byte[] a = png(400, 200), b = png(50, 50);
        // The page repeats one sentence and has one without the words; the expected list holds
        // each sentence with the words once, in any case, with the HTML entity decoded.
        String search = "<html><head><title>green apple</title></head><body><p>A green apple is sour.</p>"
                + "<p>Pears are sweet. Tom&#39;s GREEN APPLE is hard!</p><b>A green apple is sour.</b></body></html>";
        // The image page names a.png twice and gone.jpg, which the server answers with 404;
        // LoadPictureThread keeps each address once and leaves out a picture that fails, so two
        // pictures are expected.
        String images = "<img src=\"http://pics.test/a.png\"><img src=\"http://pics.test/b.PNG\">"
                + "<a href=\"http://pics.test/a.png\">a</a><img src=\"http://pics.test/gone.jpg\">";
        // Port 0 lets the system pick a free port, read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            // Through a proxy the request line carries the whole URL, and only its path chooses
            // the answer, so a.png is served for whatever host the page names.
            String path = x.getRequestURI().getPath();
            requests.add(x.getRequestURI().toString());
            byte[] body = path.equals("/search") ? search.getBytes("UTF-8") : path.equals("/images") ? images.getBytes("UTF-8")
                    : path.equals("/a.png") ? a : path.equals("/b.PNG") ? b : null;
            // A length of -1 tells HttpServer that the answer has no body.
            x.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                OutputStream out = x.getResponseBody();
                out.write(body);
                out.close();
            }
            x.close();
        });
        server.start();
        EditExamples ee = openExamples(server.getAddress().getPort());

        SwingTest.click(ee, text("Query_Internet"));
        waitEnabled(ee, "QueryNetBT");
        DefaultListModel found = SwingTest.field(ee, "Examplesmodel");
        assertEquals("[A green apple is sour., Tom's GREEN APPLE is hard!]", found.toString());
        // The first request is the text search, with the words joined by +.
        assertTrue(requests.get(0).endsWith("/search?q=green+apple"));

        SwingTest.click(ee, text("Query_Pics"));
        waitEnabled(ee, "GetPictures");
        // The picture query is the second request; its '|' arrives quoted as %7C, the replacement
        // LoadPictureThread makes before it builds the URL.
        assertTrue(requests.get(1).contains("q=green+apple&") && requests.get(1).contains("imgsz=medium%7Clarge"));
        assertEquals(2, size(ee, "googlelist"));
        // The pictures follow the page's order: a.png cut from 400 to the 290 limit, then b.PNG at
        // 50.
        assertEquals(290, width(ee, "googlepiclist", 0));
        assertEquals(50, width(ee, "googlepiclist", 1));
        SwingTest.onEdt(() -> ((JList) SwingTest.field(ee, "googlelist")).setSelectedIndex(1));
        // <<<--- copies the selected search pictures to the card's list.
        SwingTest.click(ee, "<<<---");
        assertEquals(1, size(ee, "picsList"));
        assertEquals(50, width(ee, "ExtraExamples", 0));
        // Copying both gives widths 50, 290, 50; removing indices 0 and 2 leaves the 290-wide one.
        SwingTest.onEdt(() -> ((JList) SwingTest.field(ee, "googlelist")).setSelectedIndices(new int[] {0, 1}));
        SwingTest.click(ee, "<<<---");
        SwingTest.onEdt(() -> ((JList) SwingTest.field(ee, "picsList")).setSelectedIndices(new int[] {0, 2}));
        press(ee, "ExtRemove");
        assertEquals(1, size(ee, "picsList"));
        assertEquals(290, width(ee, "ExtraExamples", 0));

        // a word with an ampersand and a letter outside ASCII, in both examples windows
        ee.setWord("salt & café");
        AddNewExamples ane = new AddNewExamples(new Card("food"), file, new javax.swing.JButton(), new javax.swing.JFrame(),
                new javax.swing.JButton(), new javax.swing.JButton());
        ane.setWord("salt & café");
        for (Object window : new Object[] {ee, ane}) {
            // Index of the request this query is about to make, so that the assertion reads only
            // its own request.
            int query = requests.size();
            press(window, "GetPictures");
            waitEnabled(window, "GetPictures");
            // The expected query has the ampersand percent-encoded and é as its two UTF-8 bytes,
            // so neither one breaks the query string.
            assertTrue(requests.get(query), requests.get(query).contains("q=salt+%26+caf%C3%A9&svnum"));
        }
    }

    @Test
    public void queriesWithoutServerEndWithTheButtonEnabledAndAMessage() throws Exception {
        // Binding port 0 and closing the socket gives a port with no listener, so connecting to
        // the proxy there fails.
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();
        EditExamples ee = openExamples(port);
        for (String[] query : new String[][] {{"Query_Internet", "QueryNetBT"}, {"Query_Pics", "GetPictures"}}) {
            SwingTest.click(ee, text(query[0]));
            // The dialog's text is expected to begin with the Query_failed message; OK is the
            // button it is closed with.
            assertTrue(SwingTest.answer("OK").startsWith(text("Query_failed")));
            // The button must be enabled again after the failure, or the query could not be run a
            // second time.
            waitEnabled(ee, query[1]);
        }
    }
}
