/*
 * Fills a JTree from the page tree model of Session.documents and passes each user pick to an
 * EventHandler. selectValue reloads the model and selects a node in code with the updating flag
 * lowered, so valueChanged forwards only selections the user makes. In compact mode a pick also
 * closes the popup and refreshes the label. getSelectedValue turns the current selection back into
 * a SlotKey.
 */
package unnamed;

import com.incors.plaf.alloy.AlloyComboBoxUI;
import com.incors.plaf.alloy.AlloyCommonBorderFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree picker over the page tree of Session.documents. In compact mode it is a label plus arrow that opens the
 * tree in a popup, otherwise the tree is shown inline.
 */
public class PopupTreeSelector extends JPanel
  implements ActionListener, TreeSelectionListener, MouseListener, IdConstants
{
  /**
   * Sits in the popup in compact mode and inline otherwise; its model is replaced on every
   * selectValue call.
   */
  private JTree tree;
  private JPopupMenu popupMenu;
  private JLabel selectionLabel;
  /**
   * Receives each page item the user picks.
   */
  private EventHandler selectionListener;
  private JButton arrowButton;
  /**
   * False only while selectValue changes the selection, so valueChanged ignores those changes and
   * the listener hears only user choices.
   */
  private boolean updating = true;
  private boolean showStatus;
  /**
   * Decides whether popupMenu and arrowButton are created; both stay null when false.
   */
  private boolean compactMode;

  public PopupTreeSelector(EventHandler selectionListener, boolean showStatus, boolean compactMode)
  {
    super(new BorderLayout());

    this.selectionListener = selectionListener;
    this.showStatus = showStatus;
    this.compactMode = compactMode;

    setBorder(AlloyCommonBorderFactory.createStandardComponentBorder());

    // Width is pinned at 150 whatever the text, with the height left to the label, so a long page
    // name cannot widen the panel.
    this.selectionLabel = new JLabel() {
      public Dimension getPreferredSize() {
        Dimension preferredSize = super.getPreferredSize();
        preferredSize.width = 150;
        return preferredSize;
      }
    };
    // Pressing the label opens the popup as well; in inline mode the label is never added to the
    // panel, so this cannot fire there.
    this.selectionLabel.addMouseListener(this);

    // Built with no model; the page tree model arrives with the first selectValue call.
    this.tree = new ThemedTree(this, (DefaultTreeModel) null);
    this.tree.setBorder(BorderFactory.createEmptyBorder());
    // Hidden root with handles shown, so the top-level pages appear as expandable entries.
    this.tree.setRootVisible(false);
    this.tree.setShowsRootHandles(true);
    this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    this.tree.addTreeSelectionListener(this);

    JScrollPane pane = new JScrollPane(this.tree);
    pane.setBorder(BorderFactory.createEmptyBorder());
    pane.setViewportBorder(BorderFactory.createEmptyBorder());

    if (compactMode) {
      this.popupMenu = new JPopupMenu();
      this.popupMenu.setBorder(BorderFactory.createLineBorder(Color.black, 1));
      this.popupMenu.setLayout(new BorderLayout());
      this.popupMenu.add(pane, "Center");

      // borrows the look-and-feel's combo box arrow button
      this.arrowButton = new AlloyComboBoxUI() {
        public JButton arrowButton() {
          return super.createArrowButton();
        }
      }.arrowButton();
      // The arrow button, the label and the panel itself all lead to showPopup.
      this.arrowButton.addActionListener(this);

      add(this.selectionLabel, "Center");
      add(this.arrowButton, "East");
      addMouseListener(this);

      setMinimumSize(new Dimension(160, 15));
    } else {
      add(pane, "Center");
    }
  }

  /**
   * Reloads the current page tree model and selects the first node whose root info matches slot.
   * The search is breadth-first, so a shallower match wins over a deeper one. A null slot, an
   * any-key slot or no match leaves nothing selected and an empty label.
   */
  public void selectValue(SlotKey slot) {
    this.updating = false;

    // Cleared before the model swap, so no path from the old model stays selected.
    this.tree.clearSelection();
    this.tree.setModel(Session.documents.getPageTreeModel());

    PageTree selection = null;

    if ((slot != null) && (!slot.isAnyKey()))
      for (Enumeration enumeration = Session.documents.getPageRoot().breadthFirstEnumeration(); enumeration.hasMoreElements(); ) {
        Object entry = enumeration.nextElement();
        // Entries that are not OptionNodes are skipped.
        if ((entry instanceof OptionNode)) {
          OptionNode node = (OptionNode) entry;
          if (node.item.getRootInfo().matches(slot)) {
            this.tree.setSelectionPath(new TreePath(node.getPath()));
            selection = node.item;
            break;
          }
        }
      }
    // The label changes even in inline mode, where it is not on screen.
    updateLabel(selection);
    this.updating = true;
  }

  private void updateLabel(PageTree selection) {
    if (selection == null) {
      this.selectionLabel.setIcon(null);
      this.selectionLabel.setText("");
    } else {
      this.selectionLabel.setIcon(ComponentAssets.icons[0]);
      // The text comes from the project's settings under code3, with the first shared icon beside
      // it.
      this.selectionLabel.setText(selection.getProject().settings.getString(code3));
      if (this.showStatus)
        Session.documents.getPageTreeModel().nodeStructureChanged(selection.getView());
    }
  }

  public void actionPerformed(ActionEvent event)
  {
    showPopup();
  }

  /**
   * Only reachable in compact mode, since the arrow button exists and the mouse listeners are
   * attached only there; a disabled selector ignores the request.
   */
  private void showPopup() {
    if (isEnabled()) {
      // Popup as wide as the panel and 200 pixels tall, opened just below it at y = getHeight().
      this.popupMenu.setPopupSize(new Dimension(getWidth(), 200));
      this.popupMenu.show(this, 0, getHeight());
    }
  }

  public void valueChanged(TreeSelectionEvent event)
  {
    // Skips path removals and any selection made inside selectValue.
    if ((this.updating) && (event.isAddedPath())) {
      TreePath selectionPath = this.tree.getSelectionPath();
      if (selectionPath != null) {
        Object selectedElement = selectionPath.getLastPathComponent();
        if ((selectedElement instanceof OptionNode)) {
          OptionNode selection = (OptionNode) selectedElement;
          this.selectionListener.accept(selection.item);
          if (this.compactMode) {
            this.popupMenu.setVisible(false);
            updateLabel(selection.item);
          }
        } else {
          // Any other node type is deselected at once, so only page items can stay selected; the
          // removal event this fires fails the isAddedPath check and is ignored.
          this.tree.removeSelectionPath(selectionPath);
        }
      }
    }
  }

  /**
   * Returns the selected item's root info, or null when nothing or a non-OptionNode is selected,
   * as after a selectValue call that found no match.
   */
  public SlotKey getSelectedValue() {
    TreePath selectionPath = this.tree.getSelectionPath();
    if (selectionPath != null) {
      Object selectedElement = selectionPath.getLastPathComponent();
      if ((selectedElement instanceof OptionNode)) {
        OptionNode selection = (OptionNode) selectedElement;
        return selection.item.getRootInfo();
      }
    }
    return null;
  }

  /**
   * Press rather than click, so the popup opens on the button-down.
   */
  public void mousePressed(MouseEvent mouseEvent)
  {
    showPopup();
  }

  public void mouseClicked(MouseEvent mouseEvent)
  {
  }

  public void mouseReleased(MouseEvent mouseEvent)
  {
  }

  public void mouseEntered(MouseEvent mouseEvent)
  {
  }

  public void mouseExited(MouseEvent mouseEvent)
  {
  }

  public void setEnabled(boolean enabled) {
    // the arrow button only exists in compact mode
    if (this.arrowButton != null)
      this.arrowButton.setEnabled(enabled);
    super.setEnabled(enabled);
  }
}
