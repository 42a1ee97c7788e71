/*
 * Builds a file dialog, created once and then reused, for choosing several images to import.
 * Beside the file view it shows a panel with add, add-all and delete buttons, the list of picked
 * files, OK and Cancel, and a preview. Labels and the filter description are read in a fixed order
 * from a text section. Each open call resets the picked list. OK approves the dialog and passes
 * the collected files to the image manager. Changes to the file chooser's selection load that
 * image and show it in the preview.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;

public class ImageChooser implements ActionListener, PropertyChangeListener {
	public JFileChooser chooser;

	private ImageFileFilter2 filter;

	private JButton addButton, addAllButton, deleteButton, okButton, cancelButton;
	private JList fileList;
	private DefaultListModel listModel;
	/**
	 * Kept in the same order as listModel, so an index in the list view also indexes this vector.
	 */
	private Vector selectedFiles;
	// static fields
	private static ImageChooser instance = null;
	private ImagePreview preview;

	/**
	 * Created on first call and shared afterwards.
	 */
	public static ImageChooser getInstance() {
		if (instance == null)
			instance = new ImageChooser();
		return instance;
	}

	private ImageChooser() {
		try {
			// Lines are read in order: filter description, the three tooltips, then the OK and
			// Cancel labels.
			BufferedReader reader = Globals.imageLoader.openSection("#start chooser mcimage");
			filter = new ImageFileFilter2(reader.readLine());

			addButton = new JButton(Globals.imageLoader.getIcon("add.gif"));
			addButton.setToolTipText(reader.readLine());

			addAllButton = new JButton(Globals.imageLoader.getIcon("addall.gif"));
			addAllButton.setToolTipText(reader.readLine());

			deleteButton = new JButton(Globals.imageLoader.getIcon("delete_small.gif"));
			deleteButton.setToolTipText(reader.readLine());

			okButton = new JButton(reader.readLine());
			cancelButton = new JButton(reader.readLine());

			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		addButton.addActionListener(this);
		addAllButton.addActionListener(this);
		deleteButton.addActionListener(this);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		JToolBar tool = new JToolBar(JToolBar.HORIZONTAL);
		tool.setRollover(true);
		tool.setFloatable(false);
		tool.add(addButton);
		tool.add(addAllButton);
		tool.add(deleteButton);

		fileList = new JList();
		fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		JPanel buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.add(okButton, BorderLayout.WEST);
		buttonPanel.add(cancelButton, BorderLayout.EAST);
		buttonPanel.setBorder(
					BorderFactory.createEmptyBorder(5, 0, 0, 0));
		
		JPanel p = new JPanel(new BorderLayout());
		p.add(tool, BorderLayout.NORTH);
		p.add(new JScrollPane(fileList), BorderLayout.CENTER);
		p.add(buttonPanel, BorderLayout.SOUTH);
		p.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 0));
		
		preview = new ImagePreview(this);

		JPanel c = new JPanel(new BorderLayout(0, 10));
		c.add(p, BorderLayout.CENTER);
		c.add(preview, BorderLayout.SOUTH);

		// The chooser's own buttons are hidden, so only the accessory's OK and Cancel close the
		// dialog.
		chooser = new JFileChooser();
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setFileFilter(filter);
		chooser.setControlButtonsAreShown(false);
		chooser.setAccessory(c);
		chooser.setMultiSelectionEnabled(true);
		chooser.addPropertyChangeListener(this);
	}

	public static void refreshUI() {
		if (instance != null) instance.chooser.updateUI();
	}

	// events
	public void actionPerformed(ActionEvent e) {
		// Directories and files already picked are skipped.
		if (e.getSource().equals(addButton)) {
			File[] files = chooser.getSelectedFiles();
			if (files != null && files.length >= 0) {
				for (int i = 0; i < files.length; i++) {
					if (!files[i].isDirectory() && !isSelected(files[i])) {
						listModel.addElement(files[i].getName());
						selectedFiles.addElement(files[i]);
					}
				}
				okButton.setEnabled(true);
			}
		} else if (e.getSource().equals(addAllButton)) {
			// Takes every file the image filter accepts in the current directory.
			File[] files = chooser.getCurrentDirectory()
									.listFiles(filter);
			if (files != null && files.length >= 0) {
				for (int i = 0; i < files.length; i++) {
					if (!files[i].isDirectory() && !isSelected(files[i])) {
						listModel.addElement(files[i].getName());
						selectedFiles.addElement(files[i]);
					}
				}
				okButton.setEnabled(true);
			}
		} else if (e.getSource().equals(deleteButton)) {
			// Removes the same index from both lists and disables OK once none remain.
			int index = fileList.getSelectedIndex();
			if (index >= 0) {
				listModel.remove(index);
				selectedFiles.remove(index);
				okButton.setEnabled(selectedFiles.size() > 0);
			}
		} else if (e.getSource().equals(okButton)) {
			File[] files = new File[selectedFiles.size()];
			for (int i = 0; i < selectedFiles.size(); i++) {
				files[i] = (File) selectedFiles.elementAt(i);
			}
			chooser.approveSelection();
			AppSettings2.styles.imageManager.importFiles(files);
		} else if (e.getSource().equals(cancelButton)) {
			chooser.cancelSelection();
		}
	}

	/**
	 * File equality compares pathnames.
	 */
	private boolean isSelected(File f) {
		boolean selected = false;
		for (int i = 0; i < selectedFiles.size(); i++) {
			if (((File) selectedFiles.elementAt(i)).equals(f)) {
				selected = true;
				break;
			}
		}
		return selected;
	}

	/**
	 * Moves to the parent directory, selects the old directory, then returns to it. The picked
	 * list and its model are recreated so each opening starts empty with OK disabled.
	 */
	public void open(Component parent) {
		File old = chooser.getCurrentDirectory();
		chooser.changeToParentDirectory();
		chooser.setSelectedFile(old);
		chooser.setCurrentDirectory(old);

		selectedFiles = new Vector();
		listModel = new DefaultListModel();
		fileList.setModel(listModel);
		okButton.setEnabled(false);

		chooser.showOpenDialog(parent);
	}

	/**
	 * Only reacts to selection changes that point at a regular file.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		if (e.getPropertyName().equals(
				JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
			File file = chooser.getSelectedFile();

			if (file != null && file.isFile()) {
				try {
					Toolkit tk = Toolkit.getDefaultToolkit();
					Image image = tk.getImage(file.getAbsolutePath());

					MediaTracker tracker = new MediaTracker(chooser);
					tracker.addImage(image, 0);
					// Blocks until the image has loaded, so the preview gets a complete image.
					tracker.waitForID(0);

					preview.setImage(image);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
