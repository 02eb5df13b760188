/*
 * Searches one lesson for cards whose word contains the typed text, ignoring case, and shows them
 * in a sortable table. A search starts from the Find button or from Enter in the text field, and
 * each one builds a fresh list module and sorter model, so results never mix between searches. A
 * double click on a row opens that card in an EditCardFrame, passing the lesson, file and local
 * path given to the constructor.
 */
package gui;

import core.Card;
import core.Lesson;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import util.FindListModule;
import util.FindTableSorter;
import util.StoreSize;

public class FindPanel extends JFrame {

    Lesson lesson;
    /**
     * Placeholder list for the first table model; each search replaces it with a new one.
     */
    FindListModule wordlist = new FindListModule();
    File filename;
    String LocalPath;

    /** Creates new form FindPanel */
    public FindPanel(Lesson lesson, File filename, String LPath) {
        // The fields are set after initComponents; this holds because they are only read in event
        // handlers, which cannot fire before the constructor returns.
        initComponents();
        this.filename = filename;
        this.LocalPath = LPath;
        this.lesson = lesson;
        StoreSize.resize(this);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        Word = new JTextField();
        FindBT = new JButton();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();

        // Unlike the examples window, closing needs no cleanup here, so a plain dispose is used.
        setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE);
        setTitle(ResourceBundle.getBundle("i18n/lang").getString("Find"));
        setName("findframe");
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

        jLabel1.setText(ResourceBundle.getBundle("i18n/lang").getString("Word:"));

        Word.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                WordKeyPressed(evt);
            }
        });

        FindBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Find"));
        FindBT.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                FindBTActionPerformed(evt);
            }
        });

        // Starts with an empty model so the table shows no rows until the first search.
        jTable1.setModel(new FindTableSorter(wordlist));
        jTable1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jTable1MouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(jTable1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, FindBT)
                    .add(layout.createSequentialGroup()
                        .add(jLabel1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 346, Short.MAX_VALUE)
                            .add(Word, GroupLayout.DEFAULT_SIZE, 346, Short.MAX_VALUE))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(Word, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(FindBT)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 235, Short.MAX_VALUE))
        );

        // Packs to preferred sizes; StoreSize.resize in the constructor runs after this.
        pack();
    }

    /**
     * Enter runs the same search as the button; the null event is never read there.
     */
    private void WordKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            FindBTActionPerformed(null);
        }
    }

    private void formComponentMoved(ComponentEvent evt) {
        StoreSize.saveSize(this);
    }

    private void formComponentResized(ComponentEvent evt) {
        StoreSize.saveSize(this);
    }

    /**
     * A double click opens the card in the selected row for editing; a single click only selects
     * it.
     */
    private void jTable1MouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            new EditCardFrame(lesson, getSelectedCard(jTable1.getSelectedRow()), filename, LocalPath).setVisible(true);
        }
    }

    private void FindBTActionPerformed(ActionEvent evt) {
        int found = 0;

        // Matching is a case-insensitive substring test on each card's word: typing "ab" finds
        // "Cabin". Empty text matches every card, since indexOf of an empty string is 0.
        Card[] cards = lesson.getAllCards();
        // A new module and sorter are built for each search and installed before the loop fills
        // the module, so the table drops the previous results.
        wordlist = new FindListModule();
        FindTableSorter findtablemodel = new FindTableSorter(wordlist);
        jTable1.setModel(findtablemodel);
        // Links the sorter to the table header, presumably so header clicks can sort.
        findtablemodel.setTableHeader(jTable1.getTableHeader());

        for (int i = 0; i < cards.length; i++) {            
            if (cards[i].getWord().toLowerCase().indexOf(Word.getText().toLowerCase())>-1) {
                wordlist.AddCard(cards[i]);
                found++;
            }
        }
        // Only when no card matched is a message shown; otherwise the table itself shows the
        // result.
        if (found == 0) {
            JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("i18n/lang").getString("Nothing_found"));
        }
    }

    /**
     * Looks the card up through the current sorter model, so it answers from the latest search's
     * results.
     */
    public Card getSelectedCard(int row) {
        return ((FindTableSorter) jTable1.getModel()).getCard(row);
    }

    // Variables declaration
    private JButton FindBT;
    private JTextField Word;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    // End of variables declaration

}
