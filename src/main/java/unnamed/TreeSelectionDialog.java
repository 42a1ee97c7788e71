/*
 * Modal dialog that shows the page tree of the document with a check box beside each page and
 * reports which pages stay ticked; getInstance keeps one shared instance. show() syncs the tick
 * table with the current tree before displaying it. The three side buttons set, clear or flip
 * every tick, a click on a page row flips that one, and the inner renderer reads the same table to
 * draw each row. Ticks live in a Hashtable keyed by page object, and getCheckedItems collects the
 * pages whose value is Boolean.TRUE.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

// Klasse TreeSelectionDialog
// für Auswahl auf mehrstufigen Bäumen

public class TreeSelectionDialog extends JDialog implements ActionListener, MouseListener 
{
  // Singleton-Instanz
  static private TreeSelectionDialog instance;

  // Komponenten
  private JTree tree = new JTree();
  /**
   * These three buttons act on every page entry at once; see actionPerformed.
   */
  private JButton selectAllButton, deselectAllButton, invertButton;
  private DialogButtonPanel bottomPanel;

  // Auswahlmarkierungen
  private Hashtable checked;

  // Singleton-Instanz liefern
  static public TreeSelectionDialog getInstance(Dialog owner)
  {
    // aktuelle Instanz erzeugen, falls sie nocht nicht existiert
    if (instance == null) instance = new TreeSelectionDialog(owner);

    // The owner is used only on the first call; later calls return the existing dialog with its
    // original owner and size.
    return instance;
  }

  // Aussehen aktualisieren
  static public void refreshLookAndFeel()
  {
    // Lets a look-and-feel change reach the dialog even while it is hidden.
    if (instance != null) SwingUtilities.updateComponentTreeUI(instance);
  }

  // Getter auf die Auswahlmarkierungen
  static public Hashtable getChecked(TreeSelectionDialog me)
  {
    // Static accessor used by the inner renderer; it returns the live table itself.
    return me.checked;
  }

  // Konstruktor, legt Komponenten und Anzeigeverhalten fest
  public TreeSelectionDialog(Dialog owner)
  {
    // Basiskonstruktor aufrufen, modal machen
    super(owner, Strings2.values[24], true);

    // Baumkomponente initialisieren
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.setRootVisible(true);
    tree.setEditable(false);
    // The renderer reads checked at paint time, so every change to the table needs a repaint or
    // nodeChanged to appear.
    tree.setCellRenderer(new CheckBoxTreeRenderer());
    // Ticks are toggled by clicks through mouseClicked, apart from the single-row selection set
    // above.
    tree.addMouseListener(this);

    // Schaltflächen erzeugen, Befehlsantwort anmelden
    selectAllButton = new JButton(Strings2.values[26]);
    selectAllButton.addActionListener(this);

    deselectAllButton = new JButton(Strings2.values[27]);
    deselectAllButton.addActionListener(this);

    invertButton = new JButton(Strings2.values[28]);
    invertButton.addActionListener(this);

    // Schaltfeld unten erzeugen
    bottomPanel = new DialogButtonPanel(Strings2.values[18], this, true);

    // Hauptteil vorbereiten
    Container contentPanel = new JPanel(new GridBagLayout());

    // Baum einpacken
    AppSettings2.helper.setConstraints(1, 1, 1, 4, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(1, 1, 1, 10), 0, 0);
    // The tree spans rows 1 to 4 of column 1 and takes all extra space; the 10-pixel right inset
    // separates it from the button column.
    contentPanel.add(new JScrollPane(tree), AppSettings2.helper);

    // Schaltflächen feinarbeiten
    AppSettings2.helper.setConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
    contentPanel.add(selectAllButton, AppSettings2.helper);

    AppSettings2.helper.setConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
    contentPanel.add(deselectAllButton, AppSettings2.helper);

    AppSettings2.helper.setConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
    contentPanel.add(invertButton, AppSettings2.helper);

    // Platzhalter
    AppSettings2.helper.setConstraints(2, 4, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL, new Insets(1, 1, 1, 1), 0, 0);
    // This empty panel takes all vertical weight in column 2, pushing the three buttons to the
    // top.
    contentPanel.add(new JPanel(), AppSettings2.helper);
    
    // und schließlich: zusammenbauen
    JPanel wholePanel = new JPanel(new BorderLayout(0, 10));
    wholePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    wholePanel.add(new JLabel(Strings2.values[25]), BorderLayout.NORTH);
    wholePanel.add(contentPanel, BorderLayout.CENTER);
    wholePanel.add(bottomPanel, BorderLayout.SOUTH);
    setContentPane(wholePanel);
    pack();

    // After pack has chosen the height, the width is set to the owner's width and the dialog is
    // centred over the owner.
    setSize(owner.getWidth(), getHeight());
    setLocationRelativeTo(owner);

    // Auswahlmarkierungen anlegen
    this.checked = new Hashtable();
  }

  // Fenster anzeigen
  public void show()
  {
    // Baummodell holen und durchwandern
    DefaultTreeModel treeModel = Session.documents.getPageTreeModel();
    // A breadth-first walk reaches every node, so pages at any depth are registered.
    Enumeration enumeration = ((DefaultMutableTreeNode)treeModel.getRoot()).breadthFirstEnumeration();
    Vector pages = new Vector();
    while (enumeration.hasMoreElements())
    {
      // Knoten dabei holen, abgelegtes Element untersuchen 
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
      // New pages start checked; marks of pages already known survive reopening, and removed pages
      // are dropped from the table.
      Object element = node.getUserObject();
      if (element instanceof PageTree) pages.add(element);

      // Seite, noch nicht angemeldet? -> anmelden
      if (element instanceof PageTree && !checked.containsKey(element))
        checked.put(element, Boolean.TRUE);
    }
    // keySet is a view of the table, so retainAll deletes from checked the entries of pages
    // missing from the current tree.
    checked.keySet().retainAll(pages);

    // Modell in Baumkomponente legen
    tree.setModel(treeModel);

    // Fenster anzeigen
    super.show();
  }

  // Aktionen der Schaltflächen auswerten
  public void actionPerformed(ActionEvent event)
  {
    // Auswahlschaltflächen bearbeiten
    if (event.getSource().equals(selectAllButton))
    {
      // alle Schlüssel durchgehen, auswählen
      Enumeration enumeration = checked.keys();
      while (enumeration.hasMoreElements()) checked.put(enumeration.nextElement(), Boolean.TRUE);

      // Komponente neu darstellen
      tree.revalidate();
      // Every tick may have changed, so all rows are redrawn.
      tree.repaint();

      // Returning keeps the dialog open after a bulk change.
      return;
    }

    // Abwahlschaltflächen bearbeiten
    if (event.getSource().equals(deselectAllButton))
    {
      // alle Schlüssel durchgehen, abwählen
      Enumeration enumeration = checked.keys();
      while (enumeration.hasMoreElements()) checked.put(enumeration.nextElement(), Boolean.FALSE);

      // Komponente neu darstellen
      tree.revalidate();
      tree.repaint();

      return;
    }

    // Invertierungsschaltflächen bearbeiten
    if (event.getSource().equals(invertButton))
    {
      // alle Werte durchgehen, Schlüssel invertieren
      Enumeration enumeration = checked.keys();
      while (enumeration.hasMoreElements())
      {
        // Wert holen, invertieren
        final Object key = enumeration.nextElement();
        final Object value = checked.get(key);
        // Comparing by identity works because the table only ever holds the constants Boolean.TRUE
        // and Boolean.FALSE; TRUE becomes FALSE and FALSE becomes TRUE.
        checked.put(key, (value == Boolean.TRUE) ? Boolean.FALSE : Boolean.TRUE);
      }

      // Komponente neu darstellen
      tree.revalidate();
      tree.repaint();

      // Events from any other source fall through and hide the dialog; since it is modal, the call
      // to show() then returns.
      return;
    }

    // Dialog zumachen
    setVisible(false);
  }

  // abgefangene Mausaktivitäten auswerten
  public void mouseClicked(MouseEvent event)
  {
    // Position der Mausklickstelle holen und Knotenpfad dabei ermitteln
    TreePath path = tree.getPathForLocation(event.getX(), event.getY());

    // Pfad auf Könte angewendet?
    if (path != null)
    {
      // letzten Knoten heranziehen, Wert dabei holen
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
      // Clicks on rows that are not pages, or on empty space where path is null, change nothing.
      Object value = node.getUserObject();

      // Seite?
      if (value instanceof PageTree)
      {
        // Wert abfragen, ändern
        boolean mark = ((Boolean)checked.get(value)).booleanValue();
        // show() registers every page before installing the model, so the lookup above expects a
        // Boolean; nodeChanged then redraws only this row.
        checked.put(value, mark ? Boolean.FALSE : Boolean.TRUE);

        // Baum aktualisieren
        ((DefaultTreeModel)tree.getModel()).nodeChanged(node);
      }
    }
  }

  // nötig wegen Interfaceimplementierung
  public void mouseEntered(MouseEvent event) {}
  /**
   * Only clicks matter; presses, releases and hovering are ignored.
   */
  public void mouseExited(MouseEvent event) {}
  public void mousePressed(MouseEvent event) {}
  public void mouseReleased(MouseEvent event) {}

  // markierte Elemente liefern
  public PageTree[] getCheckedItems()
  {
    // als Liste erstellen
    Vector collection = new Vector();

    Enumeration enumeration = checked.keys();
    while (enumeration.hasMoreElements())
    {
      final Object key = enumeration.nextElement();
      // Only entries ticked TRUE are collected, in the order of the Hashtable's key enumeration
      // rather than tree order.
      if (checked.get(key) == Boolean.TRUE) collection.add(key);
    }

    // umwandeln, liefern
    final int size = collection.size();
    PageTree[] pageNodes = new PageTree[size];
    for (int i = 0; i < size; ++i) pageNodes[i] = (PageTree)collection.get(i);
    // An empty array is returned when nothing is ticked.
    return pageNodes;
  }

  // Klasse CheckBoxTreeRenderer
  // Darstellung der Baumknoten mit Auswahlkästchen
  class CheckBoxTreeRenderer extends JPanel implements TreeCellRenderer
	{
		private JCheckBox checkBox;
		private JLabel label;
		private Icon newIcon, projectIcon;
		/**
		 * Holds the enclosing dialog so the renderer can read its tick table through getChecked.
		 */
		private final TreeSelectionDialog owner;
		
		public CheckBoxTreeRenderer()
		{
			super(new BorderLayout());
			owner = TreeSelectionDialog.this;
			// Panel, check box and label are not opaque, so the tree's own background shows
			// through.
			setOpaque(false);
			checkBox = new JCheckBox();
			checkBox.setOpaque(false);
			label = new JLabel();
			label.setOpaque(false);
			
			add(checkBox, BorderLayout.WEST);
			add(label, BorderLayout.CENTER);
			
			// Both icons are loaded once here and reused for every row.
			newIcon = Globals.imageLoader.getIcon("new.gif");
			projectIcon = Globals.imageLoader.getIcon("project.gif");
		}
		
		public Component getTreeCellRendererComponent
			(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			// The same component is returned for every row, so each call must reset visibility,
			// text and icon.
			Object userObject = ((DefaultMutableTreeNode)value).getUserObject();
			label.setText(userObject.toString());
			
			if (userObject instanceof PageTree)
			{
				checkBox.setVisible(true);
				// A page absent from the table yields null and is drawn unticked.
				checkBox.setSelected(TreeSelectionDialog.getChecked(owner).get(userObject) == Boolean.TRUE);
				
				if (TreeSelectionDialog.getChecked(owner).contains(userObject))
					checkBox.setVisible(Boolean.TRUE == TreeSelectionDialog.getChecked(owner).get(userObject));
					
				label.setIcon(newIcon);
			}
			else
			{
				checkBox.setVisible(false);
				// Nodes that are not pages get no check box: a DocumentManager gets the project
				// icon, and others get the look-and-feel folder icon that matches their expanded
				// state.
				label.setIcon(userObject instanceof DocumentManager ? projectIcon : UIManager.getIcon(expanded ? "Tree.openIcon" : "Tree.closedIcon"));
			}
			
			return this;
		}
	}
}
