/*
 * Toolbar action that renders the current page's selected items to an image and opens it in the
 * image editor; with no current page it does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class OpenPageAction2 extends ToolbarAction
{

	public OpenPageAction2(String s, Icon icon, String s1)
	{
		super(s, icon, s1);
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		PageTree tree = Session.documents.getCurrentPageObject();
		if(tree != null)
		{
			ImageEditor.getInstance().openImage(tree.renderSelection(Session.selectionManager.getItems()), null);
		}
	}
}
