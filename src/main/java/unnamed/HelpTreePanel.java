/*
 * Help navigation panel that shows a topic tree built from content.xml and opens a topic's page
 * when it is selected. loadHelpIndex must run first: it builds the tree, records topic files, and
 * fills the keyword index from glossary.xml through GlossaryHandler. searchTopics then matches
 * keywords against node labels and glossary keys. It returns the tree nodes whose ids match every
 * keyword. getNodes flattens the tree breadth-first and caches the result for those searches.
 */
package unnamed;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class HelpTreePanel extends JPanel implements TreeSelectionListener {
	private HelpFrame helpViewer;
	private JTree tree;
	private HelpTreeNode[] allNodes;
	/**
	 * Lazily filled caches for getNodes: every HelpTreeNode, or only the non-folder ones.
	 */
	private HelpTreeNode[] visibleNodes;
	/**
	 * Glossary keyword mapped to an ArrayList of topic ids; GlossaryHandler writes it through
	 * getKeywordIndex.
	 */
	private Hashtable keywordIndex;
	
	/**
	 * htmlFile of each node element in content.xml, in document order.
	 */
	public ArrayList topicIds;
	
	public HelpTreePanel(HelpFrame hf) {
		super(new BorderLayout());
		helpViewer = hf;
		
		setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		tree = new JTree();
		tree.setBorder(BorderFactory.createMatteBorder(2, 2, 0, 0, tree.getBackground()));
		
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addTreeSelectionListener(this);
		tree.setCellRenderer(new NodeCellRenderer());
		
		add(new JScrollPane(tree), BorderLayout.CENTER);
		
		topicIds = new ArrayList();
		keywordIndex = new Hashtable();
	}
	
	public void valueChanged(TreeSelectionEvent e) {
		TreePath path = tree.getSelectionPath();
		if(path != null) {
			Object obj = path.getLastPathComponent();
			if(obj != null && obj instanceof HelpTreeNode) {
				HelpTreeNode node = (HelpTreeNode)obj;
				
				// Folders only expand or collapse; only leaf topics open a page.
				if(!node.folder)
					helpViewer.openPage(node.htmlFile, true);
			}
		}
	}
	
	public HelpTreeNode[] getNodes(boolean getAllNodes) {
		// Each variant is built once. Later calls return the same cached array even if the tree
		// model changes.
		if((getAllNodes && allNodes == null) || (!getAllNodes && visibleNodes == null)) {		
			ArrayList nodes = new ArrayList();
			HelpTreeNode node;
			Object treeNode;
			
			Enumeration e = ((DefaultMutableTreeNode)tree.getModel().getRoot()).breadthFirstEnumeration();
			
			while(e.hasMoreElements()) {
				treeNode = e.nextElement();
				
				// The plain root node is not a HelpTreeNode, so it is never included.
				if(treeNode instanceof HelpTreeNode) {
					node = (HelpTreeNode)treeNode;
					
					if(!node.folder || getAllNodes)
						nodes.add(node);
				}
			}
			
			HelpTreeNode[] nodesArray = new HelpTreeNode[nodes.size()];
			
			for(int i=0; i<nodesArray.length; i++)
				nodesArray[i] = (HelpTreeNode)nodes.get(i);
			
			if(getAllNodes)
				allNodes = nodesArray;
			else
				visibleNodes = nodesArray;
		}
		return getAllNodes ? allNodes : visibleNodes;
	}
	
	public ArrayList searchTopics(String[] keywords) {
		Hashtable foundIdsHash = new Hashtable();
		ArrayList foundIds;
		ArrayList foundNodes;
		ArrayList matchedIds = new ArrayList();
		
		// Duplicate keywords share one hashtable entry, so a keyword repeated in the query counts
		// once.
		for(int i=0; i<keywords.length; i++)
			foundIdsHash.put(keywords[i], findTopicIds(keywords[i]));
		
		Enumeration e = foundIdsHash.keys();
		while(e.hasMoreElements()) {
			foundIds = (ArrayList)foundIdsHash.get(e.nextElement());
			for(int i=0; i<foundIds.size(); i++)
				if(!matchedIds.contains(foundIds.get(i)))
					matchedIds.add(foundIds.get(i));
		}
		
		HelpTreeNode htn;
		boolean containsAllKeywords;
		foundNodes = new ArrayList();
		
		// Keeps only ids found for every keyword. Example: A gives [1,2] and B gives [2,3]; the
		// union is [1,2,3] and only 2 survives. An empty keyword array gives an empty result.
		for(int i=0; i<matchedIds.size(); i++) {
			containsAllKeywords = true;
			
			for(int j=0; j<keywords.length && containsAllKeywords; j++)
				if(!((ArrayList)foundIdsHash.get(keywords[j])).contains(matchedIds.get(i)))
					containsAllKeywords = false;
			
			if(containsAllKeywords) {
				htn = findNodeById(matchedIds.get(i).toString());
				if(htn != null && foundNodes.indexOf(htn) < 0)
					foundNodes.add(htn);
			}
		}
		
		return foundNodes;
	}
	
	private ArrayList findTopicIds(String keyword) {
		HelpTreeNode[] nodes = getNodes(true);
		ArrayList foundIds = new ArrayList();
		String curKeyWord;
		
		// Labels are upper-cased but the keyword is not, so only an upper-case keyword can match a
		// label.
		for(int i=0; i<nodes.length; i++)
			if(!nodes[i].folder && nodes[i].label.toUpperCase().indexOf(keyword) >= 0)
				foundIds.add(nodes[i].id);
		
		Enumeration e = keywordIndex.keys();
		
		while(e.hasMoreElements()) {
			curKeyWord = e.nextElement().toString();
			// Glossary keys equal to the keyword, ignoring case.
			if(curKeyWord.equalsIgnoreCase(keyword))
				foundIds.addAll((ArrayList)keywordIndex.get(curKeyWord));
		}
		
		e = keywordIndex.keys();
		
		while(e.hasMoreElements()) {
			curKeyWord = e.nextElement().toString();
			// Case-sensitive substring match, so a key that also matched above adds its ids a
			// second time; searchTopics drops such duplicates.
			if(curKeyWord.indexOf(keyword) >= 0)
				foundIds.addAll((ArrayList)keywordIndex.get(curKeyWord));
		}
		
		return foundIds;
	}
	
	private HelpTreeNode findNodeById(String id) {
		// Linear scan over all nodes, folders included; returns the first node with an equal id.
		HelpTreeNode[] nodes = getNodes(true);
		for(int i=0; i<nodes.length; i++)
			if(nodes[i].id.equals(id))
				return nodes[i];
		
		return null;
	}
	
	public void showHomePage() {
		helpViewer.openPage("0.htm", false);
	}
	
	public void loadHelpIndex() {
		try {
			DefaultMutableTreeNode root = new DefaultMutableTreeNode("help");
			
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// External entities are turned off for both documents parsed with this parser.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			parser.parse(new File(Paths.docDir + "content.xml"), new DefaultHandler() {
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					try {
						// Both element kinds become tree nodes; only dir is marked as a folder.
						if(qName.equals("node") || qName.equals("dir")) {
							String owner = attributes.getValue("owner");
							HelpTreeNode htn = new HelpTreeNode(attributes.getValue("id"), owner, attributes.getValue("text"), qName.equals("dir"));
							
							if(qName.equals("node"))
								topicIds.add(htn.htmlFile);
							
							// A missing owner attribute throws here; the catch below skips that
							// element.
							if(owner.equals("root")) {
								root.add(htn);
							} else {
								// The parent is looked up only among nodes added so far, so a
								// parent must come before its children in the file. A node whose
								// owner is never found is not added to the tree.
								Enumeration e = root.breadthFirstEnumeration();
								boolean searching = true;
								
								while(searching && e.hasMoreElements()) {
									Object obj = e.nextElement();
									if(obj instanceof HelpTreeNode) {
										HelpTreeNode htn2 = (HelpTreeNode)obj;
										if(htn2.id.equals(owner)) {
											htn2.add(htn);
											searching = false;
										}
									}
								}
							}
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
				});
			
			// The tree is set before the glossary is read, so a glossary failure still leaves the
			// topic tree in place.
			tree.setModel(new DefaultTreeModel(root));
			
			parser.parse(new File(Paths.docDir + "glossary.xml"), new GlossaryHandler(this));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Static accessor so GlossaryHandler can write into the private index.
	 */
	public static Hashtable getKeywordIndex(HelpTreePanel panel) {
		return panel.keywordIndex;
	}
}
