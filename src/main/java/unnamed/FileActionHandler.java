/*
 * Browses one folder at a time. openDirectory is the one path that sets currentDirectory, points
 * the folder combo at it, enables the up button only when a parent exists and reloads the list
 * model. Both combos, the up button and all five popup items report to actionPerformed, which
 * dispatches on the event source. showPopup records the file the menu was opened on, and each menu
 * action reads that file, so showPopup must run before any item is chosen. FileListModel and
 * FileList both receive this panel when they are built.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileSystemView;

/**
 * The file browser tab of the tabbed panel: a folder combo, a filter and the files of one folder, with
 * a context menu to open, insert, rename or edit a file. Folders open with a double click, files can be dragged onto
 * the page.
 */
public class FileActionHandler extends JPanel implements ActionListener {
	private FileSystemView fileSystemView = FileSystemView.getFileSystemView();
	private File currentDirectory;
	private FileList list;
	private FileListModel model;
	private FolderComboModel folderModel = new FolderComboModel(fileSystemView);
	private JComboBox folderCombo = new JComboBox(folderModel);
	/**
	 * The order of these entries must match the indexes tested in accept: 1 for images, 2 for web
	 * pages, anything else for all files.
	 */
	private JComboBox filterCombo = new JComboBox(Strings.values);
	private ImageButton upButton = new ImageButton("folderup.gif", this);
	private ImageFileFilter2 imageFilter = new ImageFileFilter2("");
	private JPopupMenu popupMenu = new JPopupMenu();
	private JMenuItem openItem = new JMenuItem(StringTable8.values[1]);
	private JMenuItem insertItem = new JMenuItem(StringTable8.values[3]);
	private JMenuItem editItem = new JMenuItem(StringTable8.values[24]);
	private JMenuItem renameItem = new JMenuItem(StringTable8.values[21]);
	private JMenuItem propertiesItem = new JMenuItem(StringTable8.values[25]);
	/**
	 * File under the last popup; set by showPopup, read by the menu actions.
	 */
	private File popupFile;

	public FileActionHandler() {
		super(new BorderLayout());
		model = new FileListModel(fileSystemView, this);
		list = new FileList(fileSystemView, this);
		list.setModel(model);
		list.setCellRenderer(new FileCellRenderer2(fileSystemView, list));
		folderCombo.setRenderer(new FileCellRenderer3(fileSystemView, folderModel));
		folderCombo.addActionListener(this);
		filterCombo.addActionListener(this);
		// One listener serves all five items; actionPerformed tells them apart by identity.
		JMenuItem[] items = { openItem, insertItem, editItem, renameItem, propertiesItem };
		for (int i = 0; i < items.length; i++) {
			items[i].addActionListener(this);
			popupMenu.add(items[i]);
		}
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(upButton);
		toolBar.add(filterCombo);
		JPanel north = new JPanel(new BorderLayout());
		north.add(toolBar, BorderLayout.NORTH);
		north.add(folderCombo, BorderLayout.SOUTH);
		add(north, BorderLayout.NORTH);
		add(new JScrollPane(list), BorderLayout.CENTER);
		openDirectory(fileSystemView.getDefaultDirectory());
	}

	public File getCurrentDirectory() {
		return currentDirectory;
	}

	public void openDirectory(File dir) {
		currentDirectory = dir;
		folderModel.setDirectory(dir);
		upButton.setEnabled(fileSystemView.getParentDirectory(dir) != null);
		// Passes false here, where selectFile passes true.
		model.reload(false);
	}

	/**
	 * Shows the folder of the file and selects the file in it.
	 */
	public void openFile(File file) {
		// Made absolute so a bare name such as "a.png", whose getParentFile is null, still yields
		// its folder.
		file = file.getAbsoluteFile();
		openDirectory(file.getParentFile());
		selectFile(file);
	}

	public void selectFile(File file) {
		// Reloads first, so the file is in the model when setSelectedValue looks for it and
		// scrolls to it.
		model.reload(true);
		list.setSelectedValue(file, true);
	}

	public boolean isFileHidingEnabled() {
		return true;
	}

	public boolean isFileSelectionEnabled() {
		return true;
	}

	/** The list starts its own drags, so Swing's drag support stays off. */
	public boolean isDragEnabled() {
		return false;
	}

	/**
	 * Folders always pass; files pass the filter chosen in the combo box (all files, images, web
	 * pages).
	 */
	public boolean accept(File file) {
		String name = file.getName().toLowerCase();
		switch (filterCombo.getSelectedIndex()) {
		case 1:
			return imageFilter.accept(file);
		case 2:
			// Names are lowercased first, so "INDEX.HTM" passes as well.
			return fileSystemView.isTraversable(file).booleanValue() || name.endsWith(".htm") || name.endsWith(".html");
		default:
			return true;
		}
	}

	public void showPopup(int x, int y, File file) {
		popupFile = file;
		// Insert and edit are offered only for files that pass the image filter; folders never get
		// them.
		boolean isImage = !file.isDirectory() && imageFilter.accept(file);
		insertItem.setVisible(isImage);
		editItem.setVisible(isImage);
		popupMenu.show(list, x, y);
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == folderCombo) {
			File dir = (File) folderCombo.getSelectedItem();
			// Skips the folder already shown, so an event that names the current folder causes no
			// second reload.
			if (dir != null && !dir.equals(currentDirectory)) openDirectory(dir);
		} else if (source == filterCombo) {
			model.reload(false);
		} else if (source == upButton) {
			File parent = fileSystemView.getParentDirectory(currentDirectory);
			if (parent != null) openDirectory(parent);
		} else if (source == openItem) {
			String name = popupFile.getName().toLowerCase();
			// Checked in order: a folder opens in the browser, then a project file by its
			// extension, then an image in the editor, and anything else goes to the system
			// browser.
			if (fileSystemView.isTraversable(popupFile).booleanValue()) {
				openDirectory(popupFile);
			} else if (name.endsWith(".xpg")) {
				// Same as opening a sample project: the open project is closed first.
				if (Session.documents == null || Session.documents.closeDocument(true)) {
					// Reached only when no project is open or closing it returned true; otherwise
					// nothing is opened.
					Globals.viewManager.setMode((byte) 0);
					Globals.dialogs.openProject(popupFile, true, false);
				}
			} else if (imageFilter.accept(popupFile)) {
				ImageEditor.getInstance().openImage(null, popupFile.getPath());
			} else {
				SystemLauncher.openBrowser(popupFile.getPath());
			}
		} else if (source == insertItem) {
			AppSettings2.styles.imageManager.addImage(popupFile, true);
		} else if (source == editItem) {
			ImageEditor.getInstance().openImage(null, popupFile.getPath());
		} else if (source == renameItem) {
			// Edits the list's selected row in place.
			list.startEditing(list.getSelectedIndex());
		} else if (source == propertiesItem) {
			// The platform may know no type (null on Linux); that shows as empty, as in FileFormatter.
			String type = fileSystemView.getSystemTypeDescription(popupFile);
			// Five lines of name, size, type, modification time and containing folder, each
			// labeled from StringTable8 entries 14 to 18; the time uses Date's default text form.
			String text = StringTable8.values[14] + ": " + popupFile.getName() + "\n"
				+ StringTable8.values[15] + ": " + Globals.treeModels.getFileSizeText(popupFile) + "\n"
				+ StringTable8.values[16] + ": " + (type != null ? type : "") + "\n"
				+ StringTable8.values[17] + ": " + new java.util.Date(popupFile.lastModified()) + "\n"
				+ StringTable8.values[18] + ": " + popupFile.getAbsoluteFile().getParent();
			JOptionPane.showMessageDialog(this, text, StringTable8.values[25], JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
