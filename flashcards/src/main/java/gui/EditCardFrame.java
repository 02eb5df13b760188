/*
 * A Swing window that edits one flashcard of a lesson: category, word, pronunciation and an HTML
 * meaning, plus a sound file stored beside the lesson file. The constructor fills the widgets from
 * the card and loads lists of meaning and sound sources from the local path. The fetch buttons
 * cast the selected source to getMeaningNet or GetSoundInterface, start it, and keep it in a field
 * so that Apply, Cancel or closing the window can stop it. Apply takes the card out of the lesson,
 * writes the fields back into the same Card object and adds it to its three decks again. The two
 * meaning tabs, rich editor and raw HTML, are kept in step by copying text whenever the selected
 * tab changes.
 */
package gui;

import core.Card;
import core.Lesson;

import java.awt.Cursor;
import java.io.File;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

import util.GetSoundInterface;
import util.MeaningSourceItems;
import util.PlayWord;
import util.SoundSrcItems;
import util.getMeaningNet;

/**
 * The Lesson, Card and File passed to the constructor are the caller's own objects; Apply changes
 * the card through its setters and the lesson through RemoveCard, AddCard and changed.
 */
public class EditCardFrame extends javax.swing.JFrame {
    Lesson lesson;
    /**
     * Null until the Examples button opens the example editor; Cancel and window closing clear its
     * ExtraExamples and dispose it whenever it is set.
     */
    EditExamples ExamplesPanel;
    /**
     * The current editing card.
     */
    Card crd;
    /**
     * Current lesson file.
     */
    File file;
    /**
     * Starts at 1 and is set to 2 as the last step of the constructor, after every widget has been
     * filled.
     */
    private byte initstate = 1;
    /**
     * The meaning source started most recently, or null if none has run; kept so that Apply,
     * Cancel and closing can call stop on it.
     */
    private getMeaningNet WBmeaning;
    /**
     * The sound source started most recently, or null if none has run; stopped on Apply, Cancel
     * and closing in the same way as WBmeaning.
     */
    private GetSoundInterface getsound;
    /**
     * Every item is added to MeaningSRC and later cast to getMeaningNet when the fetch button is
     * pressed, so each item must be of that type.
     */
    Object[] MeaningSrcItems;
    /**
     * Every item is added to SoundSRC and later cast to GetSoundInterface in
     * GetSoundBTActionPerformed, so each item must implement it.
     */
    Object[] SoundSRCItems;
    /**
     * The local directory passed to the constructor; it is also where both source lists are loaded
     * from.
     */
    String LocalPath;
    private javax.swing.JButton AddCardBT;
    private javax.swing.JButton AddExampleBT;
    private javax.swing.JButton CancelBT;
    private javax.swing.JComboBox CategoryList;
    private javax.swing.JTabbedPane EditorPane;
    private javax.swing.JButton GetSoundBT;
    private javax.swing.JEditorPane Meaning;
    private javax.swing.JEditorPane MeaningHTML;
    private javax.swing.JButton MeaningNetBT;
    private javax.swing.JComboBox MeaningSRC;
    private javax.swing.JScrollPane MeaningScroll;
    private javax.swing.JTextField Pronounciation;
    private javax.swing.JComboBox SoundSRC;
    private javax.swing.JTextField Word;
    private javax.swing.JLabel audio;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Creates a new instance of EditCardFrame
     * @param l current lesson.
     * @param c current card to be edited.
     * @param f current lesson file.
     * @param Local path to local directory.
     */
    public EditCardFrame(Lesson l, Card c, File f, String Local) {
        lesson = l;
        LocalPath = Local;
        file = f;
        crd = c;
        // The widgets must exist before the code below fills them from the card and the lesson.
        initComponents();
        this.setName("editcardframe");
        // The window name is set just before this call; formComponentResized passes the frame to
        // the same util.StoreSize class on every move and resize.
        util.StoreSize.resize(this);
        // Each category is cast to String when it is added; with no categories the combo box stays
        // empty.
        ArrayList cats = l.getCats();
        if (cats.size() > 0) {
            for (int i = 0; i < cats.size(); i++) {
                CategoryList.addItem((String) cats.get(i));
            }
        }
        Word.setText(c.getWord());
        // The content type must be set before setText so that the card's meaning is parsed as HTML
        // rather than shown as raw tags.
        Meaning.setContentType("text/html");
        Meaning.setText(c.getMeaning());
        Pronounciation.setText(c.getPronounce());
        // The combo box is not made editable, so if the card's category is not in the list, the
        // selection stays as it was.
        CategoryList.setSelectedItem(c.getCategory());
        // The sound file sits in a folder named after the lesson file plus "pron": for
        // /data/eng.les and the word cat it is /data/eng.lespron/cat.wav. The speaker label is
        // enabled only if that file exists, and its mouse handlers check this flag.
        File audiof = new File(file.getParent() + "/" + file.getName() + "pron/" + c.getWord() + ".wav");
        if (audiof.exists()) {
            audio.setEnabled(true);
        } else {
            audio.setEnabled(false);
        }
        MeaningSourceItems mss = new MeaningSourceItems(Local);
        mss.loadItems();
        MeaningSrcItems = mss.getItems();
        // With no sources, the fetch button and the combo box are disabled, so the cast in
        // MeaningNetBTActionPerformed is not reached with nothing selected.
        if (MeaningSrcItems == null || MeaningSrcItems.length == 0) {
            this.MeaningNetBT.setEnabled(false);
            this.MeaningSRC.setEnabled(false);
        }
        // The combo box was built with its no-argument constructor, whose model is a
        // DefaultComboBoxModel; the cast relies on that.
        for (int i = 0; i < MeaningSrcItems.length; i++) {
            ((DefaultComboBoxModel) MeaningSRC.getModel()).addElement(MeaningSrcItems[i]);
        }
        SoundSrcItems sss = new SoundSrcItems(Local);
        sss.loadItems();
        SoundSRCItems = sss.getItems();
        // Same rule for sound sources: with none loaded, the Get sound button and its combo box
        // are disabled.
        if (SoundSRCItems == null || SoundSRCItems.length == 0) {
            this.GetSoundBT.setEnabled(false);
            this.SoundSRC.setEnabled(false);
        }
        for (int i = 0; i < SoundSRCItems.length; i++) {
            ((DefaultComboBoxModel) SoundSRC.getModel()).addElement(SoundSRCItems[i]);
        }
        // Reached only after both source lists have been added to their combo boxes.
        initstate = 2;
    }
    /**
     * Builds every widget, connects each listener to its private handler, lays everything out with
     * GroupLayout and centres the window.
     */
    private void initComponents() {
        // Every label and message is looked up in the i18n/lang bundle; a missing key makes
        // getString throw MissingResourceException.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("i18n/lang");
        jLabel2 = new javax.swing.JLabel();
        Word = new javax.swing.JTextField();
        CategoryList = new javax.swing.JComboBox();
        jLabel3 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        CancelBT = new javax.swing.JButton();
        AddCardBT = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        Pronounciation = new javax.swing.JTextField();
        jPanel3 = new javax.swing.JPanel();
        audio = new javax.swing.JLabel();
        GetSoundBT = new javax.swing.JButton();
        AddExampleBT = new javax.swing.JButton();
        MeaningNetBT = new javax.swing.JButton();
        MeaningSRC = new javax.swing.JComboBox();
        SoundSRC = new javax.swing.JComboBox();
        EditorPane = new javax.swing.JTabbedPane();
        MeaningScroll = new javax.swing.JScrollPane();
        Meaning = new javax.swing.JEditorPane();
        jScrollPane1 = new javax.swing.JScrollPane();
        MeaningHTML = new javax.swing.JEditorPane();
        // With DO_NOTHING_ON_CLOSE, the close box does nothing by itself; formWindowClosing stops
        // any running sources, clears the fields and disposes the window.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(bundle.getString("Edit_a_card"));
        setName("editcardframe"); // NOI18N
        // Moves and resizes both go to the same handler, so the window's position and size are
        // saved after either.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentMoved(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jLabel2.setText(bundle.getString("Word"));

        jLabel3.setText(bundle.getString("Meaning"));

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        CancelBT.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resource/icons/remove.gif")));
        CancelBT.setText(bundle.getString("Cancel"));
        CancelBT.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CancelBTActionPerformed(evt);
            }
        });

        jPanel1.add(CancelBT);

        AddCardBT.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resource/icons/card_edit.gif")));
        AddCardBT.setText(bundle.getString("Apply"));
        AddCardBT.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AddCardBTActionPerformed(evt);
            }
        });

        jPanel1.add(AddCardBT);

        jLabel1.setText(bundle.getString("Category"));

        jLabel4.setText(bundle.getString("Pronunciation"));

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        // The speaker label works as a button through its mouse listener; its handlers act only
        // while the label is enabled.
        audio.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resource/icons/audio.gif")));
        audio.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                audioMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                audioMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                audioMouseExited(evt);
            }
        });

        GetSoundBT.setText(bundle.getString("Get_sound"));
        GetSoundBT.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                GetSoundBTActionPerformed(evt);
            }
        });

        AddExampleBT.setText(bundle.getString("Edit_Examples"));
        AddExampleBT.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AddExampleBTActionPerformed(evt);
            }
        });

        MeaningNetBT.setText(bundle.getString("Get_meaning_from_Internet")); // NOI18N
        MeaningNetBT.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                MeaningNetBTActionPerformed(evt);
            }
        });

        EditorPane.setTabPlacement(javax.swing.JTabbedPane.BOTTOM);
        // Both handlers run on every tab change; the second is empty, so tab syncing is done in
        // EditorPaneStateChanged alone.
        EditorPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                EditorPaneStateChanged(evt);
                jTabbedPane1StateChanged(evt);
            }
        });

        MeaningScroll.setViewportView(Meaning);

        // The rich editor is tab 0 and the raw HTML view is tab 1; EditorPaneStateChanged,
        // MeaningNetBTActionPerformed and AddCardBTActionPerformed depend on these indices.
        EditorPane.addTab(bundle.getString("Editor"), MeaningScroll);

        jScrollPane1.setViewportView(MeaningHTML);

        EditorPane.addTab(bundle.getString("HTML"), jScrollPane1);

        // The horizontal layout stacks rows for category, word with pronunciation and sound
        // controls, meaning with its source controls, and the button panels; the meaning rows,
        // word, category and sound source stretch with the window.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(29, 29, 29)
                .add(jLabel1)
                .add(3, 3, 3)
                .add(CategoryList, 0, 393, Short.MAX_VALUE)
                .add(2, 2, 2))
            .add(layout.createSequentialGroup()
                .add(74, 74, 74)
                .add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 398, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(48, 48, 48)
                        .add(jLabel2))
                    .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel4)))
                .add(2, 2, 2)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(Pronounciation, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 160, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(audio)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(SoundSRC, 0, 122, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(GetSoundBT))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, Word, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE))
                .add(2, 2, 2))
            .add(layout.createSequentialGroup()
                .add(175, 175, 175)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 297, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(AddExampleBT)
                        .addContainerGap())))
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(34, 34, 34)
                .add(jLabel3)
                .add(3, 3, 3)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(MeaningSRC, 0, 226, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(MeaningNetBT))
                    .add(EditorPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE))
                .add(2, 2, 2))
        );
        // The vertical layout runs top to bottom: category, word, pronunciation row, meaning tabs
        // (the only part that grows, from a 129-pixel minimum), meaning source row, Examples
        // button, then the two button panels.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(CategoryList, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(5, 5, 5)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel2)
                    .add(Word, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(5, 5, 5)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(audio)
                    .add(jLabel4)
                    .add(Pronounciation, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(GetSoundBT)
                    .add(SoundSRC, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel3)
                    .add(EditorPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(MeaningNetBT)
                    .add(MeaningSRC, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(AddExampleBT)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        // Centres a 480 by 352 window: on a 1920 by 1080 screen x is (1920 - 480) / 2 = 720 and y
        // is (1080 - 352) / 2 = 364. The constructor calls StoreSize.resize after this.
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-480)/2, (screenSize.height-352)/2, 480, 352);
    }
    private void jTabbedPane1StateChanged(ChangeEvent evt) {//GEN-FIRST:event_jTabbedPane1StateChanged
    }//GEN-LAST:event_jTabbedPane1StateChanged

    /**
     * Opening the HTML tab copies the editor's full HTML text into the raw pane, and returning to
     * the editor tab copies the raw text back, so edits made in either tab reach Meaning. A change
     * event fires only when the index actually changes.
     */
    private void EditorPaneStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_EditorPaneStateChanged
        int k = ((JTabbedPane) evt.getSource()).getSelectedIndex();
        if (k == 1) {
            MeaningHTML.setText(Meaning.getText());
        }
        if (k == 0) {
            Meaning.setText(MeaningHTML.getText());
        }
    }//GEN-LAST:event_EditorPaneStateChanged

    /**
     * Fires for moves as well as resizes, so the stored size is updated each time.
     */
    private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        util.StoreSize.saveSize(this);
    }//GEN-LAST:event_formComponentResized
    /**
     * Runs the same teardown as Cancel: stop any running sources, discard the example editor,
     * clear the fields, then hide and dispose the window. Nothing is written to the card or the
     * lesson.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        if (WBmeaning != null) {
            WBmeaning.stop();
        }
        if (getsound != null){
            getsound.stop();
        }
        if (ExamplesPanel != null) {
            // The example editor's ExtraExamples are cleared before it is disposed, so its pending
            // examples are dropped along with the window.
            ExamplesPanel.ExtraExamples.clear();
            ExamplesPanel.dispose();
        }
        Word.setText("");
        Meaning.setText("");
        Pronounciation.setText("");
        this.setVisible(false);
        this.dispose();
    }//GEN-LAST:event_formWindowClosing

    /**
     * Always restores the default cursor, even if the label was disabled while the pointer was
     * over it.
     */
    private void audioMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_audioMouseExited
        audio.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
    }//GEN-LAST:event_audioMouseExited

    /**
     * Shows the hand cursor only when a sound file was found, so a disabled speaker does not look
     * clickable.
     */
    private void audioMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_audioMouseEntered
        if (audio.isEnabled()) {
            audio.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
        }
    }//GEN-LAST:event_audioMouseEntered
    /**
     * Plays the sound for the word as it is now typed in the Word field, using the lesson file to
     * find it.
     */
    private void audioMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_audioMouseClicked
        if (audio.isEnabled()) {
            PlayWord.play(file, Word.getText());
        }
    }//GEN-LAST:event_audioMouseClicked

    /**
     * A word that is blank or only spaces shows a warning instead of starting a source.
     */
    private void GetSoundBTActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_GetSoundBTActionPerformed
        if (!Word.getText().trim().equals("")) {
            // The selected source is kept in getsound before it starts, so the close, Cancel and
            // Apply paths can stop it; it is given the lesson file, the word, the button and the
            // speaker label.
            getsound = (GetSoundInterface) SoundSRC.getSelectedItem();
            getsound.init(file, this.Word.getText(), GetSoundBT, audio);
            getsound.start();
        } else {
            JOptionPane.showMessageDialog(this, java.util.ResourceBundle.getBundle("i18n/lang").getString("Word_field_is_left_blank!"), java.util.ResourceBundle.getBundle("i18n/lang").getString("Warning"), javax.swing.JOptionPane.WARNING_MESSAGE);
        }
    }//GEN-LAST:event_GetSoundBTActionPerformed

    private void MeaningNetBTActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_MeaningNetBTActionPerformed
        if (!this.Word.getText().trim().equals("")) {
            // Switching to the editor tab first copies any raw HTML edits into Meaning; the source
            // is then given Meaning and the button, and it is kept in WBmeaning for stopping.
            this.EditorPane.setSelectedIndex(0);
            WBmeaning = (getMeaningNet) MeaningSRC.getSelectedItem();
            WBmeaning.init(this.Word.getText(), Meaning, MeaningNetBT);
            WBmeaning.start();
        } else {
            JOptionPane.showMessageDialog(this, java.util.ResourceBundle.getBundle("i18n/lang").getString("Word_field_is_left_blank!"), java.util.ResourceBundle.getBundle("i18n/lang").getString("Warning"), javax.swing.JOptionPane.WARNING_MESSAGE);
        }
    }//GEN-LAST:event_MeaningNetBTActionPerformed
    /**
     * Opens the example editor for this card and lesson file, passing it both buttons; Examples
     * and Apply are disabled here while it is open.
     */
    private void AddExampleBTActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_AddExampleBTActionPerformed
        if (!Word.getText().trim().equals("")) {
            ExamplesPanel = new EditExamples(crd, file, AddExampleBT, this, AddCardBT);
            AddExampleBT.setEnabled(false);
            AddCardBT.setEnabled(false);

            // The title shows the word as it is now typed, and setWord passes that same text to
            // the example editor.
            ExamplesPanel.setTitle(java.util.ResourceBundle.getBundle("i18n/lang").getString("Examples") + " (" + Word.getText() + ")");
            ExamplesPanel.setWord(Word.getText());
            ExamplesPanel.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(this, java.util.ResourceBundle.getBundle("i18n/lang").getString("Word_field_is_left_blank!"), java.util.ResourceBundle.getBundle("i18n/lang").getString("Warning"), javax.swing.JOptionPane.WARNING_MESSAGE);
        }
    }//GEN-LAST:event_AddExampleBTActionPerformed

    /**
     * Apply: the card is removed from the lesson, updated from the fields, and then added back to
     * its three decks.
     */
    private void AddCardBTActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_AddCardBTActionPerformed
        // Switching to the editor tab first copies any raw HTML edits back into Meaning.
        this.EditorPane.setSelectedIndex(0);
        String category = (String) CategoryList.getSelectedItem();
        // The decks file the card by word and category, so it leaves them while these change.
        lesson.RemoveCard(crd);
        // The category is written before the word check, so it changes even if the new word is
        // rejected below.
        crd.setCategory(category);
        // The comparison ignores letter case, so changing cat to Cat takes the else branch, where
        // the meaning and pronunciation are saved but setWord is not called.
        if (!crd.getWord().equalsIgnoreCase(this.Word.getText())) {
            // A new word that another card already uses shows an error and leaves the window open;
            // the card keeps its old word, meaning and pronunciation but has its new category.
            if (lesson.findCard(Word.getText()) == null) {
                crd.setWord(Word.getText());
                crd.setMeaning(Meaning.getText());
                crd.setPronounce(Pronounciation.getText());
                // The lesson is marked changed only after the word, meaning and pronunciation have
                // been written.
                lesson.changed();
                Word.setText("");
                Meaning.setText("");
                Pronounciation.setText("");
                if (WBmeaning != null) {
                    WBmeaning.stop();
                }
                if (getsound != null) {
                    getsound.stop();
                }
                // The window is disposed before the card is added back to the lesson below; crd
                // remains usable after that.
                this.setVisible(false);
                this.dispose();
            } else {
                JOptionPane.showMessageDialog(this, java.util.ResourceBundle.getBundle("i18n/lang").getString("Another_card_with_the_same_word_exists!"), java.util.ResourceBundle.getBundle("i18n/lang").getString("Error"), javax.swing.JOptionPane.ERROR_MESSAGE);
            }
        } else {
            crd.setMeaning(Meaning.getText());
            crd.setPronounce(Pronounciation.getText());
            lesson.changed();
            Word.setText("");
            Meaning.setText("");
            Pronounciation.setText("");
            if (WBmeaning != null) {
                WBmeaning.stop();
            }
            if (getsound != null) {
                getsound.stop();
            }
            this.setVisible(false);
            this.dispose();
        }
        // Runs on every path, including the duplicate-word error, so the card is always added back
        // to its deck, reverse deck and dictionary deck, with 1, 2 and 3 as the last argument in
        // that order.
        lesson.AddCard(crd, crd.getDeckID(), 1);
        lesson.AddCard(crd, crd.getRevDeckID(), 2);
        lesson.AddCard(crd, crd.getDictDeckID(), 3);
    }//GEN-LAST:event_AddCardBTActionPerformed
    /**
     * Cancel never writes to crd or the lesson; it only stops any running sources, discards the
     * example editor and closes the window.
     */
    private void CancelBTActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_CancelBTActionPerformed
        if (WBmeaning != null) {
            WBmeaning.stop();
        }
        if (getsound != null){
            getsound.stop();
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
    }//GEN-LAST:event_CancelBTActionPerformed
}
