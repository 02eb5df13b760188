/*
 * Compiles a sound, a meaning and a tool add-on with the system Java compiler, then checks what
 * the program makes of them. The tools loader is expected to find exactly one tool, and the
 * edit-card window to list one meaning source. Its Get Sound button is expected to run the sound
 * add-on. The add-ons report back through a system property, because the test holds no reference
 * to the objects the program creates from them.
 */
package gui;

import static gui.SwingTest.field;
import static gui.SwingTest.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import core.Card;
import core.Lesson;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.ToolsMenuItems;

/**
 * Add-ons are compiled here into LocalPath/add-on, outside the class path, so the program finds
 * them only through its add-on loaders.
 */
public class AddOnsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void close() throws Exception {
        SwingTest.closeAll();
    }

    /**
     * The sound add-on writes the lesson file's name and the word it gets in init, and start
     * appends " started", so the property shows that both were called and in that order.
     */
    private static final String SOUND = "package sound;\n"
            + "public class Probe implements util.GetSoundInterface {\n"
            + "  public void init(java.io.File f, String w, javax.swing.JButton b, javax.swing.JLabel a) {"
            + " System.setProperty(\"probe.sound\", f.getName() + \"/\" + w); }\n"
            + "  public void start() { System.setProperty(\"probe.sound\", System.getProperty(\"probe.sound\") + \" started\"); }\n"
            + "  public void stop() {}\n"
            + "}\n";
    /**
     * This add-on does nothing; it only has to load so that it appears as the one item of
     * MeaningSRC.
     */
    private static final String MEANING = "package meaning;\n"
            + "public class Probe implements util.getMeaningNet {\n"
            + "  public void init(String k, javax.swing.JEditorPane j, javax.swing.JButton s) {}\n"
            + "  public String getName() { return \"probe\"; }\n"
            + "  public void start() {}\n"
            + "  public void stop() {}\n"
            + "}\n";
    /**
     * A tool without effect; only its count in getTools() is checked.
     */
    private static final String TOOL = "package tools;\n"
            + "public class Probe implements util.ToolsInterface {\n"
            + "  public String getMenuName() { return \"probe\"; }\n"
            + "  public void setLesson(core.Lesson l) {}\n"
            + "  public void setMainframe(gui.mainframe m) {}\n"
            + "  public void setWordsListPanel(gui.WordsListPanel w) {}\n"
            + "  public void run() {}\n"
            + "  public void runOnce() {}\n"
            + "}\n";

    @Test
    public void addOnsLoadFromTheirFoldersAndEditCardUsesTheChosenSoundSource() throws Exception {
        File local = tmp.newFolder("local");
        File src = tmp.newFolder("src");
        String[] names = {"sound", "meaning", "tools"};
        String[] sources = {SOUND, MEANING, TOOL};
        // Compiler arguments: -d and the output folder, -cp and the program's classes, then one
        // source path per add-on, 4 + 3 = 7 entries.
        String[] args = new String[4 + names.length];
        args[0] = "-d";
        args[1] = new File(local, "add-on").getPath();
        args[2] = "-cp";
        // The class path is the location Lesson was loaded from, so the add-ons compile against
        // the program's own interfaces.
        args[3] = new File(Lesson.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        for (int i = 0; i < names.length; i++) {
            File f = new File(src, names[i] + "/Probe.java");
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), sources[i].getBytes("UTF-8"));
            args[4 + i] = f.getPath();
        }
        // JavaCompiler.run returns 0 only when compiling succeeds; the null streams make it use
        // System.in, out and err.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args));

        // Only the local path is given, and after loadtools exactly one tool is expected.
        ToolsMenuItems tools = new ToolsMenuItems(local.getPath(), null, null, null);
        tools.loadtools();
        assertEquals(1, tools.getTools().length);

        Lesson lesson = new Lesson("add-ons");
        Card card = new Card("c");
        card.setWord("apple");
        lesson.AddCard(card);
        File lessonFile = tmp.newFile("add-ons.mlf");
        // A one-element array lets the lambda run on the event thread hand back the frame it
        // builds.
        EditCardFrame[] frame = new EditCardFrame[1];
        onEdt(() -> frame[0] = new EditCardFrame(lesson, card, lessonFile, local.getPath()));
        assertEquals(1, ((JComboBox) field(frame[0], "MeaningSRC")).getItemCount());
        JButton getSound = field(frame[0], "GetSoundBT");
        assertTrue(getSound.isEnabled());
        // The property is read after onEdt returns, so the assertion expects init and start to
        // have run during the click.
        onEdt(() -> getSound.doClick());
        // add-ons.mlf is the lesson file's name and apple the card's word, both passed to init.
        assertEquals("add-ons.mlf/apple started", System.getProperty("probe.sound"));
    }
}
