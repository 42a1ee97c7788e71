/*
 * Turns a container into both a drop target and a drag source for a ViewPanel. In mode 1, mouse
 * presses and drags draw a shared rubber-band rectangle, and the release creates an item of the
 * session mode with those bounds. The drop method sorts an incoming transfer by flavor. Depending
 * on the flavor, it replaces the image of a type-5 target, creates a new item, moves an existing
 * view, or links a file node as an action. When an Alt-drag gesture starts on a single selected
 * view, the handler offers itself as the transferable, so the receiving handler reads the source's
 * effective target and Shift state straight from it.
 */
package unnamed;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Transparency;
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
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Handles drag'n'drop operations for components.
 */

public class ComponentDropHandler implements MouseInputListener, DropTargetListener, IdConstants, Transferable, DragSourceListener, DragGestureListener{
    /**
     * Flavor for in-JVM transfers. isDataFlavorSupported compares only its human-presentable name,
     * so any flavor carrying the same name is reported as supported.
     */
    public final static DataFlavor localObjectFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType, "CXComponent"); 
	private DataFlavor[] flavors = {
		localObjectFlavor
    };
    private DragSource dragSource;
    /**
     * Static, so every handler shares one rubber-band overlay; the constructor creates it only for
     * the first instance.
     */
    private static DragLayer rubberBand;
	private Container container;
	public ViewPanel target;
	/**
	 * Set from the Shift key when a drag starts, and read by the receiving handler in drop, which
	 * passes it on to dropInto.
	 */
	public boolean shiftPressed = false;
	private DropTarget dropTarget;
	/**
	 * Reused on every drag event to hold the rectangle spanned by the anchor and the current
	 * pointer.
	 */
	private Rectangle selection;
	/**
	 * Press point, shifted by the snap offset when snapping is on; it is one fixed corner of the
	 * rubber band.
	 */
	private Point anchor;
	/**
	 * Whether the target accepts the current session mode. It is refreshed on press and on enter,
	 * and it gates both mouseDragged and mouseReleased.
	 */
	private boolean dragEnabled = true;
	/**
	 * When true, mouse creation and every flavored drop are ignored, except tree-path links.
	 */
	private boolean readOnly = false;
	
	/**
	 * Factory method.
	 */
	
	public static ComponentDropHandler create(Container cont, ViewPanel _target){
		return new ComponentDropHandler(cont, _target);
	}
	
	/**
	 * Creates a new component drop target.
	 */
	
	public ComponentDropHandler(Container cont, ViewPanel _target){
		container = cont;
		target = _target;
		anchor = new Point();
		selection = new Rectangle();
		// Read only once here, so a later change to the target's selectability does not update
		// readOnly.
		readOnly = !target.settings.isSelectable();
		container.addMouseListener(this);
		container.addMouseMotionListener(this);
		// Registering this handler as the DropTarget listener makes dragEnter, dragOver, dragExit
		// and drop fire for the container.
		dropTarget = new DropTarget(container, this);
		if(rubberBand == null)
			rubberBand = new DragLayer();
    	dragSource = new DragSource();
    	// Gestures recognized on the container reach dragGestureRecognized, which decides whether
    	// a move actually starts.
    	dragSource.createDefaultDragGestureRecognizer(cont, DnDConstants.ACTION_MOVE, this);
	}
	
	/**
	 * Initiates rubber band drawing.
	 */
	
	public void mousePressed(MouseEvent evt){
		if(!readOnly){
			if(AppSettings.defaultMode == 1){
				// Recomputed on each press, because Session.mode can change between presses.
				dragEnabled = target.settings.canAccept(Session.mode);
				if(dragEnabled){
					anchor.setLocation(evt.getX(), evt.getY());
					// The copy is passed to snapPoint, and whatever it leaves there is added to
					// the anchor as an offset. For example, a press at (13,7) with an offset of
					// (-3,3) gives an anchor of (10,10).
					if(Globals.actionSet.reloadAction.isSelected()){
						Point p = new Point(anchor);
						Session.documents.getCurrentPageObject().snapPoint(target.host, p, 0);
						anchor.x += p.x;
						anchor.y += p.y;
					}
					// Starts with a zero-size band at the anchor, so a size left over from an
					// earlier drag never shows.
					rubberBand.setBounds(anchor.x, anchor.y, 0, 0);
					rubberBand.show(container);
				}
			}else if(AppSettings.defaultMode == 4){
				// In mode 4 a press drops at the pointer instead of drawing a band, and the event
				// is consumed so no other listener acts on it.
				Globals.statusBars.dropAt(target, evt.getPoint(), true);
				evt.consume();
			}
		}
	}
	
	/**
	 * Sizes the rubber-band rectangle. 
	 */
	
	public void mouseDragged(MouseEvent evt){
		if(!readOnly && AppSettings.defaultMode == 1 && dragEnabled){
			Point p = evt.getPoint();
			// Same snapping as in mousePressed, so both corners of the band follow the same grid.
			if(Globals.actionSet.reloadAction.isSelected()){
				Point p2 = new Point(p);
				Session.documents.getCurrentPageObject().snapPoint(target.host, p2, 0);
				p.x += p2.x;
				p.y += p2.y;
			}
			// Placing a zero-size rectangle at the pointer and then adding the anchor keeps the
			// width and height positive in any drag direction. For example, anchor (50,40) and
			// pointer (20,60) give x 20, y 40, width 30 and height 20.
			selection.setLocation(p);
			selection.setSize(0,0);
			selection.add(anchor);
			rubberBand.setBounds(selection);
			// Keeps the clipboard's selection display in step with the band on each drag event.
			AppSettings2.clipboard.updateSelection(selection, container);
			evt.consume();
		}
	}
	
	/**
	 * Commits the component's bound rect.
	 */
	
	public void mouseReleased(MouseEvent evt){
		if(!readOnly && AppSettings.defaultMode == 1 && dragEnabled){
			// Copies the band's bounds before hiding it; these bounds become the new item's
			// rectangle.
			Rectangle rect = new Rectangle(rubberBand.getBounds());
			rubberBand.hide(container);
			// Repaints only the area the band covered.
			container.repaint(0, rect.x, rect.y, rect.width, rect.height);
			// Creates an item of the current session mode inside the target, passing the image
			// manager's current image.
			Session.documents.createItem(Session.mode, target, rect, AppSettings2.styles.imageManager.currentImage);
			evt.consume();
			// Restores the target's own cursor once the item exists.
			applyCursor(target.pickCursor());
		}
	}
	
	/**
	 * Picks a cursor by mode. Mode 1 gets the session-mode cursor when the mode is accepted, and
	 * also refreshes dragEnabled. Mode 4 gets the paste cursor if the target is selectable, mode 2
	 * the pipette, and mode 3 the hand when the target's type is enabled. Every other case gets
	 * the target's pick cursor.
	 */
	public void mouseEntered(MouseEvent evt){
		if(AppSettings.defaultMode == 1){
			dragEnabled = target.settings.canAccept(Session.mode);
			if(dragEnabled)
				applyCursor(Cursors.getCursor(Session.mode));
			else
				applyCursor(target.pickCursor());
		}else if(AppSettings.defaultMode == 4  && target.settings.isSelectable())
			applyCursor(Cursors.getPasteCursor());
		 else if(AppSettings.defaultMode == 2)
			 applyCursor(Cursors.getPipetteCursor());
		 else if(AppSettings.defaultMode == 3 && Session.enabledTypes[target.settings.getType()])
			 applyCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		 else
			 applyCursor(target.pickCursor());
	}
	
	/**
	 * Compares by reference and calls setCursor only when the cursor differs.
	 */
	private void applyCursor(Cursor cursor){
		if(container.getCursor() != cursor)
			container.setCursor(cursor);
	}
	
	public void mouseExited(MouseEvent evt){
	}
	 
	public void mouseClicked(MouseEvent evt){
	}
	
	public void mouseMoved(MouseEvent evt){
			// Reports every pointer move to the clipboard marker, whatever the mode or readOnly.
			AppSettings2.clipboard.updateMarker(evt.getX(), evt.getY(), container);
	}

	/**
	 * Shows the rubber band when a supported item is dragged in.
	 */
	
	public void dragEnter(DropTargetDragEvent evt){
		// For the image-item or local-object flavor, the band starts empty; dragOver then
		// positions it.
		if(!readOnly){
			if(evt.isDataFlavorSupported(AppSettings.imageItemFlavor) || evt.isDataFlavorSupported(localObjectFlavor)){
				rubberBand.setBounds(0,0,0,0);
				rubberBand.show(container);
			}
		}
	}
	
	public void dragOver(DropTargetDragEvent evt){
		// Tracks the pointer only when the application is unrestricted and the flavor is one of
		// the two that dragEnter shows the band for.
		if(!readOnly && AppSettings.isUnrestricted() && (evt.isDataFlavorSupported(AppSettings.imageItemFlavor) || evt.isDataFlavorSupported(localObjectFlavor))){
			Point p = evt.getLocation();
			// Draws a 10 by 10 square centred on the pointer. For example, a pointer at (100,50)
			// gives bounds (95,45,10,10).
			rubberBand.setBounds(p.x-5, p.y-5, 10, 10);
			AppSettings2.clipboard.updateMarker(p.x, p.y, container);
		}
	}
	
	public void dragExit(DropTargetEvent evt){
		// Hides the band and repaints the whole container, whatever the flavor.
		rubberBand.hide(container);
		container.repaint();
	}
	
	/**
	 * Drag and drop support for this container.
	 */
	
	public void drop(DropTargetDropEvent evt) {
		// A restricted application rejects every drop before any flavor is checked, including
		// tree-path links.
		if(!AppSettings.isUnrestricted())
		{
			evt.rejectDrop();
			return;
		}
		// Flavors are tried in a fixed order, and only the first supported branch runs. Image item
		// wins over file path, file list, RTF, plain image, text, local object, component type and
		// tab.
		if(!readOnly){
			if(evt.isDataFlavorSupported(AppSettings.imageItemFlavor)){
				try{
					
					// The drop is accepted and completed as soon as the data is read, before the
					// document is changed.
					evt.acceptDrop(DnDConstants.ACTION_COPY);
					ImageEntry img = (ImageEntry)evt.getTransferable().getTransferData(AppSettings.imageItemFlavor);
					evt.dropComplete(true);
					// An image view (type 5) gets its image replaced in place. The old code84
					// value is copied first, so the recorded ImageSwitchEdit holds both the old
					// and the new value.
					if(target.settings.getType() == 5){
						String old = new String(target.settings.getString(code84));
						((ImageView)target).loadFrom(img);
						target.host.model.nodeChanged(target.host);
						Session.documents.getCurrentPageObject().recordEdit(new ImageSwitchEdit(target.settings, old, target.settings.getString(code84)));
					}else{
						// Any other target gets a new type-5 item at the drop point, sized to the
						// image entry.
						Rectangle rect = new Rectangle(evt.getLocation());
						rect.setSize(img.width, img.height);
						Session.documents.createItem((byte) 5, target, rect, img);
					}
				}
				catch(Exception e){
					;
				}
			}else if(evt.isDataFlavorSupported(AppSettings.imagePathFlavor)){
				try{
					
					evt.acceptDrop(DnDConstants.ACTION_COPY);
					File imgPtr = (File)evt.getTransferable().getTransferData(AppSettings.imagePathFlavor);
					evt.dropComplete(true);
					if(target.settings.getType() == 5){
						String old = new String(target.settings.getString(code84));
						((ImageView)target).setFile(imgPtr.getPath());
						target.host.model.nodeChanged(target.host);
						Session.documents.getCurrentPageObject().recordEdit(
								new ImageSwitchEdit(target.settings, old, 
										target.settings.getString(code84)));
					}else{
						Rectangle rect = new Rectangle(evt.getLocation());
						// The file is first loaded into an ImageEntry. A zero width or height
						// means it could not be read as an image, and then no item is created.
						ImageEntry ent = new ImageEntry(imgPtr, target);
						ent.load();
						if(ent.width > 0 && ent.height > 0){ // test if image valid
							rect.setSize(ent.width, ent.height);
							Session.documents.createItem((byte) 5, target, rect, ent);
						}
					}
				}catch(Exception e){;} // Ignore errors silently
			}else if(evt.isDataFlavorSupported(DataFlavor.javaFileListFlavor)){
				try{
					evt.acceptDrop(DnDConstants.ACTION_COPY);
					List<File> list = (List<File>) evt.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
					evt.dropComplete(true);
					// Only a single dropped file is handled; with two or more files nothing is
					// changed.
					if(list.size() == 1){
						File f = list.get(0);
						String name = f.getName().toLowerCase();
						// Accepts only existing files ending in .jpg, .jpeg or .gif. The name is
						// lower-cased first, so PHOTO.JPG also matches.
						if(f.exists() && (name.endsWith(".jpg") || name.endsWith(".jpeg") ||  name.endsWith(".gif"))){
							if(target.settings.getType() == 5){
								String old = new String(target.settings.getString(code84));
								((ImageView)target).setFile(f.getPath());
								target.host.model.nodeChanged(target.host);
								Session.documents.getCurrentPageObject().recordEdit(
										new ImageSwitchEdit(target.settings, old, 
												target.settings.getString(code84)));
							}else{
								Rectangle rect = new Rectangle(evt.getLocation());
								ImageEntry ent = new ImageEntry(f, target);
								ent.load();
								if(ent.width > 0 && ent.height > 0){ // test if image valid
									rect.setSize(ent.width, ent.height); 
									Session.documents.createItem((byte) 5, target, rect, ent);
								}
							}
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				} 
			}else if(evt.isDataFlavorSupported(Globals.listModels.rtfFlavor)){
				// Checks selectability live, not only through readOnly, which was fixed at
				// construction.
				if(target.settings.isSelectable()){
					try{
						
						evt.acceptDrop(DnDConstants.ACTION_COPY);
						// A new type-3 element supplies the format bag that readRtf fills while
						// turning the transfer into glyphs. The glyphs then go into a new 200 by
						// 200 type-3 item at the drop point.
						PropertyBag fmtBag = Globals.toolBars.createElement((byte) 3,
								new SlotKey((byte) 3, 0, (short) -1, (short) -1),
								new SlotKey(false), "", new Rectangle());
						TextGlyph[] g = Globals.listModels.readRtf(evt.getTransferable(), fmtBag);
						evt.dropComplete(true);
						ViewPanel vp = Session.documents.createItem((byte) 3, target, 
								new Rectangle(evt.getLocation(), new Dimension(200, 200)), null);
						vp.settings.getFormat(code83).insertItems(g);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}else if(evt.isDataFlavorSupported(DataFlavor.imageFlavor)){
				try{
					evt.acceptDrop(DnDConstants.ACTION_COPY);
					Image image = (Image) evt.getTransferable().getTransferData(DataFlavor.imageFlavor);
					evt.dropComplete(true);
					// Draws the dropped image onto an opaque white canvas of the same size, so
					// transparent parts become white before JPEG encoding.
					BufferedImage img = AppSettings2.mainWindow.graphicsConfig.createCompatibleImage(image.getWidth(null), image.getHeight(null), Transparency.OPAQUE);
					Graphics g = img.getGraphics();
					g.setColor(Color.white);
					g.fillRect(0,0, img.getWidth(), img.getHeight());
					g.drawImage(image, 0, 0, null);
					g.dispose();
					// The first six digits of a random number name a JPEG file in the wrk
					// directory. After encoding, that file is handled like a dropped path.
					int index = Math.abs(new Random().nextInt());
                    String suffix = ""+index;
                    suffix = suffix.substring(0, 6);
                    File imgPtr = new File("wrk", suffix+".jpg");
                    FilterOutputStream out = new BufferedOutputStream(new FileOutputStream(imgPtr, false));
            		JPEGImageEncoder enc = JPEGCodec.createJPEGEncoder(out);
            		JPEGEncodeParam param = enc.getDefaultJPEGEncodeParam(img);
            		// Encodes at the highest quality setting, 1.0.
            		param.setQuality(1.0f, true);
            		enc.setJPEGEncodeParam(param);
            		enc.encode(img);
            		out.close();
            		
					if(target.settings.getType() == 5){
						String old = new String(target.settings.getString(code84));
						((ImageView)target).setFile(imgPtr.getPath());
						target.host.model.nodeChanged(target.host);
						Session.documents.getCurrentPageObject().recordEdit(
								new ImageSwitchEdit(target.settings, old, 
										target.settings.getString(code84)));
					}else{
						Rectangle rect = new Rectangle(evt.getLocation());
						ImageEntry ent = new ImageEntry(imgPtr, target);
						ent.load();
						rect.setSize(ent.width, ent.height); 
						Session.documents.createItem((byte) 5, target, rect, ent);
					}
				}catch(Exception e){
					e.printStackTrace();
				} 
			}else if(evt.isDataFlavorSupported(DataFlavor.stringFlavor)){ 
				if(target.settings.isSelectable()){
					try{
						
						evt.acceptDrop(DnDConstants.ACTION_COPY);
						String text = evt.getTransferable().getTransferData(DataFlavor.stringFlavor).toString();
						evt.dropComplete(true);
						// Plain text becomes a new 200 by 200 type-3 item at the drop point.
						ViewPanel vp = Session.documents.createItem((byte) 3, target, 
								new Rectangle(evt.getLocation(), new Dimension(200, 200)), null);
						Font fnt = vp.settings.getFont();
						int color = vp.settings.getColor(code36).getRGB();
						// Each character becomes a glyph in the new item's font and code36 colour,
						// and refreshItem runs on each glyph before all of them are inserted at
						// once.
						TextGlyph[] gly = new TextGlyph[text.length()];
						for (int i=0, len=gly.length; i<len; i++) {
							gly[i] = new TextGlyph(text.charAt(i), color, fnt, false);
							Globals.keyBindings.refreshItem(gly[i]);
						}
						vp.settings.getFormat(code83).insertItems(gly);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}else if(Globals.imageLoader.hasFlavor(localObjectFlavor.getHumanPresentableName(), evt.getCurrentDataFlavorsAsList()) 
																	&& target.settings.isSelectable()){
				try { // an "inner drop" (item to item)
					
					evt.acceptDrop(DnDConstants.ACTION_MOVE);
					// A local-object transfer returns the source handler itself, so its effective
					// target and shiftPressed state are read directly.
					ComponentDropHandler cdh = (ComponentDropHandler)evt.getTransferable().getTransferData(localObjectFlavor);
					ViewPanel vsource = cdh.getEffectiveTarget();
					// Moves only if the target accepts the source's type and the target is neither
					// the source itself nor inside it.
					if(target.settings.canAccept(vsource.settings.getType()) && vsource != target && !vsource.isAncestorOf(target)){
						Globals.statusBars.dropInto(vsource, target, evt.getLocation(), cdh.shiftPressed);
					}
					evt.dropComplete(true);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}else if(Globals.imageLoader.hasFlavor(ComponentDragAction.componentFlavor.getHumanPresentableName(), evt.getCurrentDataFlavorsAsList())){
				try{
					evt.acceptDrop(DnDConstants.ACTION_MOVE);
					// This flavor carries only an item type byte. A new 100 by 100 item of that
					// type is created at the drop point.
					byte comp = ((Byte)evt.getTransferable().getTransferData(ComponentDragAction.componentFlavor)).byteValue();
					if(target.settings.canAccept(comp)){
						Rectangle rect = new Rectangle(evt.getLocation(), new Dimension(100,100));
						Rectangle bounds = target.getBounds();
						// Clamps the size to the target with a 5-pixel margin, but never below 10.
						// For example, a drop at x 150 in a target 200 wide gives width max(10,
						// 200-150-5) = 45.
						if(rect.x + rect.width > bounds.width){
							rect.width = Math.max(10, bounds.width - rect.x - 5);
						}
						if(rect.y + rect.height > bounds.height){
							rect.height = Math.max(10, bounds.height - rect.y - 5);
						}
						Session.documents.createItem(comp, target, rect, null);
					}
					evt.dropComplete(true);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}else if(Globals.imageLoader.hasFlavor(DragTab.LOCAL_FLAVOR.getHumanPresentableName(), evt.getCurrentDataFlavorsAsList())){
				Point pt = evt.getLocation();
				// Tab drags are handed to the controller, with the drop point converted into the
				// controller's coordinates.
				pt.setLocation(SwingUtilities.convertPoint(target, pt, AppSettings2.controller));
				AppSettings2.controller.drop(evt);
			}
		}else if(Globals.imageLoader.hasFlavor(TreePathTransferable.treePathFlavor.getHumanPresentableName(), evt.getCurrentDataFlavorsAsList())){
			try{
				evt.acceptDrop(DnDConstants.ACTION_LINK);
				PropertyBag pb = target.settings;
				// Types 15 and 4 redirect to the parent bag, so the action is attached to the
				// enclosing item.
				if(pb.getType() == 15 || pb.getType() == 4)
					pb = pb.getParent();
				// Without a code87 entry the link is refused with dropComplete(false).
				if(pb.containsKey(IdConstants.code87)){
					TreePath path = (TreePath)evt.getTransferable().getTransferData(TreePathTransferable.treePathFlavor);
					evt.dropComplete(true);
					Object node = path.getLastPathComponent();
					if(node instanceof DefaultMutableTreeNode){
						Object obj = ((DefaultMutableTreeNode)node).getUserObject();
						if(obj instanceof FileNode){
							FileNode item = (FileNode)obj;
							// Appends a type-4 PreviewItem at position size+1 of the code87 run.
							// It carries an Action for the node's id, whose flag is set when the
							// bag is type 7. The change is then notified and the item list dialog
							// opens for that bag.
							ExecutionContext exc = pb.getPaint(IdConstants.code87).getRun((byte) 4);
							PreviewItem action = new PreviewItem(exc, exc.size()+1, (byte) 4);
							action.setExtra(new Action(item.id, pb.getType() == 7));
							exc.push(action);
							pb.notifyChanged(IdConstants.code87);
							ItemListDialog.showFor(pb);
						}
					}
				}else
					evt.dropComplete(false);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// Every branch ends here, hiding the band and repainting; only the restricted-mode
		// rejection returns earlier.
		rubberBand.hide(container);
		container.repaint();
	}

	public void dropActionChanged(DropTargetDragEvent arg0) {
	}
	
	// DND interface methods
	  
	public void dragEnter(DragSourceDragEvent evt){}
	public void dragDropEnd(DragSourceDropEvent dsde) {}
	public void dragOver(DragSourceDragEvent arg0) {}
	public void dragExit(DragSourceEvent arg0) {}
	public void dropActionChanged(DragSourceDragEvent arg0) {}

	/**
	 * Returns supported flavors.
	 */
	
	public DataFlavor[] getTransferDataFlavors() {
		// Returns the internal array itself, whose only entry is localObjectFlavor.
		return flavors;
	}

	/**
	 * Tests whether a flavor is supported.
	 */
	
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// Compares names rather than instances, so any flavor named like localObjectFlavor
		// matches.
		return flavor.getHumanPresentableName().equals(localObjectFlavor.getHumanPresentableName());
	}

	/**
	 * Transfers the data (sends the current object).
	 */
	
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException{
		// Unlike isDataFlavorSupported, this checks identity, so only the localObjectFlavor
		// instance itself returns this handler.
		if(flavor == localObjectFlavor)
			return this;
		else
			throw new UnsupportedFlavorException(flavor);
	}
	
	/**
	 * DND: Handles a drag gesture. 
	 */
	
	public void dragGestureRecognized(DragGestureEvent evt){
		try{
			// A move needs Alt held, exactly one selected item, and the target itself in selection
			// state 1. Types 15, 14 and 0 never start a drag from themselves.
			if (null != target && target.getSelectionState() == 1 && Session.selectionManager.getSelectionCount() == 1 && evt.getTriggerEvent().isAltDown()) {
				byte type = target.settings.getType();
				if(type == 15 || type == 14 || type == 0){
					return;
				}
				// The Shift state is stored before startDrag, so the drop side can read it from
				// this handler.
				shiftPressed = evt.getTriggerEvent().isShiftDown();
				evt.startDrag(DragSource.DefaultMoveDrop, this);
			}else if(null != target && (target.settings.getType() == 15 || target.settings.getType() == 14) && target.settings.getParent().view.getSelectionState() == 1 && Session.selectionManager.getSelectionCount() == 1 && evt.getTriggerEvent().isAltDown()){
				shiftPressed = evt.getTriggerEvent().isShiftDown();
				evt.startDrag(DragSource.DefaultMoveDrop, this);
			}
		}catch(Exception e){
		}
	}
	
	/**
	 * Returns the "source view panel" which
	 * is currently being dragged.
	 */
	
	public ViewPanel getEffectiveTarget(){
		// Types 15 and 14 stand for their parent's view, matching the second branch of
		// dragGestureRecognized.
		byte type = target.settings.getType();
		if(type == 15 || type == 14)
			return target.settings.getParent().view;
		return target;
	}
}
