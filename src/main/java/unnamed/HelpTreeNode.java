/*
 * Help tree node that keeps an id, a group and a label, uses the label as its displayed user
 * object, and derives a help page name from the id for non-folder nodes.
 */
package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

public class HelpTreeNode extends DefaultMutableTreeNode {
	public String id;
	public String group;
	public String label;
	public String htmlFile = "";
	public boolean folder;

	public HelpTreeNode(String id, String group,String label,boolean folder) {
		super(label);
		this.id = id;
		this.group = group;
		this.label = label;
		this.folder = folder;
		// Only non-folder nodes get a help page. For example, id "a.b" gives "a_b.htm".
		if (!folder) {
			htmlFile = new String(id);
			htmlFile = htmlFile.replace('.','_');
			htmlFile += ".htm";
		}
	}

	/**
	 * Builds a new parentless node from the same four values, so htmlFile is derived again;
	 * children are not copied.
	 */
	public HelpTreeNode copy() {
		HelpTreeNode node = new HelpTreeNode(this.id,this.group,this.label,this.folder);
		return node;
	}
}
