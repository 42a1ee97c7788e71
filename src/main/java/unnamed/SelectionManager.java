package unnamed;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * Manages the mechanics of element selection.
 */
public class SelectionManager implements IdConstants, Runnable {

	// ****************************
	// ********* MEMBERS **********
	// ****************************

	// currently selected items
	private ItemList2 selectedItems;

	// primary selection
	private ViewPanel primaryItem;

	// dirty bounds of the selection
	private Rectangle dirtyBounds;

	// accumulated offsets, subtracted from child positions after a resize
	private int totalDx;
	private int totalDy;

	// *****************************
	// ********** METHODS **********
	// *****************************

	// create empty selection
	public SelectionManager() {
		// The list starts with an initial capacity of 20.
		this.selectedItems = new ItemList2(20);
		this.primaryItem = null;
		this.dirtyBounds = new Rectangle();
	}

	// replace selection with array of items specified
	public void setSelection(ItemList2 items, boolean highlight, boolean handles) {
		// first remove everything from selection
		this.clearSelection(false, highlight, handles);
		// then reset it
		for (int j = 0; j < items.size(); ++j) {
			// The order is kept, and index 0 becomes the primary item.
			this.selectedItems.add(items.get(j));
			if (j == 0) { // first element is primary
				this.primaryItem = items.get(j);
			}
			if (highlight) {
				items.get(j).setBorderStyle(j == 0 ? (byte) 1 : (byte) 2);
			}
			if (handles) {
				SlotKey key = items.get(j).settings.getRef(code1);
				// Items whose reference is negative, or of kind 16, are added as dialog targets
				// instead of getting resize handles. The same rule is used everywhere handles are
				// attached or removed.
				if (key.second < 0 || key.kind == 16) {
					// add to list of targets
					if (j == 0) {
						AppSettings2.dialogs.addPrimaryTarget(items.get(j));
					} else {
						AppSettings2.dialogs.addTarget(items.get(j));
					}
				} else {
					// otherwise, add resize handles
					if (j == 0) {
						AppSettings2.toolkit.attachPrimaryHandles(items.get(j));
					} else {
						AppSettings2.toolkit.attachSecondaryHandles(items.get(j));
					}
				}
			}
		}
		this.scheduleUpdate();
	}

	// replace current selection with single item specified
	public void setSingleSelection(ViewPanel item, boolean highlight, boolean handles) {
		this.clearSelection(false, highlight, handles);
		this.selectedItems.add(item);
		this.primaryItem = item;
		if (highlight) {
			item.setBorderStyle((byte) 1);
		}
		if (handles) {
			SlotKey key = item.settings.getRef(code1);
			if (key.second < 0 || key.kind == 16) {
				AppSettings2.dialogs.addPrimaryTarget(item); // add item to list of targets
			} else {
				AppSettings2.toolkit.attachPrimaryHandles(item); // add resize handles
			}
		}
		this.scheduleUpdate();
	}

	// get primary selection element properties
	public PropertyBag getPrimaryElement() {
		// Throws if the selection is empty, and it returns index 0, which may differ from
		// primaryItem after selectPrimary.
		return this.selectedItems.get(0).settings;
	}

	// clear current selection
	public void clearSelection(boolean repaint, boolean highlight, boolean handles) {
		for (int j = 0; j < this.selectedItems.size(); ++j) {
			if (highlight)
				this.selectedItems.get(j).setBorderStyle((byte) 0);
		}
		if (handles) {
			AppSettings2.dialogs.clearTargets();
			AppSettings2.toolkit.clearHandles();
		}
		this.selectedItems.clear();
		this.primaryItem = null;
		if (repaint)
			this.scheduleUpdate();
	}

	// get number of elements currently selected
	public int getSelectionCount() {
		return this.selectedItems.size();
	}

	// *****************************************************
	// ********** SELECTION-TOGGLING METHODS ***************
	// *****************************************************

	// adds item to selection, or removes it if its already in the selection
	public void toggleSelection(ViewPanel item, boolean highlight, boolean handles) {
		// If the item is not yet selected it is added, and if the selection was empty it becomes
		// the primary.
		if (this.selectedItems.indexOf(item) >= 0) {
			this.removeSelection(item, highlight, handles);
		} else {
			this.addSelection(item, highlight, handles);
		}
		this.scheduleUpdate();
	}

	// adds item to selection
	private void addSelection(ViewPanel item, boolean highlight, boolean handles) {
		if (this.selectedItems.size() == 0) {
			// An empty selection goes through the single-item path so the item becomes the
			// primary.
			this.setSingleSelection(item, highlight, handles);
		} else {
			this.selectedItems.add(item);
			if (highlight)
				item.setBorderStyle((byte) 2);
			if (handles) {
				SlotKey key = item.settings.getRef(code1);
				if (key.second < 0 || key.kind == 16) {
					AppSettings2.dialogs.addTarget(item); // add item to list of targets
				} else {
					AppSettings2.toolkit.attachSecondaryHandles(item); // add resize handles
				}
			}
		}
	}

	// removes item from selection
	private void removeSelection(ViewPanel item, boolean highlight, boolean handles) {
		this.selectedItems.remove(item);
		if (highlight) {
			item.setBorderStyle((byte) 0);
		}
		if (handles) {
			SlotKey key = item.settings.getRef(code1);
			if (key.second < 0 || key.kind == 16) {
				AppSettings2.dialogs.removeTarget(item); // remove target from list
			} else {
				AppSettings2.toolkit.detachHandles(item); // remove resize handles
			}
		}
		// A primary item that is removed is replaced by the first remaining item, which is given
		// the primary border.
		if (item == this.primaryItem) // switch primary to first remaining item
		{
			if (this.selectedItems.size() > 0) {
				this.primaryItem = this.selectedItems.get(0);
				this.primaryItem.setBorderStyle((byte) 1);
			} else {
				this.primaryItem = null;
			}
		}
	}

	// ********************************************************
	// *********** METHODS TO MANIPULATE SELECTION ************
	// ********************************************************

	// setup for element move
	public void beginDrag() {
		// cancel any resizes in progress and start the move from the current place
		this.totalDx = 0;
		this.totalDy = 0;
		for (int j = 0; j < this.selectedItems.size(); ++j) {
			if (this.selectedItems.get(j).container != null) {
				this.selectedItems.get(j).container.cancelResize();
				this.selectedItems.get(j).container.endMove();
			}
		}
	}

	// finish dragging element
	public void finishDrag() {
		for (int j = 0; j < this.selectedItems.size(); ++j) {
			if (this.selectedItems.get(j).container != null) {
				this.selectedItems.get(j).container.endMove();
			}
		}
	}

	// drag element in workspace and update display
	public void forwardMouseEvent(int x, int y, MouseEvent e) {
		for (int j = 0; j < this.selectedItems.size(); ++j) {
			// drag each element
			if (this.selectedItems.get(j).container != null) {
				this.selectedItems.get(j).container.dragBy(x, y, e);
			}
		}
		// refresh workspace
		AppSettings2.workspace.loadBounds();
		this.computeDirtyBounds();
	}

	// finish moving element(s)
	public void recordEdit(ResizeHandles originalHandles) {
		// collect moved elements for the history entry
		ElementList3 changedElements = new ElementList3(this.selectedItems.size());
		for (int i = 0; i < this.selectedItems.size(); ++i) {
			if (this.selectedItems.get(i).container != null) {
				this.selectedItems.get(i).container.commitMove();
				// add to list
				byte type = this.selectedItems.get(i).settings.getType();
				// Types 0, 14 and 15 are moved but left out of the history entry.
				if (type == 0 || type == 15 || type == 14)
					continue;
				changedElements.add(this.selectedItems.get(i).settings);
			}
		}
		// Takes the drag offset from the handles captured at the start of the move.
		Session.documents.getCurrentPageObject().recordEdit(new MoveEdit2(changedElements, originalHandles.getOffsetX(), originalHandles.getOffsetY()));
	}

	// resize selected elements as mouse cursor moves
	public void dragBy(int x, int y, int handle, boolean forceRatio) {
		// Offsets are accumulated only in ratio mode; recordMove later subtracts them from the
		// children.
		if (forceRatio) {
			this.totalDx += x;
			this.totalDy += y;
		}
		// resize each element
		for (int j = 0; j < this.selectedItems.size(); ++j) {
			if (this.selectedItems.get(j).container != null) {
				this.selectedItems.get(j).container.resizeBy(x, y, handle);
			}
		}
		AppSettings2.workspace.loadSizeFromItem();
		this.computeDirtyBounds();
	}

	// apply resize to selected elements
	public void recordMove(boolean handleRatio, int handle) {
		// collect changed elements and their bounds before and after
		ElementList3 changedElements = new ElementList3(this.selectedItems.size());
		RectangleList originalBounds = new RectangleList(this.selectedItems.size());
		RectangleList actualBounds = new RectangleList(this.selectedItems.size());
		if (handleRatio) {
			// adjust accumulated offsets depending on the handle used
			if (handle == 3 || handle == 7 || handle == 1) {
				handleRatio = false;
			} else if (handle == 6) {
				this.totalDy = 0;
			} else if (handle == 5) {
				this.totalDx = 0;
			}
		}
		for (int i = 0; i < this.selectedItems.size(); ++i) {
			ResizeHandles container = this.selectedItems.get(i).container;
			if (container != null) {
				container.commitResize();
				changedElements.add(this.selectedItems.get(i).settings);
				// Bounds before and after are appended in matching order, so index i in the two
				// lists refers to the same element.
				originalBounds.add(container.getInnerBounds());
				actualBounds.add(this.selectedItems.get(i).settings.getBounds());
				if (handleRatio) {
					// shift child items back by the accumulated offsets
					ElementList3 children = this.selectedItems.get(i).settings.getRoot();
					for (int j = 0; j < children.size(); ++j) {
						byte type = children.get(j).getType();
						if (type == 14 || type == 15)
							continue;
						changedElements.add(children.get(j));
						originalBounds.add(children.get(j).getBounds());
						// Moves each child back by the accumulated offset. For example, with
						// totalDx 12 a child at 40 goes to 28.
						children.get(j).putInt(code4, children.get(j).getInt(code4) - this.totalDx);
						children.get(j).putInt(code5, children.get(j).getInt(code5) - this.totalDy);
						children.get(j).syncBounds();
						actualBounds.add(children.get(j).getBounds());
					}
				}
			}
		}
		Session.documents.getCurrentPageObject().recordEdit(new ScaleEdit(changedElements, originalBounds, actualBounds));
	}

	public void sendMouseEvent(int x, int y, Component source) {
		// force finish of move
		this.finishDrag();
		// forward a synthetic mouse event to the selected elements
		MouseEvent releaseEvent = new MouseEvent(source, 0, 0, 0, 0, 0, 1,
				false);
		this.forwardMouseEvent(x, y, releaseEvent);
	}

	// **** special methods ****

	// toggles selection of all siblings of primary, including the primary
	public void selectSiblings() {
		if (this.primaryItem == null)
			return;
		PropertyBag parent = this.primaryItem.settings.getParent();
		if (parent == null)
			return;
		ElementList3 siblings = parent.getRoot();
		for (int j = 0; j < siblings.size(); ++j) {
			ViewPanel view = siblings.get(j).view;
			if (view != null) {
				// Each sibling is toggled, so siblings already selected, including the primary,
				// get deselected.
				if (this.selectedItems.indexOf(view) >= 0) {
					this.removeSelection(view, true, true);
				} else {
					this.addSelection(view, true, true);
				}
			}
		}
		this.scheduleUpdate();
	}

	// replaces selection with all children of primary
	public void selectChildren() {
		if (this.primaryItem == null)
			return;
		ElementList3 children = Globals.statusBars.resolveComponent(this.primaryItem).settings
				.getRoot();
		if (children.size() > 0) {
			// The selection is cleared only when there are children, so an empty child list keeps
			// the current selection.
			this.clearSelection(false, true, true);
			for (int j = 0; j < children.size(); ++j) {
				ViewPanel view = children.get(j).view;
				if (view != null) {
					if (this.selectedItems.size() == 0) {
						this.primaryItem = view;
						view.setBorderStyle((byte) 1);
					} else {
						view.setBorderStyle((byte) 2);
					}
					this.selectedItems.add(view);
					SlotKey key = view.settings.getRef(code1);
					if (key.second < 0 || key.kind == 16) {
						AppSettings2.dialogs.addTarget(view);
					} else {
						AppSettings2.toolkit.attachSecondaryHandles(view);
					}
				}
			}
			this.scheduleUpdate();
		}
	}

	// make specified element the primary selection
	public void selectPrimary(ViewPanel item) {
		// demote previous primary
		if (this.primaryItem != null) {
			this.primaryItem.setBorderStyle((byte) 2);
		}
		// set new primary selection
		this.primaryItem = item;
		// Throws on a null item. The item is not added to the list if it is missing from it.
		this.primaryItem.setBorderStyle((byte) 1);
		this.scheduleUpdate();
	}

	// ******************************************************
	// ************ GETTER AND SETTER METHODS ***************
	// ******************************************************

	public PropertyBag[] getElementArray() {
		return this.selectedItems.getWidgets();
	}

	public ItemList2 getItemsCopy() {
		// add selected items whose ancestors are not selected
		ItemList2 items = new ItemList2(20);
		for (int i = 0; i < this.selectedItems.size(); ++i) {
			// Items with any selected ancestor are skipped, so only the topmost selected items are
			// copied.
			if (!containsElement(this.selectedItems.get(i), this.selectedItems))
				items.add(this.selectedItems.get(i));
		}
		return items;
	}

	public ViewPanel getPrimary() {
		return this.primaryItem;
	}

	public ItemList2 getItems() {
		return this.selectedItems;
	}

	private boolean containsElement(ViewPanel item, ItemList2 items) {
		for (int i = 0; i < items.size(); ++i) {
			if (sharesAncestor(item, items.get(i)))
				return true;
		}
		return false;
	}

	private boolean sharesAncestor(ViewPanel item, ViewPanel checkItem) {
		// check if any ancestors match
		PropertyBag parent = item.settings.getParent();
		while (parent != null) {
			// Ancestors are compared by their code1 reference, not by object identity.
			if (checkItem.settings.getRef(code1).matches(parent.getRef(code1))) {
				return true;
			}
			parent = parent.getParent();
		}
		return false;
	}

	// test if any selected item reports mode 1
	public boolean hasTopLevelItem() {
		for (int i = 0; i < this.selectedItems.size(); ++i) {
			int mode = this.selectedItems.get(i).getCursorMode();
			if (mode == 1)
				return true;
		}
		return false;
	}

	// compute and repaint dirty bounds of selection
	private void computeDirtyBounds() {
		if (this.selectedItems.size() > 0) {
			boolean first = true;
			for (int i = 0; i < this.selectedItems.size(); ++i) {
				// add outer bounds to dirty region
				if (this.selectedItems.get(i).container == null) {
					continue;
				}
				if (!first) {
					this.dirtyBounds.add(this.selectedItems.get(i).container.getOuterBounds());
				} else {
					// when first region is added, initialize dirty region
					first = false;
					// The first item that has a container resets the region, and later ones are
					// unioned into it.
					this.dirtyBounds.setBounds(this.selectedItems.get(i).container.getOuterBounds());
				}
			}
			// Throws if the primary is null while items are still selected.
			AppSettings2.clipboard.updateSelection(this.dirtyBounds, this.primaryItem.getParent());
		}
	}

	// update the handles of all selected elements
	public void updateHandles() {
		for (int i = 0; i < this.selectedItems.size(); ++i) {
			if (this.selectedItems.get(i).container != null) {
				this.selectedItems.get(i).container.refresh();
			}
		}
	}

	// ********************************
	// ********* HOUSEKEEPING *********
	// ********************************

	// update views and handles
	private void scheduleUpdate() {
		// The update is deferred to the event thread, so several changes within one event may lead
		// to several queued runs.
		EventQueue.invokeLater(this);
	}

	// implementation of run-able interface
	public void run() {
		synchronized (this) {
			PropertyBag[] pd = this.selectedItems.getWidgets();
			// apply selection to workspace
			AppSettings2.workspace.setSelection(pd, this.primaryItem == null ? null : this.primaryItem.settings);
			AppSettings2.icons.setTargets(pd, this.primaryItem == null ? null : this.primaryItem.settings);
			// update any other components that depend on selection
			AppSettings2.documentHolder.setCells(pd);
			// change toolkit cursor based on primary mode
			if (this.primaryItem != null) {
				short mode = this.primaryItem.settings.getRef(code1).second;
				// A negative mode leaves the toolkit cursor unchanged.
				if (mode >= 0) {
					AppSettings2.toolkit.selectRow(mode);
				}
			}
			// refresh source views when selection changes
			Globals.viewManager.updateSelection(pd);
		}
	}

}
