/*
 * Edits the text examples and pictures of one card in a window of its own. The constructor copies
 * the card's text examples into a list model and its pictures into ExtraExamples; the user then
 * adds text by hand or through an internet query handed that model, and adds pictures from local
 * files or from an image search whose results are copied across with the arrow button. Nothing
 * reaches the card until Update Card writes both lists back, and closing the window drops every
 * edit. Either way the query workers are stopped, the caller's two buttons are enabled again and
 * the caller's frame comes to the front.
 */
package gui;

import core.Card;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import util.ImageFilter;
import util.ImagePreview;
import util.InternetExamples;
import util.LoadPictureThread;
import util.PictureRenderer;
import util.StoreSize;

/**
 * The caller passes in a button, its Apply button and its frame; both ways out of this window,
 * closing it or updating the card, enable those buttons again and bring that frame forward.
 */
public class EditExamples extends JFrame {

    /**
     * The card being edited; only UpdateCardBTActionPerformed writes to it.
     */
    Card card;
    /**
     * Backs ExamplesList; each element is one text example as a String.
     */
    DefaultListModel Examplesmodel;
    /**
     * Holds the ImageIcon for each row of picsList, at the same index as that row's placeholder
     * entry in the list model.
     */
    public ArrayList ExtraExamples;
    /**
     * Icons found by the image search, kept by row index for googlelist; MoveLeftBT copies entries
     * out of it by selected index.
     */
    public ArrayList googlepiclist;
    /**
     * Passed to the card both when reading and when writing the pictures.
     */
    File f;
    /**
     * The caller's button, enabled again when this window goes away.
     */
    JButton button;
    /**
     * The caller's window, brought to the front after this one is disposed.
     */
    JFrame frame;
    JButton ApplyBT;

    /** Creates new form EditExamples */
    public EditExamples(Card card, File f, JButton button, JFrame frame, JButton ButApply) {
        // The fields must be set before initComponents, because the picture renderers built there
        // are handed the ExtraExamples and components lists created here.
        this.card = card;
        this.f = f;
        this.frame = frame;
        this.button = button;
        this.ApplyBT = ButApply;
        Examplesmodel = new DefaultListModel();
        ExtraExamples = new ArrayList();
        googlepiclist = new ArrayList();
        components = new ArrayList();
        components2 = new ArrayList();
        initComponents();
        // Set after initComponents, so this name replaces the one set there before
        // StoreSize.resize runs.
        setName("editexamples");
        StoreSize.resize(this);

        // A card with no examples yields null here and the list simply starts empty.
        if (card.getExamples() != null) {
            for (int i = 0; i < card.getExamples().length; i++) {
                // Each stored example must be a String or the cast throws ClassCastException.
                Examplesmodel.addElement((String) card.getExamples()[i]);
            }
        }

        // Each picture is added to ExtraExamples and a placeholder row to picsList in the same
        // pass, so the row index and the icon index match; for three icons both hold three
        // entries, indices 0 to 2.
        Object[] ex = card.getExtraExamples(f);
        if (ex != null) {
            for (int i = 0; i < ex.length; i++) {
                ImageIcon icon = (ImageIcon) ex[i];
                ExtraExamples.add(icon);
                ((DefaultListModel) picsList.getModel()).addElement("xx");
            }
        }

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        ExamplePMenu = new JPopupMenu();
        ExampleRemove = new JMenuItem();
        ExtExamplePMenu = new JPopupMenu();
        ExtRemove = new JMenuItem();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        AddExampleBT = new JButton();
        jLabel3 = new JLabel();
        jScrollPane1 = new JScrollPane();
        ExamplesList = new JList();
        jScrollPane2 = new JScrollPane();
        Example = new JEditorPane();
        jScrollPane3 = new JScrollPane();
        picsList = new JList();
        QueryNetBT = new JButton();
        UpdateCardBT = new JButton();
        GetPictures = new JButton();
        jScrollPane4 = new JScrollPane();
        googlelist = new JList();
        MoveLeftBT = new JButton();
        PBar = new JProgressBar();
        jLabel4 = new JLabel();
        AddLocalPicBT = new JButton();

        ExampleRemove.setIcon(new ImageIcon(getClass().getResource("/resource/icons/remove.gif")));
        ExampleRemove.setText(ResourceBundle.getBundle("i18n/lang").getString("Delete"));
        ExampleRemove.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                ExampleRemoveActionPerformed(evt);
            }
        });

        ExamplePMenu.add(ExampleRemove);

        ExtRemove.setIcon(new ImageIcon(getClass().getResource("/resource/icons/remove.gif")));
        ExtRemove.setText(ResourceBundle.getBundle("i18n/lang").getString("Remove"));
        ExtRemove.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                ExtRemoveActionPerformed(evt);
            }
        });

        ExtExamplePMenu.add(ExtRemove);

        // Closing is routed through formWindowClosing, which stops the workers and re-enables the
        // caller's buttons before disposing; a plain dispose would skip that.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        setTitle(ResourceBundle.getBundle("i18n/lang").getString("Examples"));
        setName("editexample");
        // Both moving and resizing the window store its current bounds.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentMoved(ComponentEvent evt) {
                formComponentResized(evt);
            }
            @Override
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jLabel1.setText(ResourceBundle.getBundle("i18n/lang").getString("Examples:"));

        jLabel2.setText(ResourceBundle.getBundle("i18n/lang").getString("New_Example:"));

        AddExampleBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Add_Example"));
        AddExampleBT.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                AddExampleBTActionPerformed(evt);
            }
        });

        jLabel3.setText(ResourceBundle.getBundle("i18n/lang").getString("Pictures:"));

        ExamplesList.setBorder(new LineBorder(new java.awt.Color(0, 0, 0), 1, true));
        ExamplesList.setComponentPopupMenu(ExamplePMenu);
        ExamplesList.setModel(Examplesmodel);
        jScrollPane1.setViewportView(ExamplesList);

        // As an HTML pane, its getText returns markup, so the example added from it is an HTML
        // string rather than plain text.
        Example.setContentType("text/html");
        jScrollPane2.setViewportView(Example);

        jScrollPane3.setBackground(new java.awt.Color(255, 255, 255));

        picsList.setComponentPopupMenu(ExtExamplePMenu);
        picsList.setModel(new DefaultListModel());
        // Rows of picsList are drawn from ExtraExamples by the renderer, so the model's own
        // entries only set how many rows there are.
        picsList.setCellRenderer(new PictureRenderer(ExtraExamples,components2));
        jScrollPane3.setViewportView(picsList);

        QueryNetBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Query_Internet"));
        QueryNetBT.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                QueryNetBTActionPerformed(evt);
            }
        });

        UpdateCardBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Update_Card"));
        UpdateCardBT.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                UpdateCardBTActionPerformed(evt);
            }
        });

        GetPictures.setText(ResourceBundle.getBundle("i18n/lang").getString("Query_Pics"));
        GetPictures.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                GetPicturesActionPerformed(evt);
            }
        });

        googlelist.setModel(new DefaultListModel());
        // The search results use the same renderer kind as picsList, drawing from googlepiclist
        // with its own components list.
        googlelist.setCellRenderer(new PictureRenderer(googlepiclist,components));
        jScrollPane4.setViewportView(googlelist);

        // Copies the selected search pictures into the card's picture list.
        MoveLeftBT.setText("<<<---");
        MoveLeftBT.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                MoveLeftBTActionPerformed(evt);
            }
        });

        jLabel4.setText(ResourceBundle.getBundle("i18n/lang").getString("Google_images_:"));
        
        AddLocalPicBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Add_a_local_picture"));
        AddLocalPicBT.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                AddLocalPicBTActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jLabel1)
                        .add(74, 74, 74))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                    .add(AddLocalPicBT)
                                    .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                        .add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 336, Short.MAX_VALUE)
                                        .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 336, Short.MAX_VALUE)))
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(layout.createSequentialGroup()
                                        .add(24, 24, 24)
                                        .add(MoveLeftBT))
                                    .add(layout.createSequentialGroup()
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(GetPictures)))
                                    .addPreferredGap(LayoutStyle.RELATED))
                            .add(jLabel3))
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(5, 5, 5)
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(layout.createSequentialGroup()
                                        .add(jLabel2)
                                        .addPreferredGap(LayoutStyle.RELATED, 270, Short.MAX_VALUE))
                                    .add(layout.createSequentialGroup()
                                        .add(QueryNetBT)
                                        .addPreferredGap(LayoutStyle.RELATED, 138, Short.MAX_VALUE)
                                        .add(AddExampleBT))
                                    .add(jLabel4)))
                            .add(layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jScrollPane4, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)
                                    .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)
                                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                                    .add(PBar, GroupLayout.DEFAULT_SIZE, 244, Short.MAX_VALUE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(UpdateCardBT)))))
                    .addContainerGap())))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(QueryNetBT, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                            .add(AddExampleBT)))
                        .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 196, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(jLabel4))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane4, GroupLayout.DEFAULT_SIZE, 293, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(GetPictures)
                        .addPreferredGap(LayoutStyle.RELATED, 247, Short.MAX_VALUE)
                        .add(MoveLeftBT)
                        .addPreferredGap(LayoutStyle.RELATED))
                    .add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 293, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(UpdateCardBT)
                    .add(PBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(AddLocalPicBT))
                .addContainerGap())
        );
        // Centres a default 800 by 626 window: on a 1920 by 1080 screen it lands at x 560, y 227.
        // StoreSize.resize runs later in the constructor, after these bounds are set.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 800) / 2, (screenSize.height - 626) / 2, 800, 626);
    }

    /**
     * Lets the user pick an image file and appends it, scaled, to the card's pictures.
     */
    private void AddLocalPicBTActionPerformed(ActionEvent evt) {

        JFileChooser chooser = new JFileChooser();
        chooser.addChoosableFileFilter(new ImageFilter());
        chooser.setAccessory(new ImagePreview(chooser));

        int returnVal = chooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            ImageIcon ic = new ImageIcon(chooser.getSelectedFile().getPath());
            // A height of -1 makes getScaledInstance keep the aspect ratio; only the width is
            // capped.
            int h = -1;
            int w = ic.getIconWidth();
            // Widths above 290 are cut to 290: a 600 by 400 image becomes 290 by about 193.
            // Narrower images keep their width and come out at their own size.
            if (w > 290) {
                w = 290;
            }
            ic = new ImageIcon(ic.getImage().getScaledInstance(w, h, Image.SCALE_FAST));
            
            // Icon and placeholder row are added together so picsList and ExtraExamples keep the
            // same length.
            ExtraExamples.add(ic);
            ((DefaultListModel)picsList.getModel()).addElement("xx");
        }
    }

    /**
     * Stores the window's bounds on every move or resize.
     */
    private void formComponentResized(ComponentEvent evt) {
        StoreSize.saveSize(this);
    }

    /**
     * Discards the edits: the lists are emptied and nothing is written to the card.
     */
    private void formWindowClosing(WindowEvent evt) {
        Examplesmodel.removeAllElements();
        googlepiclist.clear();
        ExtraExamples.clear();
        // Each worker is stopped only if its query was started in this window.
        if (intexample != null) {
            intexample.stop();
        }
        if (picth != null) {
            picth.stop();
        }
        button.setEnabled(true);
        ApplyBT.setEnabled(true);
        this.dispose();
        frame.toFront();
    }

    private void ExtRemoveActionPerformed(ActionEvent evt) {

        // Each pass removes the element at the last selected index not yet removed, so the lower
        // indices stay in place. The same index is used on all three lists so they stay aligned.
        int[] sel = picsList.getSelectedIndices();
        for (int i = 0, n = sel.length; i < n; i++) {
            ExtraExamples.remove(sel[n - 1 - i]);
            components2.remove(sel[n - 1 - i]);
            ((DefaultListModel)picsList.getModel()).removeElementAt(sel[n - 1 - i]);
        }
    }

    /**
     * n is taken once at the start; each pass removes the first value still selected, and removing
     * it from the model drops it from the selection, so the next pass finds the next selected
     * value. With three rows selected, three passes empty the selection.
     */
    private void ExampleRemoveActionPerformed(ActionEvent evt) {
        for (int i = 0, n = ExamplesList.getSelectedValues().length; i < n; i++) {
            Examplesmodel.removeElement(ExamplesList.getSelectedValues()[0]);
        }
    }

    /**
     * The icons are copied, not moved: they stay in googlepiclist, and selecting the same one
     * again adds it a second time.
     */
    private void MoveLeftBTActionPerformed(ActionEvent evt) {
        int[] sel = googlelist.getSelectedIndices();
        if (sel != null) {
            // Each copy appends one icon and one placeholder row, keeping picsList and
            // ExtraExamples the same length.
            for (int i = 0; i < sel.length; i++) {
                ImageIcon icon = (ImageIcon) googlepiclist.get(sel[i]);
                ExtraExamples.add(icon);
                ((DefaultListModel)picsList.getModel()).addElement("xx");
            }
        }
    }

    /**
     * Starts a background image search and fills googlelist with the results.
     */
    private void GetPicturesActionPerformed(ActionEvent evt) {
        // The search term is the word set through setWord, URL-encoded into the query.
        String uri;
        try {
            // setWord must have been called first; URLEncoder.encode needs a non-null word.
            uri = "http://images.google.com/images?q=" + URLEncoder.encode(word, "UTF-8") + "&svnum=100&hl=en&lr=&newwindow=1&sa=G&imgsz=medium|large";
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        // Disabled before the worker starts, so a second click cannot start a second search; the
        // button itself is handed to the worker with the progress bar.
        GetPictures.setEnabled(false);
        // The worker gets googlepiclist, googlelist and components, the same lists the search
        // renderer reads.
        picth = new LoadPictureThread(googlepiclist, googlelist, GetPictures, this, uri, PBar, components);
        picth.start();
    }

    /**
     * Saves the text examples and the pictures into the card, the pictures under the word set
     * through setWord. The card keeps the word it had: a rename is left to the caller's Apply.
     * Only then are the workers stopped and the caller's buttons re-enabled.
     */
    private void UpdateCardBTActionPerformed(ActionEvent evt) {

        // The card's word is swapped for the edited word only around the two set calls and then
        // put back.
        String oldword = card.getWord();
        card.setWord(word);
        // The search results are dropped; only pictures already moved into ExtraExamples are
        // saved.
        googlepiclist.clear();
        card.setExamples(Examplesmodel.toArray());
        // The typed toArray returns an ImageIcon array, the type of every entry that is added to
        // ExtraExamples.
        card.setExtraExamples(ExtraExamples.toArray(new ImageIcon[0]), f);
        card.setWord(oldword);
        // Hidden before the workers are stopped, so the window is gone from screen while the
        // cleanup runs.
        this.setVisible(false);
        if (picth != null) {
            picth.stop();
        }
        if (intexample != null) {
            intexample.stop();
        }
        button.setEnabled(true);
        ApplyBT.setEnabled(true);
        this.dispose();
        frame.toFront();
    }

    /**
     * Starts a background query for text examples of the current word, handing it the examples
     * model and its own button.
     */
    private void QueryNetBTActionPerformed(ActionEvent evt) {

        intexample = new InternetExamples();
        // init must run before start so the worker has the word, the model and the button.
        intexample.init(word, Examplesmodel, QueryNetBT);
        // Disabled so the query is not started twice while one runs.
        QueryNetBT.setEnabled(false);
        intexample.start();

    }

    /**
     * Appends the text in the editor as a new example and empties the editor; there is no check
     * for empty input.
     */
    private void AddExampleBTActionPerformed(ActionEvent evt) {

        Examplesmodel.addElement(Example.getText());
        Example.setText("");

}

    /**
     * Sets the word used by both internet queries and by Update Card; call it before either query
     * button is used.
     */
    public void setWord(String txt) {
        word = txt;
    }

    // Variables declaration
    private JButton AddExampleBT;
    private JButton AddLocalPicBT;
    private JEditorPane Example;
    private JPopupMenu ExamplePMenu;
    private JMenuItem ExampleRemove;
    private JList ExamplesList;
    private JPopupMenu ExtExamplePMenu;
    private JMenuItem ExtRemove;
    private JButton GetPictures;
    private JButton MoveLeftBT;
    private JProgressBar PBar;
    private JButton QueryNetBT;
    private JButton UpdateCardBT;
    private JList googlelist;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JList picsList;
    /**
     * Text example worker from the last QueryNet click, or null if none was started.
     */
    private InternetExamples intexample;
    /**
     * Word for the searches and for saving pictures; stays null until setWord is called.
     */
    private String word;
    /**
     * Image search worker from the last click, or null if none was started.
     */
    private LoadPictureThread picth;
    /**
     * Lists handed to the two picture renderers: components for googlelist and components2 for
     * picsList; ExtRemove removes from components2 by row index along with the icon.
     */
    private ArrayList components,  components2;
    // End of variables declaration
}
