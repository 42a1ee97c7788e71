/*
 * Single-column, always editable table model over an ElementList2, showing each element's title. A
 * rename is rejected with a message if another row already has that title. Otherwise the title is
 * set, every node on the current page whose reference matches the element's layer is reported
 * changed to its tree model, and the element is refreshed.
 */
package unnamed;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class NameTableModel extends AbstractTableModel implements IdConstants {
	
	private ElementList2 items;
	
	public NameTableModel(ElementList2 items) {
		this.items = items;
	}
	
	public Document2 getItemAt(int offset) {
		return this.items.get(offset);
	}
	
	public int findIndex(short id) {
		return this.items.indexOf(this.items.findById(id));
	}
	
	public int getRowCount() {
		return this.items.size();
	}
	
	public int getColumnCount() {
		return 1;
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		return this.items.get(rowIndex).getTitle();
	}
	
	public String getColumnName(int columnIndex) {
		return "";
	}
	
	public Class getColumnClass(int columnIndex) {
		try { return Class.forName("java.lang.String"); }
		catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return true;
	}
	
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		boolean found = false;
		
		// Skips the edited row, so re-entering a row's own title is allowed. The scan stops at the
		// first other row whose title equals the new value.
		for(int i = 0; i < this.items.size() && !found; i++) {
			if(i != rowIndex)
				found = this.items.get(i).getTitle().equals(value);
		}
		
		if(found) {
			JOptionPane.showMessageDialog(AppSettings2.mainWindow, DemoNotice.messages[1], DemoNotice.titles[1], JOptionPane.INFORMATION_MESSAGE);
		}
		else {
			Document2 item = this.items.get(rowIndex);
			item.setTitle((String) value);
			
			PageTree page = Session.documents.getCurrentPageObject();
			if(page != null) {
				ElementList3 nodes = page.getNodeList();
				for(int j = 0; j < nodes.size(); j++) {
					// Only nodes with a view and a host tree node are reported. Others are left
					// untouched.
					if(nodes.get(j).getRef((Object) IdConstants.code1).second == item.getLayer() && nodes.get(j).view != null && nodes.get(j).view.host != null)
						nodes.get(j).view.host.model.nodeChanged(nodes.get(j).view.host);
				}
			}
			item.refresh();
		}
	} //setValueAt
	
} //NameTableModel
