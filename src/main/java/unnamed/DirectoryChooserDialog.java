/*
 * Modal dialog, kept as one shared instance, for picking a writable directory from a file-system
 * tree and creating subdirectories in it. display fills the top-level roots on first use and then
 * blocks in show until an action or a window close hides the dialog, after which callers read
 * getSelectedDir, which is null after Cancel or close. Each directory node holds a "DUMMY" child
 * so it shows as expandable: treeWillExpand swaps that for the real subdirectories, and
 * treeWillCollapse puts the placeholder back. Selecting a node updates selectedDir and enables the
 * OK and new-folder buttons only for a writable directory.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import sun.awt.shell.ShellFolder;

public class DirectoryChooserDialog extends JDialog implements ActionListener, TreeWillExpandListener, TreeSelectionListener
{
    /**
     * Created on first getInstance and reused, so the tree loaded on first display persists
     * between uses.
     */
    private static DirectoryChooserDialog instance;

    private File selectedDir = null;
    /**
     * Guards the one-time loading of the roots in display.
     */
    private boolean firstShow = true;

    private JTree tree;
    private JButton okButton;
    private DefaultMutableTreeNode rootNode;
    private DefaultTreeModel treeModel;
    private ButtonDialogPanel buttonPanel;

    private FileSystemView fileSystemView = FileSystemView.getFileSystemView();

    public static DirectoryChooserDialog getInstance()
    {
        if (instance == null)
        {
            instance = new DirectoryChooserDialog();
        }

        return instance;
    }

    /**
     * Does nothing if the dialog was never created, so a look-and-feel change never forces it to
     * be built.
     */
    public static void updateUI()
    {
        if (instance != null)
        {
            SwingUtilities.updateComponentTreeUI(instance);
        }
    }

    private DirectoryChooserDialog()
    {
        // Modal, so show() in display does not return until the dialog is hidden.
        super(AppSettings2.mainWindow, DialogStrings.values[0], true);

        rootNode = new DefaultMutableTreeNode("root");
        treeModel = new DefaultTreeModel(rootNode);
        tree = new JTree(treeModel);

        tree.setEditable(false);
        // The root is only a container; the file-system roots appear as the top level.
        tree.setRootVisible(false);
        tree.setRowHeight(18);
        tree.setScrollsOnExpand(true);
        tree.getSelectionModel().setSelectionMode(0);
        // Renders each FileNode from the name and icon cached on it.
        tree.setCellRenderer(new FileNodeRenderer(this, null));
        tree.addTreeWillExpandListener(this);
        tree.addTreeSelectionListener(this);

        okButton = new JButton(DialogStrings.values[7]);
        okButton.addActionListener(this);

        buttonPanel = new ButtonDialogPanel(DialogStrings.values[1], DialogStrings.values[2], this, true);
        // The shared constraints object is reset before every add, so each component gets its own
        // cell.
        AppSettings2.helper.setConstraints(1,1,1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1,1,1,1),0,0);
        buttonPanel.getContentPanel().add(okButton, AppSettings2.helper);
        AppSettings2.helper.setConstraints(2,1,1,1, 1.0,0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1,1,1,1),0,0);
        buttonPanel.getContentPanel().add(new JPanel(), AppSettings2.helper);

        JPanel mainPanel = new JPanel(new BorderLayout(10, 10));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        mainPanel.add(new JScrollPane(tree), BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        setContentPane(mainPanel);
        // Window closes go only through DialogCloseListener, which clears selectedDir before
        // hiding.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new DialogCloseListener(this));

        // Both stay disabled until valueChanged finds a writable directory.
        buttonPanel.setOkEnabled(false);
        okButton.setEnabled(false);
    }

    public void display()
    {
        if (firstShow)
        {
            firstShow = false;
            // Expands the hidden root so its children can be shown.
            tree.expandPath(new TreePath(rootNode));

            File[] files = fileSystemView.getRoots();

            for (int i = 0; i < files.length; i++)
            {
                FileNode fileNode = new FileNode(this, files[i]);
                // placeholder child so the node can be expanded; replaced on expansion
                fileNode.add(new DefaultMutableTreeNode("DUMMY")
                {
                });

                rootNode.add(fileNode);
                // Expanding fires treeWillExpand, so each root's subdirectories are listed right
                // away.
                tree.expandPath(new TreePath(new Object[] { rootNode, fileNode }));
            }

            setSize(400, 400);
            setLocationRelativeTo(AppSettings2.mainWindow);
        }

        // A previous Cancel or close left selectedDir null while the tree selection survives, so
        // it is taken again from the selection.
        TreePath selectionPath = tree.getSelectionPath();
        if (selectionPath != null && selectionPath.getLastPathComponent() instanceof FileNode)
        {
            selectedDir = ((FileNode)selectionPath.getLastPathComponent()).file;
        }

        show();
    }

    public File getSelectedDir()
    {
        return selectedDir;
    }

    /**
     * The new-folder button asks for a name and creates it inside selectedDir; a null (cancelled)
     * or empty answer does nothing. For example, "docs" with selectedDir C:\work makes
     * C:\work\docs.
     */
    public void actionPerformed(ActionEvent event)
    {
        if (event.getSource().equals(okButton))
        {
            String newDirectoryName = JOptionPane.showInputDialog(this, DemoNotice.messages[9], DemoNotice.titles[9], JOptionPane.PLAIN_MESSAGE);

            if (newDirectoryName != null && newDirectoryName.length() > 0)
            {
                File newDirectory = new File(selectedDir, newDirectoryName);
                if (newDirectory.mkdir())
                {
                    TreePath currentPath = tree.getSelectionPath();

                    // Collapse then expand so treeWillCollapse and treeWillExpand relist the
                    // children from disk, including the new folder.
                    tree.collapsePath(currentPath);
                    tree.expandPath(currentPath);

                    // After the reload every child is a FileNode, as the placeholder was removed
                    // in treeWillExpand.
                    for (Enumeration children = ((DefaultMutableTreeNode)currentPath.getLastPathComponent()).children(); children.hasMoreElements();)
                    {
                        FileNode fileNode = (FileNode)children.nextElement();

                        if (fileNode.file.equals(newDirectory))
                        {
                            // Selecting the new node fires valueChanged, which moves selectedDir
                            // to it.
                            tree.setSelectionPath(new TreePath(fileNode.getPath()));
                            break;
                        }
                    }
                }
                else
                {
                    // Reached when mkdir returns false, such as when the name already exists; "#"
                    // in the message is replaced by the typed name.
                    JOptionPane.showMessageDialog(this, DemoNotice.messages[11].replace("#", newDirectoryName), DemoNotice.titles[11], JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }
        else
        {
            // Cancel clears the result; any other panel action hides the dialog and keeps
            // selectedDir.
            if (event.getActionCommand().equals("CANCEL"))
            {
                selectedDir = null;
            }
            setVisible(false);
        }
    }

    /**
     * With no single selection, or a non-FileNode selected, selectedDir keeps its last value but
     * both buttons are disabled.
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        boolean enabled = false;

        if (tree.getSelectionCount() == 1)
        {
            Object lastPathComponent = e.getPath().getLastPathComponent();

            if (lastPathComponent instanceof FileNode)
            {
                selectedDir = ((FileNode)lastPathComponent).file;
                // Enabled only for an existing directory that canWrite reports as writable.
                enabled = selectedDir.isDirectory() && selectedDir.canWrite();
            }
        }

        buttonPanel.setOkEnabled(enabled);
        okButton.setEnabled(enabled);
    }

    /**
     * Children are rebuilt from disk on every expansion, replacing the placeholder or any earlier
     * listing.
     */
    public void treeWillExpand(TreeExpansionEvent e)
    {
        Object lastPathComponent = e.getPath().getLastPathComponent();

        if (lastPathComponent instanceof FileNode)
        {
            FileNode node = (FileNode)lastPathComponent;

            node.removeAllChildren();

            File[] list;
            try
            {
                // Lists through ShellFolder first; any exception falls back to FileSystemView with
                // hidden files included, as the false argument turns off file hiding.
                list = ShellFolder.getShellFolder(node.file).listFiles();
            }
            catch (Exception e2)
            {
                list = fileSystemView.getFiles(node.file, false);
            }

            if (list == null)
            {
                // A null listing becomes empty, so the node ends up with no children.
                list = new File[0];
            }

            Vector dirs = new Vector();

            for (int i = 0; i < list.length; i++)
            {
                if (list[i].isDirectory())
                {
                    dirs.add(list[i]);
                }
            }

            // Sorts the collected directories in place before they become nodes.
            ShellFolder.sort(dirs);

            for (int i = 0; i < dirs.size(); i++)
            {
                FileNode fileNode = new FileNode(this, (File)dirs.get(i));

                fileNode.add(new DefaultMutableTreeNode("DUMMY")
                {
                });

                node.add(fileNode);
            }

            // Tells the tree to redraw this node's new set of children.
            treeModel.nodeStructureChanged(node);
        }
    }

    public void treeWillCollapse(TreeExpansionEvent e)
    {
        // Loaded children are dropped and the placeholder restored, so the next expansion lists
        // fresh from disk, as actionPerformed relies on.
        FileNode node = (FileNode)e.getPath().getLastPathComponent();

        node.removeAllChildren();

        node.add(new DefaultMutableTreeNode("DUMMY")
        {
        });

        treeModel.nodeStructureChanged(node);
    }

    /**
     * Static setter used by DialogCloseListener; returns the value it stored.
     */
    public static File setSelectedDir(DirectoryChooserDialog dialog, File dir)
    {
        dialog.selectedDir = dir;

        return dir;
    }
}
