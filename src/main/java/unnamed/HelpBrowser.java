package unnamed;

import java.awt.BorderLayout;
import java.io.File;
import java.net.URL;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Modul zur Anzeige der verfügbaren Anleitungen
 */
public class HelpBrowser extends ComponentBase
   implements HyperlinkListener, TreeSelectionListener
{
    private HtmlPane htmlPane;
    private JTree tree;

    public HelpBrowser()
    {
        super((byte) 5);

        htmlPane = new HtmlPane ("small.css");
        htmlPane.addHyperlinkListener(this);

        tree = new JTree(new DefaultTreeModel(null));
        tree.setCellRenderer(new TreeNodeRenderer());
        tree.addTreeSelectionListener(this);

        JTabbedPane tabs = new JTabbedPane();

        tabs.addTab(LabelStrings2.values[14], new JScrollPane(tree));
        tabs.addTab(LabelStrings2.values[15],new JScrollPane(htmlPane));

        setLayout(new BorderLayout());
        add(tabs,BorderLayout.CENTER );
    }

    // TreeSelectionListener

    public void valueChanged(TreeSelectionEvent e)
    {
        TreePath path = tree.getSelectionPath();
        if (path != null) {
            Object item = path.getLastPathComponent();
            if (item != null && item instanceof HelpTreeNode) {
                HelpTreeNode node = (HelpTreeNode)item;
                // Folder nodes only group pages and load nothing.
                if (!node.folder)
                    loadPage(node.htmlFile);
            }
        }
    }

    /**
     * Modellstruktur anpassen und HTML-Page laden
     */
    public void showVersion(String html)
    {
       // nur, wenn der zugehörige Menüeintrag selektiert ist
       if (VersionInfo.menus [id].isSelected()) {

          // Replaces the whole tree model with the one built for this version.
          tree.setModel (HelpFrame.getInstance().buildTreeModel(html));

          // Version "8.5" becomes file "8_5.htm".
          String file = html.replace ('.', '_');
          loadPage (file + ".htm");
        }
    }

    /**
     * Laden einer Seite in die Editorkomponente
     */
    private void loadPage(String file)
    {
        try {
            // docDir and the file name are joined with no separator added. Any exception is caught
            // and nothing further is done.
            URL url = new File(Paths.docDir + file).toURL();
            htmlPane.setPage(url);
        }
        catch (Exception e) {
        }
    }

    // HyperlinkListener

    public void hyperlinkUpdate(HyperlinkEvent e)
    {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            try {
                URL url = e.getURL();
                String desc = url.toExternalForm();
                if (desc.startsWith("http://")) {
                    SystemLauncher.openBrowser(desc);
                }
                else {
                    String file = new File(url.getFile()).getName();
                    // The text before the first dot gives the version: "8_5.htm" becomes "8_5" and
                    // then "8.5". A name with no dot throws inside the try, and the catch absorbs
                    // it.
                    String version = file.substring (0, file.indexOf ("."));
                    showVersion (version.replace ('_', '.'));
                }
            }
            catch (Exception ex) { }
        }
    }

    public void release()
    {
    }

    public void update()
    {
        // Shows the pages for version "8.5".
        showVersion ("8.5");
    }
}
