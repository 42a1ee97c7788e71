package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;

// Klasse ComponentDragAction
// für Drag'n'Drop von Dokumentkomponenten

public class ComponentDragAction extends ToolbarAction implements DragGestureListener, DragSourceListener, Transferable
{
  // Attribute
  private DataFlavor[] flavors = { componentFlavor };
  /**
   * Created lazily in createButton, so it stays null until a button exists; the drag gesture is
   * only recognised on that button.
   */
  private DragSource dragSource;
  private byte componentType;
  /**
   * Kept so dragDropEnd can reset the button that started the drag; null if createButton was never
   * called.
   */
  private JButton button; 

  // für den Datentransfer

  static public final DataFlavor componentFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType, "NewCXComponent");

  // Konstruktor
  public ComponentDragAction(String name, Icon icon, String tooltip, byte componentType)
  {
    super(name, icon, tooltip);

    putValue(Action.SHORT_DESCRIPTION, tooltip);

    this.componentType = componentType;

    // Dateiname des Symbols für die Aktion ermitteln
    String iconName = null;
    // Only these component types get a 24-pixel icon; any other type keeps the icon passed to the
    // constructor.
    switch(componentType)
    {
      case 1: 
					iconName = "container";
					break;
					
      case 3:
				iconName = "text";
				break;
				
      case 7:
				iconName = "button";
				break;
				
      case 8:
				iconName = "textfield";
				break;
				
      case 9:
				iconName = "textarea";
				break;
				
      case 10:
				iconName = "listbox";
				break;
				
      case 11:
				iconName = "combobox";
				break;
				
      case 12:
				iconName = "radiobutton";
				break;
				
      case 13:
				iconName = "checkbox";
				break;
				
      case 16:
				iconName = "templatecontainer";
				break;
				
      case 17:
				iconName = "formularcontainer";
				break;
    }

    // The file name is built as the type name plus "24.gif", for example type 7 loads
    // "button24.gif".
    if (iconName != null) this.icon = ResourceLoader.loadIconStatic(iconName+"24.gif");
  }

  // Aktionsmethode
  public void actionPerformed(ActionEvent event)
  {
    // Komponente gesperrt? -> Hinweis ausgeben
    if (ComponentAssets.isLeafKind(componentType) && !Session.documents.hasFrameItem())
    {
      // The "#" in the message text is replaced by the component's name, so the message names the
      // locked kind.
      JOptionPane.showMessageDialog
					(AppSettings2.mainWindow, DemoNotice.messages[22].replaceAll("#", ComponentAssets.names[componentType]), DemoNotice.titles[22], JOptionPane.INFORMATION_MESSAGE);
					
      // Returning here keeps the session's component type and view mode unchanged while the kind
      // is locked.
      return;
    }

    // erstmal Informationsbild anzeigen? -> wenn aktiviert
    if (Globals.settings.showFirstCpnAid[componentType]) ImageViewerFrame.getInstance().showImage(componentType);

    // Komponente festhalten und Komponentenmodus einschalten
    Session.mode = componentType;
    // Mode 1 is switched on only after Session.mode is set, so the view sees the chosen
    // type as soon as it enters that mode.
    Globals.viewManager.setMode((byte)1);
  }

  // Schaltfläche erzeugen
  public JButton createButton()
  {
    // The button is not focusable, so clicking it leaves keyboard focus in the document.
    button = super.createButton();
    button.setFocusable(false);

    // DragSource für drag'n'drop-Funktionalität einrichten
    dragSource = new DragSource();
    // Only move drags are recognised; this action serves as both the gesture listener and, in
    // dragGestureRecognized, the transferable and source listener.
    dragSource.createDefaultDragGestureRecognizer(button, DnDConstants.ACTION_MOVE, this);

    return button;
  }

  // auf drag'n'drop reagieren
  public void dragGestureRecognized(DragGestureEvent event)
  {
    // Drags start only when AppSettings.isUnrestricted() is true; otherwise the gesture is ignored
    // and only clicking works.
    if (AppSettings.isUnrestricted()) event.startDrag(ComponentAssets.cursors[componentType], this, this);
  }

  // Flavor-Tabelle liefern
  public DataFlavor[] getTransferDataFlavors()
  {
    // Returns the field array itself, so a caller could change it.
    return flavors;
  }

  // feststellen, ob der Flavor unterstützt wird oder nicht
  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
    // Flavors match by presentable name only, so any flavor named "NewCXComponent" counts as
    // supported, whatever its MIME type.
    String name = flavor.getHumanPresentableName();
    if (!name.equals(componentFlavor.getHumanPresentableName())) return false;
      else return true;
  }

  // Daten liefern
  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
  {
    // Identity comparison: only the shared componentFlavor instance returns data; equal copies
    // throw even if isDataFlavorSupported accepted them.
    if (flavor == componentFlavor) return new Byte(componentType);
    throw new UnsupportedFlavorException(flavor);
  }

  // muß implementiert werden
  public void dragDropEnd(DragSourceDropEvent event)
  {
    // Schaltfläche ausschalten und wieder einschalten

    if (button != null)
      if (button.isEnabled())
      {
        // Disabling and re-enabling resets the button's pressed or rollover look after the drag; a
        // disabled button is left alone.
        button.setEnabled(false);
        button.setEnabled(true);
      }
  }

  // muß implementiert werden
  public void dragEnter(DragSourceDragEvent event) {}

  // muß implementiert werden
  public void dragExit(DragSourceEvent event) {}

  // muß implementiert werden
  public void dragOver(DragSourceDragEvent event) {}

  // muß implementiert werden
  public void dropActionChanged(DragSourceDragEvent event) {}
}
