/*
 * A local file browser panel with a toolbar, a directory tree under a label on the left, a file
 * table on the right, and a status bar. setDirectory records currentDir and loads the table.
 * createFolder, deleteSelected and renameSelected ask the user through JOptionPane and act on
 * java.io.File within currentDir. On success they reload both the table and the tree; otherwise
 * they show an error dialog. currentDir has to be set through setDirectory before these
 * operations.
 */
package unnamed;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class FileManagerPanel extends JPanel {

	private FileTable2 fileTree;
	private FileTree2 directoryTree;
	private JScrollPane fileScroll;
	private JScrollPane dirScroll;
	private File currentDir;
	private JSplitPane splitPane;
	public StatusBar statusBar;

	public FileManagerPanel() {
		super(new BorderLayout());
		fileTree = new FileTable2();
		fileTree.setBorder(BorderFactory.createEmptyBorder(2, 2, 0, 0));
		directoryTree = new FileTree2();
		directoryTree.setBorder(BorderFactory.createEmptyBorder(2, 2, 0, 0));
		fileScroll = new JScrollPane(fileTree);
		fileScroll.setBorder(BorderFactory.createEmptyBorder());
		// Gives the empty viewport area below the rows the same background as the component.
		fileScroll.getViewport().setBackground(fileTree.getBackground());
		dirScroll = new JScrollPane(directoryTree);
		dirScroll.setBorder(BorderFactory.createEmptyBorder());
		dirScroll.getViewport().setBackground(directoryTree.getBackground());

		JLabel dirLabel = new JLabel(MessageStrings3.messages[2]);
		dirLabel.setBorder(BorderFactory.createEtchedBorder());

		JPanel leftPanel = new JPanel(new BorderLayout());
		leftPanel.add(dirLabel, BorderLayout.NORTH);
		leftPanel.add(dirScroll, BorderLayout.CENTER);

		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, fileScroll);
		statusBar = new StatusBar();
		add(new ToolBarPanel(), BorderLayout.NORTH);
		add(splitPane, BorderLayout.CENTER);
		add(statusBar, BorderLayout.SOUTH);
	}

	public void refreshSplit() {
		directoryTree.refreshRoots();
		// A proportional divider at 30 percent of the split width, set after the tree roots are
		// refreshed.
		splitPane.setDividerLocation(0.3);
	}

	/**
	 * With updateTree false, only the file table changes and the tree selection stays as it is.
	 */
	public void setDirectory(File dir, boolean updateTree) {
		currentDir = dir;
		fileTree.loadDirectory(dir);
		if(updateTree)
			directoryTree.selectFile(dir);
	}

	public void createFolder() {
		String dirname = JOptionPane.showInputDialog(Services.connectProgress,
			ServiceRegistry.ftpMessages.getMessage(0),
			ServiceRegistry.ftpMessages.getTitle(0),
			JOptionPane.PLAIN_MESSAGE);
		// A null result means the user cancelled, so nothing is created.
		if(dirname != null) {
			if(new File(currentDir, dirname).mkdir())
				reload();
			else
				JOptionPane.showMessageDialog(
					Services.connectProgress, ServiceRegistry.ftpMessages.getMessage(1),
					ServiceRegistry.ftpMessages.getTitle(1),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	public void deleteSelected() {
		int choice = JOptionPane.showConfirmDialog(Services.connectProgress,
			ServiceRegistry.ftpMessages.getMessage(2),
			ServiceRegistry.ftpMessages.getTitle(2),
			JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
		if(choice == JOptionPane.OK_OPTION) {
			boolean allDeleted = true;
			// Every selected entry is attempted. A failure does not stop the loop; it only clears
			// allDeleted.
			FileNode2[] nodes = fileTree.selectedEntries();
			for(int i = 0; i < nodes.length; i++) {
				File file = nodes[i].getFile();
				if(file.isDirectory()) {
					if(!deleteRecursive(file))
						allDeleted = false;
				} else {
					if(!file.delete())
						allDeleted = false;
				}
			}
			// The panel reloads only when everything was deleted. On any failure the error dialog
			// is shown instead.
			if(allDeleted)
				reload();
			else
				JOptionPane.showMessageDialog(
					Services.connectProgress, ServiceRegistry.ftpMessages.getMessage(3),
					ServiceRegistry.ftpMessages.getTitle(3),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Depth first: contents are removed before the directory itself, because File.delete fails on
	 * a non-empty directory.
	 */
	private boolean deleteRecursive(File dir) {
		boolean allDeleted = true;
		// listFiles returns null for an unreadable directory, so it is treated as having no listed
		// contents and the directory delete below decides the result.
		File files[] = dir.listFiles();
		if(files == null)
			files = new File[0];
		for(int i = 0; i < files.length; i++) {
			if(files[i].isDirectory()) {
				if(!deleteRecursive(files[i]))
					allDeleted = false;
			} else if(!files[i].delete())
				allDeleted = false;
		}

		if(!dir.delete())
			allDeleted = false;
		return allDeleted;
	}

	public void reloadTree() {
		directoryTree.selectParent();
	}

	public void reload() {
		fileTree.loadDirectory(currentDir);
		directoryTree.reload();
	}

	public void renameSelected() {
		FileNode2[] nodes = fileTree.selectedEntries();
		// Acts on the first selected entry only, so at least one entry must be selected. The new
		// name is resolved inside currentDir.
		File file = nodes[0].getFile();
		String newname = JOptionPane.showInputDialog(Services.connectProgress,
			ServiceRegistry.ftpMessages.getMessage(4),
			file.getName());
		if(newname != null) {
			if(file.renameTo(new File(currentDir, newname)))
				reload();
			else JOptionPane.showMessageDialog(
				Services.connectProgress, ServiceRegistry.ftpMessages.getMessage(5),
				ServiceRegistry.ftpMessages.getTitle(5),
				JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * A false flag does nothing.
	 */
	public void refreshFiles(boolean hasChosenTextFiles) {
		if(hasChosenTextFiles)
			fileTree.updateMenuState();
	}

	public FileNode2[] getSelectedNodes() {
		return fileTree.selectedEntries();
	}

	public File getCurrentDir() {
		return currentDir;
	}
}
