/*
 * A modal dialog, shared as one instance, that reports on a page. showFor exports the page into a
 * preview folder, shows the exported file's name and size, and fills a table from FileTableModel2
 * with a size-shaded column. It shows the combined size, lists the nodes whose actions lack a
 * target or address, and then shows the dialog. Picking a node in that list selects its view in
 * the editor, and the button only hides the dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

public class Selections extends JDialog
	implements ActionListener, ListSelectionListener, IdConstants
{
	private static Selections instance;
	private JTabbedPane tabbedPane;
	private DialogButtonPanel buttonPanel;
	/**
	 * Filled by showFor with the exported file's name and formatted size.
	 */
	private JLabel fileNameLabel = new JLabel();
	private JLabel sizeLabel = new JLabel();
	private JLabel totalLabel;
	private JTable table;
	private JList list;
	private PageTree currentItem;

	public static void refreshLookAndFeel()
	{
		if (instance != null)
			SwingUtilities.updateComponentTreeUI(instance);
	}

	public static Selections getInstance()
	{
		if (instance == null)
			instance = new Selections();
		
		return instance;
	}
	
	public Selections()
	{
        super(AppSettings2.mainWindow, ResourceStrings2.names[17], true);
        
        JPanel previewPanel = new JPanel(new GridLayout(3, 1));

        previewPanel.add(new JLabel(ResourceStrings2.names[20]));
        previewPanel.add(fileNameLabel);
        previewPanel.add(sizeLabel);
        
        table = new JTable();
        table.setDefaultRenderer(String.class, new DefaultTableCellRenderer() {
        	{ setOpaque(true); }
        	
        	// Only column 2 is shaded by file size; every other column gets a white background.
        	public Component getTableCellRendererComponent(JTable table, Object value,
        		boolean isSelected, boolean hasFocus, int row, int column)
        	{
        		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        		
        		if (column == 2)
        		{
        			// the larger the file (up to 100 KB), the redder the cell
        			int max = 100;
        			// The size is capped at 100 KB (102400 bytes). For example, 51200 bytes gives
        			// 255 - round(127.5) = 127, so the color is (255,127,127). Zero stays white,
        			// and 100 KB or more is pure red.
        			int size = (int) Math.min(((FileTableModel2)table.getModel()).getSize(row), max * 1024);
        			int color = 255 - Math.round(255 * (size / (max * 1024f)));
        			setBackground(new Color(255, color, color));
        		}
        		else
    			{
    				setBackground(Color.white);
    			}
        		
        		return this;
        	}
        });
        table.getTableHeader().setReorderingAllowed(false);
        
        JPanel selectionPanel = new JPanel(new BorderLayout());
        selectionPanel.add(new JLabel(ResourceStrings2.names[21]), BorderLayout.NORTH);
        selectionPanel.add(new JScrollPane(table), BorderLayout.CENTER);
        
        JPanel mainPanel = new JPanel(new BorderLayout(0, 10));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        mainPanel.add(previewPanel, BorderLayout.NORTH);
        mainPanel.add(selectionPanel, BorderLayout.CENTER);
        
        list = new JList();
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(new ItemListCellRenderer());
        list.addListSelectionListener(this);
        
        JPanel helperPanel = new JPanel(new BorderLayout(0, 5));
        helperPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        helperPanel.add(new JLabel(ResourceStrings2.names[22]), BorderLayout.NORTH);
        helperPanel.add(new JScrollPane(list), BorderLayout.CENTER);
        
        tabbedPane = new JTabbedPane();
        tabbedPane.addTab(ResourceStrings2.names[18], mainPanel);
        tabbedPane.addTab(ResourceStrings2.names[19], helperPanel);
        
        totalLabel = new JLabel();
        buttonPanel = new DialogButtonPanel(ResourceStrings2.names[23], this, true);
        buttonPanel.getPanel().setLayout(new BorderLayout());
        buttonPanel.getPanel().add(totalLabel, BorderLayout.WEST);
        buttonPanel.getPanel().add(new JPanel(), BorderLayout.CENTER);
        
        JPanel panel = new JPanel(new BorderLayout(0, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(tabbedPane, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        
        setContentPane(panel);
        
        setSize(400, 300);
        setLocationRelativeTo(AppSettings2.mainWindow);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		setVisible(false);
	}
	
	/**
	 * The list is single-selection, and clearing the selection gives null, which is ignored. Nodes
	 * without a view are also skipped.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		Object element = list.getSelectedValue();
		
		if (element != null)
		{
			PropertyBag w = (PropertyBag)element;
			
			if (w.view != null)
				Session.selectionManager.setSingleSelection(w.view, true, true);
		}
	}
	
	public void showFor(PageTree item)
	{
		try
		{
		this.currentItem = item;
		
		// Only the page that is currently open is passed through releasePage before it is
		// exported.
		if (item == Session.documents.getCurrentPageObject())
			Globals.tableModels.releasePage(item, Session.documents, false);
		
		// This is a relative path, so wrk/prev is resolved against the working directory. Pages
		// and scripts go to separate subfolders.
		File parent = new File("wrk", "prev");
		File output = Globals.menus.exportPage(item, new File(parent, "pages"), new File(parent, "scripts"), Session.documents, new StringBuffer());
				
		long len = output.length();
		
		fileNameLabel.setText(output.getName());
		sizeLabel.setText(Globals.treeModels.formatSize(len));

		FileTableModel2 model = new FileTableModel2(Session.documents, item);
		table.setModel(model);
		
		// Columns 0 and 1 split the width less 20 pixels. At the dialog's 400-pixel width, that is
		// 190 each, with 20 for column 2.
		int avg = (getWidth() - 20) / 2;
		
		table.getColumnModel().getColumn(0).setPreferredWidth(avg);
		table.getColumnModel().getColumn(1).setPreferredWidth(avg);
		table.getColumnModel().getColumn(2).setPreferredWidth(20);
		
		// The total adds the exported page's size to the size of every file the model lists.
		len += model.getTotalSize();
		
		totalLabel.setText(ResourceStrings2.names[27] + " " + Globals.treeModels.formatSize(len));
		
		// collect the nodes having an action with a missing target or an empty address
		DefaultListModel listModel = new DefaultListModel();
		ElementList3 nodes = item.getAllNodes();
		
		for (int x = 0; x < nodes.size(); x ++)
		{
			PropertyBag w = nodes.get(x);
			
			if (w.containsKey(code87))
			{
				ArrayList items = w.getPaint(code87).collectRuns();
				
				for (int x2 = 0; x2 < items.size(); x2 ++)
				{
					Action action = (Action)items.get(x2);
					
					if ((action.type == 1 && !Session.documents.containsKey(action.target)) ||
						(action.type == 2 && (action.url.trim().length() == 0 || action.url.equals("http://"))) ||
						(action.type == 4 && (action.defaultUrl.trim().length() == 0 || action.defaultUrl.equals("http://"))))
					{
						listModel.addElement(w);
						break;
					}
				}
			}
		}
		
		list.setModel(listModel);
					
		// This blocks until actionPerformed hides the dialog, because the dialog is modal.
		super.show();
		}
		catch (Exception e) { e.printStackTrace(); }
	}
}
