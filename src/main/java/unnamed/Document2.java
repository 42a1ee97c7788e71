/*
 * Holds one document's title, key, layer and bounds together with a Swing tree model. The root
 * node carries the document itself, and its ModelNode children wrap PropertyBag elements. Each
 * element is identified by the SlotKey under code1, points to its owner through the SlotKey under
 * code2 and carries its name under code3. Most queries walk the tree in preorder and compare these
 * values. Elements are attached under the root or under their owner's node, so an owner must
 * already be in the tree before its children are added.
 */
package unnamed;

import java.awt.Container;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class Document2 implements IdConstants, ItemSource
{
    /**
     * Identity used by equals; it comes from the text after the first '|' of the constructor
     * title, otherwise from the creation time in milliseconds.
     */
    private String key;
    private String title;
    /**
     * Copied into new keys by lookupEntry and pushed into every element's keys by setLayer.
     */
    private short  layer;
    /**
     * Owned copy of the constructor argument. The setters change it in place and getBounds returns
     * this same object, so a caller that modifies the result changes the document.
     */
    private Rectangle bounds;

    private DefaultTreeModel model;
    /**
     * Plain DefaultMutableTreeNode holding this document, so the instanceof ModelNode tests in the
     * tree walks skip it.
     */
    private DefaultMutableTreeNode root;
    //===========================================================

    public Document2(String title, short layer, Rectangle bounds)
    {
        this.layer    = layer;
        this.title    = title;
        this.bounds   = new Rectangle(bounds);

        // A title of "Main|42" yields title Main and key 42. With "A|B|C" the third token is
        // ignored. A title without '|' stays whole and gets a time-based key.
        StringTokenizer tokenizer = new StringTokenizer(title, "|");
        if(tokenizer.countTokens() >= 2)
        {
            this.title = tokenizer.nextToken();
            this.key   = tokenizer.nextToken();
        }
        else
        {
            this.key = "" + System.currentTimeMillis();
        }

        root  = new DefaultMutableTreeNode(this);
        model = new DefaultTreeModel(root);
    }

    //===========================================================

    public boolean hasValidBounds()
    {
        // Zero width or height still counts as valid; only a negative value fails.
        return bounds.x >= 0 && bounds.y >= 0 && bounds.width >= 0 && bounds.height >= 0;
    }

    public void setBounds(int x, int y, int width, int height)
    {
        bounds.setBounds(x, y, width, height);
    }

    public void setBoundsRect(Rectangle bounds)
    {
        this.bounds.setBounds(bounds);
    }

    public Rectangle getBounds()
    {
        return bounds;
    }

    public void bindTree(JTree tree)
    {
        tree.setModel(model);
    }

    public void refresh()
    {
        // Only the root is reported as changed; changes below it are not announced.
        model.nodeChanged(root);
    }

    public void replaceTarget(ViewPanel oldCanvas, ViewPanel newCanvas)
    {
        ModelNode node = new ModelNode(oldCanvas.settings, model);

        byte dragType = newCanvas.settings.getType();
        // Types 20 and 16 put the new node directly under the root. Any other type puts it under
        // newCanvas.host, and when that host is null nothing is added.
        DefaultMutableTreeNode target = (dragType == 20 || dragType == 16) ?  root : newCanvas.host;

        if(target != null)
        {
            target.add(node);
            // The structure event lets a bound JTree show the inserted child.
            model.nodeStructureChanged(target);
        }
    }

    public void addElement(PropertyBag element)
    {
        ModelNode node = new ModelNode(element, model);

        // code2 holds the owner's key. Owner kinds 20 and 16 mean top level; for any other kind
        // the owner node is searched for by key.
        SlotKey attribute = (SlotKey) element.getRef(IdConstants.code2);

        DefaultMutableTreeNode parent = (attribute.kind == 20 || attribute.kind == 16) ? root : findNode(attribute);

        if(parent != null)
        {
            // No model event is fired here, unlike replaceTarget.
            parent.add(node);
        }
        else
        {
            // When the owner is not yet in the tree, the element is only reported on standard
            // output and is left out of the tree.
            System.out.println("no owner: " + "" + ((SlotKey) element.getRef(IdConstants.code1)).toString() + " " + element.getString(IdConstants.code3));
        }
    }

    //===========================================================

    public ModelNode findNode(SlotKey key)
    {
        // Returns the first node in preorder whose code1 key matches, so a parent is found before
        // its descendants. On no match it prints a notice and returns null.
        ModelNode result = null;

        for(Enumeration e = root.preorderEnumeration(); e.hasMoreElements(); )
        {
            Object obj = e.nextElement();

            if(obj instanceof ModelNode)
            {
                ModelNode node = (ModelNode) obj;
                if( ((SlotKey) node.element.getRef(IdConstants.code1)).matches(key) )
                {
                    result = node;
                    break;
                }
            }
        }

        if(result == null)
        {
            System.out.println("null Node");
        }
        
        return result;
    }

    //===========================================================
    public void        removeNode(ModelNode node)   { AppSettings2.toolkit.removeNode(node, model); }
    //===========================================================

    public SlotKey lookupEntry(byte paintType, short layer)
    {
        // Finds the next free id for paintType: one more than the highest id of that kind, or 0 if
        // there is none. Ids 0 and 3 give 4, so gaps are not reused.
        int id = 0;

        for(Enumeration e = root.preorderEnumeration(); e.hasMoreElements(); )
        {
            Object obj = e.nextElement();

            if(obj instanceof ModelNode)
            {
                ModelNode childNode = (ModelNode) obj;
                SlotKey key = childNode.element.getRef(IdConstants.code1);

                if(key.kind == paintType)
                {
                    if(key.id >= id)
                    {
                        id = key.id + 1;
                    }
                }
            }
        }

        // The new key carries the document's layer field.
        return new SlotKey(paintType, id, (short) -1, this.layer);


    }

    public PropertyBag createItem(byte paintType, SlotKey parent, Rectangle bounds)
    {
         byte   kind  = paintType;
         // Key and default name are both derived from what is already in the tree, so two items
         // created before either is added get the same id and name.
         SlotKey key = lookupEntry(kind, layer);
         String name  = labelFor(kind);

        //######################################
        SlotKey owner = parent.copy();
        // A kind-16 owner is turned into a kind-20 key with id and second set to the layer and
        // first set to -1; with layer 2 this gives (20, 2, -1, 2).
        if(owner.kind == 16)
        {
            owner.kind   = 20;
            owner.id     = layer;
            owner.first  = -1;
            owner.second = layer;
        }
        //######################################

         return Globals.toolBars.createElement(kind, key, owner , name, bounds);
    }

    //===========================================================

    public String labelFor(byte kind)
    {
        // Picks the first unused name made of the type name plus a counter starting at 1. If
        // Button1 and Button2 exist, the result is Button3. kind must index ComponentAssets.names.
        int count = 1;
        String name = ComponentAssets.names[kind] + count;
        
        while(hasName(name))
        {
            name = ComponentAssets.names[kind] + (++count);
        }
       
        return name;
    }

    //===========================================================

    public String translate(String text)
    {
        int count = 1;
        // Uses the same numbering as labelFor, but the base is the given text after
        // stripNumericSuffix; each candidate costs a full tree scan.
        String base = Globals.statusBars.stripNumericSuffix(text);
        String name = base + count;

        while(hasName(name))
        {
          name = base + (++count);
        }

        return name;
   }

   //===========================================================

   private boolean hasName(String name)
   {
        // Exact, case-sensitive match against the code3 name of every element in the tree.
        for(Enumeration e = root.preorderEnumeration(); e.hasMoreElements(); )
        {
            Object obj = e.nextElement();

            if(obj instanceof ModelNode)
            {
                ModelNode node = (ModelNode) obj;
                if( node.element.getString(IdConstants.code3).equals(name) )
                {
                    return true;
                }
            }
        }

        return false;

   }

   //===========================================================

    public PropertyBag findElement(SlotKey key)
    {
        PropertyBag result = null;

        // A null or wildcard key returns null without searching.
        if(key == null || key.isAnyKey())
        {
            return null;
        }

        // Like findNode, but returns the element itself and stays silent when nothing matches.
        for(Enumeration e = root.preorderEnumeration(); e.hasMoreElements(); )
        {
            Object obj = e.nextElement();

            if(obj instanceof ModelNode)
            {
                ModelNode node = (ModelNode) obj;
                if( node.element.getRef(IdConstants.code1).matches(key) )
                {
                    result = node.element;
                    break;
                }
            }
        }

        return result;
    }

    //===========================================================

    public PropertyBag getParentElement(PropertyBag element)
    {
        PropertyBag result = null;

        // The parent is found through the element's view host node. When that node sits directly
        // under the root, its parent is not a ModelNode and the result is null.
        if(element.view.host != null)
        {
            TreeNode parentNode = element.view.host.getParent();

            if(parentNode != null && parentNode instanceof ModelNode)
            {
                result = ((ModelNode) parentNode).element;
            }
        }

        return result;
    }

    //===========================================================

    public ElementList3 getNodeFor(PropertyBag element)
    {
        // Lists only one level: the root's children for null or type 16, otherwise the children of
        // the element's host node, each cast to ModelNode.
        Enumeration e = (element == null || element.getType() == 16) ? root.children() : element.view.host.children();
        ElementList3 result = new ElementList3(10);
        
        while(e.hasMoreElements())
        {
            result.add(((ModelNode)e.nextElement()).element);
        }

        return result;
    }

    //===========================================================

    public boolean matchesItem(String name, PropertyBag element)
    {
        boolean result = false;

        for(Enumeration e = root.preorderEnumeration(); e.hasMoreElements(); )
        {
            Object obj = e.nextElement();

            if(obj instanceof ModelNode)
            {
               ModelNode node = (ModelNode) obj;
               // The identity check skips the element itself, so keeping an element's current name
               // does not count as a clash.
               if(node.element != element && node.element.getString(IdConstants.code3).equals(name))
               {
                  result = true;
                  break;
               }
            }
        }

        return result;
    }

    //===========================================================

    public void collectInBounds(Rectangle area, ItemList2 visitor, boolean includeChildTools)
    {
        // Preorder visits an owner before its children. When includeChildTools is false, each
        // child is checked only after any ancestor has had its chance to be added, so
        // hasAncestorIn can see it.
        for(Enumeration e = root.preorderEnumeration(); e.hasMoreElements(); )
        {
            Object obj = e.nextElement();

            if(obj instanceof ModelNode)
            {
                ModelNode node = (ModelNode) obj;
                if(includeChildTools || !visitor.hasAncestorIn(node.element))
                {
                    if(Globals.statusBars.fitsWithin(node.element.view, area))
                    {
                        visitor.add(node.element.view);
                    }
                }
            }
        }
    }
    //===========================================================

    public String getTitle()               { return title;                   }
    /**
     * Only the field changes; no tree event is fired.
     */
    public void   setTitle(String title)   { this.title = title;            }
    public String getKey()                 { return key;                     }
    public short  getLayer()               { return layer;                   }
    //===========================================================

    public boolean equals(Object obj)
    {
        if(obj instanceof Document2)
        {
            Document2 imp = (Document2) obj;
            // Two documents are equal when their keys are equal, whatever their titles.
            return this.getKey().equals(imp.getKey());
        }

        return false;
    }

    //===========================================================

    public boolean isAutoSize()
    {
        for(Enumeration e = root.preorderEnumeration(); e.hasMoreElements(); )
        {
            Object obj = e.nextElement();

            if(obj instanceof ModelNode)
            {
                ModelNode node = (ModelNode) obj;
                // A single element whose view has cursor mode 1 is enough for true.
                if(node.element.view != null && node.element.view.getCursorMode() == 1)
                {
                    return true;
                }
            }
        }

        return false;
    }

    //===========================================================

    public void refreshAll()
    {
        for(Enumeration e = root.preorderEnumeration(); e.hasMoreElements(); )
        {
            Object obj = e.nextElement();

            if(obj instanceof ModelNode)
            {
                ModelNode node = (ModelNode) obj;
               
                // Elements without a view or without a container are skipped.
                if(node.element.view != null && node.element.view.container != null)
                {
                    node.element.view.container.updateVisibility(true);
                }
            }
        }
    }

    //===========================================================

    public boolean hasChildren()
    {
        // Counts direct children only.
        return root.getChildCount() > 0;
    }

    //===========================================================

    public synchronized ElementList3 getRootNode()
    {
        // Builds a depth-first listing. Top-level elements are ordered by sortDescending, and each
        // is followed, recursively, by the elements that filterByAttr finds for its code1 key.
        ElementList3 all       = new ElementList3(100);
        ElementList3 rootNodes = new ElementList3(25);

        for(Enumeration e = root.preorderEnumeration(); e.hasMoreElements(); )
        {
            Object obj = e.nextElement();

            if(obj instanceof ModelNode)
            {
                ModelNode node = (ModelNode) obj;
                all.add(node.element);

                if(node.getParent() == root)
                {
                    rootNodes.add(node.element);
                }
            }
        }

        rootNodes.sortDescending();

        ElementList3 result = new ElementList3(all.size());

        for(int i = 0; i < rootNodes.size(); i++)
        {
            collectSubtree(result, all, rootNodes.get(i));
        }

        // all is only a working list and is emptied before returning.
        all.clear();
        return result;
    }

    private void collectSubtree(ElementList3 result, ElementList3 all, PropertyBag node)
    {
        result.add(node);
        // Recursion goes as deep as the nesting of elements; each level allocates its own match
        // list and clears it afterwards.
        ElementList3 matches = all.filterByAttr((SlotKey) node.getRef(IdConstants.code1), true);

        for(int i = 0; i < matches.size(); i++)
        {
            collectSubtree(result, all, matches.get(i));
        }

        matches.clear();
    }

    //===========================================================

    public void setLayer(short layer)
    {
        // The field is set first so keys created afterwards by lookupEntry use the new layer.
        this.layer = layer;

        for(Enumeration e = root.preorderEnumeration(); e.hasMoreElements(); )
        {
            Object obj = e.nextElement();

            if(obj instanceof ModelNode)
            {
                ModelNode node = (ModelNode) obj;

                ((SlotKey) node.element.getRef(IdConstants.code1)).second = layer;
                ((SlotKey) node.element.getRef(IdConstants.code2)).second = layer;

                // Optional references under code67 and code73 are updated only when present and
                // not wildcard keys, so an any-key reference keeps its value.
                if(node.element.containsKey(IdConstants.code67))
                {
                    SlotKey fg = (SlotKey) node.element.getRef(IdConstants.code67);
                    if(!fg.isAnyKey())
                    {
                        fg.second = layer;
                    }
                }

                if(node.element.containsKey(IdConstants.code73))
                {
                    SlotKey bg = (SlotKey) node.element.getRef(IdConstants.code73);
                    if(!bg.isAnyKey())
                    {
                        bg.second = layer;
                    }
                }

                if(node.element.containsKey(IdConstants.code87))
                {
                    // The code87 paint gets the layer as its end value.
                    node.element.getPaint(IdConstants.code87).setEndValue(layer);
                }
            }
        }
    }

    //===========================================================

    public void dispose()
    {
        // Afterwards root and model are null, so none of the tree methods may be called on this
        // document again.
        key    = null;
        title  = null;
        bounds = null;

        for(Enumeration e = root.preorderEnumeration(); e.hasMoreElements(); )
        {
            Object obj = e.nextElement();

            if(obj instanceof ModelNode)
            {
                ModelNode node = (ModelNode) obj;

                if(node.element.view != null)
                {
                    if(node.element.view.container != null)
                    {
                        Container parent = node.element.view.getParent();
                        if(parent != null)
                        {
                            // Handles are detached from the view's parent container before the
                            // view container is disposed.
                            node.element.view.container.removeHandlesFrom(parent);
                        }

                        node.element.view.container.dispose();
                    }

                    node.element.view.dispose(true);
                }

                node.element.reset();
                // Detaching each node breaks its link to the tree.
                node.setParent(null);
            }
        }

        model = null;
        root  = null;
    }
}
