/*
 * Holds one page's element tree: ModelNode wrappers in a DefaultTreeModel rooted at the project
 * component's settings, plus an undo manager whose canUndo and canRedo drive two global actions.
 * Most lookups walk the tree in preorder, root included, and match elements by their code1
 * SlotKey. A kind 16 key links an element to a template document from Session.documents, which
 * getAllNodes, refreshAll and selectWithin also visit. The class also snaps points and rectangles
 * to a grid, builds export file names and paints the page or selection into a BufferedImage.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.undo.UndoableEdit;

public class PageTree implements IdConstants, ItemSource {

	private ModelNode rootNode;
	private DefaultTreeModel treeModel;
	private EditAwareUndoManager undoManager;
	private ComponentView project;
	private boolean dirty = false;
	private OptionNode view;

	public PageTree(ComponentView rootCpn) {
		this.project = rootCpn;
		// The root is built before the model exists, so its model field is set afterwards; later
		// nodes receive treeModel in their constructor.
		rootNode = new ModelNode(rootCpn.settings, null);
		treeModel = new DefaultTreeModel(rootNode);
		rootNode.model = treeModel;
		undoManager = new EditAwareUndoManager();
		undoManager.setLimit(100);
	}

	public void detachModel() {
		AppSettings2.dialogs.setPathModel(treeModel);
	}

	/**
	 * Does nothing unless cpn2 has a tree node. A code1 key that is not kind 16 and has a
	 * non-negative second gets second -1. The event fires with dialogs.updating false, and
	 * updating is left true whatever it was before.
	 */
	public void replaceTarget(ViewPanel cpn, ViewPanel cpn2) {
		if ((cpn2 != null) && (cpn2.host != null)) {
			ModelNode elm2 = new ModelNode(cpn.settings, treeModel);
			cpn2.host.add(elm2);
			SlotKey kn = cpn.settings.getRef(code1);
			if ((kn.kind != 16) && (kn.second >= 0))
				kn.second = -1;
			AppSettings2.dialogs.updating = false;
			treeModel.nodeStructureChanged(cpn2.host);
			AppSettings2.dialogs.updating = true;
		}
	}

	/**
	 * Returns false when element cannot be placed. A kind 16 element is refused if a kind 16 node
	 * already has its second. The parent is the root when code2 has kind 0, else the first
	 * preorder node matching code2; a kind 20 code2 with second 3 also matches a kind 16 node with
	 * second 3.
	 */
	public boolean addPage(PropertyBag element) {
		SlotKey rn = element.getRef(code1);
		if (rn.kind == 16) {
			ElementList3 all = getNodeList();
			for (int i = 0; i < all.size(); i++) {
				SlotKey rn2 = all.get(i).getRef(code1);
				if ((rn2.kind == 16) && (rn2.second == rn.second)) {
					all.clear();
					return false;
				}
			}
			all.clear();
		}
		SlotKey ok = element.getRef(code2);
		if (ok.kind == 0) {
			rootNode.add(new ModelNode(element, treeModel));
			return true;
		}
		for (Enumeration e = rootNode.preorderEnumeration(); e.hasMoreElements();) {
			Object o = e.nextElement();
			if (o instanceof ModelNode) {
				ModelNode n = (ModelNode) o;
				SlotKey n2 = n.element.getRef(code1);
				if (!n2.matches(ok)
					&& ((ok.kind != 20)
						|| (n2.kind != 16)
						|| (ok.second != n2.second)))
					continue;
				n.add(new ModelNode(element, treeModel));
				return true;
			}
		}
		return false;
	}

	/**
	 * Works on the nodes directly, so the tree model fires no events for this removal.
	 */
	public void clearChildren() {
		for (Enumeration e = rootNode.children(); e.hasMoreElements();)
			disposeNode((ModelNode) e.nextElement());
		rootNode.removeAllChildren();
	}

	private void disposeNode(ModelNode cn) {
		cn.element.reset();
		for (Enumeration e = cn.children(); e.hasMoreElements();)
			disposeNode((ModelNode) e.nextElement());
		cn.removeAllChildren();
		cn.release();
	}

	public void removeNode(ModelNode cn) {
		AppSettings2.dialogs.removeNode(cn, treeModel);
	}

	public void recordEdit(UndoableEdit action) {
		undoManager.addEdit(action);
		updateUndoState();
	}

	/**
	 * UndoManager.undo throws CannotUndoException when nothing can be undone, so updateUndoState
	 * runs only after a successful step.
	 */
	public void undo() {
		undoManager.undo();
		updateUndoState();
	}

	public void redo() {
		undoManager.redo();
		updateUndoState();
	}

	private void updateUndoState() {
		Globals.actionSet.saveItem.setEnabled(undoManager.canUndo());
		Globals.actionSet.closeItem.setEnabled(undoManager.canRedo());
	}

	public void recordEditFor(PropertyBag elm, UndoableEdit edit) {
		undoManager.notifyOtherEdits(elm, edit);
	}

	public void setView(OptionNode cn) {
		this.view = cn;
	}

	public OptionNode getView() {
		return view;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public boolean isDirty() {
		return dirty;
	}

	public ComponentView getProject() {
		return project;
	}

	public SlotKey getRootInfo() {
		return project.settings.getRef(code1);
	}

	/**
	 * Returns the first preorder match under the same rule as addPage; a null or any-key rn
	 * returns null without searching.
	 */
	public PropertyBag findNode(SlotKey rn) {
		if ((rn == null) || rn.isAnyKey())
			return null;
		for (Enumeration e = rootNode.preorderEnumeration(); e.hasMoreElements();) {
			Object o = e.nextElement();
			if (o instanceof ModelNode) {
				ModelNode n = (ModelNode) o;
				PropertyBag elm = n.element;
				SlotKey n2 = elm.getRef(code1);
				if (!n2.matches(rn)
					&& ((rn.kind != 20)
						|| (n2.kind != 16)
						|| (rn.second != n2.second)))
					continue;
				return elm;
			}
		}
		return null;
	}

	public PropertyBag getParentNode(PropertyBag elm) {
		if ((elm.view != null) && (elm.view.host != null)) {
			TreeNode p = elm.view.host.getParent();
			if (p != null)
				return ((ModelNode) p).element;
		}
		return null;
	}

	/**
	 * Direct children only; empty when the view has no tree node. elm.view must not be null.
	 */
	public ElementList3 getNodeFor(PropertyBag elm) {
		DefaultMutableTreeNode n = elm.view.host;
		ElementList3 all = new ElementList3(10);
		if (n != null) {
			for (Enumeration e = n.children(); e.hasMoreElements();)
				all.add(((ModelNode) e.nextElement()).element);
			return all;
		} else
			return all;
	}

	public PropertyBag createItem(byte kind, SlotKey old, Rectangle rect) {
		SlotKey rn = lookupEntry(kind, old.second);
		String str = labelFor(kind);
		return Globals.toolBars.createElement(kind, rn, old, str, rect);
	}

	/**
	 * The id is one past the highest id of that kind, or 0 when none exists, so gaps are not
	 * reused. Example: ids 0 and 2 raise max to 1, then to 3.
	 */
	public SlotKey lookupEntry(byte kind, short second) {
		int max = 0;
		for (Enumeration e = rootNode.preorderEnumeration(); e.hasMoreElements();) {
			SlotKey rn = ((ModelNode) e.nextElement()).element.getRef(
				code1);
			if ((rn.kind == kind) && (rn.id >= max))
				max = rn.id + 1;
		}
		return new SlotKey(
			kind,
			max,
			project.settings.getRef(code1).first,
			second);
	}

	/**
	 * Picks the smallest number from 1 that is not yet any code3 name: with base X where X1 and X2
	 * exist, it returns X3.
	 */
	public String labelFor(byte type) {
		int id = 1;
		String str = ComponentAssets.names[type] + id;
		while (nameExists(str))
			str = ComponentAssets.names[type] + ++id;
		return str;
	}

	public String translate(String msg) {
		int id = 1;
		msg = Globals.statusBars.stripNumericSuffix(msg);
		String str = msg + id;
		while (nameExists(str))
			str = msg + ++id;
		return str;
	}

	private boolean nameExists(String name) {
		for (Enumeration e = rootNode.preorderEnumeration(); e.hasMoreElements();)
			if (((ModelNode) e.nextElement()).element.getString(code3).equals(
				name))
				return true;
		return false;
	}

	/**
	 * skip is compared by identity, so its own name never counts as a clash.
	 */
	public boolean matchesItem(String name, PropertyBag skip) {
		for (Enumeration e = rootNode.preorderEnumeration(); e.hasMoreElements();) {
			ModelNode mn = (ModelNode) e.nextElement();
			if ((mn.element != skip)
				&& mn.element.getString(code3).equals(name))
				return true;
		}
		return false;
	}

	/**
	 * Only kind 16 nodes count; without a match the given bounds come back unchanged.
	 */
	public Rectangle findBoundsOf(short docId, Rectangle bounds) {
		for (Enumeration e = rootNode.preorderEnumeration(); e.hasMoreElements();) {
			ModelNode mn = (ModelNode) e.nextElement();
			SlotKey rn = mn.element.getRef(code1);
			if ((rn.kind == 16) && (rn.second == docId))
				return mn.element.getBounds();
		}
		return bounds;
	}

	/**
	 * In preorder, a kind 16 node first lets its template add its own elements; the node's view is
	 * then added when it fits in r and, unless multi, only when hasAncestorIn is false for it. The
	 * result replaces the current selection and the primary component gets focus.
	 */
	public void selectWithin(Rectangle r, boolean multi) {
		ItemList2 selection = new ItemList2(10);
		for (Enumeration e = rootNode.preorderEnumeration(); e.hasMoreElements();) {
			ModelNode mn = (ModelNode) e.nextElement();
			SlotKey rn = mn.element.getRef(code1);
			if (rn.kind == 16) {
				Document2 dr = Session.documents.getTemplate(rn.second);
				if (dr != null)
					dr.collectInBounds(r, selection, multi);
			}
			if ((multi || !selection.hasAncestorIn(mn.element))
				&& Globals.statusBars.fitsWithin(mn.element.view, r))
				selection.add(mn.element.view);
		}
		Session.selectionManager.setSelection(selection, true, true);
		Component cpn = Session.selectionManager.getPrimary();
		if (cpn != null)
			cpn.requestFocus();
		selection.clear();
	}

	// sets the point to the offset that snaps it to the grid; callers add it to their position
	public void snapPoint(ModelNode mn, Point p, int handle) {
		// The remainder against the grid size AppSettings2.maxHistory decides direction: below
		// half snaps back, half or more snaps forward. Example: grid 10, handle 0, x 23 gives dx
		// -3; x 27 gives -7 + 10 = 3. Negative coordinates never give a positive remainder and
		// stay unsnapped.
		adjustPoint(mn, p);
		int dx = handle, dy = handle;
		int rem = p.x % AppSettings2.maxHistory;
		if (rem > 0) {
			dx -= rem;
			if (rem >= (AppSettings2.maxHistory / 2))
				dx += AppSettings2.maxHistory;
		}
		rem = p.y % AppSettings2.maxHistory;
		if (rem > 0) {
			dy -= rem;
			if (rem >= (AppSettings2.maxHistory / 2))
				dy += AppSettings2.maxHistory;
		}
		p.move(dx, dy);
	}

	/**
	 * Handles by the edges they move: 0 left, 1 right, 2 top, 3 bottom, 4 left and top, 5 top and
	 * right, 6 left and bottom, 7 right and bottom; other values change nothing. Offsets start at
	 * -3 or +3, then round as in snapPoint, in project coordinates.
	 */
	public void snapRectangle(ModelNode mn, Rectangle r, int handle) {
		Point p = r.getLocation();
		adjustPoint(mn, p);
		int left = -3, right = 3, top = -3, bottom = 3, rem;
		if ((handle == 4) || (handle == 0) || (handle == 6)) {
			rem = p.x % AppSettings2.maxHistory;
			if (rem > 0) {
				left -= rem;
				if (rem >= (AppSettings2.maxHistory / 2))
					left += AppSettings2.maxHistory;
			}
		}
		if ((handle == 4) || (handle == 2) || (handle == 5)) {
			rem = p.y % AppSettings2.maxHistory;
			if (rem > 0) {
				top -= rem;
				if (rem >= (AppSettings2.maxHistory / 2))
					top += AppSettings2.maxHistory;
			}
		}
		if ((handle == 5) || (handle == 1) || (handle == 7)) {
			rem = (p.x + r.width) % AppSettings2.maxHistory;
			if (rem > 0) {
				right -= rem;
				if (rem >= (AppSettings2.maxHistory / 2))
					right += AppSettings2.maxHistory;
			}
		}
		if ((handle == 6) || (handle == 3) || (handle == 7)) {
			rem = (p.y + r.height) % AppSettings2.maxHistory;
			if (rem > 0) {
				bottom -= rem;
				if (rem >= (AppSettings2.maxHistory / 2))
					bottom += AppSettings2.maxHistory;
			}
		}
		// Left and top moves shift the origin and change the size by the opposite amount, keeping
		// the far edge fixed. Example: grid 10, handle 0, x 23: left = -3 - 3 = -6, so r.x drops 6
		// and width grows 6.
		switch (handle) {
			case 0 :
				r.x += left;
				r.width -= left;
				break;
			case 4 :
				r.x += left;
				r.width -= left;
				r.y += top;
				r.height -= top;
				break;
			case 6 :
				r.x += left;
				r.width -= left;
				r.height += bottom;
				break;
			case 2 :
				r.y += top;
				r.height -= top;
				break;
			case 5 :
				r.y += top;
				r.height -= top;
				r.width += right;
				break;
			case 1 :
				r.width += right;
				break;
			case 7 :
				r.width += right;
				r.height += bottom;
				break;
			case 3 :
				r.height += bottom;
				break;
		}
	}

	public void adjustPoint(ModelNode mn, Point p) {
		offsetPoint(mn.element, p);
	}

	public void offsetPoint(PropertyBag elm, Point p) {
		offsetPointToAncestor(elm, p, project.settings);
	}

	/**
	 * Adds code4 and code5 of each ancestor from elm's parent upward, stopping before ancestor or
	 * at the top; a type 2 parent with a view also applies translatePoint.
	 */
	public void offsetPointToAncestor(
		PropertyBag elm,
		Point p,
		PropertyBag ancestor) {
		PropertyBag parent = elm.getParent();
		if ((parent != null) && (parent != ancestor)) {
			p.x += parent.getInt(code4);
			p.y += parent.getInt(code5);
			if ((parent.view != null) && (parent.getType() == 2))
				((GroupTarget) parent.view).translatePoint(p);
			offsetPointToAncestor(parent, p, ancestor);
		}
	}

	/**
	 * Matches second for any kind, unlike findBoundsOf, which also requires kind 16.
	 */
	public boolean containsType(short docId) {
		for (Enumeration e = rootNode.preorderEnumeration(); e.hasMoreElements();)
			if (((ModelNode) e.nextElement()).element.getRef(code1).second == docId)
				return true;
		return false;
	}

	/**
	 * Every element, root included, must have a view here.
	 */
	public boolean needsRefresh() {
		for (Enumeration e = rootNode.preorderEnumeration(); e.hasMoreElements();)
			if (((ModelNode) e.nextElement()).element.view.getCursorMode() == 1)
				return true;
		return false;
	}

	/**
	 * Templates of kind 16 nodes refresh their own trees; the project repaints once at the end.
	 */
	public void refreshAll() {
		for (Enumeration e = rootNode.preorderEnumeration(); e.hasMoreElements();) {
			ModelNode mn = (ModelNode) e.nextElement();
			if ((mn.element.view != null) && (mn.element.view.container != null))
				mn.element.view.container.updateVisibility(true);
			SlotKey snp = mn.element.getRef(code1);
			if (snp.kind == 16) {
				Document2 dr =
					Session.documents.getTemplate(snp.second);
				if (dr != null)
					dr.refreshAll();
			}
		}
		project.repaint();
	}

	/**
	 * Preorder with the root; each kind 16 node is followed directly by its template's nodes when
	 * the template exists.
	 */
	public ElementList3 getAllNodes() {
		ElementList3 all = new ElementList3(100);
		for (Enumeration e = rootNode.preorderEnumeration(); e.hasMoreElements();) {
			ModelNode mn = (ModelNode) e.nextElement();
			all.add(mn.element);
			SlotKey rn = mn.element.getRef(code1);
			if (rn.kind == 16) {
				Document2 dr =
					Session.documents.getTemplate(rn.second);
				if (dr != null)
					all.addAll(dr.getRootNode().toArray());
			}
		}
		return all;
	}

	/**
	 * Per element, in order: the code83 format updates, a type 5 view gets its current bounds,
	 * then the element refreshes; template elements are included.
	 */
	public void commitAll() {
		ElementList3 all = getAllNodes();
		for (int i = 0; i < all.size(); i++) {
			PropertyBag elm = all.get(i);
			if (elm.containsKey(code83))
				elm.getFormat(code83).updateAll();
			if (elm.getType() == 5)
				elm.view.onBoundsChanged(
					elm.getBounds());
			elm.refresh();
		}
	}

	public ElementList3 getNodeList() {
		ElementList3 all = new ElementList3(100);
		for (Enumeration e = rootNode.preorderEnumeration(); e.hasMoreElements();)
			all.add(((ModelNode) e.nextElement()).element);
		return all;
	}

	/**
	 * Reorders from the project's settings outward: each element is followed, recursively, by
	 * those filterByAttr picks for its code1 key. Elements never reached this way are left out.
	 */
	public synchronized ElementList3 getRootNode() {
		ElementList3 nodeList = getNodeList();
		ElementList3 copy = new ElementList3(nodeList.size());
		copyNodes(copy, nodeList, project.settings);
		nodeList.clear();
		return copy;
	}

	private void copyNodes(
		ElementList3 res,
		ElementList3 from,
		PropertyBag elm) {
		res.add(elm);
		ElementList3 children = from.filterByAttr(elm.getRef(code1), true);
		for (int i = 0; i < children.size(); i++)
			copyNodes(res, from, children.get(i));
		children.clear();
	}

	/**
	 * Called when the page is opened: drops the undo history and shows the page's element tree.
	 */
	public void reset() {
		undoManager.discardAllEdits();
		updateUndoState();
		detachModel();
	}

	/**
	 * Postorder handles children before parents; the root node is kept but emptied. A node without
	 * a view is only reported when AppSettings.active is set, and its element is still reset.
	 */
	public void dispose() {
		undoManager.discardAllEdits();
		for (Enumeration e = rootNode.postorderEnumeration(); e.hasMoreElements();) {
			ModelNode mn = (ModelNode) e.nextElement();
			if (!mn.equals(rootNode)) {
				if (mn.element.view == null) {
					if (AppSettings.active)
						System.out.println("null Cpn");
				} else
					Globals.statusBars.removeComponent(mn.element.view, false, false);
				mn.element.reset();
				mn.release();
			}
		}
		rootNode.removeAllChildren();
	}

	public String getDatFileName() {
		StringBuffer sb = fileNameBase();
		sb.append(".dat");
		return sb.toString();
	}

	/**
	 * Named index when the page counter's rotation equals this page's code1 id; otherwise the
	 * id_name base.
	 */
	public String getHtmlFileName(DocumentManager doc) {
		StringBuffer sb;
		if (doc.getPageCounter().rotation == project.settings.getRef(code1).id)
			sb = new StringBuffer("index");
		else
			sb = fileNameBase();
		sb.append(".html");
		return sb.toString();
	}

	/**
	 * Builds the id, an underscore, then the name cut so the whole stays within 28 characters.
	 * Letters and digits stay, German umlauts and ß become one ASCII letter each, anything else an
	 * underscore. Example: id 3 and name Über uns! give 3_Uber_uns_.
	 */
	private StringBuffer fileNameBase() {
		StringBuffer sb = new StringBuffer();
		SlotKey rn = project.settings.getRef(code1);
		sb.append(rn.id);
		sb.append("_");
		String name = project.settings.getString(code3);
		char[] chars =
			name
				.substring(
					0,
					Math.min(28 - sb.length(), name.length()))
				.toCharArray();
		for (int i = 0; i < chars.length; i++)
			if (Character.isLetterOrDigit(chars[i]))
				switch (chars[i]) {
					case 'ü' :
						{
							sb.append("u");
							break;
						}
					case 'Ü' :
						{
							sb.append("U");
							break;
						}
					case 'ö' :
						{
							sb.append("o");
							break;
						}
					case 'Ö' :
						{
							sb.append("O");
							break;
						}
					case 'ä' :
						{
							sb.append("a");
							break;
						}
					case 'Ä' :
						{
							sb.append("A");
							break;
						}
					case 'ß' :
						{
							sb.append("s");
							break;
						}
					default :
						{
							sb.append(chars[i]);
							break;
						}
				} else
				sb.append("_");
		return sb;
	}

	/**
	 * Walks from cpn's element to the top, writing into each parent: a type 15 element copies its
	 * code64 byte to code63, a type 14 element its code53 int to code51. cpn then renders as a
	 * one-item selection.
	 */
	public BufferedImage renderPage(ViewPanel cpn) {
		PropertyBag elm = cpn.settings;
		while (elm != null) {
			byte type = elm.getType();
			PropertyBag parent = elm.getParent();
			if (type == 15)
				parent.putByte(code63, elm.getByte(code64));
			else if (type == 14)
				parent.putInt(code51, elm.getInt(code53));
			elm = parent;
		}
		ItemList2 one = new ItemList2(1);
		one.add(cpn);
		return renderSelection(one);
	}

	/**
	 * debugMode is off while painting. A single opaque item paints alone at its code7 by code8
	 * size. Otherwise the whole page paints clipped to the first item's parent frame, is cropped
	 * to that frame, then to the union of the selected bounds. An empty selection gives the whole
	 * page. Exceptions are printed and the image at that point, possibly null, is returned.
	 */
	public BufferedImage renderSelection(ItemList2 selection) {
		boolean old = AppSettings2.debugMode;
		BufferedImage image = null;
		try
		{
			if ((selection.size() == 1)
				&& selection.get(0).settings.isOpaque()) {
				image =
					AppSettings2.mainWindow.graphicsConfig.createCompatibleImage(
						(selection.get(0)).settings.getInt(
							code7),
						(selection.get(0)).settings.getInt(
							code8));
				Graphics g = image.getGraphics();
				AppSettings2.debugMode = false;
				selection.get(0).paintAll(g);
				AppSettings2.debugMode = old;
				g.dispose();
			} else {
				Dimension dim = project.settings.getSize();
				image =
					AppSettings2.mainWindow.graphicsConfig.createCompatibleImage(
						dim.width,
						dim.height);
				if (!selection.isEmpty()) {
					PropertyBag frame =
						(selection.get(0)).settings.getParent();
					// The frame's location is taken into page coordinates and clamped to the page.
					// Example: a page 800 wide and a frame at x 700 that is 200 wide keep width
					// 100.
					Point max = frame.getLocation();
					adjustPoint(frame.view.host, max);
					Dimension dim2 = frame.getSize();
					if (max.x < 0)
						max.x = 0;
					if (max.y < 0)
						max.y = 0;
					if ((max.x + dim2.width) > dim.width)
						dim2.width = dim.width - max.x;
					if ((max.y + dim2.height) > dim.height)
						dim2.height = dim.height - max.y;
					Graphics g = image.getGraphics();
					g.setClip(max.x, max.y, dim2.width, dim2.height);
					AppSettings2.debugMode = false;
					project.paintAll(g);
					g.dispose();
					AppSettings2.debugMode = old;
					image =
						image.getSubimage(
							max.x,
							max.y,
							dim2.width,
							dim2.height);
					Rectangle r = (selection.get(0)).settings.getBounds();
					for (int i = 1; i < selection.size(); i++)
						r.add(selection.get(i).settings.getBounds());
					if (r.x < 0)
						r.x = 0;
					if (r.y < 0)
						r.y = 0;
					if ((r.x + r.width) > dim2.width)
						r.width = dim2.width - r.x;
					if ((r.y + r.height) > dim2.height)
						r.height = dim2.height - r.y;
					image =
						image.getSubimage(r.x, r.y, r.width, r.height);
				} else {
					Graphics g = image.getGraphics();
					AppSettings2.debugMode = false;
					project.paintAll(g);
					g.dispose();
					AppSettings2.debugMode = old;
				}
			}
			project.repaint();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return image;
	}

	/**
	 * The whole page when nothing is selected; otherwise the selected union clamped to the first
	 * item's parent size.
	 */
	public Rectangle getSelectionBounds() {
		Rectangle r = new Rectangle(project.settings.getSize());
		ItemList2 selection = Session.selectionManager.getItems();
		if (!selection.isEmpty()) {
			Dimension dim = selection.get(0).settings.getParent().getSize();
			r = (selection.get(0)).settings.getBounds();
			for (int i = 1; i < selection.size(); i++)
				r.add(selection.get(i).settings.getBounds());
			if (r.x < 0)
				r.x = 0;
			if (r.y < 0)
				r.y = 0;
			if ((r.x + r.width) > dim.width)
				r.width = dim.width - r.x;
			if ((r.y + r.height) > dim.height)
				r.height = dim.height - r.y;
			return r;
		} else
			return r;
	}

	public void saveAs() {
		DirectoryChooserDialog.getInstance().display();
		File dir = DirectoryChooserDialog.getInstance().getSelectedDir();
		if (dir != null) {
			DocumentManager doc = Session.documents;
			Globals.menus.startExportPages(
				doc,
				dir,
				doc.getPageCounter().rotation,
				null,
				new PageTree[] { this },
				true);
		}
	}

	public String toString() {
		if (project == null)
			return super.toString();
		return project.settings.getString(code3);
	}
}
