package gui;

import core.Card;
import core.Lesson;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import util.BareBonesBrowserLaunch;
import util.LessonChanged;
import util.LessonFileType;
import util.LessonLoader;
import util.LessonSaver;
import util.MRU;
import util.PanelsInterface;
import util.StoreSize;
import util.ToolsInterface;
import util.ToolsMenuItems;

public class mainframe extends javax.swing.JFrame {
    /**
     * The object every action works on; New and Open replace it, so code that keeps a reference
     * must read it again, as the Tools menu items do on each click.
     */
    public Lesson lesson;//создание главного объекта - урока


    /**
     * Shared by the category combo box and LearnSettings; in both rebuild paths its first entry is
     * the localized All text, followed by the lesson's categories in their stored order.
     */
    DefaultComboBoxModel categorylist;
    public WordsListPanel wordslistpanel;

    /**
     * Null while the lesson has never been saved; Save then falls through to Save As, and Add
     * Category refuses to run.
     */
    public File FileName;//имя открытого файла


    /**
     * Read from the combo box on every lessonEvent; null when the box has no selection, in which
     * case the table is left as it is.
     */
    public String CatName;//текущая категория
    public String Version = "Memorize Words-Flashcard System 2.1.1.0 FINAL";
    public int CurVersion=2010100;
    /**
     * Supplies the paths for the Recent files menu, which is rebuilt from its items after each
     * successful load and save.
     */
    private MRU mru;
    /**
     * Set by determineLocalPath; add-on panels are looked up under it, and it is passed to the
     * word panel, the tools and the card dialogs.
     */
    private String LocalPath;//текущий путь к программе
    /**
     * Tool objects in the same order as their Tools menu items; each item finds its tool by that
     * index.
     */
    private ArrayList tools;
    /**
     * 1 for Standard, 2 for Reverse, 3 for Dictation, as mapped in StandardRBStateChanged and
     * setLearnType; passed to every word table update.
     */
    public int LearnType;
    /**
     * Add-on panels in the order their tabs were added, so panel i owns tab i of MainTabs;
     * lessonEvent relies on that match.
     */
    ArrayList panels;
    /** Creates new form mainframe */
    public mainframe()
    {
    // Set before any component is created so they all take this look; if the class cannot be
    // loaded, the exception is ignored and the default look stays.
    try {
        // Select the Java look and feel.
   UIManager.setLookAndFeel(
		"com.jgoodies.looks.windows.WindowsLookAndFeel");
} catch (Exception ex) {

}
        // Must exist before initComponents, which installs this model in CategoriesList.
        categorylist=new DefaultComboBoxModel();
        LearnType=1;
        panels=new ArrayList();
        initComponents();
        // LocalPath is needed by the word panel, the tools and the panels, so it is worked out
        // before any of them is built.
        determineLocalPath();
        lesson=new Lesson("no name");
        // Both listeners have to be attached to every new lesson object; newac and loadlesson
        // repeat these two calls.
        lesson.addEvent(lessonEvent);
        lesson.addCategoryEvent(CatsEvent);

        //создание списка слов
         wordslistpanel=new WordsListPanel(lesson,FileName,LocalPath,LearnType);
         MainSplit.setRightComponent(wordslistpanel);

        FileName=null;
        // Clearing the flag keeps the blank lesson from triggering an unsaved-changes prompt, and
        // Save is disabled to match.
        lesson.setChanged(false);
        saveac.setEnabled(false);
        setTitle(Version+ResourceBundle.getBundle("i18n/lang").getString("Blank-Lesson"));
        // Runs after initComponents, so any bounds StoreSize applies replace the centred 800 by
        // 387 default set there.
        restoreLastFormState();
        LoadMRU();

        // Tools receive wordslistpanel, so they load after it is built; panels load last and get
        // init(this) on a fully built frame.
        loadToolsMenuItems();
        loadpanels();

    }



    private void restoreLastFormState()
    {
       // Replaces the name initComponents gave the frame, so from here on StoreSize is handed a
       // frame named mainwindow.
       this.setName("mainwindow");
        StoreSize.resize(this);
        StoreSize.LoadDivider(MainSplit);
    }

    private void loadToolsMenuItems()
    {
        //каждый найденный инструмент получает свой пункт в меню Tools
        ToolsMenuItems tmi=new ToolsMenuItems(LocalPath,lesson,wordslistpanel,this);
        // loadtools has to run before getTools is read.
        tmi.loadtools();
        tools=new ArrayList();
        for (int i=0;i<tmi.getTools().length;i++)
        {
            tools.add((ToolsInterface)tmi.getTools()[i]);
            JMenuItem toolItem=new JMenuItem();
            toolItem.setText(((ToolsInterface)tools.get(i)).getMenuName());
            ((ToolsInterface)tools.get(i)).runOnce();
            // A final copy of the loop index lets the anonymous listener keep this item's index
            // while i moves on.
            final int toolIndex=i;
            toolItem.addActionListener(new ActionListener(){
                // The tool is given the current lesson, frame and panel on each click rather than
                // at load, because New and Open replace lesson after the tools were built.
                public void actionPerformed(ActionEvent e){
                    ((ToolsInterface)tools.get(toolIndex)).setLesson(lesson);
                    ((ToolsInterface)tools.get(toolIndex)).setMainframe(mainframe.this);
                    ((ToolsInterface)tools.get(toolIndex)).setWordsListPanel(wordslistpanel);
                    ((ToolsInterface)tools.get(toolIndex)).run();
                }
            });
            ToolsMenu.add(toolItem);
        }
    }

    private void LoadMRU()
    {
        mru=new MRU(10);
        String[] mrus=mru.getItems();
        // With no stored paths the menu is not cleared and keeps whatever initComponents put in
        // it.
        if (mrus!=null && mrus.length>0)
        {
                RecentFilesMenu.removeAll();
                for (int i=0;i<mrus.length;i++)
                {
                        String mru_text=mrus[i];
                        JMenuItem jMenuItem1=new JMenuItem(mru_text);
                        jMenuItem1.addActionListener(new ActionListener(){
                                public void actionPerformed(ActionEvent e){
                                        // Each item reopens the path shown as its own text, read
                                        // back in OpenMRUAction.
                                        OpenMRUAction(e);}
                        });
                        RecentFilesMenu.add(jMenuItem1);
                }
        }
    }

	/**
	 * Field initializers like this one run before the constructor body, so every Action exists
	 * before initComponents binds buttons and menu items to it; icons are looked up on the class
	 * path at that moment.
	 */
	public Action newac = new AbstractAction(ResourceBundle.getBundle("i18n/lang").getString("New"))
	{
	{ putValue(SMALL_ICON,new ImageIcon(getClass().getResource("/resource/icons/file_new.gif")));
	  putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(
         "control shift N"));
    }
	// Saves or discards a changed lesson, then starts a fresh one and asks at once for its file
	// name.
	public void actionPerformed(ActionEvent e)
	{
            // An unchanged lesson goes straight on.
            int ret=JOptionPane.NO_OPTION;
                //проверить было ли изменение во внутренней структуре данных урока
            if (lesson.getChanged()==true)//если да - спросить:записать или нет
            {
                ret = JOptionPane.showConfirmDialog(mainframe.this,ResourceBundle.getBundle("i18n/lang").getString("lesson-changed-save-ask"),ResourceBundle.getBundle("i18n/lang").getString("Warning"), JOptionPane.YES_NO_CANCEL_OPTION);
                // After YES the old lesson is saved and the new one follows, unless the save left
                // it changed (Save As cancelled); Cancel or closing the dialog does nothing.
                if (ret == JOptionPane.YES_OPTION) {
                    saveac.actionPerformed(e);
                    if (!lesson.getChanged()) ret=JOptionPane.NO_OPTION;
                }

            }
            if (ret==JOptionPane.NO_OPTION)//если ответили "нет" или урок не менялся - продолжить
            {
                // The fresh lesson needs both listeners again; lessonEvent is attached now and
                // CatsEvent only after the word panel has the new lesson.
                lesson=new Lesson("New lesson");
                lesson.addEvent(lessonEvent);
                FileName=null;
                // With FileName just set to null this goes to Save As, so the user is asked to
                // name the empty lesson immediately; cancelling leaves FileName null, and Add
                // Category then refuses until the lesson is saved.
                saveac.actionPerformed(e);
                wordslistpanel.setLesson(lesson, FileName, LocalPath,LearnType);
                // This blank-lesson title is overwritten by lessonEvent below with the file path
                // whenever Save As stored one.
                setTitle(Version+ResourceBundle.getBundle("i18n/lang").getString("Blank-Lesson"));
                lesson.addCategoryEvent(CatsEvent);
                // Cleared after the save attempt so that even a cancelled dialog leaves the new
                // lesson marked unchanged.
                lesson.setChanged(false);
                // The table refresh reads the combo box selection, which still holds the previous
                // lesson's entries until CatsEvent rebuilds the model on the next line.
                lessonEvent.ListChanged();
                CatsEvent.ListChanged();
            }
	}
	};


	public Action openac= new AbstractAction(ResourceBundle.getBundle("i18n/lang").getString("Open"))
	{
	{
	  putValue(SMALL_ICON,new ImageIcon(getClass().getResource("/resource/icons/file_open.gif")));
	  putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(
			         "control O"));
	}
	public void actionPerformed(ActionEvent ae)
	{
              // Starts from the open lesson's file location, or from the chooser's default folder
              // while FileName is null; loadlesson handles any unsaved-changes prompt.
              JFileChooser fc=new JFileChooser(FileName);
		LessonFileType lp=new LessonFileType();
		fc.addChoosableFileFilter(lp);
		int ret=fc.showOpenDialog(mainframe.this);
		if (ret==JFileChooser.APPROVE_OPTION){
			File f=fc.getSelectedFile();
			loadlesson(f);
		}

	}
	};

	public Action saveac= new AbstractAction(ResourceBundle.getBundle("i18n/lang").getString("Save"))
	{
	{
	  putValue(SMALL_ICON,new ImageIcon(getClass().getResource("/resource/icons/file_save.gif")));
	  putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(
			         "control S"));
	}
	public void actionPerformed(ActionEvent e)
	{
            // Save As sets FileName, the MRU list and the flags itself, so this branch does
            // nothing more.
            if (FileName==null) SaveAsMenuActionPerformed(e);
            else{
                        try{
                            LessonSaver ls=new LessonSaver();
                            // The saver has shown why it failed; the lesson stays changed.
                            if (!ls.save(lesson, FileName)) return;
                            // Only reached after a successful save; the menu is rebuilt from the
                            // full list, so its order is whatever mru.getItems returns.
                            mru.addItem(FileName.getPath());
                            String mrus[]=mru.getItems();
                            if (mrus!=null && mrus.length>0)
                            {
                                    RecentFilesMenu.removeAll();
                                    for (int i=0;i<mrus.length;i++)
                                    {
                                            String mru_text=mrus[i];
                                            JMenuItem jMenuItem1=new JMenuItem(mru_text);
                                            jMenuItem1.addActionListener(new ActionListener(){
                                                    public void actionPerformed(ActionEvent ave){
                                                            OpenMRUAction(ave);}
                                            });
                                            RecentFilesMenu.add(jMenuItem1);
                                    }
                            }
                        }
                        catch(Exception ex){
                        System.out.println(ex.getMessage());
                        }

            lesson.setChanged(false);
            saveac.setEnabled(false);
            }
	}
	};


	/**
	 * The name given here is replaced by the localized Add_Card text in the initializer, so that
	 * text is what buttons and menus show.
	 */
	public Action addcardac=new AbstractAction("Add_card"){
	{
	putValue(NAME, ResourceBundle.getBundle("i18n/lang").getString("Add_Card"));
	putValue(SMALL_ICON,new ImageIcon(getClass().getResource("/resource/icons/card_add.gif")));
	}
	public void actionPerformed(ActionEvent ae)
	{
		// The dialog gets the lesson and file as they are at this click; this action has no
		// accelerator.
		NewCardFrame ncf=new NewCardFrame(lesson,wordslistpanel,FileName,LocalPath);
		ncf.setVisible(true);
	}
	};

	public Action editcardac=new AbstractAction(ResourceBundle.getBundle("i18n/lang").getString("Edit_card")){
	{
	putValue(SMALL_ICON,new ImageIcon(getClass().getResource("/resource/icons/card_edit.gif")));
	// ACCELERATOR_KEY takes effect through the Edit menu item bound to this action; toolbar
	// buttons do not use it.
	putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(
			         "ENTER"));
	}
	public void actionPerformed(ActionEvent ae)
	{
		if (wordslistpanel.jTable1.getSelectedRowCount()>0)
		{
			// getSelectedRow returns the first selected row, so with several rows selected only
			// that card is edited; with none, nothing happens.
			EditCardFrame ecf=new EditCardFrame(lesson,wordslistpanel.getSelectedCard(wordslistpanel.jTable1.getSelectedRow()),FileName,LocalPath);
			ecf.setVisible(true);
		}
	}
	};

	public Action cardpropertiesac=new AbstractAction(ResourceBundle.getBundle("i18n/lang").getString("Card_Properties")){
	{
	putValue(SMALL_ICON,new ImageIcon(getClass().getResource("/resource/icons/card_reset.gif")));
	}
	public void actionPerformed(ActionEvent ae){
		// Unlike Edit, an empty selection here shows an error message instead of doing nothing.
		if (wordslistpanel.jTable1.getSelectedRowCount()>0)
		{
			CardProperties cp=new CardProperties(lesson,wordslistpanel.getSelectedCard(wordslistpanel.jTable1.getSelectedRow()),true);
			cp.setVisible(true);
		}
		else
		{
			JOptionPane.showMessageDialog(mainframe.this,ResourceBundle.getBundle("i18n/lang").getString("You_must_select_a_card"),ResourceBundle.getBundle("i18n/lang").getString("Error"),JOptionPane.ERROR_MESSAGE);

		}
	}
	};

	public Action deleteac=new AbstractAction(ResourceBundle.getBundle("i18n/lang").getString("Delete")){
	{
	putValue(SMALL_ICON,new ImageIcon(getClass().getResource("/resource/icons/remove.gif")));
	}
	public void actionPerformed(ActionEvent ae)
	{
		if(wordslistpanel.jTable1.getSelectedRowCount()>0)
		{
			int ret = JOptionPane.showConfirmDialog(mainframe.this,ResourceBundle.getBundle("i18n/lang").getString("Sure_Delete"), ResourceBundle.getBundle("i18n/lang").getString("Confirm_Action"),JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
			if ( ret == JOptionPane.YES_OPTION )
			{
				// Only the card of the first selected row is removed, even when several rows are
				// selected.
				Card c=wordslistpanel.getSelectedCard(wordslistpanel.jTable1.getSelectedRow());
				lesson.RemoveCard(c);
			}
		}

	}
	};

	public Action addcategoryac=new AbstractAction(ResourceBundle.getBundle("i18n/lang").getString("Add_Category")){
	{
	putValue(SMALL_ICON,new ImageIcon(getClass().getResource("/resource/icons/category_add.gif")));
	}
	public void actionPerformed(ActionEvent ae){
            // A lesson without a file cannot receive categories; the user is told to save first.
            if (FileName==null)
            {
                JOptionPane.showMessageDialog(mainframe.this,ResourceBundle.getBundle("i18n/lang").getString("Please_Save"));
            }
            else{
		Object categoryname=JOptionPane.showInputDialog(mainframe.this, ResourceBundle.getBundle("i18n/lang").getString("Enter_Cat_Name"), ResourceBundle.getBundle("i18n/lang").getString("Add_Category"), JOptionPane.PLAIN_MESSAGE, null, null, "");
		// The name is rejected when the dialog is cancelled (null), already present by exact
		// case-sensitive match, or blank after trimming; the stored name keeps its spaces, so "
		// Verbs" passes even when "Verbs" exists.
		if (categoryname!=null && lesson.getCats().contains((String)categoryname)==false
                        && ((String)categoryname).trim().equals("")==false)
			lesson.addCat((String)categoryname);
            }
	}
	};

	public Action findac=new AbstractAction(ResourceBundle.getBundle("i18n/lang").getString("Find"))
	{
		{
		putValue(SMALL_ICON,new ImageIcon(getClass().getResource("/resource/icons/find.gif")));
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(
		         "control F"));
		}
		public void actionPerformed(ActionEvent e)
		{
			// The panel is built with the lesson and file current at this click.
			FindPanel fp=new FindPanel(lesson,FileName,LocalPath);
                        fp.setVisible(true);

		}
	};

	public Action learnac=new AbstractAction(ResourceBundle.getBundle("i18n/lang").getString("Learn"))
	{
		{
		putValue(SMALL_ICON,new ImageIcon(getClass().getResource("/resource/icons/learn.gif")));
		}
		public void actionPerformed(ActionEvent e)
		{


                    // A new LearnSettings is built on each click and kept in learnSettings; it
                    // shares the categorylist model with the combo box.
                    learnSettings=new LearnSettings(categorylist,FileName,LocalPath,LearnType,mainframe.this);
                    learnSettings.setLesson(lesson);
                    learnSettings.setCategoryList(categorylist);
                    // Selected rows become cards in increasing row order; with no selection
                    // setSelectedCards is not called at all.
                    int[] rows=wordslistpanel.jTable1.getSelectedRows();
                    if (rows.length>0){
                    ArrayList cards=new ArrayList();
                    for (int i=0;i<rows.length;i++)
                       cards.add(wordslistpanel.getSelectedCard(rows[i]));
                    Card[] cards1=(Card[])cards.toArray(new Card[0]);//массив отмеченных мышью слов для переучивания
                    learnSettings.setSelectedCards(cards1);
                    }
                    learnSettings.setVisible(true);


		}
	};

        /**
         * Called by the lesson and directly by the frame after mode, category, save and load
         * changes.
         */
        public LessonChanged lessonEvent=new LessonChanged(){


		public void ListChanged(){
                    // Save follows the changed flag, so any change enables it and a save or load
                    // turns it off again.
                    saveac.setEnabled(lesson.getChanged());
                    //Определяем, какая сейчас выбрана категория
			CatName=(String)CategoriesList.getSelectedItem();
			//если категорию определить не получилось (нет категорий), таблицу не трогаем
			if (CatName!=null)
                        {
                            // The All entry is recognised by its localized text, so a category
                            // whose name equals that text is treated as All.
                            if (CatName.equals(ResourceBundle.getBundle("i18n/lang").getString("All"))){
                                //если выбрали <Все>, то обновляется таблица слов
                                wordslistpanel.UpdateList(LearnType);
                            }
                            else {
		    		//обновляем список слов.
                        wordslistpanel.UpdateList(CatName,LearnType);//передаем имя выбранной категории и тип урока.
                            }
                           // Each panel's component is put back into tab i, which holds only
                           // because loadpanels adds panels and tabs together and no other tabs
                           // exist.
                           for (int i=0;i<panels.size();i++)
                            {
				MainTabs.setComponentAt(i, ((PanelsInterface)panels.get(i)).getComponent());
                            }
                        }
			// With FileName null the title is left as it was, such as the blank-lesson text.
			if (FileName!=null)//если имя считанного файла не будет равно null,  то изменяем заголовок
			{
		          String ms=Version+" ["+FileName.getPath()+"]";
		          setTitle(ms);
			}
		};

        };


	/**
	 * Keeps the category model and the card actions in step with the lesson's category list.
	 */
	public LessonChanged CatsEvent=new LessonChanged(){
		{
			// This initializer runs with the other field initializers, before initComponents, so
			// CategoriesList is still null and the else branch runs: all six card actions start
			// disabled.
			if (CategoriesList!=null)
			{
			    CategoriesList.removeAllItems();
			    categorylist.addElement(ResourceBundle.getBundle("i18n/lang").getString("All"));
			    for (int i=0;i<lesson.getCats().size();i++)
			    {
				    String st=(String)lesson.getCats().get(i);
				    categorylist.addElement(st);
			    }
				if (lesson.getCats().size()>0)
					enablebuttons(true);
				else
					enablebuttons(false);
			}
			else
			{
				//список категорий ещё не создан - кнопки недоступны
				enablebuttons(false);
			}
		}
		public void ListChanged(){
                        // Save state is refreshed here too, since adding a category also changes
                        // the lesson.
                        saveac.setEnabled(lesson.getChanged());
                                            //если сработало событие, то:
			//сразу же добавить в список категорию.
			categorylist.removeAllElements();
			// Adding to the emptied model selects the first element, as DefaultComboBoxModel does
			// for an empty model, so All becomes the selection after every rebuild.
			categorylist.addElement(ResourceBundle.getBundle("i18n/lang").getString("All"));
			for (int i=0;i<lesson.getCats().size();i++)
			{
				String st=(String)lesson.getCats().get(i);
				categorylist.addElement(st);
			}
			//кнопки доступны, только если категории есть
	    	if (lesson.getCats().size()>0)
					enablebuttons(true);
				else
					enablebuttons(false);
		};
	};


	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {//GEN-BEGIN:initComponents
    LessonTypeGP = new javax.swing.ButtonGroup(); CommandToolBar = new javax.swing.JToolBar(); NewButton = new javax.swing.JButton(); OpenButton = new javax.swing.JButton(); SaveButton = new javax.swing.JButton(); AddCardButton = new javax.swing.JButton(); PropertiesButton = new javax.swing.JButton(); EditCardButton = new javax.swing.JButton(); DeleteButton = new javax.swing.JButton(); AddCategoryButton = new javax.swing.JButton(); FindBT = new javax.swing.JButton(); LearnButton = new javax.swing.JButton(); jToolBar2 = new javax.swing.JToolBar(); jSeparator4 = new javax.swing.JSeparator(); jLabel1 = new javax.swing.JLabel(); CategoriesList = new javax.swing.JComboBox(); StandardRB = new javax.swing.JRadioButton(); ReverseRB = new javax.swing.JRadioButton(); DictationRB = new javax.swing.JRadioButton(); MainSplit = new javax.swing.JSplitPane(); MainTabs = new javax.swing.JTabbedPane(); MainMenu = new javax.swing.JMenuBar(); FileMenu = new javax.swing.JMenu(); NewMenu = new javax.swing.JMenuItem(); OpenMenu = new javax.swing.JMenuItem(); SaveMenu = new javax.swing.JMenuItem(); SaveAsMenu = new javax.swing.JMenuItem(); jSeparator1 = new javax.swing.JSeparator(); RecentFilesMenu = new javax.swing.JMenu(); jSeparator2 = new javax.swing.JSeparator(); ExitMenu = new javax.swing.JMenuItem(); EditMenu = new javax.swing.JMenu(); EditCardMenu = new javax.swing.JMenuItem(); CardPropertiesMenu = new javax.swing.JMenuItem(); jSeparator6 = new javax.swing.JSeparator(); DeleteMenu = new javax.swing.JMenuItem(); jSeparator8 = new javax.swing.JSeparator(); FindMenu = new javax.swing.JMenuItem(); LessonMenu = new javax.swing.JMenu(); AddCardMenu = new javax.swing.JMenuItem(); AddCategoryMenu = new javax.swing.JMenuItem(); jSeparator5 = new javax.swing.JSeparator(); LearnMenu = new javax.swing.JMenuItem(); ToolsMenu = new javax.swing.JMenu(); HelpMenu = new javax.swing.JMenu(); SupportRequest = new javax.swing.JMenuItem(); FeatureRequest = new javax.swing.JMenuItem(); BugReport = new javax.swing.JMenuItem(); jSeparator3 = new javax.swing.JSeparator(); AboutMenu = new javax.swing.JMenuItem();
    getContentPane().setLayout(new java.awt.GridBagLayout());
    // The window does not close by itself; formWindowClosing decides whether the program exits.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    setName("mainframe");
    // Moves and resizes both end up in formComponentResized, which stores the frame's size.
    addComponentListener(new java.awt.event.ComponentAdapter() {
        public void componentResized(java.awt.event.ComponentEvent evt) {
            formComponentResized(evt);
        }
        public void componentMoved(java.awt.event.ComponentEvent evt) {
            formComponentResized(evt);
        }
    });
    addWindowListener(new java.awt.event.WindowAdapter() {
        public void windowClosing(java.awt.event.WindowEvent evt) {
            formWindowClosing(evt);
        }
    });
    CommandToolBar.setFloatable(false);
    CommandToolBar.setRollover(true);
    // Buttons take text, icon, enabled state and tooltip-free label from their Action, so enabling
    // or disabling an action changes its button and its menu item together.
    NewButton.setAction(newac);
    CommandToolBar.add(NewButton);
    OpenButton.setAction(openac);
    CommandToolBar.add(OpenButton);
    SaveButton.setAction(saveac);
    SaveButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            SaveButtonActionPerformed(evt);
        }
    });
    CommandToolBar.add(SaveButton);
    AddCardButton.setAction(addcardac);
    CommandToolBar.add(AddCardButton);
    PropertiesButton.setAction(cardpropertiesac);
    CommandToolBar.add(PropertiesButton);
    EditCardButton.setAction(editcardac);
    CommandToolBar.add(EditCardButton);
    DeleteButton.setAction(deleteac);
    CommandToolBar.add(DeleteButton);
    AddCategoryButton.setAction(addcategoryac);
    CommandToolBar.add(AddCategoryButton);
    FindBT.setAction(findac);
    CommandToolBar.add(FindBT);
    LearnButton.setAction(learnac);
    CommandToolBar.add(LearnButton);
    java.awt.GridBagConstraints gridBagConstraints32;
    gridBagConstraints32 = new java.awt.GridBagConstraints();
    gridBagConstraints32.gridx = 0;
    gridBagConstraints32.gridy = 0;
    // Each bar takes a whole row.
    gridBagConstraints32.gridwidth = java.awt.GridBagConstraints.REMAINDER;
    gridBagConstraints32.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints32.ipadx = 353;
    gridBagConstraints32.ipady = 6;
    gridBagConstraints32.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints32.insets = new java.awt.Insets(0, 0, 0, 2);
    getContentPane().add(CommandToolBar, gridBagConstraints32);
    jToolBar2.setFloatable(false);
    jSeparator4.setOrientation(javax.swing.SwingConstants.VERTICAL);
    jSeparator4.setMaximumSize(new java.awt.Dimension(25, 100));
    jSeparator4.setPreferredSize(new java.awt.Dimension(10, 0));
    jToolBar2.add(jSeparator4);
    jLabel1.setText("Category");
    jToolBar2.add(jLabel1);
    CategoriesList.setModel(categorylist);
    // Every combo action event, including selection changes caused by rebuilding the model,
    // refreshes the table through lessonEvent.
    CategoriesList.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            CategoriesListActionPerformed(evt);
        }
    });
    jToolBar2.add(CategoriesList);
    jToolBar2.addSeparator();
    LessonTypeGP.add(StandardRB);
    // Standard is selected before its listener is added, so this triggers no refresh and LearnType
    // keeps the 1 set in the constructor.
    StandardRB.setSelected(true);
    StandardRB.setText("Standard");
    StandardRB.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    StandardRB.setMargin(new java.awt.Insets(0, 0, 0, 0));
    // The three mode buttons share one handler; a ChangeListener fires on any button-model change
    // such as rollover or press, not only on selection.
    StandardRB.addChangeListener(new javax.swing.event.ChangeListener() {
        public void stateChanged(javax.swing.event.ChangeEvent evt) {
            StandardRBStateChanged(evt);
        }
    });
    jToolBar2.add(StandardRB);
    LessonTypeGP.add(ReverseRB);
    ReverseRB.setText("Reverse");
    ReverseRB.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    ReverseRB.setMargin(new java.awt.Insets(0, 5, 0, 0));
    ReverseRB.addChangeListener(new javax.swing.event.ChangeListener() {
        public void stateChanged(javax.swing.event.ChangeEvent evt) {
            StandardRBStateChanged(evt);
        }
    });
    jToolBar2.add(ReverseRB);
    LessonTypeGP.add(DictationRB);
    DictationRB.setText("Dictation");
    DictationRB.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    DictationRB.setMargin(new java.awt.Insets(0, 0, 0, 0));
    DictationRB.addChangeListener(new javax.swing.event.ChangeListener() {
        public void stateChanged(javax.swing.event.ChangeEvent evt) {
            StandardRBStateChanged(evt);
        }
    });
    jToolBar2.add(DictationRB);
    java.awt.GridBagConstraints gridBagConstraints33;
    gridBagConstraints33 = new java.awt.GridBagConstraints();
    gridBagConstraints33.gridx = 0;
    gridBagConstraints33.gridy = 1;
    gridBagConstraints33.gridwidth = java.awt.GridBagConstraints.REMAINDER;
    gridBagConstraints33.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints33.ipadx = 387;
    gridBagConstraints33.ipady = 6;
    gridBagConstraints33.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints33.insets = new java.awt.Insets(0, 0, 0, 2);
    getContentPane().add(jToolBar2, gridBagConstraints33);
    // Set before the listener is attached, so this default is not stored; StoreSize.LoadDivider
    // runs later from the constructor.
    MainSplit.setDividerLocation(170);
    MainSplit.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
    MainSplit.setMinimumSize(new java.awt.Dimension(2, 2));
    MainSplit.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
        public void propertyChange(java.beans.PropertyChangeEvent evt) {
            MainSplitPropertyChange(evt);
        }
    });
    MainSplit.setTopComponent(MainTabs);
    java.awt.GridBagConstraints gridBagConstraints34;
    gridBagConstraints34 = new java.awt.GridBagConstraints();
    gridBagConstraints34.gridx = 0;
    gridBagConstraints34.gridy = 2;
    gridBagConstraints34.gridwidth = java.awt.GridBagConstraints.REMAINDER;
    gridBagConstraints34.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints34.ipadx = 325;
    gridBagConstraints34.ipady = 147;
    gridBagConstraints34.anchor = java.awt.GridBagConstraints.NORTHWEST;
    // The split pane takes all extra space through its weights of 1.0, while the two bars, with
    // weight 0, keep their own height.
    gridBagConstraints34.weightx = 1.0;
    gridBagConstraints34.weighty = 1.0;
    gridBagConstraints34.insets = new java.awt.Insets(3, 0, 2, 2);
    getContentPane().add(MainSplit, gridBagConstraints34);
    FileMenu.setText("File");
    NewMenu.setAction(newac);
    NewMenu.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            NewMenuActionPerformed(evt);
        }
    });
    FileMenu.add(NewMenu);
    OpenMenu.setAction(openac);
    FileMenu.add(OpenMenu);
    SaveMenu.setAction(saveac);
    // Disabled directly here; after that it follows saveac, whose enabled state the frame toggles.
    SaveMenu.setEnabled(false);
    FileMenu.add(SaveMenu);
    // Save As is not bound to an Action, so it stays enabled whatever saveac's state is.
    SaveAsMenu.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK | java.awt.event.InputEvent.SHIFT_MASK));
    SaveAsMenu.setIcon(new ImageIcon(getClass().getResource("/resource/icons/file_saveas.gif")));
    SaveAsMenu.setText("Save as");
    SaveAsMenu.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            SaveAsMenuActionPerformed(evt);
        }
    });
    FileMenu.add(SaveAsMenu);
    FileMenu.add(jSeparator1);
    RecentFilesMenu.setText("Recent files");
    FileMenu.add(RecentFilesMenu);
    FileMenu.add(jSeparator2);
    ExitMenu.setText("Exit");
    ExitMenu.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            ExitMenuActionPerformed(evt);
        }
    });
    FileMenu.add(ExitMenu);
    MainMenu.add(FileMenu);
    EditMenu.setText("Edit");
    EditCardMenu.setAction(editcardac);
    EditMenu.add(EditCardMenu);
    CardPropertiesMenu.setAction(cardpropertiesac);
    EditMenu.add(CardPropertiesMenu);
    EditMenu.add(jSeparator6);
    DeleteMenu.setAction(deleteac);
    EditMenu.add(DeleteMenu);
    EditMenu.add(jSeparator8);
    FindMenu.setAction(findac);
    FindMenu.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            FindMenuActionPerformed(evt);
        }
    });
    EditMenu.add(FindMenu);
    MainMenu.add(EditMenu);
    LessonMenu.setText("Lesson");
    AddCardMenu.setAction(addcardac);
    LessonMenu.add(AddCardMenu);
    AddCategoryMenu.setAction(addcategoryac);
    LessonMenu.add(AddCategoryMenu);
    LessonMenu.add(jSeparator5);
    LearnMenu.setAction(learnac);
    LessonMenu.add(LearnMenu);
    MainMenu.add(LessonMenu);
    ToolsMenu.setText("Tools");
    MainMenu.add(ToolsMenu);
    HelpMenu.setText("Help");
    SupportRequest.setText(ResourceBundle.getBundle("i18n/lang").getString("Support_Request"));
    SupportRequest.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            SupportRequestActionPerformed(evt);
        }
    });
    HelpMenu.add(SupportRequest);
    FeatureRequest.setText(ResourceBundle.getBundle("i18n/lang").getString("Feature_request"));
    FeatureRequest.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            FeatureRequestActionPerformed(evt);
        }
    });
    HelpMenu.add(FeatureRequest);
    BugReport.setText(ResourceBundle.getBundle("i18n/lang").getString("Bug_Report"));
    BugReport.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            BugReportActionPerformed(evt);
        }
    });
    HelpMenu.add(BugReport);
    HelpMenu.add(jSeparator3);
    AboutMenu.setText("About");
    AboutMenu.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            AboutMenuActionPerformed(evt);
        }
    });
    HelpMenu.add(AboutMenu);
    MainMenu.add(HelpMenu);
    setJMenuBar(MainMenu);
    java.awt.Toolkit toolkit = java.awt.Toolkit.getDefaultToolkit();
    java.awt.Dimension screenSize = toolkit.getScreenSize();
    // Centres the frame: on a 1920 by 1080 screen, x is (1920-800)/2 = 560 and y is (1080-387)/2 =
    // 346, the half pixel dropped by integer division.
    setBounds((screenSize.width-800)/2, (screenSize.height-387)/2, 800, 387);
  }//GEN-END:initComponents

    private void BugReportActionPerformed(java.awt.event.ActionEvent evt) {
    // Each Help item passes a fixed address to BareBonesBrowserLaunch.openURL.
    BareBonesBrowserLaunch.openURL("http://support.example/tracker/?func=add&type=bug");

//GEN-FIRST:event_BugReportActionPerformed
    }

    private void FeatureRequestActionPerformed(java.awt.event.ActionEvent evt) {
    BareBonesBrowserLaunch.openURL("http://support.example/tracker/?func=add&type=feature");

//GEN-FIRST:event_FeatureRequestActionPerformed
    }

    private void SupportRequestActionPerformed(java.awt.event.ActionEvent evt) {
    BareBonesBrowserLaunch.openURL("http://support.example/forum/");

//GEN-FIRST:event_SupportRequestActionPerformed
    }

    private void MainSplitPropertyChange(java.beans.PropertyChangeEvent evt) {
    String PropName=evt.getPropertyName();
       // Only divider moves are stored; other split-pane property changes are ignored.
       if (PropName.equals(MainSplit.DIVIDER_LOCATION_PROPERTY))
        {
              StoreSize.saveDivider(MainSplit);
        }


//GEN-FIRST:event_MainSplitPropertyChange
    }

    private void StandardRBStateChanged(javax.swing.event.ChangeEvent evt) {
    // The ButtonGroup keeps at most one button selected, so at most one branch applies; with none
    // selected LearnType keeps its value.
    if (StandardRB.isSelected())
        LearnType=1;
    if (ReverseRB.isSelected())
        LearnType=2;
    if (DictationRB.isSelected())
        LearnType=3;
    // The table is filtered again on every call, even when the selection did not change.
    lessonEvent.ListChanged();



//GEN-FIRST:event_StandardRBStateChanged
    }

    private void FindMenuActionPerformed(java.awt.event.ActionEvent evt) {


//GEN-FIRST:event_FindMenuActionPerformed
    }

    private void AboutMenuActionPerformed(java.awt.event.ActionEvent evt) {
    AboutFrame frm=new AboutFrame();
    // version is a field of AboutFrame that receives this frame's Version text.
    frm.version.setText(Version);
    frm.setVisible(true);
//GEN-FIRST:event_AboutMenuActionPerformed
    }

    private void formComponentResized(java.awt.event.ComponentEvent evt) {
        // Runs on every move and resize event, so the size is written many times while the user
        // drags.
        StoreSize.saveSize(this);

//GEN-FIRST:event_formComponentResized
    }

    private void SaveAsMenuActionPerformed(java.awt.event.ActionEvent evt) {
    // Used by Save whenever FileName is null, and by the Save as menu item.
    JFileChooser fc=new JFileChooser(FileName);
    LessonFileType lp=new LessonFileType();
    fc.setDialogTitle(ResourceBundle.getBundle("i18n/lang").getString("New_file_name"));
    fc.addChoosableFileFilter(lp);
    int ret=fc.showSaveDialog(mainframe.this);
    if (ret==JFileChooser.APPROVE_OPTION){
        File f=fc.getSelectedFile();
        // The extension is the text after the last dot, lower-cased: "words.MLF" is kept as it is,
        // while "words" or "words.txt" becomes "words.mlf" or "words.txt.mlf"; a path with no dot
        // yields the whole path here.
        String ext=f.getPath().substring(f.getPath().lastIndexOf(".")+1);
        ext=ext.toLowerCase();
        if (ext.equals("mlf")) FileName=f;
        else FileName=new File(f.getPath()+".mlf");
            try{

            LessonSaver ls=new LessonSaver();
            // The saver has shown why it failed; the lesson stays changed.
            if (!ls.save(lesson, FileName)) return;

            // Only a successful save adds the path and rebuilds the Recent files menu.
            mru.addItem(FileName.getPath());
            String[] mrus=mru.getItems();
            if (mrus!=null && mrus.length>0)
            {
                    RecentFilesMenu.removeAll();
                    for (int i=0;i<mrus.length;i++)
                    {
                            String mru_text=mrus[i];
                            JMenuItem jMenuItem1=new JMenuItem(mru_text);
                            jMenuItem1.addActionListener(new ActionListener(){
                                    public void actionPerformed(ActionEvent e){
                                            OpenMRUAction(e);}
                            });
                            RecentFilesMenu.add(jMenuItem1);
                    }
            }

            }
            catch(Exception ex)
            {}
        // Reached once the dialog was approved and the lesson saved; on Cancel FileName and the
        // changed flag stay as they are.
        lesson.setChanged(false);
        saveac.setEnabled(false);
        // The word table and the title follow the new file.
        wordslistpanel.setLesson(lesson, FileName, LocalPath,LearnType);
        // This also puts the new path into the title.
        lessonEvent.ListChanged();
    }


//GEN-FIRST:event_SaveAsMenuActionPerformed
    }

    private void ExitMenuActionPerformed(java.awt.event.ActionEvent evt) {
   // A null event is fine, since formWindowClosing never reads its argument.
   this.formWindowClosing(null);

//GEN-FIRST:event_ExitMenuActionPerformed
    }

    private void formWindowClosing(java.awt.event.WindowEvent evt) {
       // An unchanged lesson exits straight away.
       int ret=JOptionPane.YES_OPTION;
        if (lesson.getChanged())
        {
            ret = JOptionPane.showConfirmDialog(this, ResourceBundle.getBundle("i18n/lang").getString("The_lesson_has_been_changed"), ResourceBundle.getBundle("i18n/lang").getString("Warning"), JOptionPane.YES_NO_OPTION);
        }
        // YES exits without saving; NO, or closing the dialog, keeps the program running.
        if (ret==JOptionPane.YES_OPTION)
            System.exit(0);

//GEN-FIRST:event_formWindowClosing
    }

    private void CategoriesListActionPerformed(java.awt.event.ActionEvent evt) {

        // Any choice in the category box refreshes the table for the chosen category.
        lessonEvent.ListChanged();
//GEN-FIRST:event_CategoriesListActionPerformed
    }

    private void SaveButtonActionPerformed(java.awt.event.ActionEvent evt) {


//GEN-FIRST:event_SaveButtonActionPerformed
    }

    private void NewMenuActionPerformed(java.awt.event.ActionEvent evt) {


//GEN-FIRST:event_NewMenuActionPerformed
    }





     /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {

        // The frame is built and shown on the event dispatch thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new mainframe().setVisible(true);
            }
        });
    }






	/**
	 * Covers the six card actions only; New, Open, Save and Add Category are not included, so they
	 * stay usable while a lesson has no categories.
	 */
	private void enablebuttons(boolean b) {
		addcardac.setEnabled(b);
		learnac.setEnabled(b);
		editcardac.setEnabled(b);
		findac.setEnabled(b);
		deleteac.setEnabled(b);
		cardpropertiesac.setEnabled(b);

	}

    private void OpenMRUAction(ActionEvent e) {
        // The path comes from the clicked item's own text.
        String filename=((JMenuItem)e.getSource()).getText();
        // FileName is left to loadlesson, so a save it asks for still goes to the open lesson's file.
        loadlesson(new File(filename));
    }

    private void loadlesson(File f) {
        // An unchanged lesson loads without asking; YES saves and then loads unless the save left
        // the lesson changed, Cancel does nothing.
        int ret=JOptionPane.NO_OPTION;
        if (lesson.getChanged()==true)
        {
            ret = JOptionPane.showConfirmDialog(this,ResourceBundle.getBundle("i18n/lang").getString("Lesson_changed_Wanna_Save"),ResourceBundle.getBundle("i18n/lang").getString("Warning"), JOptionPane.YES_NO_CANCEL_OPTION);
            if (ret == JOptionPane.YES_OPTION)
            {
                saveac.actionPerformed(null);
                if (!lesson.getChanged()) ret=JOptionPane.NO_OPTION;
            }
        }
        if (ret==JOptionPane.NO_OPTION)
        {
            Lesson loaded=new LessonLoader().load(f);
            // The loader has shown why it could not read the file; the open lesson stays.
            if (loaded==null) return;
            FileName=f;
            lesson=loaded;
            // clearEvents runs before addEvent, so the loaded lesson holds only this frame's
            // lessonEvent.
            lesson.Init();
            lesson.clearEvents();
            lesson.addEvent(lessonEvent);
            lesson.setChanged(false);
            // The word panel gets the new lesson before any of the refreshes below run.
            wordslistpanel.setLesson(lesson, FileName, LocalPath,LearnType);
            lesson.addCategoryEvent(CatsEvent);
                /**
                 * Заполнить список категорий (categorylist) по загруженному уроку
                 */
                CategoriesList.removeAllItems();
                categorylist.addElement(ResourceBundle.getBundle("i18n/lang").getString("All"));
                for (int i=0;i<lesson.getCats().size();i++)
                {
                    String st=(String)lesson.getCats().get(i);
                    categorylist.addElement(st);
                }
                // Rebuilds the model again from scratch and leaves All selected, then sets the
                // card actions from the category count.
                CatsEvent.ListChanged();
            
            // Runs after the model rebuild, so the table is filled for the new selection.
            lessonEvent.ListChanged();
        if (FileName!=null){
                                String ms=Version+" ["+FileName.getPath()+"]";
                                setTitle(ms);
                                // The loaded file goes into the MRU list and the menu is rebuilt,
                                // as after a save.
                                mru.addItem(FileName.getPath());
                                String[] mrus=mru.getItems();
                                if (mrus!=null && mrus.length>0)
                                {
                                        RecentFilesMenu.removeAll();
                                        for (int i=0;i<mrus.length;i++)
                                        {
                                                String mru_text=mrus[i];
                                                JMenuItem jMenuItem1=new JMenuItem(mru_text);
                                                jMenuItem1.addActionListener(new ActionListener(){
                                                        public void actionPerformed(ActionEvent e){
                                                                OpenMRUAction(e);}
                                                });
                                                RecentFilesMenu.add(jMenuItem1);
                                        }
                                }
                            }
        }

    }

    /**
     * Each setSelected fires StandardRBStateChanged, which recomputes LearnType from the buttons
     * and refreshes the table; the final ListChanged refreshes once more.
     */
    public void setLearnType(int learnType) {
        this.LearnType = learnType;
        if (learnType==1)
            StandardRB.setSelected(true);
        else StandardRB.setSelected(false);
        if (learnType==2)
            ReverseRB.setSelected(true);
        else ReverseRB.setSelected(false);
        if (learnType==3)
            DictationRB.setSelected(true);
        else DictationRB.setSelected(false);
        this.lessonEvent.ListChanged();
    }

    private void determineLocalPath() {
	    // The URL of this class file, inside a jar or in a classes folder.
	    String strFilePath = ClassLoader.getSystemResource( "gui/mainframe.class" ).getPath();
	    if (strFilePath.indexOf("jar")>0)
	    {
	    // For a jar the path has the form "file:/opt/app/flash.jar!/gui/mainframe.class": cutting
	    // from the first slash to the last "!" gives "/opt/app/flash.jar", and dropping the last
	    // segment leaves "/opt/app".
	    int pos1 = strFilePath.indexOf("/");
            int pos2 = strFilePath.lastIndexOf("!");
	    strFilePath=strFilePath.substring(pos1,pos2);
	    pos2 = strFilePath.lastIndexOf("/");
	    strFilePath=strFilePath.substring(0,pos2);
	    }
	    else
	    {
	    // For a folder, three trailing segments are dropped: "/opt/app/build/gui/mainframe.class"
	    // loses "mainframe.class", then "gui", then "build", leaving "/opt/app".
	    int pos2 = strFilePath.lastIndexOf("/");
	    strFilePath=strFilePath.substring(0,pos2);
	    pos2 = strFilePath.lastIndexOf("/");
	    strFilePath=strFilePath.substring(0,pos2);
	    pos2 = strFilePath.lastIndexOf("/");
	    strFilePath=strFilePath.substring(0,pos2);
	    }
	    // Only "%20" is turned back into a space; other escaped characters stay as they are.
	    LocalPath=strFilePath.replaceAll("%20"," ");

    }

    private void loadpanels() {
            // new File never yields null; list() returns null when the folder is missing or is not
            // a folder, while an empty folder gives an empty array and the loop loads nothing.
            File dir=new File(LocalPath+"/add-on/panels");
            if (dir==null || dir.list()==null){
                System.out.println("Directory not found or empty!!");
                System.out.println("[LocalPath]="+LocalPath);
                if (dir!=null) System.out.println(LocalPath+"/add-on/panels Exists:"+dir.exists());
                else System.out.println("[Error] Directory is empty!");
            }
            else{
                for (int i=0;i<dir.list().length;i++)
                {
                    PanelsInterface ti=null;
                    // Accepts names ending in ".class" in any letter case and skips names with
                    // "$", so nested and anonymous classes are not loaded on their own.
                    if (dir.list()[i].indexOf(".")>-1 && dir.list()[i].substring(dir.list()[i].lastIndexOf(".")).toLowerCase().equals(".class")==true && dir.list()[i].indexOf("$")<0)
                    {
                        try {
                            // The loader is rooted at add-on, so "add-on/panels/Stats.class" is
                            // loaded as class "panels.Stats".
                            URL itemurl=new File(LocalPath+"/add-on/").toURL();
                            URL urls[]=new URL[]{itemurl};
                            URLClassLoader ucl=new URLClassLoader(urls);
                            try {
                                // The class is instantiated once for the instanceof test and again
                                // for the kept instance, so its constructor runs twice.
                                if (ucl.loadClass("panels."+dir.list()[i].substring(0,dir.list()[i].lastIndexOf("."))).newInstance() instanceof PanelsInterface)
                                ti=(PanelsInterface)ucl.loadClass("panels."+dir.list()[i].substring(0,dir.list()[i].lastIndexOf("."))).newInstance();
                            } catch (ClassNotFoundException ex) {
                                ex.printStackTrace();
                            } catch (IllegalAccessException ex) {
                                ex.printStackTrace();
                            } catch (InstantiationException ex) {
                                ex.printStackTrace();
                            }
                        } catch (MalformedURLException ex) {
                           ex.printStackTrace();
                        }
                    }
                // ti stays null for a class that is not a PanelsInterface or that failed to load,
                // and that file is skipped.
                if (ti!=null)
                {
                    panels.add(ti);
                    // init receives this frame before the tab is added, and the tab is titled with
                    // the panel's getName.
                    ti.init(this);
                    this.MainTabs.add(ti.getName(),ti.getComponent());
                }
                }
            }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JMenuItem AboutMenu;
    private javax.swing.JButton AddCardButton;
    private javax.swing.JMenuItem AddCardMenu;
    private javax.swing.JButton AddCategoryButton;
    private javax.swing.JMenuItem AddCategoryMenu;
    private javax.swing.JMenuItem BugReport;
    private javax.swing.JMenuItem CardPropertiesMenu;
    private javax.swing.JComboBox CategoriesList;
    private javax.swing.JToolBar CommandToolBar;
    private javax.swing.JButton DeleteButton;
    private javax.swing.JMenuItem DeleteMenu;
    private javax.swing.JRadioButton DictationRB;
    private javax.swing.JButton EditCardButton;
    private javax.swing.JMenuItem EditCardMenu;
    private javax.swing.JMenu EditMenu;
    private javax.swing.JMenuItem ExitMenu;
    private javax.swing.JMenuItem FeatureRequest;
    private javax.swing.JMenu FileMenu;
    private javax.swing.JButton FindBT;
    private javax.swing.JMenuItem FindMenu;
    private javax.swing.JMenu HelpMenu;
    private javax.swing.JButton LearnButton;
    private javax.swing.JMenuItem LearnMenu;
    private javax.swing.JMenu LessonMenu;
    private javax.swing.ButtonGroup LessonTypeGP;
    private javax.swing.JMenuBar MainMenu;
    public javax.swing.JSplitPane MainSplit;
    private javax.swing.JTabbedPane MainTabs;
    private javax.swing.JButton NewButton;
    private javax.swing.JMenuItem NewMenu;
    private javax.swing.JButton OpenButton;
    private javax.swing.JMenuItem OpenMenu;
    private javax.swing.JButton PropertiesButton;
    private javax.swing.JMenu RecentFilesMenu;
    private javax.swing.JRadioButton ReverseRB;
    private javax.swing.JMenuItem SaveAsMenu;
    private javax.swing.JButton SaveButton;
    private javax.swing.JMenuItem SaveMenu;
    private javax.swing.JRadioButton StandardRB;
    private javax.swing.JMenuItem SupportRequest;
    private javax.swing.JMenu ToolsMenu;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JSeparator jSeparator8;
    private javax.swing.JToolBar jToolBar2;
    /**
     * The dialog last built by learnac; null until Learn is first used.
     */
    private LearnSettings learnSettings;
    //GEN-END:variables
}
