/*
 * A lazily loaded folder tree of a remote file transfer session. loadRoot lists the current
 * directory under a root labelled user@host. Each expansion changes to that node's path and lists
 * it again. Folders (isTypeOne records) become child nodes with a placeholder child, so they can
 * still be expanded. Every listing is also passed to Services.remoteFiles.showNodes: folders first
 * on load and expand, in server order on collapse. The node chosen in selection events is tracked
 * and drives getSelectedPath, refresh and selectParent.
 */
package unnamed;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class RemoteFileTree extends JTree
	implements TreeWillExpandListener, TreeSelectionListener
{

	public RemoteFileTree()
	{
		// Empty model until loadRoot installs one.
		super(new DefaultTreeModel(null));
		setCellRenderer(new TreeNodeRenderer());
		setEditable(false);
		setRootVisible(true);
		setExpandsSelectedPaths(true);
		setRowHeight(18);
		// A single click expands or collapses a folder.
		setToggleClickCount(1);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		addTreeWillExpandListener(this);
		addTreeSelectionListener(this);
	}

	public String getSelectedPath()
	{
		return buildPath(selectedNode);
	}

	public void refresh()
	{
		loadChildren(selectedNode, false);
	}

	public void loadRoot()
	{
		Record records[] = ServiceRegistry.fileTransfer.listRecords();
		if(records != null)
		{
			FtpProfile profile = ServiceRegistry.fileTransfer.getProfile();
			// The root label is built from the profile's user, "@" and the host.
			Record rootRecord = new Record((new StringBuilder()).append(profile.getUsername()).append("@").toString() + profile.getHost(), "/");
			rootRecord.setIcon(ServiceRegistry.resourceLoader.loadIcon("ftp.gif"));
			DefaultMutableTreeNode treenode = new ItemTreeNode(rootRecord);
			DefaultTreeModel defaulttreemodel = new DefaultTreeModel(treenode);
			// nodes holds every record: folders first, which are also added to the tree, then the
			// rest, which are not. For example, records [file a, dir b, file c] give nodes [b, a,
			// c], with only b shown in the tree.
			int i = records.length;
			ItemTreeNode nodes[] = new ItemTreeNode[i];
			int j = 0;
			for(int k = 0; k < i; k++)
			{
				if(!records[k].isTypeOne())
					continue;
				nodes[j] = new ItemTreeNode(records[k]);
				treenode.add(nodes[j]);
				// placeholder child so the folder shows an expand handle
				nodes[j].add(new DefaultMutableTreeNode("DUMMY") {});
				j++;
			}

			for(int k = 0; k < i; k++)
				if(!records[k].isTypeOne())
					nodes[j++] = new ItemTreeNode(records[k]);

			setModel(defaulttreemodel);
			// Selecting row 0 fires valueChanged, which sets selectedNode to the root.
			setSelectionRow(0);
			Services.remoteFiles.showNodes(nodes);
		}
	}

	private void loadChildren(ItemTreeNode itemtreenode, boolean flag)
	{
		// Any exception ends the reload silently, keeping whatever children were added up to that
		// point.
		try
		{
			itemtreenode.removeAllChildren();
			// refresh passes false, so it lists the server's current directory without changing to
			// the node's path.
			if(flag)
				ServiceRegistry.fileTransfer.changeDirectory(buildPath(itemtreenode));
			Record records[] = ServiceRegistry.fileTransfer.listRecords();
			// A null listing is treated as empty, leaving the node without children.
			if(records == null)
				records = new Record[0];
			int j = records.length;
			ItemTreeNode nodes[] = new ItemTreeNode[j];
			int i = 0;
			for(int k = 0; k < j; k++)
			{
				if(!records[k].isTypeOne())
					continue;
				nodes[i] = new ItemTreeNode(records[k]);
				itemtreenode.add(nodes[i]);
				nodes[i].add(new DefaultMutableTreeNode("DUMMY") {});
				i++;
			}

			for(int k = 0; k < j; k++)
				if(!records[k].isTypeOne())
					nodes[i++] = new ItemTreeNode(records[k]);

			Services.remoteFiles.showNodes(nodes);
			((DefaultTreeModel)getModel()).nodeStructureChanged(itemtreenode);
		}
		catch(Exception exception) { }
	}

	public void selectNode(ItemTreeNode itemtreenode)
	{
		TreePath treepath = new TreePath(itemtreenode.getPath());
		setSelectionPath(treepath);
		expandPath(treepath);
	}

	private String buildPath(ItemTreeNode itemtreenode)
	{
		// The path is "/" followed by each title below the root, each ending in "/". The root's
		// own label is skipped, so root > docs > img gives "/docs/img/".
		String s = "/";
		TreeNode pathNodes[] = itemtreenode.getPath();
		for(int i = 1; i < pathNodes.length; i++)
			s = s + ((ItemTreeNode)pathNodes[i]).getNode().getTitle() + "/";

		return s;
	}

	public void valueChanged(TreeSelectionEvent treeselectionevent)
	{
		selectedNode = (ItemTreeNode)treeselectionevent.getPath().getLastPathComponent();
		// The parent button is enabled for every node except the root.
		ServiceRegistry.ftpPanel.parentButton.setEnabled(!selectedNode.isRoot());
	}

	public void treeWillExpand(TreeExpansionEvent treeexpansionevent)
	{
		ItemTreeNode itemtreenode = (ItemTreeNode)treeexpansionevent.getPath().getLastPathComponent();
		// Runs before the expansion, so the placeholder is already replaced by the real listing
		// when the node opens.
		loadChildren(itemtreenode, true);
	}

	public void treeWillCollapse(TreeExpansionEvent treeexpansionevent)
	{
		ItemTreeNode itemtreenode = (ItemTreeNode)treeexpansionevent.getPath().getLastPathComponent();
		try
		{
			// Collapsing selects the folder, changes to its path and shows its whole listing. It
			// then leaves a single placeholder, so the folder can be expanded again.
			setSelectionPath(new TreePath(itemtreenode.getPath()));
			ServiceRegistry.fileTransfer.changeDirectory(buildPath(itemtreenode));
			Record records[] = ServiceRegistry.fileTransfer.listRecords();
			if(records == null)
				records = new Record[0];
			ItemTreeNode nodes[] = new ItemTreeNode[records.length];
			for(int i = 0; i < records.length; i++)
				nodes[i] = new ItemTreeNode(records[i]);

			Services.remoteFiles.showNodes(nodes);
			itemtreenode.removeAllChildren();
			itemtreenode.add(new DefaultMutableTreeNode("DUMMY") {});
			((DefaultTreeModel)getModel()).nodeStructureChanged(itemtreenode);
		}
		catch(Exception exception)
		{
			// Failures are only printed; the collapse is not vetoed.
			exception.printStackTrace();
		}
	}

	public void selectParent()
	{
		if(selectedNode != null)
		{
			// The root has no parent, so selecting the parent does nothing there.
			ItemTreeNode itemtreenode = (ItemTreeNode)selectedNode.getParent();
			if(itemtreenode != null)
			{
				// Selecting the parent first updates selectedNode through valueChanged; its
				// children are then reloaded.
				setSelectionPath(new TreePath(itemtreenode.getPath()));
				loadChildren(itemtreenode, true);
			}
		}
	}

	private ItemTreeNode selectedNode;
}
