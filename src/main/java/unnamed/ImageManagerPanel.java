/*
 * Shows image albums in a Swing panel: a combo box picks an album (a list of files or a folder), a
 * scroll pane shows its images as thumbnails or a list, and a second card previews a single image.
 * Toolbar buttons and the combo all go through actionPerformed, which edits the selectedItems
 * list, the album model and the pane, and most edits end in saveState. Images load on background
 * threads (run for imported files, and an anonymous thread in reloadAlbum) that report to the
 * shared progress bus. The album list, the selected index and the cell size are written to a data
 * file that loadState reads back. The ready flag keeps combo events from starting reloads while
 * code is changing the model.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * 
 * A panel for managing image albums
 * 
 */
public class ImageManagerPanel extends JPanel implements StateListener,ActionListener, Runnable {
	/**
	 * Panels the user has marked, in the order they were added. updateControls reads the first one
	 * when exactly one is selected, and the delete action empties the list from the front.
	 */
	private ArrayList selectedItems;
	/**
	 * While this is false, combo action events do not reload the album. loadState and album
	 * removal clear it around model changes made in code, so only their own explicit reload runs.
	 */
	private boolean ready=true;
	// The active album
	private FileEntry activeAlbum=null;
	
	/**
	 * Static, so every panel of this class shares the list or thumbnail choice. The two view
	 * toggle buttons set it and isThumbnailView reads it.
	 */
	private static byte viewMode=1; // 0:List, 1:Thumbnail

	private JButton insertButton;
	private JButton deleteButton;
	private JButton addImagesButton;
	private JButton pasteButton;
	private JButton refreshButton;

	private JButton addAlbumButton;
	private JButton removeAlbumButton;

	private JToggleButton listViewButton;
	private JToggleButton thumbViewButton;
	/**
	 * Its changes arrive in onStateChanged, which passes the value to the pane as the cell size.
	 * It is disabled in list view.
	 */
	private DragSpinner zoomSlider;

	private JComboBox albumCombo;
	/**
	 * Holds only FileEntry objects: the renderer, saveState and the delete and remove actions all
	 * cast its elements to FileEntry.
	 */
	private DefaultComboBoxModel albumModel;

	private JPanel cardPanel;
	private CardLayout cardLayout;

	private ItemScrollPane thumbnailPane;
	private ImagePanel2 previewPanel;

	private JLabel statusLabel;
	
	/**
	 * showSelectedImage sets this to the first selected panel's entry before it changes the view
	 * mode, so the other view can read which image to show.
	 */
	public ImageEntry currentImage=null;
	
	
	/**
	 * Hands files from importFiles to run on the worker thread.
	 */
	private File[] pendingFiles;
	
	/*
	 * Get the album that is displayed
	 */
	public static FileEntry getSelectedAlbum(ImageManagerPanel manager) {
		return manager.activeAlbum;
	}

	/*
	 * Set the album that is displayed
	 */
	public static void setSelectedAlbum(ImageManagerPanel manager, FileEntry entry) {
		manager.activeAlbum=entry;
	}

	/*
	 * Get the image scroll pane
	 */
	public static ItemScrollPane getImagePane(ImageManagerPanel manager) {
		return manager.thumbnailPane;
	}


	/*
	 * Constructor
	 */
	public ImageManagerPanel() {
		super(new BorderLayout());
		
		thumbnailPane=new ItemScrollPane();
		previewPanel=new ImagePanel2();
		
		insertButton=new JButton(Globals.imageLoader.getIcon("insertobject.gif"));
		insertButton.setMargin(new Insets(1,1,1,1));
		insertButton.setToolTipText(StringTable8.values[3]);
		insertButton.addActionListener(this);

		deleteButton=new JButton(Globals.imageLoader.getIcon("delete.gif"));
		deleteButton.setMargin(new Insets(1,1,1,1));
		deleteButton.setToolTipText(StringTable8.values[4]);
		deleteButton.addActionListener(this);

		addImagesButton=new JButton(Globals.imageLoader.getIcon("addimages.gif"));
		addImagesButton.setMargin(new Insets(1,1,1,1));
		addImagesButton.setToolTipText(StringTable8.values[5]);
		addImagesButton.addActionListener(this);

		pasteButton=new JButton(Globals.imageLoader.getIcon("paste.gif"));
		pasteButton.setMargin(new Insets(1,1,1,1));
		pasteButton.setToolTipText(StringTable8.values[31]);
		pasteButton.addActionListener(this);
		pasteButton.setEnabled(false);

		refreshButton=new JButton(Globals.imageLoader.getIcon("refresh.gif"));
		refreshButton.setMargin(new Insets(1,1,1,1));
		refreshButton.setToolTipText(StringTable8.values[9]);
		refreshButton.addActionListener(this);

		addAlbumButton=new JButton(Globals.imageLoader.getIcon("add.gif"));
		addAlbumButton.setMargin(new Insets(1,1,1,1));
		addAlbumButton.setToolTipText(StringTable8.values[6]);
		addAlbumButton.addActionListener(this);

		removeAlbumButton=new JButton(Globals.imageLoader.getIcon("delete.gif"));
		removeAlbumButton.setMargin(new Insets(1,1,1,1));
		removeAlbumButton.setToolTipText(StringTable8.values[7]);
		removeAlbumButton.addActionListener(this);

		listViewButton=new JToggleButton(Globals.imageLoader.getIcon("listview.gif"),false);
		listViewButton.setMargin(new Insets(1,1,1,1));
		listViewButton.setToolTipText(StringTable8.values[10]);
		listViewButton.addActionListener(this);

		thumbViewButton=new JToggleButton(Globals.imageLoader.getIcon("thumbview.gif"),true);
		thumbViewButton.setMargin(new Insets(1,1,1,1));
		thumbViewButton.setToolTipText(StringTable8.values[11]);
		thumbViewButton.addActionListener(this);

		// Grouping the two toggles makes them mutually exclusive. Thumbnail view starts selected,
		// which matches the initial viewMode of 1.
		ButtonGroup buttons=new ButtonGroup();
		buttons.add(listViewButton);
		buttons.add(thumbViewButton);

		// The renderer is installed inside updateUI because a look-and-feel change calls updateUI,
		// which replaces the renderer. Setting it after super.updateUI keeps the icons. Each row
		// shows the entry's text, with the folder icon for type 1 albums and the image icon for
		// all others.
		albumCombo=new JComboBox(albumModel=new DefaultComboBoxModel()) {
			// Overridden from JComboBox
			public void updateUI() {
				super.updateUI();
				// Replace the default renderer
				setRenderer(new DefaultListCellRenderer() {
					private Icon folderIcon;
					private Icon imageIcon;

					{
						folderIcon=Globals.imageLoader.getIcon("closedfolder.gif");
						imageIcon=Globals.imageLoader.getIcon("images.gif");
					}
					// Overridden from DefaultListCellRenderer
					public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
						super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
						FileEntry entry=(FileEntry)value;
						setText(entry.toString());
						setIcon(entry.type==1?folderIcon:imageIcon);
						return this;
					}
				});
			}
		};
		albumCombo.addActionListener(this);

		// Cell size slider
		zoomSlider=new DragSpinner(20,500,50,this);
		// Cell size panel
		JPanel zoomPanel=new JPanel(new GridBagLayout());

		// AppSettings2.helper is one shared constraints object. setConstraints runs before each
		// add, and GridBagLayout copies the constraints when a component is added, so reusing the
		// object leaves earlier components unchanged.
		AppSettings2.helper.setConstraints(1,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,2),0,0);
		zoomPanel.add(new JLabel(StringTable8.values[2]),AppSettings2.helper);
		AppSettings2.helper.setConstraints(2,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0);
		zoomPanel.add(zoomSlider,AppSettings2.helper);

		
		JPanel comboPanel=new JPanel(new GridBagLayout());
		
		AppSettings2.helper.setConstraints(1,1,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0);
		comboPanel.add(albumCombo,AppSettings2.helper);
		// Add the rest of the components
		JToolBar imageBar=new JToolBar();
		imageBar.setFloatable(false);
		imageBar.setRollover(true);
		imageBar.add(insertButton);
		imageBar.add(deleteButton);
		imageBar.add(addImagesButton);
		imageBar.add(pasteButton);
		imageBar.add(refreshButton);
		
		JToolBar albumBar=new JToolBar();
		albumBar.setFloatable(false);
		albumBar.setRollover(true);
		albumBar.add(addAlbumButton);
		albumBar.add(removeAlbumButton);
		albumBar.addSeparator();
		albumBar.add(listViewButton);
		albumBar.add(thumbViewButton);
		
		JPanel iPanel=new JPanel(new BorderLayout());
		iPanel.add(imageBar,BorderLayout.NORTH);
		iPanel.add(zoomPanel,BorderLayout.CENTER);
		
		JPanel aPanel=new JPanel(new BorderLayout());
		aPanel.add(albumBar,BorderLayout.NORTH);
		aPanel.add(comboPanel,BorderLayout.CENTER);
		
		JPanel northPanel=new JPanel(new GridBagLayout());
		
		AppSettings2.helper.setConstraints(1,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,5,0),0,0);
		northPanel.add(iPanel,AppSettings2.helper);
		AppSettings2.helper.setConstraints(2,1,1,1,0.0,1.0,GridBagConstraints.WEST,GridBagConstraints.VERTICAL,new Insets(0,2,5,2),0,0);
		northPanel.add(new JSeparator(JSeparator.VERTICAL),AppSettings2.helper);
		AppSettings2.helper.setConstraints(3,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,5,0),0,0);
		northPanel.add(aPanel,AppSettings2.helper);
		// The empty panel in column 4 takes all extra width (weightx 1.0), which keeps the tool
		// groups packed to the left.
		AppSettings2.helper.setConstraints(4,1,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,5,0),0,0);
		northPanel.add(new JPanel(),AppSettings2.helper);
		
		/**
		 * Bottom panel information
		 */
		statusLabel=new JLabel("-");
		statusLabel.setBorder(AppSettings2.etchedBorder());
		
		JPanel mainPanel=new JPanel(new BorderLayout());
		mainPanel.add(northPanel,BorderLayout.NORTH);
		mainPanel.add(thumbnailPane,BorderLayout.CENTER);
		mainPanel.add(statusLabel,BorderLayout.SOUTH);
		
		cardLayout=new CardLayout();
		cardPanel=new JPanel(cardLayout);
		// IMAGES is added first, so CardLayout shows the album view at the start.
		cardPanel.add(mainPanel,"IMAGES");
		cardPanel.add(previewPanel,"PREVIEW");
		
		add(cardPanel,BorderLayout.CENTER);
		// Must exist before the two calls that follow. updateControls reads its size, and
		// reloadAlbum with reload false only sets the album buttons' enabled state, which disables
		// remove and refresh while the combo is still empty.
		selectedItems=new ArrayList();
		// Update button and label states
		updateControls();
		// Populate the image pane
		reloadAlbum(false,false);
	}
	
	/*
	 * Open a selection of files
	 */
	public void importFiles(File[] files) {
		// run reads this field on the new thread, so the caller is not blocked while images load.
		pendingFiles=files;
		new Thread(this).start();
	}
	
	// Overridden from Runnable
	public void run() {
		// Load and display all images
		AppSettings2.eventBus.startProgress(VersionInfo.names[0],StateLabels.labels[15],"images.gif",false);
		// Progress step per file: with 4 files d is 25, so the bar reports 0, 25, 50 and 75 and
		// then the final 100. With no files d is infinite, but the loop never runs.
		double d=100.0d/pendingFiles.length;
		
		ArrayList images=new ArrayList(pendingFiles.length);
		ImageEntry item;
		// The selected album's own list is edited, so each new file is recorded there as it loads.
		// Because the check runs before each add, a file repeated within the same batch is also
		// skipped.
		ArrayList filesInAlbum=((FileEntry)albumCombo.getSelectedItem()).files;
		
		for(int x=0;x<pendingFiles.length;x++) {
			if (!filesInAlbum.contains(pendingFiles[x])) {
				item=new ImageEntry(pendingFiles[x],ImageManagerPanel.this);
				item.load();
				images.add(item);
				filesInAlbum.add(pendingFiles[x]);
			}
			AppSettings2.eventBus.setProgress((int)(d*x));
		}
		AppSettings2.eventBus.setProgress(100);
		// Add to view
		thumbnailPane.addItems(images);
		AppSettings2.eventBus.hideProgress();
		// Sync data
		saveState();
	}
	
	/*
	 * Make sure a default album exists
	 */
	private void ensureAlbumExists() {
		// Creates and selects a default list album only when the model is empty, so addImage and
		// loadState can count on an album being selected afterwards.
		if (albumModel.getSize()==0) {
			String name=StringTable8.values[26];
			FileEntry entry=new FileEntry(name, new ArrayList());
			albumModel.addElement(entry);
			albumCombo.setSelectedIndex(0);
		}
	}
	
	/**
	 * Adds one file to the selected album unless the pane already shows it, then optionally
	 * selects it and switches to it. If the pane already holds the file, only the auto-insert step
	 * runs, on the existing panel. For a folder album (type 1), a name clash inside the folder
	 * means nothing is added, dragPanel stays null and auto-insert is skipped.
	 */
	public void addImage(File file, boolean autoInsert) {
		ensureAlbumExists();
		
		// Check if a file already exists
		DraggablePanel dragPanel=thumbnailPane.findItem(file);
		
		if (dragPanel==null) {
			// Not yet loaded. Create new image
			ImageEntry imageEntry=new ImageEntry(file,ImageManagerPanel.this);
			imageEntry.load();
			FileEntry album=(FileEntry)albumCombo.getSelectedItem();
			
			boolean b=true; // True if file will be added to album
			// If this is a folder album, we need to place the file in the folder before adding to image list
			if (album.type==1) {
				File f1=new File(album.file, file.getName());
				if (f1.exists()) {
					// Nothing happens
					b=false;
				}
				else {
					// New file in folder is now the destination file
					try {
						// Copies the source into the album folder. After this, file points at the
						// copy, so the album list records the folder path rather than the source.
						FileInputStream fin=new FileInputStream(file);
						Globals.dialogs.saveStream(fin, f1);
						fin.close();
					}
					catch(Exception x) {
						x.printStackTrace();	
					}
					// Add the file instead
					file=f1;
				}
			}
			// File is in the correct location, add it now
			if (b) {
				// Recording the file in album.files and saving at once keeps the data file in step
				// with the pane.
				album.files.add(file);
				dragPanel=thumbnailPane.addItem(imageEntry);
				// Save state
				saveState();
			}
		}
		
		// Insert immediately?
		if (autoInsert && dragPanel!=null) {
			// Force selection
			selectOnly(dragPanel);
			// Show selected image
			showSelectedImage();
		}
	}

	/*
	 * Show the image preview pane
	 */
	public void showPreview(Image img) {
		// The card switches before the image is set. showImages brings back the album view.
		cardLayout.show(cardPanel,"PREVIEW");
		previewPanel.setImage(img);
	}

	/*
	 * Show the image pane
	 */
	public void showImages() {
		cardLayout.show(cardPanel,"IMAGES");
	}

	/*
	 * CLear the current image selection
	 */
	public void clearSelection() {
		// Taking items from the front and unhighlighting each one clears both the list and the
		// on-screen highlights.
		while(selectedItems.size()>0) {
			((DraggablePanel)selectedItems.remove(0)).setHighlight(false);
		}
		updateControls();
	}

	/*
	 * Mark/unmark an entity
	 */
	public boolean toggleSelection(DraggablePanel entity) {
		// Returns true when the panel ends up selected and false when this call unselected it.
		boolean b=true;
		if (selectedItems.contains(entity)) {
			selectedItems.remove(entity);
			b=false;
		}
		else {
			selectedItems.add(entity);
		}
		// Update the delete menu
		updateControls();
		return b;
	}

	/*
	 * Check if a valid album is selected
	 */
	public boolean hasAlbum() {
		// The index is -1 when the model is empty or nothing is chosen.
		return albumCombo.getSelectedIndex()>=0;
	}

	/*
	 * Make a single item the only selected one
	 */
	public void selectOnly(DraggablePanel dragPanel) {
		clearSelection();
		selectedItems.add(dragPanel);
		updateControls();
	}

	/*
	 * Update enabled state of controls
	 */
	private void updateControls() {
		int selectionCount=selectedItems.size();

		// Insert needs exactly one selected image and delete needs at least one. The status shows
		// the file name and description for one item, a count such as 3 followed by a label for
		// several, and a dash for none.
		insertButton.setEnabled(selectionCount==1);
		deleteButton.setEnabled(selectionCount>0);

		if (selectionCount==1) {
			ImageEntry imageEntry=((DraggablePanel)selectedItems.get(0)).getItem();
			statusLabel.setText(imageEntry.file.getName()+" - "+imageEntry.description);
		}
		else if (selectionCount>1) {
			statusLabel.setText(selectionCount+" "+StringTable8.values[8]);
		}
		else {
			statusLabel.setText("-");
		}
	}

	// Overridden from StateListener
	public void onStateChanged(DragSpinner slider, boolean arg0, boolean arg1) {
		// Keeps the pane's cell size in step with the spinner. saveState later reads the size from
		// the pane, not from the spinner.
		thumbnailPane.setCellSize(slider.getValue(),arg0);
	}

	/*
	 * Checks if the current view mode is thumbnail mode
	 */
	public boolean isThumbnailView() {
		return viewMode==1;
	}

	// Overridden from ActionListener
	public void actionPerformed(ActionEvent evt) {
		// List view disables the zoom spinner and thumbnail view enables it again. Both lay out
		// the existing items again without reloading them.
		if (evt.getSource().equals(listViewButton)) {
			zoomSlider.setEnabled(false);
			viewMode=0;
			thumbnailPane.layoutItems(false);
		}
		else if (evt.getSource().equals(thumbViewButton)) {
			zoomSlider.setEnabled(true);
			viewMode=1;
			thumbnailPane.layoutItems(true);
		}
		else if (evt.getSource().equals(insertButton)) {
			showSelectedImage();
		}
		else if (evt.getSource().equals(deleteButton)) {
			boolean okToDelete=true;
			boolean fromDisk=false;
			
			FileEntry album=(FileEntry)albumCombo.getSelectedItem();
			
			if (okToDelete) {
				// Each removed panel is dropped from the album's file list and from the pane, and
				// its entry is flushed. Afterwards the pane is laid out again, the controls are
				// updated for the now empty selection and the album file is rewritten.
				while(selectedItems.size()>0) {
					DraggablePanel entity=(DraggablePanel)selectedItems.remove(0);
					// Remove the item
					ImageEntry item=entity.getItem();
					album.files.remove(item.file);
					thumbnailPane.removeItem(entity);
					// Also delete the file
					if (fromDisk) item.file.delete();
					// Clean up all references
					item.flush();
				}
				thumbnailPane.layoutItems(false);
				updateControls();
				// Garbage collect
				System.gc();
				// Update the album file
				saveState();
			}
		}
		else if (evt.getSource().equals(refreshButton)) {
			// Clearing activeAlbum makes the reload thread treat the current album as new.
			// Otherwise it would see the same album and skip rebuilding the items.
			activeAlbum=null;
			reloadAlbum(true,true);
		}
		else if (evt.getSource().equals(addImagesButton)) {
			ImageChooser.getInstance().open(AppSettings2.mainWindow);
		}
		else if (evt.getSource().equals(pasteButton)) {
			// Acts only when the shared list model holds an image. The image is written out as a
			// snapshot file, then added like any other file, without switching to it.
			Image img=Globals.listModels.getImage();	
			if (img!=null) {
				File snapshotFile=JpegUtil.saveSnapshot(img);
				addImage(snapshotFile,false);
			}
		}
		else if (evt.getSource().equals(addAlbumButton)) {
			// Confirm if the user wants to use temporary or new image album
			String options[]=new String[2];
			options[0]=StringTable8.values[27];options[1]=StringTable8.values[28];
			// Option 0 creates a named list album. Any other answer, including closing the dialog,
			// goes to the folder chooser branch.
			if (JOptionPane.showOptionDialog(AppSettings2.mainWindow,StringTable8.values[30],StringTable8.values[29],
					JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE,null,options,options[0])==0) {
				
				// Input new name
				String s=JOptionPane.showInputDialog(AppSettings2.mainWindow,
						DemoNotice.messages[9],DemoNotice.titles[9],JOptionPane.PLAIN_MESSAGE);
				// Null means the input dialog was cancelled. A name that is blank after trimming
				// is ignored.
				if (s!=null) {
					s=s.trim();
					if (s.length()>0) {
						// Check if the name already exists
						boolean valid=true;
						// Only list albums (type 0) are compared, by exact path text, so a folder
						// album with the same text does not block the name.
						for(int i=0;i<albumModel.getSize();i++) {
							FileEntry albumItem=(FileEntry)albumModel.getElementAt(i);
							if (albumItem.type==0) {
								if (albumItem.path.equals(s)) {
									valid=false;
								}
							}
						}
						
						if (valid) {
							// Selecting the new last entry fires the combo action, which reloads
							// the pane for it because ready is true.
							albumModel.addElement(new FileEntry(s,new ArrayList()));
							albumCombo.setSelectedIndex(albumModel.getSize()-1);
							saveState();
						}
						else {
							JOptionPane.showMessageDialog(AppSettings2.mainWindow,
									DemoNotice.messages[10].replace("#",s),DemoNotice.titles[10],JOptionPane.INFORMATION_MESSAGE);
						}
					}
				}
			}
			else {
				// Open a file chooser dialog
				DirectoryChooserDialog chooser=DirectoryChooserDialog.getInstance();
				chooser.display();
				// Get the chosen file
				File f=chooser.getSelectedDir();
				// Add
				if (f!=null) {
					// Reached only when a directory was chosen. The folder becomes a new album
					// entry, which is selected and saved.
					albumModel.addElement(new FileEntry(f));
					albumCombo.setSelectedIndex(albumModel.getSize()-1);
					saveState();
				}
			}
		}
		else if (evt.getSource().equals(removeAlbumButton)) {
			FileEntry album=(FileEntry)albumCombo.getSelectedItem();
			int n=JOptionPane.showConfirmDialog(AppSettings2.mainWindow, 
					DemoNotice.messages[15].replace("#",album.name),DemoNotice.titles[15],JOptionPane.OK_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE);
			// With OK_CANCEL_OPTION the OK answer has the same value as YES_OPTION, so this tests
			// for OK.
			if (n==JOptionPane.YES_OPTION) {
				// Clear any left over items
				thumbnailPane.replaceItems(new ArrayList());
				// Update model
				// (removing the selected album selects its neighbour; that must not start a
				// second reload, which would race the one below)
				ready=false;
				albumModel.removeElement(album);
				ready=true;
				// Picks the first remaining album, or no selection when the model is now empty.
				// The pane was already emptied above for that case.
				albumCombo.setSelectedIndex(albumModel.getSize()>0?0:-1);
				// Save state
				saveState();
			}
		}
		else if (evt.getSource().equals(albumCombo)) {
			// Skipped while ready is false, so model changes made in code do not start extra
			// reload threads.
			if (ready) {
				reloadAlbum(true,true);
			}
		}
	}

	/*
	 * Show the selected image
	 */
	private void showSelectedImage() {
		// Uses the first selected panel. Callers reach this with exactly one item selected (the
		// insert button) or right after selectOnly.
		currentImage=((DraggablePanel)selectedItems.get(0)).getItem();
		Session.mode=5;
		Globals.viewManager.setMode((byte)1);
	}

	/*
	 * Update the images displayed for this album
	 */
	private void reloadAlbum(boolean reload, final boolean withProgress) {
		// Button states follow the combo. Adding images is offered only for list albums (type 0),
		// while remove and refresh need any album.
		boolean hasAlbum=albumCombo.getSelectedIndex()>=0;
		final FileEntry selectedAlbum=hasAlbum?(FileEntry)albumCombo.getSelectedItem():null;

		addImagesButton.setEnabled(hasAlbum && selectedAlbum.type==0);
		removeAlbumButton.setEnabled(hasAlbum);
		refreshButton.setEnabled(hasAlbum);

		if (reload) {
			if (hasAlbum) {
				// Reload the album
				selectedAlbum.reload();
				
				// The album's own reload runs on the calling thread before this worker starts. The
				// worker copies the final parameters into its own fields in an instance
				// initializer.
				new Thread() {
					private FileEntry album;
					private boolean showProgress;
					// Constructor
					{
						album=selectedAlbum;
						showProgress=withProgress;
					}
					// Overridden from Thread
					public void run() {
						if (showProgress) {
							AppSettings2.eventBus.startProgress(VersionInfo.names[0],StateLabels.labels[15],"images.gif",false);
						}
						
						// Skips rebuilding when this album is already the displayed one. It is
						// marked as displayed before its images load.
						if (!album.equals(getSelectedAlbum(ImageManagerPanel.this))) {
							setSelectedAlbum(ImageManagerPanel.this,album);
							// Linear step size
							double d=100.0d/album.files.size();	
							ArrayList images=new ArrayList(album.files.size());
							for(int i=0;i<album.files.size();i++) {
								File file=(File)album.files.get(i);
								if (file.exists()) {
									ImageEntry imageEntry=new ImageEntry(file,ImageManagerPanel.this);
									imageEntry.load();
									images.add(imageEntry);
								}
								if (showProgress) {
									AppSettings2.eventBus.setProgress((int)Math.round(d*(i+1)));
								}
							}
							// Add all items to the album
							getImagePane(ImageManagerPanel.this).replaceItems(images);
						}
						
						if (showProgress) {
							// End progress
							AppSettings2.eventBus.hideProgress();
						}
					}
				}.start();
			}
			else {
				// With no album selected, a reload only empties the pane.
				thumbnailPane.replaceItems(new ArrayList());
			}
		}
	}

	/*
	 * Update the status of the paste button
	 */
	public void updatePasteState() {
		pasteButton.setEnabled(Globals.listModels.hasImage());
	}

	/*
	 * Load the state of the image browser from file system
	 */
	public void loadState() {
		// Keeping ready false while the model is filled stops setSelectedItem from triggering
		// reloads. The one reload after reading is called explicitly.
		ready=false;
		int zoomLevel=50;

		try {
			// The path is relative to the working directory. A leading -1 marks the format that
			// saveState writes. Any other first int is the album count of the older format.
			DataInputStream in=new DataInputStream(new FileInputStream("data"+File.separator+"mc"));
			// Load from disk
			int intValue=in.readInt();
			if (intValue==-1) {
				// New version, read albums
				int albumCount=in.readInt();
				for(int i=0;i<albumCount;i++) {
					// Each FileEntry reads its own record from the stream, mirroring
					// FileEntry.write in saveState.
					albumModel.addElement(new FileEntry(in));
				}
				// Read values
				albumCombo.setSelectedItem(albumModel.getElementAt(in.readInt()));
				// After the albums come the selected index and then the zoom level, in the order
				// saveState writes them.
				zoomLevel=in.readInt();
			}
			else {
				// Old format
				for(int a=0;a<intValue;a++) {
					// Older records hold the album name, an image count and one path per image.
					// Paths that no longer exist are dropped while reading.
					String s=in.readUTF();
					// Images
					int icount=in.readInt();
					ArrayList images=new ArrayList(icount);
					File f;
					for(int x=0;x<icount;x++) {
						f=new File(in.readUTF());
						if (f.exists()) {
							images.add(f);
						}
					}
					albumModel.addElement(new FileEntry(s,images));
				}
				albumCombo.setSelectedItem(in.readUTF());
				zoomLevel=in.readInt();
			}
			// Clean up
			in.close();
		}
		catch(Exception x) {
			// Any failure, including a missing file, is printed and reading stops. Albums read so
			// far stay, and zoom keeps the value last read or its default of 50.
			x.printStackTrace();
		}

		ready=true;
		// The reload runs after ready is restored. ensureAlbumExists runs last, so a missing or
		// empty data file still yields one selected default album.
		reloadAlbum(true,true);
		zoomSlider.setValue(zoomLevel);
		// The pane's cell size is set directly as well as the spinner's value, so the pane and the
		// next save both use the loaded size.
		thumbnailPane.setCellSize(zoomLevel,false);
		ensureAlbumExists();
	}

	/*
	 * Save state to disk
	 */
	public void save() {
		saveState();
	}

	/*
	 * Write state to disk
	 */
	private void saveState() {
		try {
			// Overwrites the whole file each time (append is false).
			DataOutputStream out=new DataOutputStream(new FileOutputStream("data"+File.separator+"mc",false));
			int albumCount=albumModel.getSize();

			// Write dummy data to indicate new version
			out.writeInt(-1);
			// Write albums
			out.writeInt(albumCount);
			// Each album writes its own record, which loadState reads back through the FileEntry
			// stream constructor.
			for(int i=0;i<albumCount;i++) {
				((FileEntry)albumModel.getElementAt(i)).write(out);
			}
			// Write combo value and zoom level
			out.writeInt(albumCombo.getSelectedIndex());
			out.writeInt(thumbnailPane.getCellSize());
			// Clean up
			out.close();
		}
		catch(IOException x) {
			// Write failures are printed and otherwise ignored.
			x.printStackTrace();
		}
	}

	/*
	 * Notify the browser of a change in the file
	 */
	public void addFile(File file) {
		// Asks the pane to refresh its item for this file. Nothing is added to any album.
		thumbnailPane.refreshItem(file);
	}
}
