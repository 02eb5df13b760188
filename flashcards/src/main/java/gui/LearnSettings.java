/*
 * Lets the user edit a lesson's learning options and its per-deck expiration schedules, then start
 * a learning session. The constructor builds a hidden-root tree with two entries, and selecting an
 * entry switches the CardLayout page on the right between a GeneralSettingsPanel and a
 * DecksExpiration panel. setLesson copies each deck's next-expiration parts and next-deck value
 * into six lists, which are handed to DecksExpiration, and loads the lesson's LType options into
 * the general panel's controls. applychanges writes the lists and controls back to the lesson.
 * Start runs applychanges, fills the lesson's basket and opens one of three learning windows
 * chosen by LearnType, so setLesson must be called before Apply or Start, since lesson is null
 * until then.
 */
package gui;

import core.Card;
import core.Lesson;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import util.StoreSize;

public class LearnSettings extends JFrame {
    /**
     * Assigned only by setLesson; applychanges and the Start handler both modify it in place.
     */
    Lesson lesson;
    /**
     * Also handed to GeneralSettingsPanel at construction; the Start handler reads the chosen
     * category from the panel's own categorylist, not from this field.
     */
    DefaultComboBoxModel categorylist;
    GeneralSettingsPanel GeneralPanel;
    DecksExpiration deckexpiration;
    /**
     * May stay null; the Start handler skips the selected-cards group when it is.
     */
    Card[] selectedCards;
    File mainfile;
    /**
     * Mode 1 lists: each decksexp element is a Byte[4] of day, hour, minute and second for the
     * deck at the same index, and nextdeck holds that deck's getNextDeck value. The Rev and Dict
     * pairs below hold the same data for modes 2 and 3.
     */
    ArrayList decksexp;
    ArrayList nextdeck;
    ArrayList Revdecksexp;
    ArrayList Revnextdeck;
    ArrayList Dictdecksexp;
    ArrayList Dictnextdeck;
    String LocalPath;
    /**
     * 1 opens LearnCardForm, 2 LearnReverseForm and 3 LearnDictationFrame; any other value makes
     * Start open nothing. applychanges overwrites it with the general panel's value.
     */
    int LearnType;
    mainframe mf;
    /**
     * Creates new form LearnSettings
     */
    public LearnSettings(DefaultComboBoxModel categorylist,File mainfile,String localPath,int LearnType,mainframe mf) {
        this.LearnType=LearnType;
        this.mf=mf;
        // Must run before the TreeMenu and RightPanel calls below, because those components are
        // created inside initComponents.
        initComponents();
        // Replaces the name "learncardsetting" set in initComponents, so this is the name in place
        // when StoreSize.resize runs on the next line.
        this.setName("learnsettings");
        this.LocalPath=localPath;
        StoreSize.resize(this);
        this.mainfile=mainfile;
        this.categorylist=categorylist;
        // The TreeMenuValueChanged handler matches selections against a path string built from
        // this same "Settings" label, so the two must stay in step.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(ResourceBundle.getBundle("i18n/lang").getString("Settings"));
        DefaultTreeModel model = new DefaultTreeModel(root);
        TreeMenu.setModel(model);
        decksexp=new ArrayList();
        nextdeck=new ArrayList();
        Revdecksexp=new ArrayList();
        Revnextdeck=new ArrayList();
        Dictdecksexp=new ArrayList();
        Dictnextdeck=new ArrayList();
        // Both entries are inserted at index 0, so the one inserted second comes first: the order
        // shown is General settings, then Decks expiration.
        model.insertNodeInto(new DefaultMutableTreeNode(ResourceBundle.getBundle("i18n/lang").getString("Decks_expiration")), root, 0);
        model.insertNodeInto(new DefaultMutableTreeNode(ResourceBundle.getBundle("i18n/lang").getString("General_settings")), root, 0);
        // The root is expanded and then hidden, so the two entries appear as top-level items.
        TreeMenu.expandPath(new TreePath(root));
        TreeMenu.setRootVisible(false);
        GeneralPanel=new GeneralSettingsPanel(categorylist,LearnType,mf);
        // Receives the six lists while they are still empty; setLesson fills them later and then
        // calls setDecksLength.
        deckexpiration=new DecksExpiration(decksexp,nextdeck,Revdecksexp,Revnextdeck,Dictdecksexp,Dictnextdeck);
        // The card names are the same localized strings that TreeMenuValueChanged passes to
        // show(), so they must match. The general panel is added first, so CardLayout shows it
        // until a tree entry is picked.
        RightPanel.add(GeneralPanel,ResourceBundle.getBundle("i18n/lang").getString("General_Panel"));
        RightPanel.add(deckexpiration,ResourceBundle.getBundle("i18n/lang").getString("Deck_Panel"));
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        TreeMenu = new javax.swing.JTree();
        RightPanel = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        StartBT = new javax.swing.JButton();
        ApplyBT = new javax.swing.JButton();
        CancelBT = new javax.swing.JButton();

        setTitle(ResourceBundle.getBundle("i18n/lang").getString("Learning_settings"));
        // Keeps the dialog above other windows, including the main frame it is opened from.
        setAlwaysOnTop(true);
        setName("learncardsetting"); // NOI18N
        setResizable(false);
        // Both moves and resizes call formComponentResized, so the window's position is saved as
        // well as its size.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentMoved(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        // Every selection change goes to TreeMenuValueChanged, which chooses the right-hand page.
        TreeMenu.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
            public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
                TreeMenuValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(TreeMenu);

        // A CardLayout lets TreeMenuValueChanged switch pages by the names used in the
        // constructor's RightPanel.add calls.
        RightPanel.setLayout(new java.awt.CardLayout());

        // The buttons are right-aligned and appear in the order they are added: Start, Apply,
        // Cancel.
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        StartBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Start_learning!"));
        StartBT.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        StartBT.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                StartBTActionPerformed(evt);
            }
        });
        jPanel2.add(StartBT);

        ApplyBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Apply"));
        ApplyBT.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ApplyBTActionPerformed(evt);
            }
        });
        jPanel2.add(ApplyBT);

        CancelBT.setText(ResourceBundle.getBundle("i18n/lang").getString("Cancel"));
        CancelBT.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        CancelBT.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CancelBTActionPerformed(evt);
            }
        });
        jPanel2.add(CancelBT);

        // Uses the swing-layout GroupLayout with fixed sizes: a 176-pixel-wide tree and a
        // 360-pixel-wide page, both 280 pixels high with 10-pixel gaps, and a 566-pixel-wide
        // button row below.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 176, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(10, 10, 10)
                .add(RightPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 360, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 566, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 280, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(RightPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 280, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(10, 10, 10)
                .add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        // Centres a 575 by 367 window. On a 1920 by 1080 screen, x = (1920 - 575) / 2 = 672 and y
        // = (1080 - 367) / 2 = 356, since integer division drops the half.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setBounds((screenSize.width-575)/2, (screenSize.height-367)/2, 575, 367);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Called for every move and resize event, so the stored bounds follow the window as the user
     * drags it.
     */
    private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        StoreSize.saveSize(this);
    }//GEN-LAST:event_formComponentResized

    /**
     * Writes the settings into the lesson but leaves the dialog open.
     */
    private void ApplyBTActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ApplyBTActionPerformed
        applychanges();
    }//GEN-LAST:event_ApplyBTActionPerformed

    /**
     * TreePath.toString gives the node labels in brackets, separated by ", ", so a selected child
     * yields "[Settings, General settings]" in the current language. Only these two exact paths
     * switch the page; any other selection leaves the page as it is.
     */
    private void TreeMenuValueChanged(javax.swing.event.TreeSelectionEvent evt) {//GEN-FIRST:event_TreeMenuValueChanged
        if(TreeMenu.getSelectionPath().toString().equals("["+ResourceBundle.getBundle("i18n/lang").getString("Settings")+", "+ResourceBundle.getBundle("i18n/lang").getString("General_settings")+"]"))
            ((CardLayout)RightPanel.getLayout()).show(RightPanel, ResourceBundle.getBundle("i18n/lang").getString("General_Panel"));
        if(TreeMenu.getSelectionPath().toString().equals("["+ResourceBundle.getBundle("i18n/lang").getString("Settings")+", "+ResourceBundle.getBundle("i18n/lang").getString("Decks_expiration")+"]"))
            ((CardLayout)RightPanel.getLayout()).show(RightPanel, ResourceBundle.getBundle("i18n/lang").getString("Deck_Panel"));
    }//GEN-LAST:event_TreeMenuValueChanged

    /**
     * Only hides the window. Edits not yet applied are not written to the lesson by this handler.
     */
    private void CancelBTActionPerformed(ActionEvent evt) {//GEN-FIRST:event_CancelBTActionPerformed
        this.setVisible(false);
    }//GEN-LAST:event_CancelBTActionPerformed

    private void StartBTActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_StartBTActionPerformed
        // At least one of the four card groups must be ticked; otherwise a warning is shown and
        // nothing is applied or opened.
        if(!(GeneralPanel.learnedCH.isSelected()||GeneralPanel.unlearnedCH.isSelected()||GeneralPanel.expiredCH.isSelected()||GeneralPanel.SelectedCH.isSelected())){
            JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("i18n/lang").getString("You_have_not_selected_any_group_of_cards"), ResourceBundle.getBundle("i18n/lang").getString("Warning"), JOptionPane.WARNING_MESSAGE);
        }else{
            // Runs before the basket is built, so the lesson's LType and deck schedules already
            // match the dialog. It also refreshes LearnType, which the switch reads next.
            applychanges();
            switch (LearnType) {
                case 1:
                    LearnCardForm lcf = new LearnCardForm();
                    // The basket is cleared first so cards from an earlier session do not carry
                    // over.
                    lesson.EmptyBasket();
                    // The localized "All" entry selects the whole-lesson set methods; any other
                    // entry is passed as a category to the filtered methods. The second argument
                    // of each call is the learning mode, 1 here.
                    String s=(String)GeneralPanel.categorylist.getSelectedItem();
                    if (GeneralPanel.learnedCH.isSelected()) {
                        if(s.equals(ResourceBundle.getBundle("i18n/lang").getString("All")))lesson.addCardSettoBasket(lesson.getAllLearnedCardsSet(1));
                        else lesson.addCardSettoBasket(lesson.getAllLearnedCardsSet(s, 1));
                    }
                    if (GeneralPanel.unlearnedCH.isSelected()) {
                        if(s.equals(ResourceBundle.getBundle("i18n/lang").getString("All")))lesson.addCardSettoBasket(lesson.getAllUnLearnedCardsSet(1));
                        else lesson.addCardSettoBasket(lesson.getUnLearnedCardsSet(s, 1));
                    }
                    if (GeneralPanel.expiredCH.isSelected()) {
                        if(s.equals(ResourceBundle.getBundle("i18n/lang").getString("All")))lesson.addCardSettoBasket(lesson.getAllExpCardsSet(1));
                        else lesson.addCardSettoBasket(lesson.getExpCardsSet(s, 1));
                    }
                    // Selected cards are added one at a time, and only when the basket lacks them,
                    // so a card already added by an earlier group is not added twice.
                    if (GeneralPanel.SelectedCH.isSelected()) {
                        if(selectedCards!=null){
                            for(int i=0;i<selectedCards.length;i++){
                                if(!lesson.doesBasketContain(selectedCards[i]))lesson.addCardtoBasket(selectedCards[i]);
                            }
                        }
                    }
                    lcf.setLesson(lesson);
                    int timelimit1,cardlimit1;
                    // The spinner holds minutes and the form is given seconds, so 20 becomes 20 *
                    // 60 = 1200. An unticked box gives -1.
                    if (GeneralPanel.timechk.isSelected())timelimit1= (((Integer) GeneralPanel.minute.getValue())*60);
                    else timelimit1=-1;
                    // The card limit is passed as the raw spinner count, or -1 when its box is
                    // unticked.
                    if (GeneralPanel.cardchk.isSelected())cardlimit1=((Integer) GeneralPanel.cardlimit.getValue());
                    else cardlimit1= -1;
                    lcf.initLearn(timelimit1,cardlimit1,GeneralPanel.retestchk.isSelected(), mainfile, LocalPath);
                    lcf.setVisible(true);
                    // The settings window is hidden only after the learning window has been made
                    // visible.
                    this.setVisible(false);
                    break;
                // The same steps as case 1, with mode 2 passed to every set lookup and the basket
                // handed to the reverse form.
                case 2:
                    LearnReverseForm lrf=new LearnReverseForm();
                    lesson.EmptyBasket();
                    String s1=(String)GeneralPanel.categorylist.getSelectedItem();
                    if (GeneralPanel.learnedCH.isSelected()) {
                        if(s1.equals(ResourceBundle.getBundle("i18n/lang").getString("All")))lesson.addCardSettoBasket(lesson.getAllLearnedCardsSet(2));
                        else lesson.addCardSettoBasket(lesson.getAllLearnedCardsSet(s1, 2));
                    }
                    if (GeneralPanel.unlearnedCH.isSelected()) {
                        if(s1.equals(ResourceBundle.getBundle("i18n/lang").getString("All")))lesson.addCardSettoBasket(lesson.getAllUnLearnedCardsSet(2));
                        else lesson.addCardSettoBasket(lesson.getUnLearnedCardsSet(s1,2));
                    }
                    if (GeneralPanel.expiredCH.isSelected()) {
                        if(s1.equals(ResourceBundle.getBundle("i18n/lang").getString("All")))lesson.addCardSettoBasket(lesson.getAllExpCardsSet(2));
                        else lesson.addCardSettoBasket(lesson.getExpCardsSet(s1, 2));
                    }
                    if (GeneralPanel.SelectedCH.isSelected()) {
                        if(selectedCards!=null){
                            for(int i=0;i<selectedCards.length;i++){
                                if(!lesson.doesBasketContain(selectedCards[i]))lesson.addCardtoBasket(selectedCards[i]);
                            }
                        }
                    }
                    lrf.setLesson(lesson);
                    int timelimit2,cardlimit2;
                    if (GeneralPanel.timechk.isSelected())timelimit2= (((Integer) GeneralPanel.minute.getValue())*60);
                    else timelimit2=-1;
                    if (GeneralPanel.cardchk.isSelected())cardlimit2=((Integer) GeneralPanel.cardlimit.getValue());
                    else cardlimit2= -1;
                    lrf.initLearn(timelimit2,cardlimit2,GeneralPanel.retestchk.isSelected(), mainfile, LocalPath);
                    lrf.setVisible(true);
                    this.setVisible(false);
                    break;
                // The same steps again with mode 3 and the dictation frame.
                case 3:
                    LearnDictationFrame ldf=new LearnDictationFrame();
                    lesson.EmptyBasket();
                    String s2=(String)GeneralPanel.categorylist.getSelectedItem();
                    if (GeneralPanel.learnedCH.isSelected()) {
                        if(s2.equals(ResourceBundle.getBundle("i18n/lang").getString("All")))lesson.addCardSettoBasket(lesson.getAllLearnedCardsSet(3));
                        else lesson.addCardSettoBasket(lesson.getAllLearnedCardsSet(s2, 3));
                    }
                    if (GeneralPanel.unlearnedCH.isSelected()) {
                        if(s2.equals(ResourceBundle.getBundle("i18n/lang").getString("All")))lesson.addCardSettoBasket(lesson.getAllUnLearnedCardsSet(3));
                        else lesson.addCardSettoBasket(lesson.getUnLearnedCardsSet(s2, 3));
                    }
                    if (GeneralPanel.expiredCH.isSelected()) {
                        if(s2.equals(ResourceBundle.getBundle("i18n/lang").getString("All")))lesson.addCardSettoBasket(lesson.getAllExpCardsSet(3));
                        else lesson.addCardSettoBasket(lesson.getExpCardsSet(s2, 3));
                    }
                    if (GeneralPanel.SelectedCH.isSelected()) {
                        if(selectedCards!=null){
                            for(int i=0;i<selectedCards.length;i++){
                                if(!lesson.doesBasketContain(selectedCards[i]))lesson.addCardtoBasket(selectedCards[i]);
                            }
                        }
                    }
                    ldf.setLesson(lesson);
                    int timelimit3,cardlimit3;
                    if (GeneralPanel.timechk.isSelected())timelimit3= (((Integer) GeneralPanel.minute.getValue())*60);
                    else timelimit3=-1;
                    if (GeneralPanel.cardchk.isSelected())cardlimit3=((Integer) GeneralPanel.cardlimit.getValue());
                    else cardlimit3= -1;
                    ldf.initLearn(timelimit3,cardlimit3,GeneralPanel.retestchk.isSelected(), mainfile, LocalPath);
                    ldf.setVisible(true);
                    this.setVisible(false);
                    break;
                // Nothing is opened and the dialog stays visible, although applychanges has
                // already written the settings.
                default:
                    break;
            }
        }
    }

    /**
     * Must be called before Apply or Start. It stores the lesson, appends one entry per deck for
     * each mode, then loads the LType options into the general panel.
     */
    public void setLesson(Lesson lesson){
        this.lesson=lesson;
        int l=lesson.getDeckCount(1);
        for(int i=0;i<l;i++){
            core.Deck tempdeck=lesson.getDeck(i,1);
            // Parts are stored in the order day, hour, minute, second, which is the argument order
            // applychanges passes back to setNextExpDate.
            Byte[] tempa=new Byte[4];
            tempa[0]=(tempdeck.getNextExpDay());
            tempa[1]=(tempdeck.getNextExpHour());
            tempa[2]=(tempdeck.getNextExpMinute());
            tempa[3]=(tempdeck.getNextExpSecond());
            // Appended in deck order, so list index i stays paired with deck index i; applychanges
            // relies on this pairing.
            decksexp.add(tempa);
            nextdeck.add(tempdeck.getNextDeck());
        }
        
        l=lesson.getDeckCount(2);
        for(int i=0;i<l;i++){
            core.Deck tempdeck=lesson.getDeck(i, 2);
            Byte[] tempa=new Byte[4];
            tempa[0]=(tempdeck.getNextExpDay());
            tempa[1]=(tempdeck.getNextExpHour());
            tempa[2]=(tempdeck.getNextExpMinute());
            tempa[3]=(tempdeck.getNextExpSecond());
            Revdecksexp.add(tempa);
            Revnextdeck.add(tempdeck.getNextDeck());
        }
        l=lesson.getDeckCount(3);
        for(int i=0;i<l;i++){
            core.Deck tempdeck=lesson.getDeck(i, 3);
            Byte[] tempa=new Byte[4];
            tempa[0]=(tempdeck.getNextExpDay());
            tempa[1]=(tempdeck.getNextExpHour());
            tempa[2]=(tempdeck.getNextExpMinute());
            tempa[3]=(tempdeck.getNextExpSecond());
            Dictdecksexp.add(tempa);
            Dictnextdeck.add(tempdeck.getNextDeck());
        }
        // Called only after all three mode lists are filled.
        this.deckexpiration.setDecksLength();
        // A positive timebased value ticks the box and shows that many minutes. Zero or -1 unticks
        // it, resets the spinner to 20 and disables it.
        if(lesson.LType.timebased>0){
            GeneralPanel.timechk.setSelected(true);
            GeneralPanel.minute.setValue(lesson.LType.timebased);
        }else{
            GeneralPanel.timechk.setSelected(false);
            GeneralPanel.minute.setValue(20);
            GeneralPanel.minute.setEnabled(false);
        }
        // Same rule for the card limit: a positive value is shown, and anything else gives an
        // unticked box, 20 and a disabled spinner.
        if(lesson.LType.cardbased>0){
            GeneralPanel.cardchk.setSelected(true);
            GeneralPanel.cardlimit.setValue(lesson.LType.cardbased);
        }else{
            GeneralPanel.cardchk.setSelected(false);
            GeneralPanel.cardlimit.setValue(20);
            GeneralPanel.cardlimit.setEnabled(false);
        }
        // The group and retest checkboxes copy the matching LType flags.
        if(lesson.LType.learned){
            GeneralPanel.learnedCH.setSelected(true);
        }else{
            GeneralPanel.learnedCH.setSelected(false);
        }
        GeneralPanel.SelectedCH.setSelected(lesson.LType.selected);
        if(lesson.LType.unlearned){
            GeneralPanel.unlearnedCH.setSelected(true);
        }else{
            GeneralPanel.unlearnedCH.setSelected(false);
        }
        if(lesson.LType.expired){
            GeneralPanel.expiredCH.setSelected(true);
        }else{
            GeneralPanel.expiredCH.setSelected(false);
        }
        if(lesson.LType.retest){
            GeneralPanel.retestchk.setSelected(true);
        }else{
            GeneralPanel.retestchk.setSelected(false);
        }
    }

    /**
     * Replaces only this field; GeneralSettingsPanel keeps the model it was given at construction.
     */
    public void setCategoryList(DefaultComboBoxModel categorylist){
        this.categorylist=categorylist;
    }

    /**
     * Writes each list entry back to the deck at the same index and mode, then copies the controls
     * into lesson.LType, so any per-deck edits held in the lists reach the lesson.
     */
    private void applychanges(){
        for(int i=0;i<decksexp.size();i++){
            lesson.getDeck(i, 1).setNextExpDate(((Byte[])
                decksexp.get(i))[0],((Byte[]) decksexp.get(i))[1],
                ((Byte[]) decksexp.get(i))[2],((Byte[]) decksexp.get(i))[3]);
            // The next-deck value is unboxed with an Integer cast; setLesson stores whatever
            // getNextDeck returned.
            lesson.getDeck(i, 1).setNextDeck((Integer) nextdeck.get(i));
        }
        for(int i=0;i<Revdecksexp.size();i++){
            lesson.getDeck(i, 2).setNextExpDate(((Byte[])
                Revdecksexp.get(i))[0],((Byte[]) Revdecksexp.get(i))[1],
                ((Byte[]) Revdecksexp.get(i))[2],((Byte[]) Revdecksexp.get(i))[3]);
            lesson.getDeck(i, 2).setNextDeck((Integer) Revnextdeck.get(i));
        }
        for(int i=0;i<Dictdecksexp.size();i++){
            lesson.getDeck(i, 3).setNextExpDate(((Byte[])
                Dictdecksexp.get(i))[0],((Byte[]) Dictdecksexp.get(i))[1],
                ((Byte[]) Dictdecksexp.get(i))[2],((Byte[]) Dictdecksexp.get(i))[3]);
            lesson.getDeck(i, 3).setNextDeck((Integer) Dictnextdeck.get(i));
        }
        // Stored in minutes, not seconds, and -1 when unticked. setLesson treats -1 as off, so 20
        // ticked minutes round-trip as 20 with the box ticked.
        if(GeneralPanel.timechk.isSelected())lesson.LType.timebased= (Integer)GeneralPanel.minute.getValue();
        else lesson.LType.timebased=-1;
        if(GeneralPanel.cardchk.isSelected())lesson.LType.cardbased=((Integer)GeneralPanel.cardlimit.getValue());
        else lesson.LType.cardbased=-1;
        if(GeneralPanel.unlearnedCH.isSelected())lesson.LType.unlearned=true;
        else lesson.LType.unlearned=false;
        if(GeneralPanel.learnedCH.isSelected())lesson.LType.learned=true;
        else lesson.LType.learned=false;
        if(GeneralPanel.expiredCH.isSelected())lesson.LType.expired=true;
        else lesson.LType.expired=false;
        if(GeneralPanel.retestchk.isSelected())lesson.LType.retest=true;
        else lesson.LType.retest=false;
        lesson.LType.selected=GeneralPanel.SelectedCH.isSelected();
        // From here on, Start uses the learning type chosen in the general panel, which may differ
        // from the one given to the constructor.
        LearnType=GeneralPanel.LearnType;
        // Runs once, after every deck and option write.
        lesson.changed();
    }

    /**
     * Stores the array as given; null is allowed and makes Start add no selected cards.
     */
    public void setSelectedCards(Card[] SelectedCards){
        this.selectedCards=SelectedCards;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton ApplyBT;
    private javax.swing.JButton CancelBT;
    private javax.swing.JPanel RightPanel;
    private javax.swing.JButton StartBT;
    private javax.swing.JTree TreeMenu;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
}
