/*
 * Holds one open document: a page tree whose OptionNode entries carry PageTree pages, a file tree
 * of FileNode entries, a list of Document2 templates known by short layer ids, and a pageLinks
 * table from slot-key strings to Vectors of link targets. Only one page at a time has a built
 * canvas (currentPage), and the methods that open, create or load a page first release the
 * previous one through releaseCurrentPage and then rebuild the canvas with refreshChildren. Canvas
 * edits choose the owning ItemSource from a slot key: the template named by its second field when
 * that is non-negative, otherwise the current page. Long jobs such as template insertion and page
 * switching run on their own threads and report through AppSettings2.eventBus.
 */
package unnamed;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class DocumentManager implements IdConstants {
	/**
	 * Both tree roots hold this manager as their user object, so a renderer that uses toString
	 * labels each root with the document title.
	 */
	private DefaultTreeModel pageTreeModel, fileTreeModel;
	private DefaultMutableTreeNode pageRoot, fileRoot;
	/**
	 * Templates in this list are looked up by their layer id; elements whose key has a
	 * non-negative second belong to the template with that layer.
	 */
	private ElementList2 templateList;
	/**
	 * pageLinks maps slot-key strings, which SlotKey(String) parses back, to Vectors of link
	 * strings; pageCache holds SavedBounds by name and is what getItemCache hands out; itemCache
	 * maps SlotKey objects to PropertyBag snapshots and is read only by syncItemFile.
	 */
	private Hashtable pageLinks, pageCache, itemCache;
	/**
	 * The one page whose canvas is built; null when no page is open, and every canvas method that
	 * dereferences it needs a page open.
	 */
	private PageTree currentPage;
	/**
	 * Its rotation field stores the root id of the page treated as the first page, or -1 once no
	 * page is left.
	 */
	private ProjectSettings pageCounter;
	
	/**
	 * While hasFile is false, getTitle uses a fixed label and saveAs always asks for a target
	 * file.
	 */
	private boolean hasFile, modified;
	private File file;
	
	//Document constructor for new document
	public DocumentManager() {
		// Unlike the file-opening constructor, this one registers both tree models and the
		// template table with the UI at once, because no setup call follows for a new document.
		hasFile = false;
		pageRoot = new DefaultMutableTreeNode(this);
		pageTreeModel = new DefaultTreeModel(pageRoot);
		AppSettings2.dialogs.setMainModel(pageTreeModel);	
		fileRoot = new DefaultMutableTreeNode(this);
		fileTreeModel = new DefaultTreeModel(fileRoot);
		AppSettings2.dialogs.setArchiveModel(fileTreeModel, false);	
		modified = false;
		templateList = new ElementList2(10);
		AppSettings2.toolkit.setTableSource(templateList);	
		currentPage = null;
		pageCounter = new ProjectSettings(this);
		// Feeds the current grid colour back through its setter so whatever the setter applies
		// takes effect for this document.
		pageCounter.setGridColor(pageCounter.getGridColor());
		pageLinks = new Hashtable();
		pageCache = new Hashtable();
		itemCache = new Hashtable();
	}
	
	//Document constructor for opening file
	public DocumentManager(File file, Hashtable pageCache) {
		// templateList, pageCounter and pageLinks stay null here; setup must run before any method
		// that reads them, which is most of them (addLink alone checks for null).
		hasFile = (file != null);
		this.file = file;
		pageRoot = new DefaultMutableTreeNode(this);
		pageTreeModel = new DefaultTreeModel(pageRoot);	
		fileRoot = new DefaultMutableTreeNode(this);
		fileTreeModel = new DefaultTreeModel(fileRoot);
		modified = false;
		currentPage = null;
		// The caller supplies the cache table, so names and bounds read with the file are kept
		// rather than starting empty.
		this.pageCache = pageCache;
		if (file != null) Globals.treeModels.addRecent(file);
		itemCache = new Hashtable();
	}
	
	//installs the template list, page counter and link table of a loaded document
	public void setup(ElementList2 templateList, ProjectSettings pageCounter, Hashtable pageLinks) {
		// Called once after a file has been read, to attach its templates, counter and links and
		// to register this document's models with the UI.
		this.templateList = templateList;
		AppSettings2.toolkit.setTableSource(this.templateList);
		this.pageCounter = pageCounter;
		this.pageCounter.setGridColor(this.pageCounter.getGridColor());
		AppSettings2.dialogs.setMainModel(pageTreeModel);
		// Passes the current modified flag, which is still false unless setModified ran between
		// construction and setup.
		AppSettings2.dialogs.setArchiveModel(fileTreeModel, modified);		
		this.pageLinks = pageLinks;
		// Link vectors read from a file may repeat entries; dedupeLinks reduces each to its first
		// occurrences before any lookup uses them.
		dedupeLinks();
	}
	
	public DefaultMutableTreeNode getPageRoot() {return pageRoot;}
	public DefaultTreeModel getPageTreeModel() {return pageTreeModel;}
	
	/**
	 * Walks the file tree breadth-first, so files nearer the root come first in the array; the
	 * root's user object is this manager, so it is skipped by the FileNode test, and FileNodes
	 * without a file are left out.
	 */
	public File[] listFiles() {
		Vector filenames = new Vector();
		for (Enumeration e = fileRoot.breadthFirstEnumeration(); e.hasMoreElements();) {
			Object node = ((DefaultMutableTreeNode)e.nextElement()).getUserObject();
			if (node instanceof FileNode) {
				File file = ((FileNode)node).getFile();
				if (file != null) filenames.add(file);
			}
		}
		int len = filenames.size();
		File[] filearray = new File[len];
		for (int i = 0; i < len; i++) filearray[i] = (File)filenames.get(i);
		return filearray;
	}
	
	/**
	 * Returns the first node in breadth-first order whose FileNode id equals the argument, or null
	 * when none does.
	 */
	public DefaultMutableTreeNode findFileNode(long id) {
		for (Enumeration e = fileRoot.breadthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (node.getUserObject() instanceof FileNode) {
				FileNode fnode = (FileNode) node.getUserObject();
				if (fnode.id == id) return node;
			}
		}
		return null;
	}
	
	/**
	 * Never returns null: an unknown id yields a path holding only the file root, which selects
	 * the root in a tree view.
	 */
	public TreePath getTreePath(long id) {
		DefaultMutableTreeNode node = findFileNode(id);
		if (node != null) return new TreePath(node.getPath());
		return new TreePath(fileRoot); 
	}
	
	/**
	 * Starts at index 1 to drop the root, then joins each node's user-object text with "/" under a
	 * "files/" prefix; for nodes reading "img" and "a.png" below the root the result is
	 * "files/img/a.png". An unknown id gives "".
	 */
	public String getFilePath(long id) {
		DefaultMutableTreeNode fnode = findFileNode(id);
		if (fnode != null) {
			StringBuffer buff = new StringBuffer("files/");
			TreeNode[] tn = fnode.getPath();
			for (int k = 1; k < tn.length; k++) {
				buff.append(((DefaultMutableTreeNode)tn[k]).getUserObject().toString());
				if (k < tn.length - 1) buff.append("/");
			}
			return buff.toString();
		}
		return "";
	}
	
	public DefaultMutableTreeNode getFileRoot() {return fileRoot;}
	public DefaultTreeModel getFileTreeModel() {return fileTreeModel;}
	
	/**
	 * New entries are always added directly under the root; structure-changed on the root makes
	 * views reload the whole file tree.
	 */
	public void addFile(FileNode filenode) {
		DefaultMutableTreeNode file = new DefaultMutableTreeNode(filenode);
		fileRoot.add(file);
		fileTreeModel.nodeStructureChanged(fileRoot);
	}
	
	/**
	 * Compares only the last name component, so two files with the same name in different folders
	 * count as a match.
	 */
	public boolean hasFileNamed(String name) {
		for (Enumeration e = fileRoot.breadthFirstEnumeration(); e.hasMoreElements();) {
			Object node = ((DefaultMutableTreeNode)e.nextElement()).getUserObject();
			if (node instanceof FileNode)
				if (((FileNode)node).file.getName().equals(name)) 
					return true;
		}
		return false;
	}
	
	/**
	 * Keys are Long ids and values are paths from buildPath; if two FileNodes share an id, the one
	 * later in breadth-first order wins.
	 */
	public Hashtable getFileTable() {
		Hashtable table = new Hashtable();
		for (Enumeration e = fileRoot.breadthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode fnode = (DefaultMutableTreeNode)e.nextElement();
			Object node = fnode.getUserObject();
			if (node instanceof FileNode) {
				FileNode fn = (FileNode)node;
				table.put(new Long(fn.id), buildPath(fn, fnode));
			}
		}
		return table;
	}
	
	/**
	 * Returns the path of the first breadth-first FileNode whose file name equals the argument, or
	 * "" when none matches.
	 */
	public String getPathByName(String name) {
		for (Enumeration e = fileRoot.breadthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode fnode = (DefaultMutableTreeNode)e.nextElement();
			Object node = fnode.getUserObject();
			if (node instanceof FileNode) {
				FileNode fn = (FileNode)node;
				if (fn.file.getName().equals(name)) return buildPath(fn, fnode);
			}
		}
		return "";
	}
	
	/**
	 * Produces the same "files/..." path as getFilePath, built only from the node's ancestry; the
	 * filespec argument does not enter the result.
	 */
	public String buildPath(FileNode filespec, DefaultMutableTreeNode node) {
		StringBuffer buff = new StringBuffer("files/");
		TreeNode[] tn = node.getPath();
		for (int k = 1; k < tn.length; k++) {
			buff.append(((DefaultMutableTreeNode)tn[k]).getUserObject().toString());
			if (k < tn.length - 1) buff.append("/");
		}
		return buff.toString();
	}
	
	public boolean isModified() {return modified;}
	
	/**
	 * Acts only when the flag actually changes (modified false and dirty true, or the reverse), so
	 * the archive flag in the dialogs is updated once per transition rather than on every edit.
	 */
	public void setModified(boolean dirty) {
		if (modified ? !dirty : dirty) {
			modified = dirty;
			AppSettings2.dialogs.setArchiveFlag(dirty);
		}
	}
	
	public String getTitle() {
		// With no file yet, the title is a fixed entry from Strings3.values.
		return hasFile ? file.getName() : Strings3.values[1];
	}
	
	public String toString() {
		return getTitle();
	}
	
	//asks for a target file if needed, then saves in a background thread
	public Thread saveAs(boolean chooseFile) {
		boolean proceed = true;
		if (chooseFile || !hasFile) {
			File target = AppSettings2.colorScheme.chooseSaveFile(AppSettings2.mainWindow);
			if (target != null) {
				// The overwrite question is asked only for an existing target; "#" in the message
				// is replaced by the file name.
				if (target.exists() && JOptionPane.showConfirmDialog(AppSettings2.mainWindow,
						DemoNotice.messages[3].replaceAll("#", target.getName()), DemoNotice.titles[3],
						JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION)
					proceed = false;
			}
			else proceed = false;
			// The document's file changes only when saving goes ahead, so a cancelled Save As
			// keeps the earlier target.
			if (proceed) file = target;
		}
		if (proceed) {
			// Runs on every save, including plain saves to the existing file, keeping it at the
			// head of the recent list as far as addRecent orders it.
			Globals.treeModels.addRecent(file);
			return Globals.tableModels.saveDocument(this, file);
		}
		return null;
	}
	
	public void setHasFile(boolean hasFile) {this.hasFile = hasFile;}
	public ProjectSettings getPageCounter() {return pageCounter;}

	/**
	 * Stores only the last name component of the link, so "/tmp/a.html" is kept as "a.html"; a
	 * name already in the key's vector is not added twice, and nothing happens while pageLinks is
	 * null.
	 */
	public void addLink(String top, String link) {
		if (pageLinks != null) {
			String file = new File(link).getName();
			if (pageLinks.containsKey(top)) {
				Vector vect = (Vector)pageLinks.get(top);
				if (!vect.contains(file)) vect.add(file);
			}
			else {
				Vector vect = new Vector();
				vect.add(file);
				pageLinks.put(top, vect);
			}
		}
	}
	
	public void removeLinks(String top) {pageLinks.remove(top);}
	
	/**
	 * Rebuilds each vector keeping first occurrences in order, e.g. [a, b, a] becomes [a, b];
	 * putting under an existing key during the key enumeration replaces values without adding
	 * keys.
	 */
	private void dedupeLinks() {
		for (Enumeration e = pageLinks.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			Vector vect1 = (Vector)pageLinks.get(key);
			Vector vect2 = new Vector();
			for (int i = 0; i < vect1.size(); i++) {
				Object obj = vect1.get(i);
				if (!vect2.contains(obj)) vect2.add(obj);
			}
			pageLinks.put(key, vect2);
		}
	}
	
	/**
	 * Replaces the key's whole vector with this one link and, unlike addLink, keeps the full link
	 * string rather than just its file name.
	 */
	public void setLink(String top, String link) {
		if (pageLinks.containsKey(top)) {
			Vector vect = (Vector)pageLinks.get(top);
			vect.clear();
			vect.add(link);
		}
		else {
			Vector vect = new Vector();
			vect.add(link);
			pageLinks.put(top, vect);
		}
	}
	
	public Hashtable getPageLinks() {return pageLinks;}
	
	/**
	 * Selects keys ending in "_" plus the size: for size 3 the token is "_3", which matches a key
	 * ending "x_3" but not one ending "x_13". The returned table shares its Vector values with
	 * pageLinks.
	 */
	public Hashtable linksForSize(int size) {
		String token = new StringBuffer().append("_").append(size).toString();
		Hashtable links = new Hashtable(10);
		for (Enumeration e = pageLinks.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			if (((String)key).endsWith(token)) links.put(key, pageLinks.get(key)); 
		}
		return links;
	}
	
	/**
	 * Each key is parsed as a SlotKey and its first field is compared with the page root's id; the
	 * result shares Vector values with pageLinks.
	 */
	public Hashtable linksForPage(PageTree page) {
		int pageid = page.getRootInfo().id;
		Hashtable pagelinks = new Hashtable(10);
		for (Enumeration e = pageLinks.keys(); e.hasMoreElements();) {
			String key = (String)e.nextElement();
			SlotKey skey = new SlotKey(key);
			if (skey.first == pageid) pagelinks.put(key, pageLinks.get(key));
		}
		return pagelinks;
	}
	
	/**
	 * Values are Vectors, so this first drops vectors equal element by element, then uniqueStrings
	 * flattens the rest into distinct strings.
	 */
	public String[] allLinkTargets() {
		ArrayList acursor1 = new ArrayList();
		for (Enumeration e = pageLinks.elements(); e.hasMoreElements();) {
			Object link = e.nextElement();
			if (!acursor1.contains(link)) acursor1.add(link);
		}
		return uniqueStrings(acursor1);
	}
	
	/**
	 * Same size token rule as linksForSize, returning the distinct link strings of the matching
	 * keys.
	 */
	public String[] targetsForSize(int size) {
		String token = new StringBuffer().append("_").append(size).toString();
		ArrayList acursor1 = new ArrayList();
		for (Enumeration e = pageLinks.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			if (((String)key).endsWith(token)) {
				Object link = pageLinks.get(key);
				if (!acursor1.contains(link)) acursor1.add(link); 
			}
		}
		return uniqueStrings(acursor1);
	}
	
	/**
	 * Same page test as linksForPage, returning distinct link strings instead of a table.
	 */
	public String[] targetsForPage(PageTree page) {
		int pageid = page.getRootInfo().id;
		ArrayList acursor1 = new ArrayList();
		for (Enumeration e = pageLinks.keys(); e.hasMoreElements();) {
			String key = (String)e.nextElement();
			SlotKey skey = new SlotKey(key);
			if (skey.first == pageid) {
				Object link = pageLinks.get(key);
				if (!acursor1.contains(link)) acursor1.add(link); 
			}
		}
		return uniqueStrings(acursor1);
	}
	
	/**
	 * A target that does not exist at its own path is looked for by name inside the "wrk" folder
	 * of the working directory; only the bare file name of a target found in either place is
	 * returned.
	 */
	public ArrayList existingFileNames() {
		String[] flinks = allLinkTargets();
		ArrayList acursor = new ArrayList();
		for (int i = 0; i < flinks.length; i++) {
			File f = new File(flinks[i]);
			if (!f.exists()) f = new File("wrk", f.getName());
			if (f.exists()) acursor.add(f.getName());
		}
		return acursor;
	}
	
	//flattens a list of link vectors into distinct strings
	private String[] uniqueStrings(ArrayList array) {
		ArrayList acursor2 = new ArrayList();
		for (int k = 0; k < array.size(); k++) {
			Vector vcursor = (Vector)array.get(k);
			for (int i = 0; i < vcursor.size(); i++) {
				Object link = vcursor.get(i);
				if (!acursor2.contains(link)) acursor2.add(link);
			}
		}
		array.clear();
		String[] strs = new String[acursor2.size()];
		for (int i = 0; i < acursor2.size(); i++) strs[i] = acursor2.get(i).toString();
		acursor2.clear();
		return strs;
	}
	
	/**
	 * Returns pageCache, the name-keyed table that putItem, removeItem and setItemName change;
	 * itemCache is a separate table.
	 */
	public Hashtable getItemCache() {return pageCache;}
	public void putItem(String name, SavedBounds bnds) {pageCache.put(name, bnds);}
	public void removeItem(String name) {pageCache.remove(name);}
	/**
	 * Does nothing when the key is absent; otherwise stores a fresh String copy as the cached
	 * entry's name.
	 */
	public void setItemName(String key, String name) {
		if (pageCache.containsKey(key)) ((SavedBounds)pageCache.get(key)).name = new String(name);
	}
	
	public PageTree getCurrentPageObject() {return currentPage;}
	
	/**
	 * True when the root key of any page in the tree matches the given key.
	 */
	public boolean containsKey(SlotKey skey) {	
		for (Enumeration e = pageRoot.postorderEnumeration(); e.hasMoreElements();) {
			Object node = e.nextElement();
			if (node instanceof OptionNode)
				if (((OptionNode)node).item.getRootInfo().matches(skey)) return true;	
		}
		return false;
	}
	
	/**
	 * Only the open page is searched: image views of type 5 whose code84 path denotes the changed
	 * file are pointed at it again, and items whose code16 entry denotes it are refreshed.
	 * File.equals compares paths, so a relative and an absolute form of the same file do not
	 * match.
	 */
	public void fileChanged(File file) {
		if (currentPage != null) {
			String path = file.getPath();
			ElementList3 all = currentPage.getAllNodes();
			for (int i = 0; i < all.size(); i++) {
				PropertyBag paws = all.get(i);
				if (paws.view != null) {
					if (paws.getType() == 5) 
						if (new File(paws.getString(code84)).equals(file)) 
							((ImageView)paws.view).setFile(path);
					if (paws.containsKey(code16))
						if (new File(paws.getString(code16)).equals(file)) paws.refresh();
				}
			}
		}
	}
	
	/**
	 * Postorder traversal lists child pages before their parents; insertTemplate walks pages in
	 * this order.
	 */
	public PageTree[] getAllPages() {
		ArrayList list = new ArrayList();
		for (Enumeration e = pageRoot.postorderEnumeration(); e.hasMoreElements();) {
			Object node = e.nextElement();
			if (node instanceof OptionNode) list.add(((OptionNode)node).item);
		}
		PageTree[] pages = new PageTree[list.size()];
		for (int i = 0; i < list.size(); i++) pages[i] = (PageTree)list.get(i);
		return pages;
	}
	
	/**
	 * Returns the first page met in postorder, which is the deepest leftmost page rather than
	 * necessarily the first child of the root; removePage uses it to pick a new first page.
	 */
	public PageTree getFirstPage() {
		for (Enumeration e = pageRoot.postorderEnumeration(); e.hasMoreElements();) {
			Object node = e.nextElement();
			if (node instanceof OptionNode) return ((OptionNode)node).item;
		}
		return null;
	}
	
	/**
	 * Null when rotation matches no page root id, including when it is -1.
	 */
	public PageTree getCounterPage() {
		for (Enumeration e = pageRoot.postorderEnumeration(); e.hasMoreElements();) {
			Object node = e.nextElement();
			if (node instanceof OptionNode) {
				PageTree cur = ((OptionNode)node).item;
				if (cur.getRootInfo().id == pageCounter.rotation) return cur;
			}
		}
		return null;
	}
	
	private void registerTemplate(Document2 temp) {
		templateList.add(temp);
		AppSettings2.toolkit.refreshTable();
	}
	
	/**
	 * A template already in the list is refused with an information dialog; otherwise a clashing
	 * title is replaced, the next layer id is assigned, and each incoming link key has its second
	 * field set to that layer before being stored, so a key with second 2 under new layer 5 is
	 * stored with second 5.
	 */
	public void addTemplate(Document2 temp, Hashtable items) {
		if (!templateList.contains(temp)) {
			if (templateList.hasName(temp.getTitle()))
				temp.setTitle(templateList.newUniqueName());
			short layer = templateList.nextId();
			temp.setLayer(layer);
			for (Enumeration e = items.keys(); e.hasMoreElements();) {
				String oldSkey = (String)e.nextElement();
				Object page = items.get(oldSkey);
				SlotKey skey = new SlotKey(oldSkey);
				skey.second = layer;
				pageLinks.put(skey.toString(), page);
			}
			registerTemplate(temp);
		} else JOptionPane.showMessageDialog(AppSettings2.mainWindow,
				DemoNotice.messages[5], DemoNotice.titles[5], JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * For each page lacking a kind 16 or 20 element with this template's layer, opens that page,
	 * adds a type 16 item carrying the layer and builds the template's children inside it, then
	 * returns to the page that was open at the start.
	 */
	public void insertTemplate(final Document2 temp) {
		new Thread() {
			private Document2 template;
			{template = temp;}
			public void run() {
				AppSettings2.eventBus.startProgress(getTitle(), 
						StateLabels.labels[16].replaceAll("#", template.getTitle()), 
						"inserttemplate.gif", false);
				try {
					// Taken before the loop because opening each page replaces currentPage.
					PageTree cur1 = currentPageOf(DocumentManager.this);
					// Bounds fall back in order: the template's own bounds when valid, then the
					// bounds of an existing element of this layer on the open page, then 10,10
					// with size 300 by 300.
					Rectangle rect = new Rectangle(10, 10, 300, 300);
					if (template.hasValidBounds()) rect.setBounds(template.getBounds());
					else if ((currentPageOf(DocumentManager.this) != null) && 
							(currentPageOf(DocumentManager.this).containsType(template.getLayer())))
						rect = currentPageOf(DocumentManager.this).findBoundsOf(template.getLayer(), rect);
					PageTree[] pages = getAllPages();
					// Progress per page is 100 divided by the page count, rounded after each step:
					// with 4 pages it reports 25, 50, 75 and 100.
					double ratio = 100.0 / (double)pages.length;
					for (int i = 0; i < pages.length; i++) {
						ElementList3 all = Globals.dialogs.elementsOf(pages[i]);
						boolean already = false;
						// Stops scanning at the first element already using this layer, so a page
						// never gets a second instance.
						for (int k = 0; (k < all.size()) && (!already); k++) {
							SlotKey paws = all.get(k).getRef(code1);
							if (paws.kind == 16 || paws.kind == 20)
								if (paws.second == template.getLayer()) already = true;
						}
						if (!already) {
							openPageWithOf(DocumentManager.this, pages[i], all);
							
							short useId = template.getLayer();
							PropertyBag newPaws = currentPageOf(DocumentManager.this).createItem((byte)16, pages[i].getRootInfo(), rect);
							// Setting the second field to the layer ties the new item to the
							// template; refreshChildren reads that field to find the template's
							// elements.
							newPaws.getRef(code1).second = useId;
							ViewPanel newCanvas = Globals.toolBars.createCanvas(newPaws, null); 
							ResizeHandles handles = new ResizeHandles(newCanvas);
							ViewPanel parent = pages[i].getProject();
							pages[i].replaceTarget(newCanvas, parent);
							parent.insertInto(handles, newCanvas, 0);
							newPaws.syncBounds();
							newPaws.refresh();
							refreshChildrenOf(DocumentManager.this, newCanvas, template.getRootNode(), template, null);
						}
						AppSettings2.eventBus.setProgress((int)Math.round((double)(i + 1) * ratio));
					}
					if (cur1 != null) switchPageOf(DocumentManager.this, cur1);
					Thread.sleep(500);
				} catch (Exception e) {e.printStackTrace();}
				AppSettings2.eventBus.hideProgress();
			}
		}.start();
	}
	
	/**
	 * Imports a page file and its templates into this document under the page id given as layer.
	 * Templates equal to one already present (by indexOf) reuse its layer; others get a new id, so
	 * old layer 2 may map to existing 7 while old 3 becomes new 9. Element keys and link keys are
	 * then rewritten through that map before the page is built like createPage does.
	 */
	public void loadDocument(File template, ArrayList templates, Hashtable items, short layer) {
		try {
			//insert templates and mapped templates
			int len = templates.size();
			//maps old layer ids to new layer ids
			Hashtable layers = new Hashtable(len);
			for (int i = 0; i < len; i++) {
				Document2 temp = (Document2)templates.get(i);
				int index = templateList.indexOf(temp);
				if (index >= 0) {
					Document2 xtemp = templateList.get(index);
					layers.put(new Short(temp.getLayer()), new Short(xtemp.getLayer()));
				}
				else {
					if (templateList.hasName(temp.getTitle()))
						temp.setTitle(templateList.newUniqueName());
					short id = templateList.nextId();
					short old = temp.getLayer();
					layers.put(new Short(old), new Short(id));
					temp.setLayer(id);
					registerTemplate(temp);
				}
			}
			// Element 0 is taken as the page root: it is renamed when its name is taken by another
			// page, and its key's first and id become the new page id.
			ElementList3 elements = Globals.dialogs.readPageFile(template);
			for (int i = 0; i < elements.size(); i++) {
				PropertyBag paws = elements.get(i);
				if (i == 0) {
					if (nameExists(paws.getString(code3), paws)) paws.put(code3, nextPageName());
					SlotKey skey = paws.getRef(code1);
					skey.first = layer;
					skey.id = layer;
				}
				else {
					// Other elements move to the new page id; a parent key of kind 0 refers to the
					// page root, so its id is set too, and a non-negative template layer is
					// translated through the layers map.
					SlotKey skey2 = paws.getRef(code2);
					skey2.first = layer;
					if (skey2.kind == 0) skey2.id = layer;
					SlotKey skey3 = paws.getRef(code1);
					skey3.first = layer;
					if (skey3.second >= 0) skey3.second = ((Short)layers.get(new Short(skey3.second))).shortValue();
				}
				if (paws.containsKey(code87)) 
					paws.getPaint(code87).setStartValue(layer);
			}
			elements.applyValue(layer);
			//insert link mappings
			for (Enumeration e = items.keys(); e.hasMoreElements();) {
				String oldSkey = (String)e.nextElement();
				Object page = items.get(oldSkey);
				SlotKey skey = new SlotKey(oldSkey);
				skey.first = layer;
				if (skey.second >= 0) {
					Object xpage = layers.get(new Short(skey.second));
					if (xpage != null) {
						skey.second = ((Short)xpage).shortValue();
						pageLinks.put(skey.toString(), page);
					}
				}
			}
			releaseCurrentPage();
			ComponentView root = (ComponentView)Globals.toolBars.createCanvas(elements.get(0), null);
			ResizeHandles rootNode = new ResizeHandles(root);
			currentPage = new PageTree(root);
			// The new page node goes under whatever node the dialogs' tree has selected, not
			// necessarily the page root.
			DefaultMutableTreeNode root2 = AppSettings2.dialogs.getSelectedNode();
			OptionNode oNode = new OptionNode(currentPage);
			root2.add(oNode);
			//Add root options to pageTree 
			pageStructureChanged(root2);
			AppSettings2.dialogs.selectNode(oNode);
			root.settings.syncBounds();
			root.settings.refresh();		
			rootNode.updateVisibility(false);
			Globals.actionSet.saveItem.setEnabled(false);
			Globals.actionSet.closeItem.setEnabled(false);
			refreshChildren(root, elements, currentPage, null);
			AppSettings2.clipboard.setSelection(root.container);
			currentPage.reset();
			Session.selectionManager.setSingleSelection(root, true, true);
			// Passes false where releaseCurrentPage passes true, and the page stays open
			// afterwards.
			Globals.tableModels.releasePage(currentPage, this, false);
		} catch (Exception e) {e.printStackTrace();}
	}
	
	public Document2[] getTemplates() {return templateList.toArray();}
	public Document2 getTemplate(short layer) {return templateList.findById(layer);}
	
	/**
	 * Only the open page is searched, and only the first kind 16 instance of the template is
	 * removed; the template is disposed after the list and table drop it.
	 */
	public void deleteTemplate(Document2 temp) {
		templateList.remove(temp);
		AppSettings2.toolkit.refreshTable();
		if (currentPage != null) {
			Session.selectionManager.setSingleSelection(currentPage.getProject(), true, true);
			ElementList3 nodes = currentPage.getNodeList();
			for (int i = 0; i < nodes.size(); i++) {
				SlotKey skey = nodes.get(i).getRef(code1);
				if (skey.kind == 16)
					if (skey.second == temp.getLayer()) {
						Globals.statusBars.removeComponent(nodes.get(i).view, true, true);
						break;
					}
			}
		}
		temp.dispose();
	}
	
	/**
	 * Null or any-keys give null. Kind 0 keys are matched against the root of every page; a
	 * non-negative second with a kind other than 16 is searched in that template; everything else,
	 * including kind 16 instances, is searched in the open page.
	 */
	public PropertyBag findItem(SlotKey skey) {
		if (skey != null) {
			if (skey.isAnyKey()) return null;
			if (skey.kind == 0) {
				for (Enumeration e = pageRoot.postorderEnumeration(); e.hasMoreElements();) {
					Object node = e.nextElement();
					if (node instanceof OptionNode) {
						PropertyBag paws = ((OptionNode)node).item.getProject().settings;
						if (paws.getRef(code1).matches(skey)) return paws;
					}
				}
				return null;
			}
			if (skey.second >= 0 && skey.kind != 16) {
				Document2 temp = getTemplate(skey.second);
				if (temp != null) return temp.findElement(skey);
			}
			else if (currentPage != null) return currentPage.findNode(skey);
		}
		return null;
	}
	
	/**
	 * The first else belongs to the inner test: for a template element whose parent key is kind 16
	 * or 20 the parent is an instance on the open page, otherwise the template supplies the
	 * parent. Elements with second below zero, or of kind 16, get their parent from the open page.
	 */
	public PropertyBag findItemFor(PropertyBag paws) {
		SlotKey skey = paws.getRef(code1);
		SlotKey skey2 = paws.getRef(code2);
		if (skey.second >= 0 && skey.kind != 16)
			if (skey2.kind == 16 || skey2.kind == 20) {
				if (currentPage != null) 
					return currentPage.findNode(skey2);
			}
			else {
				Document2 parent = templateList.findById(skey.second);
				if (parent != null) return parent.getParentElement(paws);
			}
		else if (currentPage != null) return currentPage.getParentNode(paws); 
		return null;
		
	}
	
	/**
	 * Null when the owner cannot be resolved, such as a missing template or no open page.
	 */
	public ElementList3 getNodeFor(PropertyBag paws) {
		ItemSource owner = resolveOwner(paws.getRef(code1), false); 
		if (owner != null) return owner.getNodeFor(paws);
		return null;
	}
	
	/**
	 * One more than the largest first field among pages, 0 when there are none; with firsts 0, 1
	 * and 4 the result is 5, so gaps are not reused.
	 */
	public short nextPageId() {
		short nextId = 0;
		//Enumerate page root
		for (Enumeration i = pageRoot.postorderEnumeration(); i.hasMoreElements();) {
			Object node = i.nextElement();
			if (node instanceof OptionNode) {
				short val = ((OptionNode)node).item.getRootInfo().first;
				if (val >= nextId) nextId = (short)(val + 1);  
			}
		}
		return nextId;		
	}
	
	/**
	 * Appends 0, 1, 2 ... to the base name until no page uses the result: if base plus 0 and base
	 * plus 1 are taken, base plus 2 is returned.
	 */
	public String nextPageName() {
		short index = (short)0;
		String test = new StringBuffer().append(ComponentAssets.names[0]).append(index).toString();
		while (!isNameFree(test)) {index++; test = new StringBuffer().append(ComponentAssets.names[0]).append(index).toString();}
	    return test;
	}
	
	//true when no page uses the given name
	private boolean isNameFree(String value) {
		//Enumerate page root
		for (Enumeration i = pageRoot.postorderEnumeration(); i.hasMoreElements();) {
			Object node = i.nextElement();
			if (node instanceof OptionNode) 
				if (((OptionNode)node).item.getProject().settings.getString(code3).equals(value)) return false;
		}
		return true;		
	}
	
	/**
	 * New pages start at 600 by 400 with the next free name and id.
	 */
	public ViewPanel newPage() {
		Dimension size = new Dimension(600, 400);
		String name = nextPageName();
		short id = nextPageId();
		return createPage(size, name, id);
	}
	
	/**
	 * Builds a page root element of type 0 sized to the given dimension at the origin, wraps its
	 * canvas in a PageTree and adds it under the selected tree node; the first page ever created
	 * also becomes the counter page.
	 */
	public ViewPanel createPage(Dimension size, String name, short id) {
		releaseCurrentPage();
		PropertyBag paws = Globals.toolBars.createElement((byte)0, new SlotKey((byte)0, id, id, (short)-1),
				new SlotKey(false), name, new Rectangle(0, 0, size.width, size.height));
		ComponentView root = (ComponentView)Globals.toolBars.createCanvas(paws, null);
		currentPage = new PageTree(root);
		currentPage.reset();
		DefaultMutableTreeNode root2 = AppSettings2.dialogs.getSelectedNode();
		OptionNode oNode = new OptionNode(currentPage);
		root2.add(oNode);
		//Add root options to pageTree 
		pageStructureChanged(root2);
		AppSettings2.dialogs.selectNode(oNode);
		ResizeHandles handles = new ResizeHandles(root);
		AppSettings2.clipboard.setSelection(handles);
		paws.syncBounds();
		paws.refresh();
		handles.updateVisibility(false);
		Session.selectionManager.setSingleSelection(root, true, true);
		Globals.actionSet.saveItem.setEnabled(false);
		Globals.actionSet.closeItem.setEnabled(false);
		if (pageCounter.rotation == -1) pageCounter.rotation = id;
		return root;
	}
	
	/**
	 * Installs an already built PageTree; collectItems pastes the sorted elements of all into its
	 * root before the page is added to the tree and selected.
	 */
	public void setPage(PageTree page, ElementList3 all, ViewPanel panelRoot) {
		releaseCurrentPage();
		currentPage = page;
		//populate tree
		collectItems(all, all.selectSorted(false), page.getProject(), false, null).apply();
		currentPage.reset();
		DefaultMutableTreeNode root2 = AppSettings2.dialogs.getSelectedNode();
		OptionNode oNode = new OptionNode(currentPage);
		root2.add(oNode);
		pageStructureChanged(root2);
		pageTreeModel.nodeChanged(pageRoot);
		AppSettings2.clipboard.setSelection(panelRoot.container);
		panelRoot.settings.syncBounds();
		panelRoot.settings.refresh();		
		panelRoot.container.updateVisibility(false);
		AppSettings2.dialogs.selectNode(oNode);
		Session.selectionManager.setSingleSelection(panelRoot, true, true);
		Globals.actionSet.saveItem.setEnabled(false);
		Globals.actionSet.closeItem.setEnabled(false);
		// A page installed while no counter page exists becomes the counter page, using the id of
		// its root key.
		if (pageCounter.rotation == -1) pageCounter.rotation = panelRoot.settings.getRef(code1).id;
	}
	
	//tree model methods
	public void deleteNode(DefaultMutableTreeNode tn) {
		deleteFiles(tn);
		MutableTreeNode parent = (MutableTreeNode)tn.getParent();
		parent.remove(tn);
		fileTreeModel.nodeStructureChanged(parent);
	}
	
	/**
	 * Detaches the node without touching any file on disk.
	 */
	public void removeNode(DefaultMutableTreeNode tn) {
		MutableTreeNode parent = (MutableTreeNode)tn.getParent();
		parent.remove(tn);
		fileTreeModel.nodeStructureChanged(parent);
	}

	/**
	 * Only children whose user object is a java.io.File are deleted; any other child is descended
	 * into. The target node itself is not tested.
	 */
	private void deleteFiles(DefaultMutableTreeNode target) {
		for (Enumeration e = target.children(); e.hasMoreElements();) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)e.nextElement();
			Object node = child.getUserObject();
			if (node instanceof File) ((File)node).delete();
			else deleteFiles(child);	
		}	
	}
	
	/**
	 * The subtree is detached first, then each page found below it is released; removePage gets
	 * false because the nodes are already out of the tree.
	 */
	public void removeSubtree(DefaultMutableTreeNode sub) {
		MutableTreeNode parent = (MutableTreeNode)sub.getParent();
		parent.remove(sub);
		removeChildLinks(sub);
		pageTreeModel.nodeStructureChanged(parent);
	}
	
	/**
	 * Only children of the given node are examined, recursing through non-page nodes at any depth.
	 */
	private void removeChildLinks(DefaultMutableTreeNode parent) {
		for (Enumeration e = parent.children(); e.hasMoreElements();) {
			Object node = e.nextElement();
			if (node instanceof OptionNode) 
				removePage(((OptionNode)node).item, false);
			else if (node instanceof DefaultMutableTreeNode)
					removeChildLinks((DefaultMutableTreeNode)node);
		}	
	}
	
	/**
	 * Releases a page: closes it if open, drops its link and cache entries, deletes its work files
	 * and disposes it, then reassigns the counter page if this was it. treeModified false means
	 * the caller has already removed its tree node.
	 */
	public void removePage(PageTree item, boolean treeModified) {
		//check if firstpage - if so, will change later
		boolean firstPage = false;
		// Checked before disposal because the page's root info is needed for the comparison.
		if (item.getRootInfo().id == pageCounter.rotation) firstPage = true;
		//Remove tabs from viewport and dialog panel
		if (currentPage == item) {
			Session.selectionManager.clearSelection(true, false, false);
			Globals.actionSet.saveItem.setEnabled(false);
			Globals.actionSet.closeItem.setEnabled(false);
			AppSettings2.clipboard.setSelection((ResizeHandles)null);
			currentPage = null;
		}
		if (treeModified) {
			DefaultMutableTreeNode p1 = item.getView();
			MutableTreeNode p2 = (MutableTreeNode)p1.getParent();
			p2.remove(p1);
			pageTreeModel.nodeStructureChanged(p2);
		}
		// Link and cache keys are parsed as SlotKeys and removed when their first field equals the
		// page root's first.
		short first = item.getRootInfo().first;
		for (Enumeration e = pageLinks.keys(); e.hasMoreElements();) {
			String key = (String)e.nextElement();
			SlotKey skey = new SlotKey(key);
			if (skey.first == first) pageLinks.remove(key);
		}
		for (Enumeration e = pageCache.keys(); e.hasMoreElements();) {
			String key = (String)e.nextElement();
			SlotKey skey = new SlotKey(key);
			if (skey.first == first) pageCache.remove(key);
		}
		//Remove page and size files from work area
		String name = item.getRootInfo().toString();
		File page = new File("wrk", 
				new StringBuffer().append(name).append(".page").toString());
		if (page.exists()) page.delete();
		File pageImage = new File("wrk", 
				new StringBuffer().append(name).append(".page.jpg").toString());
		if (pageImage.exists()) pageImage.delete();
		File preview = new File("wrk", "prev");
		File file = new File(new File(preview, "pages"), item.getDatFileName());
		if (file.exists()) file.delete();
		File sizeFile = new File(new File(preview, "scripts"),
				new StringBuffer().append(item.getRootInfo().id).append("_size.html").toString());
		if (sizeFile.exists()) sizeFile.delete();
		item.dispose();
		// Runs after the node has left the tree, so getFirstPage cannot return the removed page;
		// with no pages left the counter is set to -1.
		if (firstPage) {
			//Change firstpage if necessary
			PageTree newfirst = getFirstPage();
			if (newfirst != null) {
				pageCounter.rotation = newfirst.getRootInfo().id;
				pageTreeModel.nodeChanged(newfirst.getView());
			}
			else pageCounter.rotation = -1;
		}
		System.gc();
	}
	
	public int countPages() {
		int count = 0;
		for (Enumeration i = pageRoot.postorderEnumeration(); i.hasMoreElements();) {
			if (i.nextElement() instanceof OptionNode) count++;
		}
		return count;
	}
	
	public void pageNodeChanged(TreeNode node) {pageTreeModel.nodeChanged(node);}

	public void pageStructureChanged(TreeNode node) {pageTreeModel.nodeStructureChanged(node);}
	
	public void fileStructureChanged(TreeNode node) {fileTreeModel.nodeStructureChanged(node);}
	
	//canvas operations
	public ViewPanel createItem(byte typeflag, ViewPanel parent, Rectangle bounds, ImageEntry file) {
		InsertEdit iedit = new InsertEdit(parent);
		SlotKey thisKey = parent.settings.getRef(code1);
		ViewPanel newObj;
		if (typeflag == 16) {
			//check for pending template for drop operations
			if (AppSettings.pendingTemplate != null) {
				short layer = AppSettings.pendingTemplate.getLayer();
				if (AppSettings.pendingTemplate.hasValidBounds()) 
					bounds.setBounds(AppSettings.pendingTemplate.getBounds());
				// Type 16 items are always created on the open page, whatever owns the parent.
				PropertyBag paws = currentPage.createItem(typeflag, thisKey, bounds);
				paws.getRef(code1).second = layer;
				iedit.record(paws, true, true);
				newObj = Globals.toolBars.createCanvas(paws, null);
				ResizeHandles handles = new ResizeHandles(newObj);
				currentPage.replaceTarget(newObj, parent);
				parent.insertInto(handles, newObj, 0);
				paws.syncBounds();
				paws.refresh();
				refreshChildren(newObj, AppSettings.pendingTemplate.getRootNode(),
						AppSettings.pendingTemplate, iedit);
				AppSettings.pendingTemplate = null;
			}
			else {
				short layer = templateList.nextId();
				Document2 temp = new Document2(templateList.newUniqueName(), layer, bounds);
				registerTemplate(temp);
				PropertyBag paws = currentPage.createItem(typeflag, thisKey, bounds);
				paws.getRef(code1).second = layer;
				iedit.record(paws, true, true);
				newObj = Globals.toolBars.createCanvas(paws, null);
				ResizeHandles handles = new ResizeHandles(newObj);
				currentPage.replaceTarget(newObj, parent);
				parent.insertInto(handles, newObj, 0);
				paws.syncBounds();
				paws.refresh();
			}
		}
		else {
			// For other types the owner follows the parent's key: the parent's template when its
			// second is non-negative, otherwise the open page.
			ItemSource parent2 = resolveOwner(thisKey, false);
			//install GIF container
			GifSequence gif = null;
			if (FeatureFlags.isFeature32())
				if (typeflag == 5) 
					if ((file != null) && (file.file.getName().toLowerCase().endsWith(".gif"))) {
						try {
							gif = new GifSequence();
							gif.load(file.file.getPath());
						} catch (Exception ex) {ex.printStackTrace(); gif = null;}
					}
			// showConfirmDialog returns 0 for Yes, so only a confirmed multi-frame GIF is
			// converted.
			if ((gif != null) && (gif.frameCount() > 1) &&
					(JOptionPane.showConfirmDialog(AppSettings2.mainWindow,
						DemoNotice.messages[19], DemoNotice.titles[19], JOptionPane.YES_NO_OPTION) == 0)) {
				//transform into a layered item, one JPEG frame per layer
				typeflag = 4;
				// The stack takes the GIF's size, replacing the drop size.
				bounds.setSize(gif.getDimension());
				PropertyBag paws = parent2.createItem(typeflag, thisKey, bounds);
				iedit.record(paws, true, true);
				newObj = Globals.toolBars.createCanvas(paws, null);
				ResizeHandles handles = new ResizeHandles(newObj);
				parent2.replaceTarget(newObj, parent);
				parent.insertInto(handles, newObj, 0);
				paws.syncBounds();
				paws.refresh();
				try {
					String name = file.file.getName();
					// Drops the four-character ".gif" suffix, so "anim.gif" gives base "anim" and
					// frames "wrk/anim_0.jpg", "wrk/anim_1.jpg" and so on.
					String base = name.substring(0, name.length() - 4);
					for (int i = 0; i < gif.frameCount(); i++) {
						PropertyBag paws1 = addLayerItem(parent2, paws, i);
						paws1.put(code56, gif.getDelay(i));
						iedit.record(paws1, false, true);
						BufferedImage image = gif.getFrame(i);
						BufferedImage back = AppSettings2.mainWindow.
							graphicsConfig.createCompatibleImage(image.getWidth(), image.getHeight());
						// JPEG has no alpha, so each frame is drawn over a white fill before
						// encoding; transparent pixels come out white.
						Graphics2D buff = back.createGraphics();
						buff.setPaint(Color.white);
						buff.fill(new Rectangle(0, 0, image.getWidth(), image.getHeight()));
						buff.drawImage(image, 0, 0, null);
						buff.dispose();
						File frame = new File("wrk", 
								new StringBuffer().append(new StringBuffer().append(base).append("_").toString()).append(i).append(".jpg").toString());
						FilterOutputStream fout = new BufferedOutputStream(new FileOutputStream(frame, false));
						JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(fout);
						JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(back);
						// Quality 0.5 on the encoder's 0 to 1 scale.
						param.setQuality(0.5f, false);
						encoder.setJPEGEncodeParam(param);
						encoder.encode(back);
						fout.close();
						PropertyBag paws3 = parent2.createItem((byte)5, paws1.getRef(code1), 
								new Rectangle(back.getWidth(), back.getHeight()));
						paws3.put(code84, frame.getName());
						ViewPanel newObj2 = Globals.toolBars.createCanvas(paws3, back);
						parent2.replaceTarget(newObj2, paws1.view);
						ResizeHandles newObj3 = new ResizeHandles(newObj2);
						paws1.view.insertInto(newObj3, newObj2, 0);
						paws3.syncBounds();
						paws3.refresh();
						iedit.record(paws3, false, true);
					}
				} catch (Exception ex) {ex.printStackTrace();}
				// code52 receives the number of layers created and code51 is reset to 0, matching
				// what a new type 4 item gets in the plain branch.
				paws.putInt(code52, gif.frameCount());
				paws.putInt(code51, 0);
			}
			else {
				PropertyBag paws = parent2.createItem(typeflag, thisKey, bounds);
				iedit.record(paws, true, true);
				BufferedImage image = null;
				if (file != null) {
					image = file.original;
					paws.put(code84, file.file.getPath());
				}
				newObj = Globals.toolBars.createCanvas(paws, image);
				ResizeHandles handles = new ResizeHandles(newObj);
				parent2.replaceTarget(newObj, parent);
				parent.insertInto(handles, newObj, 0);
				paws.syncBounds();
				paws.refresh();	
				//Create role subitems
				if (typeflag == 7) {
					PropertyBag paws2 = addFrameItem(parent2, paws, (byte)0);
					iedit.record(paws2, false, true);
					paws.putBoolean(code59, true);
					paws.putByte(code63, (byte)0);
				} else if (typeflag == 4) {
					PropertyBag paws2 = addLayerItem(parent2, paws, 0);
					iedit.record(paws2, false, true);
					paws.putInt(code52, 1);
					paws.putInt(code51, 0);
				}
			}
		}
		// Moves the new item's settings to index 0 among the parent's children, matching insertion
		// at canvas index 0.
		Globals.statusBars.moveChild(parent.settings, newObj.settings, 0);
		Globals.viewManager.setMode((byte)0);
		Session.selectionManager.setSingleSelection(newObj, true, true);
		currentPage.recordEdit(iedit);
		AppState.activeItem = null;
		// Type 3 items are put into mode 1 right after insertion.
		if (typeflag == 3) ((EditorPanel)newObj).setMode((byte)1);
		return newObj;
	}
	
	/**
	 * Rebuilds the canvas for an existing element under parent, for example when pasting or
	 * restoring it; the element's key is kept as it is.
	 */
	public ViewPanel copyItem(PropertyBag paws, ViewPanel parent) {
		SlotKey thisKey = parent.settings.getRef(code1);
		ViewPanel newObj;
		byte type = paws.getType();
		paws.getBounds();
		if (type == 16) {
			newObj = Globals.toolBars.createCanvas(paws, null);
			ResizeHandles handles = new ResizeHandles(newObj);
			currentPage.replaceTarget(newObj, parent);
			parent.insertInto(handles, newObj, 0);
			paws.syncBounds();
			paws.refresh();
			// Assumes the template of this instance still exists; its children are built only when
			// it has any.
			Document2 template = getTemplate(paws.getRef(code1).second);
			if (template.hasChildren()) 
				refreshChildren(newObj, template.getRootNode(), template, null);
		}
		else {
			ItemSource parent2 = resolveOwner(thisKey, false);
			newObj = Globals.toolBars.createCanvas(paws, null);
			parent2.replaceTarget(newObj, parent);
			if (type == 15) {
				// The slot index in code64 selects which of code59 to code62 is set on the parent:
				// index 2 sets code61.
				switch (paws.getByte(code64)) {
					case 0: parent.settings.putBoolean(code59, true);
						break;
					case 1: parent.settings.putBoolean(code60, true);
						break;
					case 2: parent.settings.putBoolean(code61, true);
						break;
					case 3: parent.settings.putBoolean(code62, true);
				}
				((SlotPanel)parent).setSlot((RightClickMenu)newObj, paws.getByte(code64));
			} 
			else if (type == 14) {
				((PanelStack)parent).addPanel((StackPanel)newObj);
				// The parent's layer count grows by one per copied layer.
				int count = parent.settings.getInt(code52);
				parent.settings.putInt(code52, count + 1);
			}
			else parent.insertInto(new ResizeHandles(newObj), newObj, 0);
			paws.syncBounds();
			paws.refresh();
			// Counters reset to 0 so that layers or slots copied into this item afterwards count
			// up from zero.
			if (type == 7) paws.putByte(code63, (byte)0);
			else if (type == 4) {paws.putInt(code52, 0); paws.putInt(code51, 0);}
		}
		Globals.statusBars.moveChild(parent.settings, newObj.settings, 0);
		return newObj;
	}
	
	/**
	 * False when no page is open or no element of type 17 is on it.
	 */
	public boolean hasFrameItem() {
		if (currentPage != null) {
			ElementList3 all = currentPage.getAllNodes();
			for (int i = 0; i < all.size(); i++)
				if (all.get(i).getType() == 17) return true; 
			return false;
		}
		return false;
	}
	
	/**
	 * With role true, a kind 16 key resolves to the open page instead of its template; may return
	 * null when the template is missing or no page is open.
	 */
	private ItemSource resolveOwner(SlotKey thisKey, boolean role) {
		ItemSource parent2 = null;
		if (thisKey.second >= 0) {
			//check for role
			if (role && (thisKey.kind == 16))
				parent2 = currentPage;
			else parent2 = getTemplate(thisKey.second);
		}
		else parent2 = currentPage;
		return parent2;
	}
	
	/**
	 * Creates a type 15 child with slot index code64, sized like the parent at offset 0,0; fcPaws
	 * must have a SlotPanel view.
	 */
	public PropertyBag addFrameItem(ItemSource root, PropertyBag fcPaws, byte index) {
		SlotKey thisKey = fcPaws.getRef(code1);
		Rectangle rect = new Rectangle(fcPaws.getBounds().getSize());
		if (root == null) root = resolveOwner(fcPaws.getRef(code1), false);
		PropertyBag frame = root.createItem((byte)15, thisKey, rect);
		frame.putByte(code64, index);
		RightClickMenu newPanel = (RightClickMenu)Globals.toolBars.createCanvas(frame, null);
		SlotPanel subPanel = (SlotPanel)fcPaws.view;
		root.replaceTarget(newPanel, subPanel);
		subPanel.setSlot(newPanel, index);
		subPanel.settings.syncBounds();
		return frame;
	}
	
	/**
	 * Creates a type 14 layer numbered by code53, sized like the parent at offset 0,0; gflPaws
	 * must have a PanelStack view.
	 */
	public PropertyBag addLayerItem(ItemSource root, PropertyBag gflPaws, int layer) {
		SlotKey thisKey = gflPaws.getRef(code1);
		Rectangle rect = new Rectangle(gflPaws.getBounds().getSize());
		if (root == null) root = resolveOwner(gflPaws.getRef(code1), false);
		PropertyBag frame = root.createItem((byte)14, thisKey, rect);
		frame.putInt(code53, layer);
		StackPanel newPanel = (StackPanel)Globals.toolBars.createCanvas(frame, null);
		PanelStack subPanel = (PanelStack)gflPaws.view;
		root.replaceTarget(newPanel, subPanel);
		subPanel.addPanel(newPanel);
		subPanel.settings.syncBounds();
		return frame;
	}
	
	/**
	 * Pastes copies of the elements in rootbak, and their descendants from root, under root_1 and
	 * returns a cache mapping each old key to its new key together with the new elements. The
	 * owner comes from root_1's key; with no template or no open page the cache stays empty.
	 */
	public TableCache collectItems(ElementList3 root, ElementList3 rootbak, ViewPanel root_1, boolean dragMode, ItemHolder itemh) {
		TableCache tcache = new TableCache(root.size());
		if (itemh != null) itemh.clear();
		SlotKey thisKey = root_1.settings.getRef(code1);
		if (thisKey.second >= 0) {
			Document2 temp = getTemplate(thisKey.second);
			if (temp != null)
				collectChildren(temp, root, rootbak, root_1, dragMode, itemh, tcache);
		}
		else if (currentPage != null) 
			collectChildren(currentPage, root, rootbak, root_1, dragMode, itemh, tcache);
		return tcache;
	}
	
	/**
	 * Top-level copies are recorded as new roots and become the selection at the end; descendants
	 * are added through the second collectChildren.
	 */
	private void collectChildren(ItemSource root, ElementList3 masterlist, ElementList3 slavelist, ViewPanel root_1,
			boolean dragMode, ItemHolder itemh, TableCache tcache) {
		ItemList2 savedRoots1 = new ItemList2(slavelist.size());
		ElementList3 paste = new ElementList3(slavelist.size());
		for (int i = 0; i < slavelist.size(); i++) {
			PropertyBag paws = slavelist.get(i).copy();
			SlotKey key1 = paws.getRef(code1).copy();
			// Elements whose type root_1 does not accept are skipped together with their
			// descendants.
			if (root_1.settings.canAccept(paws.getType())) {
				ViewPanel newRoot = copyElement(root, paws, key1, root_1, dragMode, tcache);
				if (itemh != null) itemh.record(paws, true, true);
				savedRoots1.add(newRoot);
				root.replaceTarget(newRoot, root_1);
				paste.add(newRoot.settings);
				collectNested(key1, newRoot, root_1, paws);
				collectChildren(root, key1, masterlist, paste, newRoot, dragMode, itemh, tcache);
			}
		}
		tcache.store.addAll(paste.toArray());
		// Slot panels (type 7) and stacks (type 4) update visibility only after all their children
		// are in place.
		for (int i = 0; i < paste.size(); i++) {
			byte type = paste.get(i).getType();
			if (type == 7) ((SlotPanel)paste.get(i).view).updateSlotVisibility();
			else if (type == 4) ((PanelStack)paste.get(i).view).updateVisibility();
		}
		//refresh workspace for updated subroots
		Session.selectionManager.setSelection(savedRoots1, true, true);
	}

	private void collectChildren(ItemSource root, SlotKey key1, ElementList3 masterlist, 
			ElementList3 paste, ViewPanel newRoot, boolean dragMode, ItemHolder itemh, TableCache tcache) {
		// Kind 16 and 20 items are template instances, so their children come from the template's
		// node list instead of the pasted list.
		if ((key1.kind == 16) || (key1.kind == 20)) {
			//layout nested template
			Document2 temp = getTemplate(key1.second);
			refreshChildren(newRoot, temp.getRootNode(), temp, null);
			return;
		}
		else {
			ElementList3 slavelist = masterlist.filterByAttr(key1, dragMode);
			//iterate through children
			for (int i = 0; i < slavelist.size(); i++) {
				PropertyBag paws = slavelist.get(i).copy(); 
				SlotKey key3 = paws.getRef(code1).copy();
				if (newRoot.settings.canAccept(paws.getType())) {
					ViewPanel newRoot2 = copyElement(root, paws, key3, newRoot, dragMode, tcache);
					if (itemh != null) itemh.record(paws, false, true);
					root.replaceTarget(newRoot2, newRoot);
					paste.add(newRoot2.settings);
					collectNested(key3, newRoot2, newRoot, paws);
					collectChildren(root, key3, masterlist, paste, newRoot2, dragMode, itemh, tcache);
				}					
			}
		}
	}
	
	/**
	 * Gives the copy a fresh key from the owner, records old to new in the cache, and points its
	 * parent key at newRoot. A kind 16 parent is rewritten as kind 20 with id set to its second
	 * and first -1.
	 */
	private ViewPanel copyElement(ItemSource root, PropertyBag paws, SlotKey key, ViewPanel newRoot,
			boolean dragMode, TableCache tcache) {
		SlotKey oldKey3 = paws.getRef(code1).copy();
		SlotKey key3 = root.lookupEntry(key.kind, key.second);
		// The old key is copied before code1 is replaced, so the cache entry keeps the original
		// values.
		tcache.table.put(oldKey3, key3);
		paws.put(code1, key3);
		SlotKey key2 = newRoot.settings.getRef(code1).copy();
		if (key2.kind == 16) {
			key2.kind = 20;
			key2.id = key2.second;
			key2.first = (short)-1;
		}
		paws.put(code2, key2);	
		// Only a name already taken is replaced by a free one, so an element restored by undo
		// keeps its own.
		if (root.matchesItem(paws.getString(code3), paws))
			paws.put(code3, root.translate(paws.getString(code3)));
		if (dragMode)			
			paws.putInt(code6, 0);
		return Globals.toolBars.createCanvas(paws, null);
	}
	
	/**
	 * Places a newly built panel in its parent: by slot index for kind 15, as another layer for
	 * kind 14, otherwise at the canvas position sumSizes gives for the index in code6.
	 */
	private void collectNested(SlotKey key, ViewPanel newRoot, ViewPanel root_1, PropertyBag paws) {
		//do post-processing for nested objects
		if (key.kind == 15) {
			SlotPanel subPanel = (SlotPanel)root_1;
			RightClickMenu newPanel = (RightClickMenu)newRoot;
			subPanel.setSlot(newPanel, newPanel.settings.getByte(code64));
			newPanel.settings.syncBounds();
			newPanel.settings.refresh();
		}
		else if (key.kind == 14) {
			PanelStack subPanel = (PanelStack)root_1;
			StackPanel newPanel = (StackPanel)newRoot;
			subPanel.addPanel(newPanel);
			newPanel.settings.syncBounds();
			newPanel.settings.refresh();
		}
		else {
			int index = paws.getInt(code6);
			root_1.insertInto(new ResizeHandles(newRoot), newRoot, root_1.settings.getRoot().sumSizes(index));
			paws.syncBounds();
			paws.refresh();
			Globals.statusBars.moveChild(root_1.settings, newRoot.settings, index);
		}
	}	

	/**
	 * True when test is already used: page-root selections are checked against other page names,
	 * and every selected item against its owner with role true, so template instances are checked
	 * on the open page.
	 */
	public boolean saveFlagFor(String test) {
		ItemList2 items = Session.selectionManager.getItems();
		PropertyBag parent = Session.selectionManager.getPrimary().settings;
		for (int i = 0; i < items.size(); i++) {
			//check for page root
			if (items.get(i).settings.getType() == 0) {
				if (nameExists(test, parent)) return true;
			}
			if (resolveOwner(items.get(i).settings.getRef(code1), true).matchesItem(test, parent))
				return true;
		}
		return false;
	}
	
	/**
	 * The excluded bag is compared by identity, so a page's own name does not count as taken.
	 */
	public boolean nameExists(String match, PropertyBag exclude) {
		for (Enumeration e = pageRoot.preorderEnumeration(); e.hasMoreElements();) {
			Object node = e.nextElement();
			if (node instanceof OptionNode) {
				PropertyBag paws = ((OptionNode)node).item.getProject().settings;
				if (paws == exclude) continue;
				if (paws.getString(code3).equals(match)) return true;
			}
		}
		return false;
	}
	
	/**
	 * Any template reporting auto-size makes the document dirty, even when the open page is
	 * unchanged.
	 */
	public boolean isDirty() {
		if (currentPage != null) {
			if (currentPage.isDirty()) return true;
		}
		for (int i = 0; i < templateList.size(); i++)
			if (templateList.get(i).isAutoSize()) 
				return true;
		return false;
	}
	
	//methods for opening pages
	private void releaseCurrentPage() {
		if (currentPage != null) {
			Globals.tableModels.releasePage(currentPage, this, true);
			currentPage.dispose();
			currentPage = null;
			System.gc();
		}
	}
	
	/**
	 * Matches the page root id; nothing happens when no page has that id.
	 */
	public void openPageByNumber(int pageId, boolean newThread) {
		PageTree[] pages = getAllPages();
		for (int i = 0; i < pages.length; i++)
			if (pages[i].getRootInfo().id == pageId) {
				openPage(pages[i], newThread);
				return;
			}
	}
	
	/**
	 * Nothing happens when the page is already open. On a new thread the progress title is the
	 * document title, " - " and the page name.
	 */
	public void openPage(final PageTree page, final boolean newThread) {
		try {
			if (currentPage != page) {
				if (newThread) {
					new Thread() {
						private PageTree pageCopy;
						{pageCopy = page;}
						public void run() {
							AppSettings2.eventBus.startProgress(new StringBuffer()
									.append(new StringBuffer().append(getTitle()).append(" - ").toString())
									.append(pageCopy.getProject().settings.getString(code3)).toString(), 
									StateLabels.labels[9], "new.gif", true);
							switchPageOf(DocumentManager.this, pageCopy);
							AppSettings2.eventBus.hideProgress();
						}
					}.start();
				}
				else switchPage(page);
			}				
		} catch (Exception e) {e.printStackTrace();}
	}

	private void switchPage(PageTree page) {
		openPageWith(page, null);
	}
	
	public static void switchPageOf(DocumentManager source, PageTree page) {
		source.switchPage(page);
	}
	
	/**
	 * When file is null the elements are loaded through Globals.dialogs. The root panel is hidden
	 * while its children are added and shown again once they are all in place.
	 */
	private void openPageWith(PageTree destPage, ElementList3 file) {
		try {
			releaseCurrentPage();
			currentPage = destPage;
			ComponentView panelRoot = currentPage.getProject();
			panelRoot.settings.syncBounds();
			panelRoot.settings.refresh();		
			panelRoot.container.updateVisibility(false);
			Globals.actionSet.saveItem.setEnabled(false);
			Globals.actionSet.closeItem.setEnabled(false);
			panelRoot.setVisible(false);
			AppSettings2.clipboard.setSelection(panelRoot.container);
			if (file == null) file = Globals.dialogs.elementsOf(destPage);
			//populate tree
			refreshChildren(destPage.getProject(), file, currentPage, null);
			panelRoot.setVisible(true);
			currentPage.reset();	
			Session.selectionManager.setSingleSelection(panelRoot, true, true);
		} catch (Exception e) {e.printStackTrace();}
	}
	
	/**
	 * Static bridges such as this and switchPageOf and currentPageOf are what the anonymous Thread
	 * subclasses call with DocumentManager.this.
	 */
	public static void openPageWithOf(DocumentManager source, PageTree destPage, ElementList3 file) {
		source.openPageWith(destPage, file);
	}
	
	public static PageTree currentPageOf(DocumentManager source) {return source.currentPage;}
	
	/**
	 * Builds canvases for the elements of files that filterByAttr picks for root's key, then
	 * recurses into each: kind 16 children come from their template, others from the same list.
	 * source must be a PageTree or a Document2.
	 */
	private void refreshChildren(ViewPanel root, ElementList3 files, ItemSource source, InsertEdit mode) {
		ViewPanel newRoot;
		ElementList3 filtered = files.filterByAttr(root.settings.getRef(code1), true);
		for (int i = 0; i < filtered.size(); i++) {
			SlotKey key1 = filtered.get(i).getRef(code1);
			// Elements of a template that no longer exists are skipped along with their subtree.
			if (key1.second >= 0) 
				if (getTemplate(key1.second) == null) continue;
			// An element that already has a view reuses it, and its existing handles get their
			// bounds updated instead of being replaced.
			newRoot = filtered.get(i).view == null ? 
					Globals.toolBars.createCanvas(filtered.get(i), null) : filtered.get(i).view;
			if (source instanceof PageTree) source.replaceTarget(newRoot, root);
			else newRoot.host = ((Document2)source).findNode(filtered.get(i).getRef(code1));
			byte type = filtered.get(i).getType();
			if (type == 15) {
				SlotPanel subPanel = (SlotPanel)root;
				RightClickMenu newPanel = (RightClickMenu)newRoot;
				subPanel.setSlot(newPanel, newPanel.settings.getByte(code64));
				newPanel.settings.syncBounds();
				newPanel.settings.refresh();
			}
			else if (type == 14) {
				PanelStack subPanel = (PanelStack)root;
				StackPanel newPanel = (StackPanel)newRoot;
				subPanel.addPanel(newPanel);
				newPanel.settings.syncBounds();
				newPanel.settings.refresh();
			}
			else {
				ResizeHandles handles;
				if (newRoot.container != null) {
					handles = newRoot.container;
					handles.updateBounds(false);
				}
				else handles = new ResizeHandles(newRoot);
				root.insertInto(handles, newRoot, 0);
				filtered.get(i).syncBounds();
				filtered.get(i).refresh();
			}
			if (mode != null) mode.record(filtered.get(i), false, true);
			if (key1.kind == 16) {
				Document2 temp = getTemplate(key1.second);
				refreshChildren(newRoot, temp.getRootNode(), temp, null);
			}
			//recursive call
			else refreshChildren(newRoot, files, source, mode);
		}	
		Globals.statusBars.unbindChildren(root.settings, false);
	}
		
	public static void refreshChildrenOf(DocumentManager source, ViewPanel root, ElementList3 files, 
			ItemSource itemSource, InsertEdit mode) {
		source.refreshChildren(root, files, itemSource, mode);
	}
		
	/**
	 * Returns true only when a cached snapshot exists for the item's key, its file exists, and
	 * bounds, code83 format, code86 cell and each common attribute are equal; a key present on one
	 * side only is ignored. Every other case stores a fresh snapshot and returns false, so an
	 * unchanged item returns true from its second call on; non-opaque items return false and are
	 * not cached.
	 */
	public boolean syncItemFile(PropertyBag paws, File file) {
		if (!paws.isOpaque()) return false;
		SlotKey skey = paws.getRef(code1);
		if (!itemCache.containsKey(skey) && file.exists()) {
			paws = paws.copy();
			// The snapshot keeps the key object that also serves as its cache key.
			paws.put(code1, skey);
			itemCache.put(skey, paws);
			return false;
		}
		if (file.exists()) {
			PropertyBag test = (PropertyBag)itemCache.get(skey);
			boolean matched = true;
			if (test.getBounds().equals(paws.getBounds())) {
				if (paws.containsKey(code83) && test.containsKey(code83)) 
					if (!paws.getFormat(code83).equals(test.getFormat(code83))) matched = false;
				if (paws.containsKey(code86) && test.containsKey(code86)) 
					if (!paws.getCell(code86).equals(test.getCell(code86))) matched = false;
				if (matched) {
					ArrayList paints = Globals.handlers.getCommonAttributes();
					for (int i = 0; (i < paints.size()) && matched; i++) {
						Object obj = paints.get(i);
						if ((paws.containsKey(obj)) && (test.containsKey(obj)))
							if (!(paws.get(obj).equals(test.get(obj)))) matched = false;
					}
				}
			}
			else matched = false;
			if (!matched) {
				paws = paws.copy();
				paws.put(code1, skey);
				itemCache.put(skey, paws);
			}
			return matched;
		}
		else {
			paws = paws.copy();
			paws.put(code1, skey);
			itemCache.put(skey, paws);
			return false;
		}
	}
	
	/**
	 * Yes saves to the current file (asking only if there is none) and waits for the save thread;
	 * a cancelled chooser or Cancel keeps the document open. No or closing the dialog closes
	 * without saving. Returns true when the document was closed.
	 */
	public boolean closeDocument(boolean hide) {
		boolean cancelled = false;
		int option = JOptionPane.showConfirmDialog(AppSettings2.mainWindow, 
				DemoNotice.messages[6], getTitle(), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (option == 0) {
			Thread t2 = saveAs(false);
			if (t2 != null) 
				try {t2.join();} catch (InterruptedException ex) {/*ignore*/}
			else cancelled = true;
		}
		else if (option == 2) cancelled = true;
		if (!cancelled) {
			EditorDialog2.hideDialog();
			// With hide set, the UI models are detached and the pages, templates and links
			// released; the viewport background and Session.documents are reset in either case.
			if (hide) {
				Session.selectionManager.clearSelection(true, false, false);
				Globals.viewManager.setEnabledAll(false);
				AppSettings2.dialogs.setMainModel((DefaultTreeModel)null);
				AppSettings2.dialogs.setPathModel((DefaultTreeModel)null);
				AppSettings2.dialogs.setArchiveModel(null, false);
				Globals.actionSet.saveItem.setEnabled(false);
				Globals.actionSet.closeItem.setEnabled(false);
				if (currentPage != null) {
					currentPage.dispose();
					currentPage = null;
					AppSettings2.clipboard.setSelection((ResizeHandles)null);
				}
				for (int i = 0; i < templateList.size(); i++) 
					templateList.get(i).dispose();
				templateList.clear();			
				AppSettings2.toolkit.setTableSource(templateList);	
				pageLinks.clear();
				pageRoot = null;
				pageTreeModel = null;
				file = null;
				pageCounter = null;
				Globals.treeModels.prepareWorkDirs(true, false, true);
				System.gc();
			}
			AppSettings2.clipboard.setViewportBackground(UIManager.getColor("control"));
			Session.documents = null;
			Globals.viewManager.updateTitle();
		}
		return !cancelled;
	}
}
