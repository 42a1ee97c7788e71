package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class PublishDialog extends JDialog implements EventHandler, IdConstants, ProgressListener, ActionListener 
{
	private static PublishDialog instance;
	
	/**
	 * Gets the PublishDialog of Xpage. If none exists it is created.
	 */
	public static PublishDialog getInstance() 
	{
		// Lazily created single instance; it is not synchronized, so it is meant to be used from
		// one thread.
		if (instance == null) 
		{
			instance = new PublishDialog();
		}
		return instance;
	}
	
	/**
	 * Updates the look and feel on the {@code PublishDialog} and the {@code TreeSelectionDialog}s if it exists.
	 */
	public static void refreshUi()
	{
		if (instance != null)
		{
			SwingUtilities.updateComponentTreeUI(instance);
			TreeSelectionDialog.refreshLookAndFeel();
		}
	}
	
	/*
	 * modes: local / html
	 */
	private JComboBox modeCombo = new JComboBox(buildModeItems());
	/*
	 * selects the pages to export
	 */
	private ImageButton optionsButton;
	/*
	 * destination chooser
	 */
	private PopupTreeSelector folderChooser;
	/*
	 * Tab1 local
	 */
	private FileChooserPanel pageTreePanel;
	/*
	 * Tab2 html
	 */
	private ServerSettingsPanel htmlPanel;
	
	private JTabbedPane tabs;
	private DocumentManager currentDoc;
	
	/*
	 * Html previews are written to "wrk/prev", html exports to "wrk/html"
	 */
	private File previewDir , htmlDir;
	/*
	 * To export only a subset of pages to html, you select the pages
	 */
	private PageTree [] selectedItems;
	/*
	 * options and name are stored by exportTo until the export reports back in onProgress
	 */
	private FtpProfile exportOptions;
	private String exportName;

	
	/**
	 * Constructs an instance of the PublishDialog, and initializes window and components.
	 */
	public PublishDialog()
	{
		super(AppSettings2.mainWindow, Strings2.values[ 0 ], true);
		//init components
		DefaultListCellRenderer iconRenderer = new DefaultListCellRenderer() {

			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value != null) 
				{
					// Combo items are {label, icon} pairs built in buildModeItems; any other item
					// type would fail this cast.
					Object[] a = (Object[]) value;
					setText(a[ 0 ].toString());
					setIcon((Icon) a[ 1 ]);
				}
				return this;
			}
		};
		modeCombo.setRenderer(iconRenderer);
		modeCombo.setSelectedIndex(0); //first is default
		modeCombo.addActionListener(this);
		folderChooser = new PopupTreeSelector(this, true, true);
		optionsButton = new ImageButton( "options.gif" , this);
		optionsButton.setToolTipText(Strings2.values[ 24 ]);
		// The options button is shown only with feature 27, the same flag that allows the html
		// mode item.
		optionsButton.setVisible(FeatureFlags.isFeature27());
		pageTreePanel = new FileChooserPanel(this);
		htmlPanel = new ServerSettingsPanel(this);
		
		//place components on this dialog
		
		//1st header
		Container header = new JPanel(new GridBagLayout());	
						AppSettings2.helper.setConstraints( 1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 1, 1, 1, 1 ), 0, 0 );
		header.add(new JLabel( Strings2.values[ 12 ] ), AppSettings2.helper);
						AppSettings2.helper.setConstraints( 2, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 1, 1, 1, 1 ), 0, 0 );
		header.add(modeCombo, AppSettings2.helper);
						AppSettings2.helper.setConstraints( 3, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 1, 1, 1, 1 ), 0, 0 );
		header.add(optionsButton, AppSettings2.helper);
						AppSettings2.helper.setConstraints( 1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 1, 1, 1, 1 ), 0, 0 );
		header.add(new JLabel( Strings2.values[ 2 ] ), AppSettings2.helper);
						AppSettings2.helper.setConstraints( 2, 2, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 1, 1, 1, 1 ), 0, 0 );
		header.add(folderChooser, AppSettings2.helper);
		
		//2nd: pages
		tabs = new JTabbedPane();
		tabs.addTab(Strings2.values[ 15 ], pageTreePanel);
		if (FeatureFlags.isFeature31())
		{
			tabs.addTab(Strings2.values[ 16 ], htmlPanel);
		}
		
		//layout components
		JPanel  content = new JPanel(new BorderLayout(0,10));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		content.add(header, BorderLayout.NORTH);
		content.add(tabs, BorderLayout.CENTER);
		
		setContentPane(content);
				
		setSize( 500, 400 );
	    setResizable( false );
	    //center on screen
	    setLocationRelativeTo( null );
	    
	    previewDir = new File("wrk", "prev");
	    htmlDir = new File("wrk", "html");
	    // Only the html directory is created here; mkdir creates one level, so a missing "wrk"
	    // leaves it absent.
	    if (!htmlDir.exists())
	    {
	    	htmlDir.mkdir();
	    }
	}	

	
	private Object[] buildModeItems()
	{
		// The html mode, index 1, exists only when both conditions hold; otherwise the combo has
		// just the local item.
		if (FeatureFlags.isFeature27() && AppSettings.isHtmlPluginInstalled())
		{
			return new Object[] {
				new Object[]{ Strings2.values[ 13 ], Globals.imageLoader.getIcon( "cup.gif" )},
				new Object[]{ Strings2.values[ 14 ], Globals.imageLoader.getIcon( "html.gif" )}
				};
		}
		return new Object[] {
			new Object[]{ Strings2.values[ 13 ], Globals.imageLoader.getIcon( "cup.gif" )}
			};
	}
	/**
	 * Sets up and shows the dialog for the supplied document.
	 * @param dm the document to export
	 */
	public void showFor(DocumentManager dm)
	{
		currentDoc = dm;
		//get "last" selection 
		SlotKey key = null;
        ProjectSettings pc = currentDoc.getPageCounter();
        // A negative stored value means no earlier destination, and the chooser is given null.
        if (pc.rotation >= 0)
        {
        	key = new SlotKey((byte)0, (short)pc.rotation, (short)pc.rotation, (short)-1);
        }
        folderChooser.selectValue(key);
		//reset
		pageTreePanel.loadFromSettings();
		htmlPanel.refresh();
		
		//set or init with all pages:
		selectedItems = dm.getAllPages();
		//update button states
		optionsButton.setEnabled(modeCombo.getSelectedIndex() == 1);
		
		show();
	}	
	
    /**
     * Stores the selected root in the document's settings and updates both tabs.
     */
    public void accept(PageTree source)
    {
    	// The chosen root id is saved in the document so the next showFor can preselect it.
    	currentDoc.getPageCounter().rotation = source.getRootInfo().id;
    	pageTreePanel.updateOkState();
    	htmlPanel.updateButtons();
    }

	/**
	 * Returns true if a valid local or server folder is selected.
	 */
	public boolean hasSelection()
	{
		return folderChooser.getSelectedValue() != null;
	}
	
    /**
     * The current document. 
     */
	public DocumentManager getCurrentDoc()
	{
		return currentDoc;		
	}
	/**
	 * Exports the current document to the supplied output file.
	 * @param source the output file supplied by the {@code FileChooserPanel}
	 */
	public void exportToFile(File source)
	{
		setVisible(false);
		if (isLocalMode())
		{
			// Assumes a destination is selected; with none, getSelectedValue returns null and this
			// throws.
			Globals.menus.startExport(currentDoc, source, false, folderChooser.getSelectedValue().id, null);
		}
		else
		{
			Globals.menus.startExportPages(currentDoc, source, folderChooser.getSelectedValue().id, null, selectedItems, false);
		}
	}
	
	
	/**
	 * Creates the HTML preview and keeps options and name for the preview tool.
	 * @param exportName the name handed on to the preview tool
	 */
	public void exportTo(FtpProfile options, String exportName)
	{
		this.exportOptions = options;
		// Kept for onProgress, which the exporter calls back once the files are written.
		this.exportName = exportName;
		//create the html preview first
		// export to html temp dir
		// event from html exporter starts preview tool then
		if (isLocalMode())
		{
			Globals.menus.startExport(currentDoc, previewDir, false, folderChooser.getSelectedValue().id, this);
		}
		else
		{
			// stop treemodel broadcasters
			Globals.treeModels.prepareWorkDirs(false, true, false); 
			//use html directory
			Globals.menus.startExportPages(currentDoc, htmlDir, folderChooser.getSelectedValue().id, this, selectedItems, false);
		}
	}
	
	/**
	 * Here the {@code PublishTool} is called for html preview.
	 */
	public void onProgress(int id)
	{
		setVisible(false);
		
		// Id 0 marks the local preview export; any other id uses the html directory.
		File dir = id == 0 ? previewDir : htmlDir;
		Globals.editors.start2(dir, exportOptions, exportName, null);
	}
	
	private boolean isLocalMode()
	{
		return modeCombo.getSelectedIndex() == 0;
	}
	
	/**
	 * Here we check what to do. Maybe the option button to select the pages of the html export was pressed.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource().equals(optionsButton))
		{
			TreeSelectionDialog tsd = TreeSelectionDialog.getInstance(this);
			tsd.show();
			// The dialog is shown first and the checked items read after it returns.
			selectedItems = tsd.getCheckedItems();
		}
		else if (e.getSource().equals(modeCombo))
		{
			optionsButton.setEnabled(modeCombo.getSelectedIndex() == 1);
		}
	}

	
}
