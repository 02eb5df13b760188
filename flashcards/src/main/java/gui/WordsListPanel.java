/*
 * Swing panel that lists a lesson's cards in a sortable table, with a status line of learned,
 * expired and not-learned counts and a right-click menu of ten check items that show or hide
 * columns. The card data comes from a WordsListModule built from the lesson and learn type. That
 * module is wrapped in a TableSorter, which becomes the table's model, so row indices seen by the
 * table are sorted positions resolved through the sorter. Column visibility lives in the lesson's
 * ColumnVisibility array (indices 0 to 9) and is copied into both the module and the menu items
 * whenever a lesson is loaded. Double-clicking a row opens a card editor, and hovering over a date
 * cell shows how far that date is from now.
 */
package gui;

import core.Card;
import core.Lesson;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Date;

import javax.swing.JLabel;

import util.TableSorter;
import util.WordsListModule;

public class WordsListPanel extends javax.swing.JPanel {

    /**
     * Created once per panel; setLesson hands the new lesson to this same object instead of
     * replacing it, so the TableSorter built in initComponents keeps wrapping it.
     */
    WordsListModule WordsList;
    Lesson lesson;
    File filename;
    String LocalPath;
    /**
     * Learn type passed to every count query and to the module; the UpdateList methods overwrite
     * it.
     */
    int LearnType;

    public WordsListPanel(Lesson lesson, File file, String LocalPath, int LearnType) {
        super();
        this.LearnType = LearnType;
        // Must run before initComponents, which wraps this module in the TableSorter; if the order
        // were swapped, the sorter would be given null.
        WordsList = new WordsListModule(lesson, LearnType);
        this.lesson = lesson;
        this.filename = file;
        this.LocalPath = LocalPath;
        initComponents();
        // Copies ten flags, so lesson.ColumnVisibility needs at least ten entries. Index order 0
        // to 9 matches the menu items below and WordActionPerformed.
        for (int i = 0; i < 10; i++) {
            WordsList.setColumnVisibility(i, lesson.ColumnVisibility[i]);
        }
        // setState only mirrors the stored flags in the menu; it raises no ActionEvent, so
        // WordActionPerformed does not run and the lesson is not marked changed here.
        Word.setState(lesson.ColumnVisibility[0]);
        Pronounciation.setState(lesson.ColumnVisibility[1]);
        Meaning.setState(lesson.ColumnVisibility[2]);
        Created.setState(lesson.ColumnVisibility[3]);
        Expired.setState(lesson.ColumnVisibility[4]);
        Learned.setState(lesson.ColumnVisibility[5]);
        Category.setState(lesson.ColumnVisibility[6]);
        DeckNo.setState(lesson.ColumnVisibility[7]);
        Failed.setState(lesson.ColumnVisibility[8]);
        Passed.setState(lesson.ColumnVisibility[9]);
        // For example, 12 learned, 3 expired and 40 unlearned cards give the label "(Learned: 12,
        // Expired: 3, Not Learned: 40)".
        int Lnum = lesson.getAllLearnedCardsSet(LearnType).size();
        int Expnum = lesson.getAllExpCardsSet(LearnType).size();
        int unLnum = lesson.getAllUnLearnedCardsSet(LearnType).size();
        Status.setText("(Learned: " + Lnum + ", Expired: " + Expnum + ", Not Learned: " + unLnum + ")");

    }

    /**
     * Unfiltered refresh: reloads the module for the learn type, then recounts from the lesson's
     * whole-lesson sets.
     */
    public void UpdateList(int LearnType) {
        this.LearnType = LearnType;
        WordsList.update(LearnType);
        int Lnum = lesson.getAllLearnedCardsSet(LearnType).size();
        int Expnum = lesson.getAllExpCardsSet(LearnType).size();
        int unLnum = lesson.getAllUnLearnedCardsSet(LearnType).size();
        Status.setText("(Learned: " + Lnum + ", Expired: " + Expnum + ", Not Learned: " + unLnum + ")");
    }

    /**
     * Switches to another lesson without rebuilding any components; the module, sorter and table
     * stay the same and only their data and the column flags change.
     */
    public void setLesson(Lesson lesson, File file, String LocalPath, int LearnType) {
        this.lesson = lesson;
        this.filename = file;
        this.LocalPath = LocalPath;
        this.LearnType = LearnType;
        WordsList.setLesson(lesson);
        for (int i = 0; i < 10; i++) {
            WordsList.setColumnVisibility(i, lesson.ColumnVisibility[i]);
        }
        Word.setState(lesson.ColumnVisibility[0]);
        Pronounciation.setState(lesson.ColumnVisibility[1]);
        Meaning.setState(lesson.ColumnVisibility[2]);
        Created.setState(lesson.ColumnVisibility[3]);
        Expired.setState(lesson.ColumnVisibility[4]);
        Learned.setState(lesson.ColumnVisibility[5]);
        Category.setState(lesson.ColumnVisibility[6]);
        DeckNo.setState(lesson.ColumnVisibility[7]);
        Failed.setState(lesson.ColumnVisibility[8]);
        Passed.setState(lesson.ColumnVisibility[9]);
        int Lnum = lesson.getAllLearnedCardsSet(LearnType).size();
        int Expnum = lesson.getAllExpCardsSet(LearnType).size();
        int unLnum = lesson.getAllUnLearnedCardsSet(LearnType).size();
        Status.setText("(Learned: " + Lnum + ", Expired: " + Expnum + ", Not Learned: " + unLnum + ")");

    }

    /**
     * Delegates to the module's UpdateStructure.
     */
    public void updateStracture() {
        WordsList.UpdateStructure();
    }

    /**
     * Writes the flag to both the module and the lesson, so the choice is stored with the lesson;
     * the caller decides whether to call lesson.changed().
     */
    public void setColumnVisibility(int i, boolean b) {
        WordsList.setColumnVisibility(i, b);
        lesson.ColumnVisibility[i] = b;
    }

    /**
     * The index is a view row, so it goes through the sorter to reach the card shown at that row
     * after sorting.
     */
    public Card getSelectedCard(int index) {
        return ((TableSorter) jTable1.getModel()).getCard(index);
    }

    private void initComponents() {
        WordsListPopUp = new javax.swing.JPopupMenu();
        Word = new javax.swing.JCheckBoxMenuItem();
        Pronounciation = new javax.swing.JCheckBoxMenuItem();
        Meaning = new javax.swing.JCheckBoxMenuItem();
        Created = new javax.swing.JCheckBoxMenuItem();
        Expired = new javax.swing.JCheckBoxMenuItem();
        Learned = new javax.swing.JCheckBoxMenuItem();
        Category = new javax.swing.JCheckBoxMenuItem();
        DeckNo = new javax.swing.JCheckBoxMenuItem();
        Failed = new javax.swing.JCheckBoxMenuItem();
        Passed = new javax.swing.JCheckBoxMenuItem();
        jScrollPane1 = new javax.swing.JScrollPane();
        // Table subclass whose tooltip is shown only over date cells. The view column is converted
        // to a model column because the user may reorder columns. Returning null for other columns
        // means no tooltip is shown.
        jTable1 = new javax.swing.JTable() {
            @Override
            public String getToolTipText(MouseEvent e) {
                String tip = null;
                java.awt.Point p = e.getPoint();
                int rowIndex = rowAtPoint(p);
                int colIndex = convertColumnIndexToModel(columnAtPoint(p));
                TableSorter model = (TableSorter) getModel();
                if (model.getCellType(colIndex) == Date.class) {
                    Date val = (Date) model.getVal(rowIndex,colIndex);
                    tip = DateTIP(val);
                }

                return tip;
            }
        };
        jPanel1 = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        Status = new JLabel();
        jSeparator2 = new javax.swing.JSeparator();

        // Each label is read from the i18n/lang bundle. All ten items share WordActionPerformed,
        // which re-reads every item's state, not only the one clicked.
        Word.setText(java.util.ResourceBundle.getBundle("i18n/lang").getString("Word")); // NOI18N
        Word.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                WordActionPerformed(evt);
            }
        });
        WordsListPopUp.add(Word);

        Pronounciation.setText(java.util.ResourceBundle.getBundle("i18n/lang").getString("Pronounciation")); // NOI18N
        Pronounciation.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                WordActionPerformed(evt);
            }
        });
        WordsListPopUp.add(Pronounciation);

        Meaning.setText(java.util.ResourceBundle.getBundle("i18n/lang").getString("Meaning")); // NOI18N
        Meaning.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                WordActionPerformed(evt);
            }
        });
        WordsListPopUp.add(Meaning);

        Created.setText(java.util.ResourceBundle.getBundle("i18n/lang").getString("Created")); // NOI18N
        Created.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                WordActionPerformed(evt);
            }
        });
        WordsListPopUp.add(Created);

        Expired.setText(java.util.ResourceBundle.getBundle("i18n/lang").getString("Expired")); // NOI18N
        Expired.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                WordActionPerformed(evt);
            }
        });
        WordsListPopUp.add(Expired);

        Learned.setText(java.util.ResourceBundle.getBundle("i18n/lang").getString("Learned")); // NOI18N
        Learned.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                WordActionPerformed(evt);
            }
        });
        WordsListPopUp.add(Learned);

        Category.setText(java.util.ResourceBundle.getBundle("i18n/lang").getString("Category")); // NOI18N
        Category.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                WordActionPerformed(evt);
            }
        });
        WordsListPopUp.add(Category);

        DeckNo.setText(java.util.ResourceBundle.getBundle("i18n/lang").getString("Deck_No.")); // NOI18N
        DeckNo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                WordActionPerformed(evt);
            }
        });
        WordsListPopUp.add(DeckNo);

        Failed.setText(java.util.ResourceBundle.getBundle("i18n/lang").getString("Failed")); // NOI18N
        Failed.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                WordActionPerformed(evt);
            }
        });
        WordsListPopUp.add(Failed);

        Passed.setText(java.util.ResourceBundle.getBundle("i18n/lang").getString("Passed")); // NOI18N
        Passed.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                WordActionPerformed(evt);
            }
        });
        WordsListPopUp.add(Passed);

        setLayout(new java.awt.GridBagLayout());
        // The popup appears on the platform's popup trigger over the table.
        jTable1.setComponentPopupMenu(WordsListPopUp);
        // Enter is left to the Edit card action's accelerator rather than moving to the next row.
        jTable1.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(javax.swing.KeyStroke.getKeyStroke("ENTER"), "none");

        // The sorter sits between the table and the module, which is why row lookups in
        // getSelectedCard and the tooltip go through it.
        TableSorter sorter = new TableSorter(WordsList);
        jTable1.setModel(sorter);

        sorter.setTableHeader(jTable1.getTableHeader());

        jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTable1MouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(jTable1);

        // Row 0: the scrolled table takes all spare width and height.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jScrollPane1, gridBagConstraints);

        jPanel1.setLayout(new java.awt.GridBagLayout());

        jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
        // weightx 1 gives this first separator all spare width, and EAST places it at the right of
        // its cell. This pushes the status label and the second separator to the right end of the
        // bar.
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints1.ipadx = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 0, 2);
        jPanel1.add(jSeparator1, gridBagConstraints1);

        java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
        gridBagConstraints17.insets = new java.awt.Insets(0, 0, 0, 5);
        jPanel1.add(Status, gridBagConstraints17);

        jSeparator2.setOrientation(javax.swing.SwingConstants.VERTICAL);
        java.awt.GridBagConstraints gridBagConstraints19 = new java.awt.GridBagConstraints();
        gridBagConstraints19.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints19.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints19.anchor = java.awt.GridBagConstraints.EAST;
        jPanel1.add(jSeparator2, gridBagConstraints19);

        // Row 1: the status bar spans the full width below the table.
        java.awt.GridBagConstraints gridBagConstraints18 = new java.awt.GridBagConstraints();
        gridBagConstraints18.gridx = 0;
        gridBagConstraints18.gridy = 1;
        gridBagConstraints18.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints18.fill = java.awt.GridBagConstraints.BOTH;
        add(jPanel1, gridBagConstraints18);

    }

    /**
     * A double-click opens an editor for the card in the selected row. The editor is given the
     * file and local path along with the lesson.
     */
    private void jTable1MouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            new EditCardFrame(lesson, getSelectedCard(jTable1.getSelectedRow()), filename, LocalPath).setVisible(true);
        }
    }

    /**
     * Resyncs all ten columns from the menu each time, so the module, the lesson array and the
     * menu stay in step whichever item was toggled. It then calls lesson.changed() so the new
     * layout counts as a lesson change.
     */
    private void WordActionPerformed(java.awt.event.ActionEvent evt) {
        setColumnVisibility(0, Word.getState());
        setColumnVisibility(1, Pronounciation.getState());
        setColumnVisibility(2, Meaning.getState());
        setColumnVisibility(3, Created.getState());
        setColumnVisibility(4, Expired.getState());
        setColumnVisibility(5, Learned.getState());
        setColumnVisibility(6, Category.getState());
        setColumnVisibility(7, DeckNo.getState());
        setColumnVisibility(8, Failed.getState());
        setColumnVisibility(9, Passed.getState());
        lesson.changed();
    }

    private javax.swing.JCheckBoxMenuItem Category;
    private javax.swing.JCheckBoxMenuItem Created;
    private javax.swing.JCheckBoxMenuItem DeckNo;
    private javax.swing.JCheckBoxMenuItem Expired;
    private javax.swing.JCheckBoxMenuItem Failed;
    private javax.swing.JCheckBoxMenuItem Learned;
    private javax.swing.JCheckBoxMenuItem Meaning;
    private javax.swing.JCheckBoxMenuItem Passed;
    private javax.swing.JCheckBoxMenuItem Pronounciation;
    private JLabel Status;
    private javax.swing.JCheckBoxMenuItem Word;
    private javax.swing.JPopupMenu WordsListPopUp;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;

    /**
     * Public, so other classes can reach the table directly.
     */
    public javax.swing.JTable jTable1;

    /**
     * Filtered refresh. The filtered set queries may return null, which is counted as zero. The
     * expired and unlearned counts use the filtered getExpCardsSet and getUnLearnedCardsSet rather
     * than the getAll variants used elsewhere. Each non-null query runs twice, once for the null
     * check and once for the size.
     */
    void UpdateList(String Filter, int LearnType) {
        WordsList.update(Filter, LearnType);
        this.LearnType = LearnType;
        int Lnum, Expnum, unLnum;
        if (lesson.getAllLearnedCardsSet(Filter, LearnType) != null) {
            Lnum = lesson.getAllLearnedCardsSet(Filter, LearnType).size();
        } else {
            Lnum =0;
        }
        if (lesson.getExpCardsSet(Filter, LearnType) != null) {
            Expnum = lesson.getExpCardsSet(Filter, LearnType).size();
        } else {
            Expnum =0;
        }
        if (lesson.getUnLearnedCardsSet(Filter, LearnType) != null) {
            unLnum = lesson.getUnLearnedCardsSet(Filter, LearnType).size();
        } else {
            unLnum =0;
        }
        
        Status.setText("(Learned: " + Lnum + ", Expired: " + Expnum + ", Not Learned: " + unLnum + ")");
    }

    /**
     * Turns a date into text relative to now, or returns null when there is no date. For a date
     * 93930 seconds ahead: Days 93930/86400 = 1, Hours 7530/3600 = 2, Min 330/60 = 5, giving "In 1
     * Day(s) 2 Hour(s) 5 Mintue(s)". Leftover seconds are dropped.
     */
    private String DateTIP(Date d) {
        if (d == null) {
            return null;
        }
        Date current = new Date();
        // Integer division truncates toward zero, so a date less than one second ahead gives 0.
        // That value falls into the past branch below.
        long timeleft = ((d.getTime() - current.getTime()) / 1000);
        boolean Past = false;
        // Zero counts as past, so a date equal to now reads "0 Day(s) 0 Hour(s) 0 Mintue(s) ago".
        if (timeleft <= 0) {
            Past = true;
        }
        // Once the direction is recorded in Past, both branches work from the same positive
        // seconds.
        timeleft = Math.abs(timeleft);

        long Days, Hours, Min;
        Days = Math.abs(timeleft / (24 * 60 * 60));
        // The int casts are safe because the remainder after whole days is under 86400 seconds, so
        // hours stay below 24 and minutes below 60.
        Hours = Math.abs((int) ((timeleft - Days * 24 * 60 * 60) / (60 * 60)));
        Min = Math.abs((int) ((timeleft - Days * 24 * 60 * 60 - Hours * 60 * 60) / 60));
        if (Past == false) {
            return "In " + Days + " Day(s) " + Hours + " Hour(s) " + Min + " Mintue(s)";
        } else {
            return Days + " Day(s) " + Hours + " Hour(s) " + Min + " Mintue(s) ago";
        }
    }
}
