/*
 * Edits the text examples and pictures of one Card in a window opened from another frame. The
 * constructor copies the card's examples into a list model and its pictures into ExtraExamples,
 * adding one picsList row per picture. Pictures can come from a local file or from an image search
 * run on LoadPictureThread, which fills googlepiclist and googlelist; the arrow button copies
 * selected search results across. Text examples can be typed or fetched by InternetExamples.
 * Update Card writes the word, examples and pictures back to the card. Both Update Card and
 * closing the window stop any started workers, re-enable the three buttons passed in, dispose the
 * window and bring the parent frame forward.
 */
package gui;

import core.Card;

import java.awt.Color;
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
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import util.ImageFilter;
import util.ImagePreview;
import util.InternetExamples;
import util.LoadPictureThread;
import util.PictureRenderer;
import util.StoreSize;

public class AddNewExamples extends JFrame {

    /**
     * Card being edited; it is written to only when Update Card is pressed.
     */
    Card card;
    /**
     * Model of ExamplesList, so adding or removing here updates the view; InternetExamples is also
     * given it so it can add fetched examples.
     */
    DefaultListModel Examplesmodel;
    /**
     * Picture icons for the card, given to picsList's renderer. Entry i pairs with row i of
     * picsList's model, so every add and remove below touches both.
     */
    ArrayList ExtraExamples;
    /**
     * Icons from the image search, filled by LoadPictureThread and given to googlelist's renderer.
     */
    ArrayList googlepiclist;
    /**
     * This button and the two Apply buttons are re-enabled whenever this window goes away, whether
     * by Update Card or by closing.
     */
    JButton button;
    JButton ApplyBT;
    JButton ApplyBT2;
    private InternetExamples intexample;
    /**
     * File handed to the card both when reading and when writing its pictures.
     */
    File f;
    /**
     * Parent frame, brought to the front when this window goes away.
     */
    JFrame frame;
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
     * Search term for both queries and the word written to the card on update; it stays null until
     * setWord is called.
     */
    private String word;
    /**
     * Latest image-search worker; it is stopped on close or update if one was started.
     */
    private LoadPictureThread picth;
    /**
     * components is shared by googlelist's renderer and LoadPictureThread, and components2 by
     * picsList's renderer; ExtRemove drops entry i of components2 together with picture i.
     */
    private ArrayList components;
    private ArrayList components2;

    /** Creates new form AddNewExamples */
    public AddNewExamples(Card card, File f, JButton button, JFrame frame, JButton ApplyBT, JButton ApplyBT2) {
        this.card = card;
        this.f = f;
        this.button = button;
        this.frame = frame;
        this.ApplyBT = ApplyBT;
        this.ApplyBT2 = ApplyBT2;
        Examplesmodel = new DefaultListModel();
        ExtraExamples = new ArrayList();
        googlepiclist = new ArrayList();
        components = new ArrayList();
        components2 = new ArrayList();
        initComponents();
        // The name is set before StoreSize.resize is given this window.
        this.setName("addnewexample");
        StoreSize.resize(this);
        Example.setText("");
        // Examples are cast to String as they are copied; a null array leaves the list empty.
        if (card.getExamples() != null) {
            for (int i = 0; i < card.getExamples().length; i++) {
                Examplesmodel.addElement((String) card.getExamples()[i]);
            }
        }

        // Pictures are read through f, each is cast to ImageIcon, and each gets one picsList row
        // so that row indices line up with ExtraExamples.
        Object[] icons = card.getExtraExamples(f);
        if (icons != null) {
            for (int i = 0; i < icons.length; i++) {
                ImageIcon temp = (ImageIcon) icons[i];
                ExtraExamples.add(temp);
                ((DefaultListModel) picsList.getModel()).addElement("xx");
            }
        }

    }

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

        // The title-bar close does nothing by itself, so the window closes only through
        // formWindowClosing, which does the cleanup.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(ResourceBundle.getBundle("i18n/lang").getString("Examples"));
        setName("addnewexample");
        // Moves as well as resizes go to formComponentResized, so the stored bounds follow both.
        addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }

            @Override
            public void componentMoved(ComponentEvent evt) {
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
        ExamplesList.setBorder(new LineBorder(new Color(0, 0, 0), 1, true));
        ExamplesList.setComponentPopupMenu(ExamplePMenu);
        ExamplesList.setModel(Examplesmodel);
        jScrollPane1.setViewportView(ExamplesList);

        Example.setContentType("text/html");
        jScrollPane2.setViewportView(Example);

        jScrollPane3.setBackground(new Color(255, 255, 255));
        picsList.setComponentPopupMenu(ExtExamplePMenu);
        // picsList gets its own empty DefaultListModel here; the constructor and the handlers cast
        // it back to add and remove rows.
        picsList.setModel(new DefaultListModel());
        // The renderer is given ExtraExamples and components2, the two lists the handlers below
        // keep in step with this model.
        picsList.setCellRenderer(new PictureRenderer(ExtraExamples, components2));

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
        googlelist.setCellRenderer(new PictureRenderer(googlepiclist, components));
        jScrollPane4.setViewportView(googlelist);

        MoveLeftBT.setText("<<<---");
        MoveLeftBT.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                MoveLeftBTActionPerformed(evt);
            }
        });

        jLabel4.setText(ResourceBundle.getBundle("i18n/lang").getString("Google_images:"));
        AddLocalPicBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Add_a_local_picture"));
        AddLocalPicBT.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                AddLocalPicBTActionPerformed(evt);
            }
        });

        // Three columns: on the left the examples list, the pictures list and the local-picture
        // button; in the middle the search and arrow buttons; on the right the example editor with
        // its buttons, the search results, the progress bar and Update Card. The scroll panes
        // start at 336 or 343 wide and may grow up to Short.MAX_VALUE.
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
                                .add(jLabel3)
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
                                    .addPreferredGap(LayoutStyle.RELATED)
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
                                                .add(layout.createSequentialGroup()
                                                    .add(10, 10, 10)
                                                    .add(jLabel4))))
                                        .add(layout.createSequentialGroup()
                                            .addPreferredGap(LayoutStyle.RELATED)
                                            .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                .add(jScrollPane4, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)
                                                .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)
                                                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                                                    .add(PBar, GroupLayout.DEFAULT_SIZE, 244, Short.MAX_VALUE)
                                                    .addPreferredGap(LayoutStyle.RELATED)
                                                    .add(UpdateCardBT)))))))
                            .addContainerGap()))));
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
                    .add(layout.createParallelGroup(GroupLayout.LEADING)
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
                    .addContainerGap()));
        Dimension screenSize =
                Toolkit.getDefaultToolkit().getScreenSize();
        // Centres an 800 by 626 window; on a 1920 by 1080 screen the corner lands at (560, 227).
        // These are the bounds before the constructor calls StoreSize.resize.
        setBounds((screenSize.width - 800) / 2,
                (screenSize.height - 626) / 2, 800, 626);
    }

    private void AddLocalPicBTActionPerformed(ActionEvent evt) {
        JFileChooser fc = new JFileChooser();
        fc.addChoosableFileFilter(new ImageFilter());
        fc.setAccessory(new ImagePreview(fc));
        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            ImageIcon temp = new ImageIcon(fc.getSelectedFile().getPath());
            int width = temp.getIconWidth();
            // limit the picture width, keeping the aspect ratio
            if (width > 290) {
                width = 290;
            }
            // A height of -1 keeps the ratio: a 580 by 400 picture becomes 290 by 200, while a
            // 200-wide picture stays 200 wide.
            Image img = temp.getImage().getScaledInstance(width, -1, Image.SCALE_FAST);
            ImageIcon newimg = new ImageIcon(img);
            // The picture and its list row are added together so that row i of picsList still
            // matches ExtraExamples entry i.
            ExtraExamples.add(newimg);
            ((DefaultListModel) picsList.getModel()).addElement("xx");
        }
    }

    /**
     * Called on every resize and move, so the saved size tracks the window as it changes.
     */
    private void formComponentResized(ComponentEvent evt) {
        StoreSize.saveSize(this);
    }

    /**
     * Clears the shared lists, stops any started workers, re-enables the caller's buttons and
     * disposes. Nothing is written to the card here, so edits made in this window are dropped.
     */
    private void formWindowClosing(WindowEvent evt) {
        Examplesmodel.removeAllElements();
        googlepiclist.clear();
        ExtraExamples.clear();
        if (intexample != null) {
            intexample.stop();
        }
        if (picth != null) {
            picth.stop();
        }
        button.setEnabled(true);
        ApplyBT.setEnabled(true);
        ApplyBT2.setEnabled(true);
        this.setVisible(false);
        this.dispose();
        frame.toFront();
    }

    private void ExtRemoveActionPerformed(ActionEvent evt) {
        int[] temp = picsList.getSelectedIndices();
        int length = temp.length;
        // From the last selected index down, so each removal leaves the lower indices in place.
        for (int i = 0; i < length; i++) {
            // With rows 1 and 3 selected, row 3 is removed first and row 1 is still at index 1;
            // going upward would remove row 1 first and shift the old row 3 to index 2.
            ExtraExamples.remove(temp[length - 1 - i]);
            components2.remove(temp[length - 1 - i]);
            ((DefaultListModel) picsList.getModel()).removeElementAt(temp[length - 1 - i]);
        }
    }

    private void ExampleRemoveActionPerformed(ActionEvent evt) {
        int length = ExamplesList.getSelectedValues().length;
        for (int i = 0; i < length; i++) {
            // The selection is read again on each pass; removing the first selected value leaves
            // the rest selected, so after length passes each originally selected value has been
            // removed.
            Examplesmodel.removeElement(ExamplesList.getSelectedValues()[0]);
        }
    }

    private void MoveLeftBTActionPerformed(ActionEvent evt) {
        int[] temp = googlelist.getSelectedIndices();
        if (temp != null) {
            for (int i = 0; i < temp.length; i++) {
                // googlelist's selected indices are used as positions in googlepiclist; pressing
                // again with the same selection adds the same pictures again.
                ImageIcon temp2 = (ImageIcon) googlepiclist.get(temp[i]);
                ExtraExamples.add(temp2);
                ((DefaultListModel) picsList.getModel()).addElement("xx");
            }
        }
    }

    private void GetPicturesActionPerformed(ActionEvent evt) {
        // word, set through setWord, is URL-encoded into the query.
        String query;
        try {
            // The query asks for medium or large images. UTF-8 support is required of every Java
            // platform, so the catch below is not expected to run. word must be set first, because
            // encoding a null word throws.
            query = "http://images.google.com/images?q=" + URLEncoder.encode(word, "UTF-8") + "&svnum=100&hl=en&lr=&newwindow=1&sa=G&imgsz=medium|large";
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        // Disabled before the worker starts; the worker is given the button along with the result
        // lists, the progress bar and this frame.
        GetPictures.setEnabled(false);
        picth = new LoadPictureThread(googlepiclist, googlelist, GetPictures, this, query, PBar, components);
        picth.start();

    }

    private void UpdateCardBTActionPerformed(ActionEvent evt) {
        // The card gets the word, then the examples in list order, then the pictures as an
        // ImageIcon array written through f; the workers are stopped only after the card is
        // updated.
        card.setWord(word);
        googlepiclist.clear();
        card.setExamples(Examplesmodel.toArray());
        card.setExtraExamples(ExtraExamples.toArray(new ImageIcon[0]), f);
        this.setVisible(false);
        if (picth != null) {
            picth.stop();
        }
        if (intexample != null) {
            intexample.stop();
        }
        button.setEnabled(true);
        ApplyBT.setEnabled(true);
        ApplyBT2.setEnabled(true);
        this.dispose();
        frame.toFront();
    }

    private void QueryNetBTActionPerformed(ActionEvent evt) {
        // A new InternetExamples is made on each press; init gives it the word, the examples model
        // to fill and the button, which is disabled before the worker starts.
        intexample = new InternetExamples();
        intexample.init(word, Examplesmodel, QueryNetBT);
        QueryNetBT.setEnabled(false);
        intexample.start();

    }

    /**
     * Must be called before either query button or Update Card is pressed; otherwise the image
     * search encodes null and Update Card passes null to the card.
     */
    public void setWord(String word) {
        this.word = word;
    }

    private void AddExampleBTActionPerformed(ActionEvent evt) {
        // With text/html content, getText returns the whole HTML document around the typed text,
        // and that markup is what gets stored; an empty editor still adds an entry.
        Examplesmodel.addElement(Example.getText());
        // Clears the editor so the next example starts empty.
        Example.setText("");
    }
}
