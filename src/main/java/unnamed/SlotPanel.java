/*
 * View panel holding up to four RightClickMenu slots, of which only the one chosen by the settings
 * byte code63 is visible. Slots are placed absolutely, take this panel's mouse handler when set,
 * and follow its cursor and bounds. Cursor mode 1 counts as active, and a slot is reset to mode 0
 * when it is hidden or when the border style becomes 0.
 */
package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;

import javax.swing.event.MouseInputListener;

public class SlotPanel extends ViewPanel {
   public RightClickMenu[] slots;
   private MouseInputListener mouseListener;
   
   public SlotPanel(PropertyBag settings) {
      super(settings);
      // Null layout means each slot is placed by its own bounds, which onBoundsChanged keeps in
      // step with this panel's size.
      useSettings = false;
      setLayout(null);
      slots = new RightClickMenu[4];
   }   

   public void addMouseHandler(MouseInputListener mouseListener) {
      this.mouseListener = mouseListener;
   }

   /**
    * Returns 1 if any slot, visible or not, is in cursor mode 1.
    */
   public byte getCursorMode() {
      for (int i=0; i<slots.length; i++)
         if (slots[i] != null && slots[i].getCursorMode() == 1)
            return 1;
      return 0;
   }
   
   public void setCursor(Cursor cursor) {
      super.setCursor(cursor);
      for (int i=0; i<slots.length; i++)
         if (slots[i] != null)
            slots[i].setCursor(cursor);
   }
   
   public void setBorderStyle(byte newStyle) {
      if (borderStyle == newStyle)
         return;
      
      borderStyle = newStyle;
      if (container != null)
         container.refresh();
      // Any style other than 0 stops here; changing to 0 also resets every slot to mode 0.
      if (borderStyle != 0)
         return;
         
      for (int i=0; i<4; i++)
         if (slots[i] != null)
            slots[i].setMode((byte) 0);
   }

   /**
    * addMouseHandler must be called first, since AWT ignores a null listener. slotNum must be 0 to
    * 3.
    */
   public void setSlot(RightClickMenu slot, byte slotNum) {
      slot.addMouseListener(mouseListener);
      slot.addMouseMotionListener(mouseListener);
      slots[slotNum] = slot;
      add(slot);
      updateSlotVisibility();
   }
   
   /**
    * Only the component is removed; the array entry stays, so later loops and getCurrentSlot still
    * see this slot.
    */
   public RightClickMenu removeSlot(byte slotNum) {
      remove(slots[slotNum]);
      return slots[slotNum];
   }

   public void onBoundsChanged(Rectangle r) {
      for (int i=0; i<slots.length; i++)
         if (slots[i] != null) {
            PropertyBag addSettings = slots[i].settings;
            // Each slot takes on this panel's width and height, then syncs and refreshes its own
            // bounds.
            addSettings.putInt(IdConstants.code7, r.width);
            addSettings.putInt(IdConstants.code8, r.height);
            addSettings.syncBounds();
            addSettings.refresh();
         }
   }
   
   /** Notify this view that one of its settings has changed. */
   public void notifyChange(Object id) {
      if (id.equals(IdConstants.code63))
         updateSlotVisibility();
   }

   /**
    * If code63 is 2, slot 2 is shown and slots 0, 1 and 3 are hidden.
    */
   public void updateSlotVisibility() {
      byte slotNum = settings.getByte(IdConstants.code63);
      for (int i=0; i<slots.length; i++)
         if (slots[i] != null) {
           if (i == slotNum)
            slots[i].setVisible(true);
           else {
            // A slot leaving view is first taken out of cursor mode 1.
            if (slots[i].getCursorMode() == 1)
               slots[i].setMode((byte) 0);
            slots[i].setVisible(false);
           }
         }
   }

   /**
    * Returns null when no slot is set at the chosen index.
    */
   public RightClickMenu getCurrentSlot() {
      return slots[settings.getByte(IdConstants.code63)];
   }
   
   public void fireChildChanged(int xOffset, int yOffset, Component component) {
      RightClickMenu slot = getCurrentSlot();
      if (slot != null)
         slot.fireChildChanged(xOffset, yOffset, component);
   }
}
