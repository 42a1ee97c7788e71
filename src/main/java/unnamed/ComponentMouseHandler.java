package unnamed;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.NoSuchElementException;

/**
* kapselt Maus-Aktionen fuer einzelne Komponenten
*/
public class ComponentMouseHandler extends MouseAdapter implements IntegerConstants
{
private TextLayoutElement component;
private PaintablePanel panel;




public ComponentMouseHandler(TextLayoutElement component, PaintablePanel panel)
{
  this.component = component;
  this.panel = panel;
}




public void mousePressed(MouseEvent mouseEvent)
{
// ein anderes aktives Element deaktivieren
  if (AppState.activeItem != null && !AppState.activeItem.context.equals(component))    
    AppState.activeItem.setExpanded(false);

// rechte Maustaste wurde gedrückt
  if (mouseEvent.getModifiers() == InputEvent.BUTTON3_MASK && component.sections[3] == null)
  {
    // Attaches the shared settings popup to this panel before showing it at the click position.
    panel.add(AppState.settings);
    AppState.settings.show(panel, mouseEvent.getPoint().x, mouseEvent.getPoint().y);
  }

}




/**
* Deaktiviert die parents aller Elemente vom Typ 7 mit gesetztem Flag und leert die History.
*/   
public void mouseReleased(MouseEvent mouseEvent)
{
// für alle aktuellen Elemente des Hauptfensters
  TextLayoutElement[] children = AppState.mainWindow.scene.getDistinctOwners();
  for (int i = 0, iMax = children.length; i < iMax; i ++)
  {

// ... die vom Typ 7 sind, das Flag gesetzt haben und ein parent besitzen,
// ... wird der parent deaktiviert

    if (children[i].getStyle(VALUE_1).type == 7
      && children[i].getBoolean(VALUE_66) == true
      && children[i].parent != null)
        children[i].parent.setVisible(false);

  }

// history aufräumen
  AppState.history.removeAllElements();
}




/**
* Maus tritt ins PaintablePanel
*/
public void mouseEntered(MouseEvent mouseEvent)
{
// setze Cursor für das Dokument
  panel.setCursor((AppState.busy) ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : panel.cursor);

// aktives Dokument bestimmen
  AppState.activeDocument = panel;

// Aktives Element bestimmen
  TextLayoutElement liked = findActionTarget(component);
  // Components without a flagged type 7 target, directly or by reference, leave activation and
  // history unchanged.
  if (liked != null)
  {
// unter den Elementen mit pPath nur liked aktivieren
    String pPath = liked.getString(VALUE_65);
    updateMatching(pPath, liked);

// pPath in history ablegen
    pushIfAbsent(pPath);

// überflüssige pPaths löschen
    String currentPath = peekStack();
    // Pops history entries above pPath and deactivates each one's elements. Because pPath was just
    // pushed if absent, the loop stops at pPath or when the history is empty.
    while (currentPath.length() > 0 && !currentPath.equals(pPath))
    {
// update der Elemente mit currentPath-Pfad
      updateMatching(currentPath, null);
// oberste Ebene löschen
      AppState.history.removeElementAt(AppState.history.size()-1);
// currentPath neu setzen
      currentPath = peekStack();
    }
  }
}




//----------------------------------------------------------------------------------------------- hilfsroutinen


/**
* Falls history nicht leer,
* liefere den Pfad-Index des obersten Elements, oder "" (leerer String) andernfalls.
*/
private final String peekStack()
{
  // An empty history is reported as "", which the loop in mouseEntered treats as the stop
  // condition.
  try { return (String)AppState.history.lastElement(); }
  catch (NoSuchElementException exc) { return ""; }
}




/**
* Liefert x, falls es vom Typ 7 ist und das Flag gesetzt hat, sonst rekursiv das Ziel
* des referenzierten Elements, oder null.
*/
private final TextLayoutElement findActionTarget(TextLayoutElement x)
{
  // References are followed without tracking visited elements, so a reference cycle with no
  // flagged type 7 element recurses until the stack overflows.
  TextLayoutElement rv = null;

// Typ und Flag prüfen
  if (x.getStyle(VALUE_1).type == 7
    && x.getBoolean(VALUE_66) == true)
// x ist selbst das Ziel
      rv = x;
  else if (x.getStyle(VALUE_2) != null
    && !x.getStyle(VALUE_2).isEmpty()
    && ((x = AppState.mainWindow.scene.findBy(x.getStyle(VALUE_2))) != null))
// rekursiver Abstieg
      rv = findActionTarget(x);

  return rv;
}




/**
* Füge in history einen Eintrag ein, wenn pPath noch nicht enthalten ist. Sonst tue nichts.
*/
private final void pushIfAbsent(String pPath)
{
// ist nicht schon enthalten ?
  boolean pPathFound = false;
  for (int i = 0, iMax = AppState.history.size(); i < iMax && !pPathFound; i ++)
    pPathFound = ((String)AppState.history.elementAt(i)).equals(pPath);

  if (!pPathFound)
    AppState.history.addElement(pPath);
}




/**
* Aktiviert unter allen Elementen vom Typ 7 mit Flag, parent und Pfad pPath nur den parent
* von visibility; ist visibility null, werden alle deaktiviert.
*/
private final void updateMatching(String pPath, TextLayoutElement visibility)
{
  TextLayoutElement[] siblings = AppState.mainWindow.scene.getDistinctOwners();
  for (int i = 0, iMax = siblings.length; i < iMax; i ++)
  {
// siblings[i] muss
// - vom Typ 7 sein,
// - das Flag gesetzt haben,
// - einen parent besitzen und
// - den Pfad pPath haben
    if (siblings[i].getStyle(VALUE_1).type == 7
      && siblings[i].getBoolean(VALUE_66) == true
      && siblings[i].parent != null
      && siblings[i].getString(VALUE_65).equals(pPath))
        siblings[i].parent.setVisible((visibility != null) ?
        siblings[i].equals(visibility) : false);
  }
}




}
