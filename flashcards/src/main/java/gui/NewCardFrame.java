/*
 * A Swing window for composing one flashcard and adding it to a Lesson. The user picks a category,
 * types a word and pronunciation, and writes an HTML meaning, then commits it. The constructor
 * builds the widgets, fills the category list from the lesson and fills the meaning and sound
 * source lists from items loaded under LocalPath. The chosen source objects are started as
 * background fetchers and kept in WBmeaning and getsound, so the cancel, close and add paths can
 * stop them. One Card, crd, is filled from the fields on each add and replaced by a fresh Card
 * after a successful add. The two editor tabs are kept in step by copying text whenever the
 * selected tab changes.
 */
package gui;

import core.Card;
import core.Lesson;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.html.HTMLEditorKit;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import util.GetSoundInterface;
import util.MeaningSourceItems;
import util.PlayWord;
import util.SoundSrcItems;
import util.StoreSize;
import util.getMeaningNet;

public class NewCardFrame extends JFrame {

    Lesson lesson;
    WordsListPanel wordslistpanel;
    AddNewExamples ExamplesPanel;
    /**
     * The card being built. It is created with the category selected at construction, and the same
     * object is handed to AddNewExamples, so examples attach to it before it is added to the
     * lesson.
     */
    Card crd;
    /**
     * Starts at 1 and is set to 2 as the last step of the constructor, after every combo has been
     * filled.
     */
    private byte initstate = 1;
    /**
     * Passed on to PlayWord, to each sound fetcher and to AddNewExamples.
     */
    private File file;

    /**
     * LocalPath must be stored and initComponents must run before anything else here, because
     * every widget touched below is created there and the source item loaders read LocalPath.
     */
    public NewCardFrame(Lesson lesson, WordsListPanel wordslistpanel, File file, String LocalPath) {
        this.lesson = lesson;
        this.wordslistpanel = wordslistpanel;
        this.file = file;
        this.LocalPath = LocalPath;
        initComponents();

        setName("newcardframe");

        // This runs after initComponents has already centred a 505x370 window, so any size
        // StoreSize applies replaces that default.
        StoreSize.resize(this);

        // The speaker icon stays disabled until a sound exists; audioMouseClicked and
        // audioMouseEntered both check isEnabled, so clicks and the hand cursor are ignored
        // meanwhile.
        audio.setEnabled(false);

        // The raw list's elements are cast to String. If the lesson has no categories the combo
        // stays empty, getSelectedItem returns null and the new Card gets a null category.
        ArrayList cats = lesson.getCats();
        if (cats.size() > 0) {
            for (int i = 0; i < cats.size(); i++) {
                CategoryList.addItem((String) cats.get(i));
            }
        }

        // JComboBox selects the first item added to an empty model, so with categories present
        // this is the lesson's first category.
        String curcat = (String) CategoryList.getSelectedItem();

        crd = new Card(curcat);

        MeaningSourceItems mss = new MeaningSourceItems(LocalPath);
        mss.loadItems();
        MeaningSrcItems = mss.getItems();
        // A null or empty item list disables both the fetch button and its combo. The loop below
        // also checks for null, so a failed load adds nothing instead of throwing.
        if (MeaningSrcItems == null || MeaningSrcItems.length == 0) {
            MeaningNetBT.setEnabled(false);
            MeaningSRC.setEnabled(false);
        }
        // The combo was built with the no-argument constructor, whose model is a
        // DefaultComboBoxModel, so this cast holds. The raw objects are added as they stand and
        // are cast to getMeaningNet when the fetch button is pressed.
        for (int i = 0; MeaningSrcItems != null && i < MeaningSrcItems.length; i++) {
            ((DefaultComboBoxModel) MeaningSRC.getModel()).addElement(MeaningSrcItems[i]);
        }

        SoundSrcItems sss = new SoundSrcItems(LocalPath);
        sss.loadItems();
        SoundSRCItems = sss.getItems();
        if (SoundSRCItems == null || SoundSRCItems.length == 0) {
            GetSoundBT.setEnabled(false);
            SoundSRC.setEnabled(false);
        }
        // Same filling as for meaning sources; these items are later cast to GetSoundInterface in
        // GetSoundBTActionPerformed.
        for (int i = 0; SoundSRCItems != null && i < SoundSRCItems.length; i++) {
            ((DefaultComboBoxModel) SoundSRC.getModel()).addElement(SoundSRCItems[i]);
        }

        initstate = 2;
    }

    /**
     * Creates every widget, wires each listener to the matching private handler below and lays
     * everything out with the swing-layout GroupLayout.
     */
    private void initComponents() {
        jLabel2 = new JLabel();
        Word = new JTextField();
        CategoryList = new JComboBox();
        jLabel3 = new JLabel();
        jPanel1 = new JPanel();
        CancelBT = new JButton();
        AddCardBT = new JButton();
        jLabel1 = new JLabel();
        jLabel4 = new JLabel();
        Pronounciation = new JTextField();
        jPanel3 = new JPanel();
        AddNewBT = new JButton();
        GetSoundBT = new JButton();
        audio = new JLabel();
        AddExampleBT = new JButton();
        SoundSRC = new JComboBox();
        MeaningSRC = new JComboBox();
        MeaningNetBT = new JButton();
        EditorPane = new JTabbedPane();
        MeaningScroll = new JScrollPane();
        Meaning = new JEditorPane();
        jScrollPane1 = new JScrollPane();
        MeaningHTML = new JEditorPane();

        // The close box does nothing by itself; the window listener below routes it to
        // formWindowClosing, which stops the fetchers and disposes the window.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        setTitle(ResourceBundle.getBundle("i18n/lang").getString("Add_a_new_card"));
        setName("newcardframe");
        // Moves and resizes both go to the same handler, so the stored geometry tracks position as
        // well as size.
        addComponentListener(new ComponentAdapter() {

            public void componentMoved(ComponentEvent evt) {
                formComponentResized(evt);
            }

            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jLabel2.setText(ResourceBundle.getBundle("i18n/lang").getString("Word"));

        jLabel3.setText(ResourceBundle.getBundle("i18n/lang").getString("Meaning"));

        jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));

        CancelBT.setIcon(new ImageIcon(getClass().getResource("/resource/icons/remove.gif")));
        CancelBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Cancel"));
        CancelBT.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                CancelBTActionPerformed(evt);
            }
        });
        jPanel1.add(CancelBT);

        AddCardBT.setIcon(new ImageIcon(getClass().getResource("/resource/icons/card_add.gif")));
        AddCardBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Add_card"));
        AddCardBT.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                AddCardBTActionPerformed(evt);
            }
        });
        jPanel1.add(AddCardBT);

        jLabel1.setText(ResourceBundle.getBundle("i18n/lang").getString("Category"));

        jLabel4.setText(ResourceBundle.getBundle("i18n/lang").getString("Pronunciation"));

        jPanel3.setLayout(new FlowLayout(FlowLayout.RIGHT));

        AddNewBT.setIcon(new ImageIcon(getClass().getResource("/resource/icons/file_new.gif")));
        AddNewBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Add_&_Create_New_Card"));
        AddNewBT.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                AddNewBTActionPerformed(evt);
            }
        });
        jPanel3.add(AddNewBT);

        GetSoundBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Get_sound"));
        GetSoundBT.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                GetSoundBTActionPerformed(evt);
            }
        });

        audio.setIcon(new ImageIcon(getClass().getResource("/resource/icons/audio.gif")));

        audio.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                audioMouseClicked(evt);
            }

            public void mouseEntered(MouseEvent evt) {
                audioMouseEntered(evt);
            }

            public void mouseExited(MouseEvent evt) {
                audioMouseExited(evt);
            }
        });

        AddExampleBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Add_Examples"));
        AddExampleBT.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                AddExampleBTActionPerformed(evt);
            }
        });

        MeaningSRC.setPreferredSize(new Dimension(100, 22));

        MeaningNetBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Get_meaning_from_Internet"));
        MeaningNetBT.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                MeaningNetBTActionPerformed(evt);
            }
        });

        EditorPane.setTabPlacement(SwingConstants.BOTTOM);
        EditorPane.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                EditorPaneStateChanged(evt);
            }
        });

        // The Editor tab renders HTML through HTMLEditorKit. MeaningHTML keeps the default plain
        // editor kit, so it shows the markup as raw text.
        Meaning.setEditorKit(new HTMLEditorKit());
        MeaningScroll.setViewportView(Meaning);

        // Tab order is significant: Editor is index 0 and HTML is index 1, and
        // EditorPaneStateChanged and the add handlers depend on those indices.
        EditorPane.addTab(ResourceBundle.getBundle("i18n/lang").getString("Editor"), MeaningScroll);

        jScrollPane1.setViewportView(MeaningHTML);

        EditorPane.addTab(ResourceBundle.getBundle("i18n/lang").getString("HTML"), jScrollPane1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(177, 177, 177)
                .add(jPanel3, GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE))
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, layout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jLabel4)
                            .add(jLabel2)
                            .add(jLabel3))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(Word, GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE)
                            .add(layout.createSequentialGroup()
                                .add(Pronounciation, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(audio)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(SoundSRC, 0, 158, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(GetSoundBT))
                            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                                .add(MeaningSRC, 0, 249, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(MeaningNetBT))
                            .add(EditorPane)))
                    .add(layout.createSequentialGroup()
                        .add(31, 31, 31)
                        .add(jLabel1)
                        .add(3, 3, 3)
                        .add(CategoryList, 0, 416, Short.MAX_VALUE)))
                .add(2, 2, 2))
            .add(layout.createSequentialGroup()
                .add(163, 163, 163)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel1, GroupLayout.DEFAULT_SIZE, 334, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(165, 165, 165)
                        .add(AddExampleBT)
                        .addContainerGap())))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(CategoryList, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(5, 5, 5)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(Word, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(Pronounciation, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel4))
                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(audio)
                        .add(SoundSRC, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(GetSoundBT))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(EditorPane, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(MeaningNetBT)
                            .add(MeaningSRC, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .add(17, 17, 17)
                        .add(AddExampleBT)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(jLabel3)
                        .addContainerGap())))
        );
        // Centres the 505x370 window; for example, on a 1280x1024 screen x = (1280-505)/2 = 387
        // and y = (1024-370)/2 = 327.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 505) / 2, (screenSize.height - 370) / 2, 505, 370);
    }

    /**
     * Fires only when the selected tab actually changes. Going to index 1 copies the markup that
     * HTMLEditorKit produces from the rendered pane into the raw pane, and going back to index 0
     * reparses the raw text into the rendered pane.
     */
    private void EditorPaneStateChanged(ChangeEvent evt) {
        JTabbedPane source = (JTabbedPane) evt.getSource();
        int selected = source.getSelectedIndex();
        if (selected == 1) {
            MeaningHTML.setText(Meaning.getText());
        }
        if (selected == 0) {
            Meaning.setText(MeaningHTML.getText());
        }
    }

    /**
     * Called for both move and resize events, so every change of window geometry is saved through
     * StoreSize.
     */
    private void formComponentResized(ComponentEvent evt) {
        StoreSize.saveSize(this);
    }

    /**
     * Running fetchers are stopped first so that no fetch continues for a window that is going
     * away. Examples collected in the open examples window are cleared before it is disposed, so
     * nothing gathered there survives the close.
     */
    private void formWindowClosing(WindowEvent evt) {
        if (getsound != null) {
            getsound.stop();
        }

        if (WBmeaning != null) {
            WBmeaning.stop();
        }

        if (ExamplesPanel != null) {
            ExamplesPanel.ExtraExamples.clear();
            ExamplesPanel.dispose();
        }

        Word.setText("");
        Meaning.setText("");
        Pronounciation.setText("");
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Plays the sound tied to the current Word text and the frame's file. PlayWord is only called
     * while the icon is enabled.
     */
    private void audioMouseClicked(MouseEvent evt) {
        if (audio.isEnabled()) {
            PlayWord.play(file, Word.getText());
        }
    }

    /**
     * A blank or whitespace-only word shows a warning instead. Otherwise the selected source
     * receives the file, the word, the button and the speaker label, and it is started. Each press
     * replaces the getsound reference without stopping an earlier fetcher here.
     */
    private void GetSoundBTActionPerformed(ActionEvent evt) {
        if (!Word.getText().trim().equals("")) {
            getsound = (GetSoundInterface) SoundSRC.getSelectedItem();
            getsound.init(file, Word.getText(), GetSoundBT, audio);
            getsound.start();
        } else {
            JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("i18n/lang").getString("Word_field_is_left_blank"), ResourceBundle.getBundle("i18n/lang").getString("Warning"), JOptionPane.WARNING_MESSAGE);
        }
    }

    private void audioMouseExited(MouseEvent evt) {
        audio.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Shows the hand cursor only while the speaker icon is enabled; mouseExited always restores
     * the default cursor.
     */
    private void audioMouseEntered(MouseEvent evt) {
        if (audio.isEnabled()) {
            audio.setCursor(new Cursor(Cursor.HAND_CURSOR));
        }
    }

    /**
     * Adds the card but keeps the window open for the next one. Both fetchers are stopped before
     * the fields are read, so a fetch cannot change the meaning midway through being copied into
     * the card.
     */
    private void AddNewBTActionPerformed(ActionEvent evt) {

        if (WBmeaning != null) {
            WBmeaning.stop();
        }

        if (getsound != null) {
            getsound.stop();
        }

        // Switching to the editor tab first copies any raw HTML edits back into Meaning.
        EditorPane.setSelectedIndex(0);
        String curcat = (String) CategoryList.getSelectedItem();
        crd.setCategory(curcat);
        crd.setWord(Word.getText());
        crd.setMeaning(Meaning.getText());
        crd.setPronounce(Pronounciation.getText());
        // On success every field is reset for the next card. On failure the fields keep their text
        // and crd keeps the values just set, so the user can correct them and press again.
        if (lesson.AddCard(crd)) {
            // The editor tab is already showing, as the add above switched to it; the HTML pane
            // is cleared with the other fields.
            MeaningHTML.setText("");
            EditorPane.setSelectedIndex(0);
            Word.setText("");
            Meaning.setText("");
            Pronounciation.setText("");
            // Installing a fresh HTMLEditorKit gives Meaning a new empty document, so no styling
            // from the previous card carries over.
            Meaning.setEditorKit(new HTMLEditorKit());
            // The next card inherits the category that was just used, not the combo's first entry.
            crd = new Card(curcat);
            audio.setEnabled(false);
        } else {
            JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("i18n/lang").getString("The_card_has_not_been_added"), ResourceBundle.getBundle("i18n/lang").getString("Warning"), JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Switches to the rendered tab so the fetched meaning appears where it is written. The button
     * is disabled before the fetcher starts and is handed to init along with the Meaning pane. A
     * blank word only shows a warning.
     */
    private void MeaningNetBTActionPerformed(ActionEvent evt) {

        if (!Word.getText().trim().equals("")) {
            EditorPane.setSelectedIndex(0);
            MeaningNetBT.setEnabled(false);
            WBmeaning = (getMeaningNet) MeaningSRC.getSelectedItem();
            WBmeaning.init(Word.getText(), Meaning, MeaningNetBT);
            WBmeaning.start();
        } else {
            JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("i18n/lang").getString("Word_field_is_left_blank"), ResourceBundle.getBundle("i18n/lang").getString("Warning"), JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Opens an examples window bound to crd. The examples, add and add-new buttons are disabled
     * here, so the card cannot be committed while that window is open; all three buttons are
     * passed to AddNewExamples along with this frame.
     */
    private void AddExampleBTActionPerformed(ActionEvent evt) {
        if (!Word.getText().trim().equals("")) {
            ExamplesPanel = new AddNewExamples(crd, file, AddExampleBT, this, AddCardBT, AddNewBT);
            AddExampleBT.setEnabled(false);
            AddCardBT.setEnabled(false);
            AddNewBT.setEnabled(false);
            ExamplesPanel.setTitle(ResourceBundle.getBundle("i18n/lang").getString("Examples") + " (" + Word.getText() + ")");
            ExamplesPanel.setWord(Word.getText());
            ExamplesPanel.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("i18n/lang").getString("Word_field_is_left_blank"), ResourceBundle.getBundle("i18n/lang").getString("Warning"), JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Adds the card and closes the window. Unlike AddNewBTActionPerformed, the fetchers are
     * stopped only after a successful add; on failure a warning is shown and everything, running
     * fetchers included, stays as it was.
     */
    private void AddCardBTActionPerformed(ActionEvent evt) {
        // Switching to the editor tab first copies any raw HTML edits back into Meaning.
        EditorPane.setSelectedIndex(0);
        String curcat = (String) CategoryList.getSelectedItem();
        crd.setCategory(curcat);
        crd.setWord(Word.getText());
        crd.setMeaning(Meaning.getText());
        crd.setPronounce(Pronounciation.getText());
        if (lesson.AddCard(crd)) {
            Word.setText("");
            Meaning.setText("");
            Pronounciation.setText("");
            crd = new Card(curcat);
            if (WBmeaning != null) {
                WBmeaning.stop();
            }

            if (getsound != null) {
                getsound.stop();
            }
            this.setVisible(false);
            this.dispose();
        } else {
            JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("i18n/lang").getString("The_card_has_not_been_added"), ResourceBundle.getBundle("i18n/lang").getString("Warning"), JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Discards the card without touching the lesson. The examples window is disposed without
     * clearing its ExtraExamples, unlike the close-box path.
     */
    private void CancelBTActionPerformed(ActionEvent evt) {
        if (WBmeaning != null) {
            WBmeaning.stop();
        }

        if (getsound != null) {
            getsound.stop();
        }
        Word.setText("");
        Meaning.setText("");
        Pronounciation.setText("");
        if (ExamplesPanel != null) {
            ExamplesPanel.dispose();
        }
        this.setVisible(false);
        this.dispose();
    }
    private JButton AddCardBT;
    private JButton AddExampleBT;
    private JButton AddNewBT;
    private JButton CancelBT;
    private JComboBox CategoryList;
    private JTabbedPane EditorPane;
    private JButton GetSoundBT;
    private JEditorPane Meaning;
    private JEditorPane MeaningHTML;
    private JButton MeaningNetBT;
    private JComboBox MeaningSRC;
    private JScrollPane MeaningScroll;
    private JTextField Pronounciation;
    private JComboBox SoundSRC;
    private JTextField Word;
    private JLabel audio;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    /**
     * The most recently started meaning fetcher. It is null until the first fetch, which is why
     * every stop call checks it first.
     */
    private getMeaningNet WBmeaning;
    /**
     * The most recently started sound fetcher, kept so the cancel, close and add paths can stop
     * it.
     */
    private GetSoundInterface getsound;
    /**
     * The directory passed to both item loaders in the constructor.
     */
    String LocalPath;
    /**
     * The meaning sources as loaded. A null or empty array leaves the meaning fetch controls
     * disabled.
     */
    Object[] MeaningSrcItems;
    Object[] SoundSRCItems;
}
