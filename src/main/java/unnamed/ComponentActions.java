/*
 * Carries out editor operations on a tree of PropertyBag elements and their ViewPanel views:
 * restacking siblings, deleting subtrees, snapshotting and re-inserting selections, duplicating,
 * aligning and distributing, copying attributes, naming, and placement checks. The class holds no
 * fields, so every call reads the current selection from Session.selectionManager, the page from
 * Session.documents and the snapshot from Globals.listModels. Most editing methods first change
 * PropertyBag values, then synchronize the views, refresh grid-bound siblings through
 * unbindChildren, and finally record an undoable edit on the current page. refresh and dropAt
 * share the snapshot, so rebuildSnapshot must have filled Globals.listModels before dropAt reads
 * it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 *component-level operations: move, flush, rebuild, drop, align,
 *group-undo, unique naming, and move-fit checks. stateless — all
 *state is reached through Globals / Session / AppSettings
 *statics.
 */
public class ComponentActions implements IdConstants, AttributeTypes {

    // ── Z-order moves ────────────────────────────────────

    public void moveChild(PropertyBag parent, PropertyBag component, int index) {
    	// Unlike moveToIndex, this only reorders the parent's element list and leaves the
    	// component's own code6 value and its view position as they are. The component is removed
    	// before sorting and renumbering, so the remaining siblings are numbered without it.
    	ElementList3 elements = parent.getRoot();
        elements.remove(component);
        elements.sortAscending();
        elements.renumber(index, 1);
        // Only a parent of type 0 gets the component added back and its list regrouped by type.
        // For any other parent the component stays out of this list.
        if (parent.getType() == 0) {
            elements.add(component);
            elements.groupByType();
        }
        elements.clear();
    }

    /**
     * Gives the component the stacking position index among its siblings. No undo edit is recorded
     * on any path, because the front and back cases pass false.
     */
    public void moveToIndex(PropertyBag component, int index) {
        // Nothing happens when code6 already equals index, not even the final clear.
        if (!(component.getInt(code6) == index)) {
            PropertyBag parent = component.getParent();
            ElementList3 elements = parent.getRoot();
            if (elements.size() > 1) {
                // Index 0 and the last index go to moveToFront and moveToBack. With 4 siblings,
                // index 3 goes to moveToBack, while 1 or 2 take the middle branch.
                if (index == 0)
                    moveToFront(component, false);
                else if (index == elements.size() - 1)
                    moveToBack(component, false);
                else {
                    elements.remove(component);
                    elements.sortAscending();
                    elements.renumber(index, 1);
                    component.putInt(code6, index);
                    // The view is placed at the position sumSizes(index) returns, and the parent
                    // is repainted so the new order shows.
                    parent.view.reparent(component.view, elements.sumSizes(index));
                    parent.view.repaint();
                    if (parent.getType() == 0) {
                        elements.add(component);
                        elements.groupByType();
                    }
                }
            }
            elements.clear();
        }
    }

    /**
     * Moves the component to position 0. origIndex keeps the position before the move, so the
     * MoveEdit, tagged 0, can restore it. With recordHistory false no edit is recorded, which is
     * how moveToIndex calls it.
     */
    public void moveToFront(PropertyBag component, boolean recordHistory) {
        int index = component.getInt(code6);
        int origIndex = index;
        // A component already at 0 is left untouched, and no edit is recorded.
        if (index > 0) {
            PropertyBag parent = component.getParent();
            ElementList3 elements = parent.getRoot();
            if (elements.size() > 1) {
                elements.remove(component);
                elements.sortAscending();
                elements.renumber(0, 1);
                // Position 0 is written both to code6 and, through reparent(..., 0), to the view
                // order, which keeps the data and the view in step.
                component.putInt(code6, 0);
                parent.view.reparent(component.view, 0);
                parent.view.repaint();
                if (parent.getType() == 0) {
                    elements.add(component);
                    elements.groupByType();
                }
            }
            elements.clear();

            if (recordHistory)
                Session.documents.getCurrentPageObject().recordEdit(
                    new MoveEdit(component, (byte) 0, origIndex));
        }
    }

    /**
     * Moves the component one step toward position 0. It does not remove and re-add the component;
     * it shifts it by -1 inside the sorted list and renumbers from 0. The MoveEdit is tagged 1.
     */
    public void moveBackward(PropertyBag component, boolean recordHistory) {
        int index = component.getInt(code6);
        int origIndex = index;
        if (index > 0) {
            PropertyBag parent = component.getParent();
            ElementList3 elements = parent.getRoot();
            if (elements.size() > 1) {
                elements.sortAscending();
                elements.shift(component, -1);
                elements.renumber(0, 0);
                // The pre-decrement makes index the new position before sumSizes is asked. A
                // component at 3 is reparented at sumSizes(2).
                parent.view.reparent(component.view,
                    elements.sumSizes(--index));
                parent.view.repaint();
                if (parent.getType() == 0)
                    elements.groupByType();
            }
            elements.clear();

            if (recordHistory)
                Session.documents.getCurrentPageObject().recordEdit(
                    new MoveEdit(component, (byte) 1, origIndex));
        }
    }

    /**
     * Moves the component to the last position among its siblings, with the MoveEdit tagged 2. The
     * check is against the full sibling count, so a component already last is left alone, but the
     * list is still cleared.
     */
    public void moveToBack(PropertyBag component, boolean recordHistory) {
        PropertyBag parent = component.getParent();
        ElementList3 elements = parent.getRoot();
        int index = component.getInt(code6);
        int origIndex = index;
        if (index < elements.size() - 1) {
            elements.remove(component);
            elements.sortAscending();
            elements.renumber(0, 0);
            // After the removal, size() counts only the others, so it equals the last position.
            // With 5 siblings the component gets code6 4.
            index = elements.size();
            component.putInt(code6, index);
            // -1 is passed to reparent here, the same value moveForward uses when the component
            // ends up last.
            parent.view.reparent(component.view, -1);
            parent.view.repaint();
            if (parent.getType() == 0) {
                elements.add(component);
                elements.groupByType();
            }

            if (recordHistory)
                Session.documents.getCurrentPageObject().recordEdit(
                    new MoveEdit(component, (byte) 2, origIndex));
        }
        elements.clear();
    }

    /**
     * Moves the component one step away from position 0. It mirrors moveBackward with a shift of
     * +1, and the MoveEdit is tagged 3.
     */
    public void moveForward(PropertyBag component, boolean recordHistory) {
        int index = component.getInt(code6);
        int origIndex = index;
        PropertyBag parent = component.getParent();
        ElementList3 elements = parent.getRoot();
        if (index < elements.size() - 1) {
            elements.sortAscending();
            elements.shift(component, 1);
            elements.renumber(0, 0);
            ++index;
            // If the step lands on the last position, the view is reparented with -1 as in
            // moveToBack. Otherwise it goes to sumSizes of the new index.
            parent.view.reparent(component.view,
                index == elements.size() - 1
                    ? -1 : elements.sumSizes(index));
            parent.view.repaint();
            if (parent.getType() == 0)
                elements.groupByType();
            if(recordHistory)
                Session.documents.getCurrentPageObject().recordEdit(
                    new MoveEdit(component, (byte) 3, origIndex));
        }
        elements.clear();
    }

    // ── Flushing / refresh ───────────────────────────────

    /**
     * Flushes selected components, recording an undo edit.
     */
    public void flushPending() {
        // Each selected item gets its own DeleteEdit, built on its parent's view. All of them go
        // into one compound edit, so a single undo restores the whole selection.
        CompoundDeleteEdit compoundEdit = new CompoundDeleteEdit();
        ItemList2 selected =  Session.selectionManager.getItemsCopy();
        for (int i = 0; i < selected.size(); i++) {
            DeleteEdit delEdit = new DeleteEdit(selected.get(i).settings.getParent().view);
            // root is true for the selected item itself. flushComponent passes false for every
            // descendant.
            flushComponent(selected.get(i), delEdit, true);
            compoundEdit.addEdit(delEdit);
        }
        System.gc();
        Session.documents.getCurrentPageObject().recordEdit(compoundEdit);
        Session.selectionManager.clearSelection(true, false, false);
        AppSettings2.controller.repaint();
    }

    /**
     * Deletes a component and its whole subtree depth-first. Children are flushed before their
     * parent, so the edit records descendants before the root. A component whose code1 reference
     * has kind 16 is removed without visiting its children. A null edit, as copyComponent passes,
     * removes without recording anything.
     */
    public void flushComponent(
            ViewPanel component, DeleteEdit edit, boolean root) {
        if (component.settings.getRef(code1).kind != 16) {
            ElementList3 elements = component.settings.getRoot();
            for (int i = 0; i < elements.size(); i++)
                flushComponent(elements.get(i).view, edit, false);
        }
        if(edit != null)
            edit.record(component.settings, root, false);
        // Every node in the subtree, not only the root, is removed with isRoot true. So each one
        // is taken out of its parent's element list and its host node.
        removeComponent(component, true, true);
    }

    /**
     * Removes a single component from its parent container and
     * from the tree.
     */
    public void removeComponent(ViewPanel component, boolean isRoot, boolean clearHistory) {
        try {
            // The whole body runs inside one try block. Any exception stops the removal at that
            // step, and the message is printed only when AppSettings.active is set.
            SlotKey keyRef = component.settings.getRef(code1);
            // release the registrations tied to this component's label
            if(clearHistory) {
                // The label is the string form of the code1 reference. It is passed to removeItem
                // once for each condition that holds, and kind 19 also has its links removed.
                String label = keyRef.toString();
                if(component.settings.containsKey(code84) && !component.settings.getString(code84).equals(""))
                    Session.documents.removeItem(label);
                if(component.settings.containsKey(code16) && !component.settings.getString(code16).equals(""))
                    Session.documents.removeItem(label);
                if(keyRef.kind == 19) {
                    Session.documents.removeItem(label);
                    Session.documents.removeLinks(label);
                }
            }
            // The parent data node and the parent AWT container are both read before anything is
            // detached, because the later steps still use them.
            PropertyBag controls = component.settings.getParent();
            Container cbGroup = component.getParent();
            // Only a root removal edits the parent's element list. That list is sorted and
            // regrouped by type after the component leaves it.
            if (isRoot) {
                ElementList3 elements = controls.getRoot();
                elements.remove(component.settings);
                elements.sortAscending();
                elements.groupByType();
                elements.clear();
            }
            if (component.container != null) {
                if (cbGroup != null)
                    component.container.removeHandlesFrom(cbGroup);
                component.container.dispose();
            }
            // The host node is removed from a template when the reference names one (second >= 0)
            // and kind is not 16. Otherwise it is removed from the current page.
            if (isRoot && component.host != null) {
                if (keyRef.second >= 0 && keyRef.kind != 16)
                    Session.documents.getTemplate(keyRef.second).removeNode(component.host);
                else
                    Session.documents.getCurrentPageObject().removeNode(component.host);
                component.host.release();
            }
            // Kinds 15 and 14 remove the child by the slot byte in code64 or the panel index in
            // code53, not by reference. These casts require cbGroup to be a SlotPanel or a
            // PanelStack.
            if (keyRef.kind == 15)
                ((SlotPanel) cbGroup)
                    .removeSlot(component.settings.getByte(code64));
            else if (keyRef.kind == 14)
                ((PanelStack) cbGroup)
                	.removePanel(component.settings.getInt(code53));
            else if (cbGroup != null)
                cbGroup.remove(component);
            // After the container is revalidated, the siblings of the removed component that carry
            // a code83 grid are refreshed.
            if (isRoot) {
                if (cbGroup != null) {
                    cbGroup.validate();
                    cbGroup.repaint();
                }
                unbindChildren(controls, false);
            }
            // The dispose flag is the inverse of isRoot.
            component.dispose(!isRoot);
        } catch (Exception e) {
            if(AppSettings.active)
                System.out.println("error while flushing: " + e.getMessage());
        }
    }

    /** Rebuilds the selection snapshot from scratch. */
    public void rebuildSnapshot(boolean includeChildren) {
        // Replaces the snapshot in Globals.listModels with fresh copies of the current selection,
        // which dropAt later inserts.
        ElementList3 snapshot = buildTree(Session.selectionManager.getItemsCopy(), includeChildren);
        Globals.listModels.setSelection(snapshot);
    }

    /**
     * Builds a flat list of copies in pre-order: each selected element, in descending order,
     * followed by its collected descendants. Only the top-level copies get a new SlotKey(true) in
     * code2, and every copy has code6 reset to 0. If the sort puts B before A and A has a child
     * A1, the result is B, A, A1 as copies.
     */
    private ElementList3 buildTree(
            ItemList2 selection, boolean recursive) {
        ElementList3 result =
            new ElementList3(selection.size());
        PropertyBag[] elements = selection.getWidgets();
        ElementList3 sorted = new ElementList3(elements.length);
        sorted.addAll(elements);
        sorted.sortDescending();
        for (int i = 0; i < sorted.size(); i++) {
            PropertyBag current = sorted.get(i);
            // Only the copy is changed. current is still used to reach the original children.
            PropertyBag clone = current.copy();
            clone.put(code2, new SlotKey(true));
            clone.putInt(code6, 0);
            result.add(clone);
            collectChildren(current, result, recursive);
        }
        return result;
    }

    /**
     * With recursive false, only elements of type 7 and 4 contribute their direct children, one
     * level deep. With recursive true every element contributes all its descendants. Child copies
     * keep their own code2 reference.
     */
    private void collectChildren(
            PropertyBag component,
            ElementList3 result,
            boolean recursive) {
        byte elemType = component.getType();
        if (recursive || elemType == 7
                || elemType == 4) {
        	ElementList3 children = component.getRoot();
            // Children are taken in descending order, the same order as the top-level entries.
            children.sortDescending();
            for (int i = 0; i < children.size(); i++) {
                PropertyBag entry = children.get(i);
                PropertyBag copy = entry.copy();
                copy.putInt(code6, 0);
                result.add(copy);
                if (recursive)
                    collectChildren(entry, result, true);
            }
        }
    }

    /**
     * Copies the selection into the snapshot, then removes it.
     */
    public void refresh() {
        // The order matters: the snapshot must be taken before flushPending deletes the selected
        // components.
        rebuildSnapshot(true);
        flushPending();
    }

    /**
     * Inserts the snapshot elements into {@code parent}.
     */
    public void dropAt(
            ViewPanel parent, Point loc,
            boolean trackPosition) {
        // The whole snapshot goes to collectItems together with the sorted subset from
        // selectSorted(true). Only that subset is moved to loc when trackPosition is set.
        ElementList3 snapshot = Globals.listModels.getSelection();
        ElementList3 selected = snapshot.selectSorted(true);
        if (trackPosition)
            selected.moveTo(loc);
        // A slotted or stacked parent is swapped for its current slot or panel before the edit is
        // created. This way the InsertEdit and the insertion target the same container.
        parent = resolveComponent(parent);
        InsertEdit edit = new InsertEdit(parent);
        Session.documents
            .collectItems(snapshot, selected, parent, true, edit)
            .apply();
        Session.documents.getCurrentPageObject().recordEdit(edit);
        // After insertion, the grid-bound children across the target's whole subtree are
        // refreshed, and the view mode is reset to 0.
        flushSubtree(parent.settings);
        Globals.viewManager.setMode((byte) 0);
    }

    /** Drops components into a new container. */
    public void dropInto(
            ViewPanel parent, ViewPanel container,
            Point loc, boolean rebuild) {
        // With rebuild true only a snapshot is taken and the originals remain, so the drop adds
        // copies. With rebuild false, refresh also deletes the selection, so the drop acts as a
        // move.
        if (rebuild)
            rebuildSnapshot(true);
        else
            refresh();
        dropAt(container, loc, true);
    }

    /**
     * Duplicates the selected components.
     * <p>
     * If the selection is a single component of type 0, the
     * current page is copied into a new document.  Otherwise,
     * the components are copied into their parent, offset by
     * 10 pixels.
     */
    public void pasteComponents() {
        // The branch depends on the selection. Exactly one item of type 0 copies the whole current
        // page; anything else duplicates the items inside their parent.
        ItemList2 clipboard =
        		Session.selectionManager.getItemsCopy();
        if (clipboard.size() == 1
                && clipboard.get(0).settings.getType() == 0) {
            try {
                PageTree page =
                		Session.documents.getCurrentPageObject();
                // The new page id and name are fetched before copying, so every copy can be
                // stamped with pid.
                short pid = Session.documents.nextPageId();
                String newName = Session.documents.nextPageName();
                ElementList3 src = page.getRootNode();
                ElementList3 copies = new ElementList3(src.size());
                PropertyBag first = null;
                for (int i = 0; i < src.size(); i++) {
                    PropertyBag copy = src.get(i).copy();
                    // Each copy's code1 reference gets pid in its first field. A code87 paint
                    // value, when present, also starts at pid.
                    copy.getRef(code1).first = pid;
                    if(copy.containsKey(code87)) {
                    	copy.getPaint(code87).setStartValue(pid);
                    }
                    // The first root node becomes the new page's own element: it takes the new
                    // name and pid as its id, and it is not added to copies.
                    if(i == 0) {
                        copy.put(code3, newName);
                        copy.getRef(code1).id = pid;
                        first = copy;
                    } else {
                        // For the other nodes the code2 reference is retargeted to pid. References
                        // of kind 0 also get pid as their id and are marked wildcard.
                        SlotKey kr = copy.getRef(code2);
                        kr.first = pid;

                        if(kr.kind == 0) {
                            kr.id = pid;
                            kr.wildcard = true;
                        }
                        copies.add(copy);
                    }
                }
                copies.applyValue(pid);
                // A canvas is built from the first node with no image, ResizeHandles is
                // constructed on it, and a PageTree is wrapped around it before setPage installs
                // the copies.
                ComponentView view = (ComponentView) Globals.toolBars.createCanvas(first, (BufferedImage) null);
                new ResizeHandles(view);
                PageTree document = new PageTree(view);
                Session.documents.setPage(document, copies, view);
            } catch(Exception e) {
                e.printStackTrace();
            }
        } else {
            // The copies include all descendants, and the sorted subset is shifted with
            // translate(10, 10) before insertion.
            ElementList3 snapshot = buildTree(clipboard, true);
            ElementList3 selected = snapshot.selectSorted(true);
            selected.translate(10, 10);
            // All copies go into the parent of the first selected item, even when the selection
            // spans several parents.
            PropertyBag ownerControls = clipboard.get(0).settings.getParent();
            InsertEdit edit = new InsertEdit(ownerControls.view);
            Session.documents.collectItems(snapshot, selected, ownerControls.view, true, edit).apply();
            Session.documents.getCurrentPageObject().recordEdit(edit);
            flushSubtree(ownerControls);
        }
        Globals.viewManager.setMode((byte) 0);
    }

    /**
     * Resolves a tree node to its concrete visual component.
     */
    public ViewPanel resolveComponent(
            ViewPanel parent) {
        // Type 7 maps to the slot chosen by the byte in code63, and type 4 to the panel chosen by
        // code51. Any other type is returned unchanged. dropAt uses this so that inserts land
        // inside the slot or panel currently shown.
        byte type = parent.settings.getType();
        if (type == 7)
            return ((SlotPanel) parent)
                .slots[parent.settings
                       .getByte(code63)];
        if (type == 4)
            return ((PanelStack) parent)
                .getPanel(parent.settings.getInt(code51));
        return parent;
    }

    // ── Naming ───────────────────────────────────────────

    /**
     * Strips a trailing counter suffix: {@code "Button12"} to {@code "Button"}.
     */
    public String stripNumericSuffix(String name) {
        // Scans from the end for the last non-digit and cuts right after it. In "Button12" the
        // scan stops at 'n' at index 5, giving cutIndex 6 and "Button". A name that parses as a
        // float, such as "12" or "1.5", is returned whole, and a name without trailing digits
        // comes back unchanged.
        int cutIndex = name.length();
        if (cutIndex == 0)
            return name;
        try {
            Float.parseFloat(name);
            return name;
        } catch (NumberFormatException fe) {
            for (int i = cutIndex - 1; i >= 0; i--) {
                if (!Character.isDigit(name.charAt(i))) {
                    cutIndex = i + 1;
                    break;
                }
            }
        }
        return name.substring(0, cutIndex);
    }

    // ── Alignment ────────────────────────────────────────

    /**
     * Aligns or resizes components based on the given mode.
     * Records a undo-move edit afterward.
     */
    public void alignComponents(
            PropertyBag[] selected, byte mode) {
        // Modes 0 to 8 and 15 to 17 place each component relative to its own parent. Modes 9 to 14
        // and 18 to 20 copy a position or size from the primary component and skip the primary
        // itself. Modes 21 to 24 go through setLocation. Any other mode moves nothing but still
        // records an edit.
        int i = 0;
        int len = selected.length;
        PropertyBag component;
        // The primary comes from the selection manager, not from the array, so it need not be in
        // selected. It is matched with equals.
        PropertyBag oldComponent =
        		Session.selectionManager.getPrimary().settings;
        ElementList3 originalElements =
            new ElementList3(len);
        originalElements.addAll(selected);
        // Bounds are captured before any change, so the ScaleEdit can restore them.
        RectangleList oldLocations = new RectangleList(len);
        for (; i < len; i++)
            oldLocations.add(selected[i].getBounds());
        switch (mode) {
            case 0:
                for (i = 0; i < len; i++) {
                    selected[i].putInt(code4, 0);
                    selected[i].putInt(code5, 0);
                    selected[i].syncLocation();
                }
                break;
            // Halving uses integer division. A parent code7 of 201 and a child code7 of 50 give
            // code4 (201 - 50) / 2 = 75, with code5 set to 0. A child larger than its parent gets
            // a negative offset.
            case 1:
                for (i = 0; i < len; i++) {
                    component = selected[i].getParent();
                    selected[i].putInt(code4,
                        (component.getInt(code7)
                                - selected[i]
                                    .getInt(code7))
                            / 2);
                    selected[i].putInt(code5, 0);
                    selected[i].syncLocation();
                }
                break;
            // The full difference is used here: a parent code7 of 200 and a child code7 of 50 give
            // code4 150.
            case 2:
                for (i = 0; i < len; i++) {
                    component = selected[i].getParent();
                    selected[i].putInt(code4,
                        component.getInt(code7)
                            - selected[i]
                                .getInt(code7));
                    selected[i].putInt(code5, 0);
                    selected[i].syncLocation();
                }
                break;
            // Cases 3 to 8 combine the full difference, the halved difference and 0 on the two
            // axes. Case 3 uses the full code7 difference and the halved code8 difference.
            case 3:
                for (i = 0; i < len; i++) {
                    component = selected[i].getParent();
                    selected[i].putInt(code4,
                        component.getInt(code7)
                            - selected[i]
                                .getInt(code7));
                    selected[i].putInt(code5,
                        (component.getInt(code8)
                                - selected[i]
                                    .getInt(code8))
                            / 2);
                    selected[i].syncLocation();
                }
                break;
            case 4:
                for (i = 0; i < len; i++) {
                    component = selected[i].getParent();
                    selected[i].putInt(code4,
                        component.getInt(code7)
                            - selected[i]
                                .getInt(code7));
                    selected[i].putInt(code5,
                        component.getInt(code8)
                            - selected[i]
                                .getInt(code8));
                    selected[i].syncLocation();
                }
                break;
            case 5:
                for (i = 0; i < len; i++) {
                    component = selected[i].getParent();
                    selected[i].putInt(code4,
                        (component.getInt(code7)
                                - selected[i]
                                    .getInt(code7))
                            / 2);
                    selected[i].putInt(code5,
                        component.getInt(code8)
                            - selected[i]
                                .getInt(code8));
                    selected[i].syncLocation();
                }
                break;
            case 6:
                for (i = 0; i < len; i++) {
                    component = selected[i].getParent();
                    selected[i].putInt(code4, 0);
                    selected[i].putInt(code5,
                        component.getInt(code8)
                            - selected[i]
                                .getInt(code8));
                    selected[i].syncLocation();
                }
                break;
            case 7:
                for (i = 0; i < len; i++) {
                    component = selected[i].getParent();
                    selected[i].putInt(code4, 0);
                    selected[i].putInt(code5,
                        (component.getInt(code8)
                                - selected[i]
                                    .getInt(code8))
                            / 2);
                    selected[i].syncLocation();
                }
                break;
            case 8:
                for (i = 0; i < len; i++) {
                    component = selected[i].getParent();
                    selected[i].putInt(code4,
                        (component.getInt(code7)
                                - selected[i]
                                    .getInt(code7))
                            / 2);
                    selected[i].putInt(code5,
                        (component.getInt(code8)
                                - selected[i]
                                    .getInt(code8))
                            / 2);
                    selected[i].syncLocation();
                }
                break;
            // Case 9 copies the primary's code5 to every other component. Case 10 copies its
            // code4.
            case 9:
                for (i = 0; i < len; i++) {
                    if (!selected[i].equals(oldComponent)) {
                        selected[i].putInt(code5,
                            oldComponent.getInt(code5));
                        selected[i].syncLocation();
                    }
                }
                break;
            case 10:
                for (i = 0; i < len; i++) {
                    if (!selected[i].equals(oldComponent)) {
                        selected[i].putInt(code4,
                            oldComponent.getInt(code4));
                        selected[i].syncLocation();
                    }
                }
                break;
            case 11:
                // bottom is computed once from the primary. Each other component gets code5 =
                // bottom minus its own code8. A primary at 20 with code8 30 and a component with
                // code8 10 gives 40.
                int bottom = oldComponent.getInt(code5)
                    + oldComponent.getInt(code8);
                for (i = 0; i < len; i++) {
                    if (!selected[i].equals(oldComponent)) {
                        selected[i].putInt(code5,
                            bottom
                                - selected[i]
                                    .getInt(code8));
                        selected[i].syncLocation();
                    }
                }
                break;
            case 12:
                int right = oldComponent.getInt(code4)
                    + oldComponent.getInt(code7);
                for (i = 0; i < len; i++) {
                    if (!selected[i].equals(oldComponent)) {
                        selected[i].putInt(code4,
                            right
                                - selected[i]
                                    .getInt(code7));
                        selected[i].syncLocation();
                    }
                }
                break;
            // Centres on the primary along code5. A primary at 20 with code8 30 and a component
            // with code8 10 gives 20 + (30 - 10) / 2 = 30.
            case 13:
                for (i = 0; i < len; i++) {
                    if (!selected[i].equals(oldComponent)) {
                        selected[i].putInt(code5,
                            oldComponent.getInt(code5)
                                + (oldComponent
                                    .getInt(code8)
                                    - selected[i]
                                        .getInt(
                                            code8))
                                    / 2);
                        selected[i].syncLocation();
                    }
                }
                break;
            case 14:
                for (i = 0; i < len; i++) {
                    if (!selected[i].equals(oldComponent)) {
                        selected[i].putInt(code4,
                            oldComponent.getInt(code4)
                                + (oldComponent
                                    .getInt(code7)
                                    - selected[i]
                                        .getInt(
                                            code7))
                                    / 2);
                        selected[i].syncLocation();
                    }
                }
                break;
            // Cases 15 to 17 call setBounds with 0 and the parent's code7 or code8, passing -1 in
            // the positions they do not compute. Unlike the cases above, they do not call
            // syncLocation.
            case 15:
                for (i = 0; i < len; i++) {
                    component = selected[i].getParent();
                    selected[i].setBounds(0, -1,
                        component.getInt(code7), -1);
                }
                break;
            case 16:
                for (i = 0; i < len; i++) {
                    component = selected[i].getParent();
                    selected[i].setBounds(-1, 0, -1,
                        component.getInt(code8));
                }
                break;
            case 17:
                for (i = 0; i < len; i++) {
                    component = selected[i].getParent();
                    selected[i].setBounds(0, 0,
                        component.getInt(code7),
                        component.getInt(code8));
                }
                break;
            // Cases 18 to 20 give every component except the primary the primary's code7, its
            // code8, or both, through setBounds.
            case 18:
                for (i = 0; i < len; i++) {
                    if (!selected[i].equals(oldComponent)) {
                        selected[i].setBounds(
                            -1, -1,
                            oldComponent.getInt(code7),
                            -1);
                    }
                }
                break;
            case 19:
                for (i = 0; i < len; i++) {
                    if (!selected[i].equals(oldComponent)) {
                        selected[i].setBounds(
                            -1, -1, -1,
                            oldComponent.getInt(code8));
                    }
                }
                break;
            case 20:
                for (i = 0; i < len; i++) {
                    if (!selected[i].equals(oldComponent)) {
                        selected[i].setBounds(
                            -1, -1,
                            oldComponent.getInt(code7),
                            oldComponent.getInt(code8));
                    }
                }
                break;
            // Cases 21 to 24 call setLocation with -1 in one position. Cases 23 and 24 compute the
            // other position from the parent's extent minus the component's.
            case 21:
                for (i = 0; i < len; i++) {
                    selected[i].setLocation(-1, 0);
                }
                break;
            case 22:
                for (i = 0; i < len; i++) {
                    selected[i].setLocation(0, -1);
                }
                break;
            case 23:
                for (i = 0; i < len; i++) {
                	component = selected[i].getParent();
                    selected[i].setLocation(-1, component.getInt(code8) - selected[i].getInt(code8));
                }
                break;
            case 24:
                for (i = 0; i < len; i++) {
                	component = selected[i].getParent();
                    selected[i].setLocation(component.getInt(code7) - selected[i].getInt(code7), -1);
                }
                break;
        }
        // refresh the grid-bound siblings of the aligned components
        for (i = 0; i < len; i++)
            unbindChildren(selected[i], true);
        // New bounds are read only after all moves and the sibling refresh. They pair index by
        // index with oldLocations.
        RectangleList newLocations = new RectangleList(len);
        for (i = 0; i < len; i++)
            newLocations.add(selected[i].getBounds());
        // record the align edit
        Session.documents.getCurrentPageObject().recordEdit(
            new ScaleEdit(originalElements, oldLocations,
                newLocations));
        AppSettings2.workspace.loadSizeFromItem();
    }

    /** Distributes selected components evenly on the horizontal axis. */
    public void distributeHorizontally(
            PropertyBag[] selected) {
        // Needs at least three components. With fewer, it returns before sorting or recording
        // anything. After sorting by code4, the first and last stay fixed and only the inner ones
        // move.
        int i = 0;
        int len = selected.length;
        if (len < 3)
            return;
        int spaceBetween = 0, gap = 0;
        int firstBound = 0;
        Point[] before = new Point[len - 2];
        Point[] after = new Point[len - 2];
        PropertyBag[] edited = new PropertyBag[len - 2];
        sortByX(selected);
        ElementList3 originalElements =
            new ElementList3(len);
        originalElements.addAll(selected);
        RectangleList oldLocations = new RectangleList(len);
        for (; i < len; i++)
            oldLocations.add(selected[i].getBounds());
        // firstBound starts at the first component's far edge, code4 plus code7, and later moves
        // past each component as it is placed.
        firstBound = selected[0].getInt(code4)
            + selected[0].getInt(code7);
        // total available space between first and last component
        spaceBetween = selected[len - 1].getInt(code4)
            - firstBound;
        // The inner extents are subtracted, so only free space remains.
        for (i = 1; i < len - 1; i++) {
            before[i - 1] = new Point(
                selected[i].getBounds().getLocation());
            spaceBetween -= selected[i].getInt(code7);
        }
        // divide free space equally among gaps
        gap = (int) Math.round(
            (double) spaceBetween / (double) (len - 1));
        // Worked example: components at 0, 50 and 100, each 10 wide, give firstBound 10, free
        // space 100 - 10 - 10 = 80 and gap round(80 / 2) = 40, so the middle one lands at 50.
        // Because of rounding, the last gap can differ from the others. Free space smaller than
        // the inner widths gives a negative gap, and the components overlap.
        for (i = 1; i < len - 1; i++) {
            int position = firstBound + gap;
            selected[i].putInt(code4, position);
            selected[i].syncBounds();
            firstBound = position
                + selected[i].getInt(code7);
            after[i - 1] = new Point(
                selected[i].getBounds().getLocation());
            edited[i - 1] = selected[i];
        }
        for (i = 0; i < len; i++)
            unbindChildren(selected[i], true);
        RectangleList newLocations = new RectangleList(len);
        for (i = 0; i < len; i++)
            newLocations.add(selected[i].getBounds());
        Session.documents.getCurrentPageObject().recordEdit(
            new ScaleEdit(originalElements, oldLocations,
                newLocations));
        AppSettings2.workspace.loadSizeFromItem();
    }

    /** Places components in a horizontal row with a fixed gap. */
    public void stackHorizontally(
            PropertyBag[] selected, int gap) {
        // Lays components out left to right in code4 order and keeps the first one where it is.
        // Each next code4 is the previous code4 plus its code7 plus gap. A first component at 0
        // that is 20 wide, with gap 5, puts the second at 25. A negative gap makes neighbours
        // overlap.
        int i = 0;
        int len = selected.length;
        Point[] before = new Point[len - 1];
        Point[] after = new Point[len - 1];
        PropertyBag[] edited = new PropertyBag[len - 1];
        // sortByX reorders the caller's array in place, so selected stays in position order after
        // the call.
        sortByX(selected);
        ElementList3 originalElements =
            new ElementList3(len);
        originalElements.addAll(selected);
        RectangleList oldLocations = new RectangleList(len);
        for (; i < len; i++)
            oldLocations.add(selected[i].getBounds());
        for (i = 1; i < selected.length; i++) {
            before[i - 1] = new Point(
                selected[i].getBounds().getLocation());
            // Each position uses the previous component's already updated code4, so the row is
            // built step by step from the first.
            selected[i].putInt(code4,
                selected[i - 1].getInt(code4)
                    + selected[i - 1].getInt(code7)
                    + gap);
            selected[i].syncBounds();
            after[i - 1] = new Point(
                selected[i].getBounds().getLocation());
            edited[i - 1] = selected[i];
        }
        for (i = 0; i < len; i++)
            unbindChildren(selected[i], true);
        RectangleList newLocations = new RectangleList(len);
        for (i = 0; i < len; i++)
            newLocations.add(selected[i].getBounds());
        Session.documents.getCurrentPageObject().recordEdit(
            new ScaleEdit(originalElements, oldLocations,
                newLocations));
        AppSettings2.workspace.loadSizeFromItem();
    }

    /** Distributes selected components evenly on the vertical axis. */
    public void distributeVertically(
            PropertyBag[] selected) {
        // Same algorithm as distributeHorizontally but on code5 and code8, and it also needs three
        // or more components.
        int i = 0;
        int len = selected.length;
        if (len < 3)
            return;
        int spaceBetween = 0, gap = 0;
        int firstBound = 0;
        Point[] before = new Point[len - 2];
        Point[] after = new Point[len - 2];
        PropertyBag[] edited = new PropertyBag[len - 2];
        sortByY(selected);
        ElementList3 originalElements =
            new ElementList3(len);
        originalElements.addAll(selected);
        RectangleList oldLocations = new RectangleList(len);
        for (; i < len; i++)
            oldLocations.add(selected[i].getBounds());
        firstBound = selected[0].getInt(code5)
            + selected[0].getInt(code8);
        spaceBetween = selected[len - 1].getInt(code5)
            - firstBound;
        for (i = 1; i < len - 1; i++) {
            before[i - 1] = new Point(
                selected[i].getBounds().getLocation());
            spaceBetween -= selected[i].getInt(code8);
        }
        // Example: tops at 0, 40 and 100, each with code8 20, give firstBound 20, free space 100 -
        // 20 - 20 = 60 and gap 30, so the middle one moves to 50.
        gap = (int) Math.round(
            (double) spaceBetween / (double) (len - 1));
        for (i = 1; i < len - 1; i++) {
            int position = firstBound + gap;
            selected[i].putInt(code5, position);
            selected[i].syncBounds();
            firstBound = position
                + selected[i].getInt(code8);
            after[i - 1] = new Point(
                selected[i].getBounds().getLocation());
            edited[i - 1] = selected[i];
        }
        for (i = 0; i < len; i++)
            unbindChildren(selected[i], true);
        RectangleList newLocations = new RectangleList(len);
        for (i = 0; i < len; i++)
            newLocations.add(selected[i].getBounds());
        Session.documents.getCurrentPageObject().recordEdit(
            new ScaleEdit(originalElements, oldLocations,
                newLocations));
        AppSettings2.workspace.loadSizeFromItem();
    }

    /** Places components in a vertical stack with a fixed gap. */
    public void stackVertically(
            PropertyBag[] selected, int gap) {
        // Vertical counterpart of stackHorizontally. Each code5 is the previous code5 plus its
        // code8 plus gap, starting from the topmost component.
        int i = 0;
        int len = selected.length;
        Point[] before = new Point[len - 1];
        Point[] after = new Point[len - 1];
        PropertyBag[] edited = new PropertyBag[len - 1];
        sortByY(selected);
        ElementList3 originalElements =
            new ElementList3(len);
        originalElements.addAll(selected);
        RectangleList oldLocations = new RectangleList(len);
        for (; i < len; i++)
            oldLocations.add(selected[i].getBounds());
        for (i = 1; i < selected.length; i++) {
            before[i - 1] = new Point(
                selected[i].getBounds().getLocation());
            selected[i].putInt(code5,
                selected[i - 1].getInt(code5)
                    + selected[i - 1].getInt(code8)
                    + gap);
            selected[i].syncBounds();
            after[i - 1] = new Point(
                selected[i].getBounds().getLocation());
            edited[i - 1] = selected[i];
        }
        for (i = 0; i < len; i++)
            unbindChildren(selected[i], true);
        RectangleList newLocations = new RectangleList(len);
        for (i = 0; i < len; i++)
            newLocations.add(selected[i].getBounds());
        Session.documents.getCurrentPageObject().recordEdit(
            new ScaleEdit(originalElements, oldLocations,
                newLocations));
        AppSettings2.workspace.loadSizeFromItem();
    }

    /**
     * Sorts an array ascending by horizontal position
     * (bubble sort).
     */
    private void sortByX(PropertyBag[] selected) {
        // Adjacent pairs are swapped only on a strict less-than, so components with equal code4
        // keep their input order.
        int EP = selected.length;
        for (int i = 0; i < EP - 1; i++)
            for (int j = 0; j < EP - 1 - i; j++) {
                if (selected[j + 1].getInt(code4)
                        < selected[j].getInt(code4)) {
                    PropertyBag k = selected[j];
                    selected[j] = selected[j + 1];
                    selected[j + 1] = k;
                }
            }
    }

    /**
     * Sorts an array ascending by vertical position
     * (bubble sort).
     */
    private void sortByY(PropertyBag[] selected) {
        // Same strict comparison on code5, so ties keep their order.
        int EP = selected.length;
        for (int i = 0; i < EP - 1; i++)
            for (int j = 0; j < EP - 1 - i; j++) {
                if (selected[j + 1].getInt(code5)
                        < selected[j].getInt(code5)) {
                    PropertyBag k = selected[j];
                    selected[j] = selected[j + 1];
                    selected[j + 1] = k;
                }
            }
    }

    /** Resizes a component to fit all of its children. */
    public void fitToChildren(PropertyBag component) {
        // The starting size comes from getSize and can only grow. Each child's code4 + code7 and
        // code5 + code8 are compared against it with max. A size of 100 by 80 with a child at (90,
        // 10) sized 30 by 20 becomes 120 by 80. With no children, the size stays as getSize
        // reported it.
        int oldWidth = component.getInt(code9);
        int oldHeight = component.getInt(code10);
        Dimension dim = component.getSize();
        ElementList3 elements = component.getRoot();
        for (int i = 0; i < elements.size(); i++) {
            dim.width = Math.max(elements.get(i).getInt(code4)
                + elements.get(i).getInt(code7), dim.width);
            dim.height = Math.max(elements.get(i).getInt(code5)
                + elements.get(i).getInt(code8), dim.height);
        }
        component.putInt(code9, dim.width);
        component.putInt(code10, dim.height);
        component.syncBounds();
        component.refresh();
        AppSettings2.workspace.loadTimes();
        // oldWidth and oldHeight were read from code9 and code10 before the writes, so the
        // SizeChangeEdit holds the values to undo to.
        Session.documents.getCurrentPageObject().recordEdit(
            new SizeChangeEdit(new ElementList3(
                    component), oldWidth, oldHeight,
                    dim.width, dim.height)
        );
    }

    /** Recursively refreshes the grid-bound children of a subtree. */
    private void flushSubtree(PropertyBag component) {
        // Works post-order. Each child's subtree is handled before that child's own children are
        // refreshed, and the starting component's children are refreshed last.
        ElementList3 elements = component.getRoot();
        for (int i = 0; i < elements.size(); i++) {
            flushSubtree(elements.get(i));
            unbindChildren(elements.get(i),
                false);
        }
        unbindChildren(component, false);
    }

    // ── Binding and mutation ─────────────────────────────

    /**
     * Passes the grid format of each child that has one to the key
     * bindings and refreshes that child.
     */
    public void unbindChildren(
            PropertyBag container, boolean firstLevel) {
        ElementList3 elements;
        // firstLevel true works on the siblings of container, container included, through its
        // parent. false works on container's own children. A null parent leaves nothing to do, for
        // example a root passed with firstLevel true.
        PropertyBag parent = firstLevel
            ? container.getParent() : container;
        if(parent != null) {
            elements = parent.getRoot();
            for (int i = 0; i < elements.size(); i++) {
                if (elements.get(i).containsKey(code83)) {
                    // Each child that holds a code83 grid hands it to Globals.keyBindings and is
                    // then refreshed. Children without a grid are skipped.
                    Globals.keyBindings
                        .update(elements.get(i).getFormat(code83));
                    elements.get(i).refresh();
                }
            }
        }
    }

    /**
     * Copies property fields from parent to each selected
     * element and records undo operations.
     */
    public void updateSelection(
            PropertyBag parent,
            PropertyBag[] selected,
            boolean recordHistory) {
        // Only keys from the common attribute list that exist on both parent and target are
        // copied. The stored value is the one Globals.toolBars.copyValue produces for that target.
        ArrayList keys = Globals.handlers.getCommonAttributes();
        ArrayList undoStates = new ArrayList();
        for (int ji = 0; ji < selected.length; ji++) {
        	Object usedKey;
        	Object pt;
            byte elemType = selected[ji].getType();
            // A type 7 or type 4 target with a view is replaced in the caller's array by its
            // current slot's or panel's settings. Values land there, and the array holds the
            // replacement afterwards.
            if (selected[ji].view != null) {
                if (elemType == 7)
                    selected[ji] = ((SlotPanel) selected[ji].view)
                        .getCurrentSlot().settings;
                else if (elemType == 4)
                    selected[ji] = ((PanelStack) selected[ji].view)
                        .getCurrentPanel().settings;
            }
            ArrayList usedKeys = new ArrayList();
            ArrayList oldValues = new ArrayList();
            ArrayList newValues = new ArrayList();
            for (int i = 0; i < keys.size(); i++) {
                 usedKey = keys.get(i);
                if (parent.containsKey(usedKey) && selected[ji].containsKey(usedKey)) {
                	usedKeys.add(usedKey);
                	// The old value is saved before put, so ItemState gets old and new values in
                	// the same order as usedKeys.
                	oldValues.add(selected[ji].get(usedKey));
                    pt = Globals.toolBars
                        .copyValue(parent.get(usedKey), selected[ji]);
                    newValues.add(pt);
                    selected[ji].put(usedKey, pt);
                }
                // syncBounds and refresh run once for every key in the list, whether or not that
                // key was copied.
                selected[ji].syncBounds();
                selected[ji].refresh();
            }
            // A target that received no key adds no state. The PropertyEdit is recorded only when
            // recordHistory is set and at least one target changed.
            if (usedKeys.size() > 0)
                undoStates.add(new ItemState(
                    	selected[ji], usedKeys,
                    	oldValues, newValues));
        }
        if(recordHistory && undoStates.size() > 0)
        	Session.documents.getCurrentPageObject().recordEdit(new PropertyEdit(undoStates));
    }

    public void applyValue(
            PropertyBag component, Object key, Object value) {
    	// The attribute type decides how the value is stored. VALUE_9, VALUE_11 and VALUE_4
    	// objects are stored as the result of their copy() method; any other value is stored as
    	// given.
    	Object code = Globals.handlers.getAttributeType(key);
        if (code.equals(VALUE_9))
            component.put(key, ((ColorScheme) value).copy());
        else if (code.equals(VALUE_5)) {
        	// VALUE_5 lists are rebuilt colour by colour. new Color(getRGB(), true) keeps the
        	// alpha channel, so a half-transparent colour stays half-transparent.
        	ArrayList ar = (ArrayList) value;
        	int size = ar.size();
        	ArrayList clone = new ArrayList(size);
        	for(int i=0; i<size; i++) {
        		Color c = (Color) ar.get(i);
    	        Color newColor = new Color(c.getRGB(), true);
        		clone.add(newColor);
        	}
            component.put(key, clone);
        }
        else if (code.equals(VALUE_11))
            component.put(key, ((ScriptArrayInfo) value).copy());
        else if (code.equals(VALUE_4))
            component.put(key, ((OptionList) value).copy());
        else
            component.put(key, value);
        // The same variable is reused for the update kind, which is looked up from the code1 kind
        // and the key. Kinds that match none of the five branches cause no further update.
        code = Globals.handlers
            .getUpdateKind(component.getRef(code1).kind, key);
        if (code.equals(Globals.handlers.TYPE_TWO))
            component.refresh();
        else if (code.equals(Globals.handlers.TYPE_ONE))
            component.syncBounds();
        else if (code.equals(Globals.handlers.TYPE_THREE)) {
            component.syncBounds();
            component.refresh();
        } else if (code.equals(Globals.handlers.TYPE_FOUR)) {
            // The tree notification needs both a view and a host node. For a type 0 component, the
            // current page's view node is also reported as changed.
            if(component.view != null && component.view.host != null) {
                component.view.host.model.nodeChanged(
                    component.view.host);
                if (component.view.settings.getType() == 0) {
                	OptionNode ln =
                			Session.documents.getCurrentPageObject().getView();
                    Session.documents.pageNodeChanged(ln);
                }
            }
        } else if (code.equals(Globals.handlers.TYPE_FIVE))
            unbindChildren(component, true);
    }

    /**
     * Copies children, properties and grid settings from one
     * component to another.
     */
    public void copyComponent(
            PropertyBag input, PropertyBag output,
            boolean withChildren, boolean withProperties,
            boolean withColumns) {
        int i;
        PropertyBag[] oldChildren;
        // withChildren only controls whether output's existing children are deleted first, with no
        // undo recorded. Input's children are copied into output whenever input has any.
        if (withChildren) {
            oldChildren =
                output.getRoot().toArray();
            for (i = 0; i < oldChildren.length; i++)
                flushComponent(oldChildren[i].view, null, true);
        }
        PropertyBag[] children = input.getRoot().toArray();
        if (children.length > 0) {
            ItemList2 childSelection =
                new ItemList2(children.length);
            for (i = 0; i < children.length; i++)
                childSelection.add(children[i].view);
            // The copies come from buildTree with recursion, so whole subtrees are duplicated, and
            // no InsertEdit is passed.
            ElementList3 childSnapshot = buildTree(childSelection, true);
            Session.documents.collectItems(childSnapshot,
                childSnapshot.selectSorted(true), output.view, true, null).apply();
        }
        if (withProperties)
            updateSelection(input, new PropertyBag[] { output }, false);
        if (withColumns) {
            // withColumns requires input to hold a code83 grid. That grid is copied for output,
            // and the four values code39 to code42 are copied across unchanged.
            CellGrid copy =
                input.getFormat(code83)
                    .copyFor(output);
            output.put(code83, copy);
            int oldWidth = input.getInt(code39);
            int oldHeight = input.getInt(code40);
            int newWidth = input.getInt(code41);
            int newHeight = input.getInt(code42);
            output.putInt(code39, oldWidth);
            output.putInt(code40, oldHeight);
            output.putInt(code41, newWidth);
            output.putInt(code42, newHeight);
        }
        output.syncBounds();
        output.refresh();
    }

    /** Applies a visibility mode to all slots across the tree. */
    public void applyModeToAll(byte mode) {
        ElementList3 children =
        	Session.documents.getCurrentPageObject().getRootNode();
        Integer usedKey = null;

        // Modes 0 to 3 select the flag key, code59 to code62, that a type 7 element must have set
        // to receive the mode. Any other mode leaves the key null.
        switch(mode) {
        case 0:
        	usedKey = code59;
        	break;
        case 1:
        	usedKey = code60;
        	break;
        case 2:
        	usedKey = code61;
        	break;
        case 3:
        	usedKey = code62;
        	break;
        }

        applyModeRecursive(children, mode, usedKey);
    }

    /**
     * Only the listed elements are checked. Type 7 elements whose flag is true get code63 set to
     * mode, and type 16 elements lead into the root list of the template numbered by their code1
     * second value. Children of other elements are not visited, and a missing template is skipped.
     */
    private void applyModeRecursive(ElementList3 children, byte mode, Object code) {
        for (int i = 0; i < children.size(); i++) {
            PropertyBag prop = children.get(i);
            byte type = prop.getType();
            if (type == 7) {
                if(prop.getBoolean(code))
                    prop.putByte(code63, mode);
            } else if(type == 16) {
                short id = prop.getRef(code1).second;
                Document2 document =  Session.documents.getTemplate(id);
                if(document != null)
                    applyModeRecursive(document.getRootNode(), mode, code);
            }
        }
    }

    // ── Naming utilities ─────────────────────────────────

    /** Returns a unique variable name based on the given base. */
    public String uniqueName(String base) {
        // The base is sanitized first and used as is when saveFlagFor returns false for it.
        // Otherwise numbering starts at 2, so if "Label" and "Label2" are taken the result is
        // "Label3".
        base = sanitizeName(base);
        String name = base;
        if (Session.documents.saveFlagFor(name)) {
            int i = 2;
            name = base + i;
            while (Session.documents.saveFlagFor(name)) {
                i++;
                name = base + i;
            }
            return name;
        }
        return base;
    }

    /** Makes a string a valid identifier, transliterating German umlauts. */
    private String sanitizeName(String input) {
        // A first character that is not a letter is replaced by "_", not prefixed. "2nd Größe"
        // becomes "_nd_Groesse". Other Unicode letters and digits, such as 'é', pass through
        // unchanged.
        StringBuffer result = new StringBuffer();
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if ((i == 0) && (!Character.isLetter(chars[i])))
                result.append("_");
            else if (Character.isLetterOrDigit(chars[i])) {
                switch (chars[i]) {
                    case 'Ä':
                        result.append("AE");
                        break;
                    case 'Ö':
                        result.append("OE");
                        break;
                    case 'Ü':
                        result.append("UE");
                        break;
                    case 'ä':
                        result.append("ae");
                        break;
                    case 'ö':
                        result.append("oe");
                        break;
                    case 'ü':
                        result.append("ue");
                        break;
                    case 'ß':
                        result.append("ss");
                        break;
                    default:
                        result.append(chars[i]);
                }
            } else
                result.append("_");
        }
        return result.toString();
    }

    // ── Move-fit check ───────────────────────────────────

    /**
     * Checks whether a component lies inside the given rectangle
     * and inside the intersected bounds of all its ancestors.
     *
     * @param component    the component being moved
     * @param newLocation  the rectangle that must contain the component
     * @return {@code true} if the move fits
     */
    public boolean fitsWithin(ViewPanel component, Rectangle newLocation) {
    	// Get absolute bounds of the moving component (relative to content coordinate space)
        Rectangle cBounds = boundsOf(component);
        // Rectangle.contains includes the edges, so component bounds equal to newLocation pass.
        if (!newLocation.contains(cBounds)) {
            // component not inside the given rectangle -- fails
            return false;
        }

        // Walk the ancestor chain collecting absolute bounds
        Vector ancestorBounds = new Vector();
        ViewPanel parentView = null;
        // The walk stops at the first ancestor that is null or has no view. Ancestors above a
        // view-less node are not considered.
        PropertyBag parent = component.settings.getParent();
        if (parent != null && parent.view != null) {
            parentView = parent.view;
            ancestorBounds.add(boundsOf(parentView));
        }

        // Continue up.
        while (parentView != null) {
        	parent = parentView.settings.getParent();
        	parentView = parent == null ? null : parent.view;
            if (parentView != null) {
                ancestorBounds.add(boundsOf(parentView));
            }
        }

        // Now compute the intersection of all ancestor bounds -- this is the "visible window"
        Rectangle intersection = null;
        for (Object o : ancestorBounds) {
            Rectangle ab = (Rectangle) o;
            if (intersection == null) {
                intersection = ab;
            } else {
                // Rectangle.intersection returns an empty rectangle when two bounds do not
                // overlap. contains then returns false for a component with positive size.
                intersection = intersection.intersection(ab);
            }
        }

        if (intersection == null) {
            // no ancestors -- only constraint was newLocation containing own bounds
            return true;
        }

        // The component must fit within the visible window
        return intersection.contains(cBounds);
    }

    /**
     * Returns the absolute bounds of a component in the document coordinate system.
     */
    public Rectangle boundsOf(ViewPanel c) {
    	// The view's origin is converted into the coordinate space of the current page's project
    	// component, so bounds from different views can be compared. The size comes from
    	// getDimension.
    	Dimension size = c.getDimension();
    	Point p = new Point();
    	p = SwingUtilities.convertPoint(c, p,
                Session.documents.getCurrentPageObject().getProject());
        return new Rectangle(p,size);
    }
}
