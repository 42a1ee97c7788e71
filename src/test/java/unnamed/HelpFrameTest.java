/*
 * Tests the help window's topic search and its index by letter and keyword. The class setup runs
 * HelpAction on the event thread and keeps the HelpFrame singleton. Each test then drives the
 * frame on the event thread and reads list models back as label strings. Components are found by a
 * recursive search through the frame's content pane.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JToggleButton;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The help window (F1) over doc/content.xml and doc/glossary.xml: search and keyword index.
 */
public class HelpFrameTest {

    private static HelpFrame frame;

    @BeforeClass
    public static void openHelp() throws Exception {
        StudioFixture.start();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                new HelpAction("Hilfe", null, "Hilfe").actionPerformed(null);
                frame = HelpFrame.getInstance();
            }
        });
    }

    /**
     * Searches depth first and keeps going inside a match, so nested matches are found too;
     * parents come before their children in the result.
     */
    private static List<Component> find(Container root, Class type) {
        List<Component> found = new ArrayList<Component>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c))
                found.add(c);
            if (c instanceof Container)
                found.addAll(find((Container) c, type));
        }
        return found;
    }

    /**
     * Help nodes show their label field, and any other element shows its toString, which is how
     * keyword strings are compared.
     */
    private static List<String> labels(ListModel model) {
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < model.getSize(); i++)
            labels.add(model.getElementAt(i) instanceof HelpTreeNode
                ? ((HelpTreeNode) model.getElementAt(i)).label : model.getElementAt(i).toString());
        return labels;
    }

    @Test
    public void searchFindsTopicsByTitleAndKeyword() throws Exception {
        final ItemList3 list = new ItemList3();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.searchTopics(list, "eingabefeld");
            }
        });
        // A single word matches one topic here; the larger result for "text" below shows that the
        // search matches parts of words.
        assertEquals("[Eingabefeld]", labels(list.getModel()).toString());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.searchTopics(list, "text");
            }
        });
        assertEquals("[Text, Textbereich, Schrift und Stil]", labels(list.getModel()).toString());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // every word must match a title or a glossary key of the topic
                frame.searchTopics(list, "text schrift");
            }
        });
        assertEquals("[Schrift und Stil]", labels(list.getModel()).toString());
        // Checks that the one result for both words points to its page file, not just to its
        // title.
        assertEquals("7_3.htm", ((HelpTreeNode) list.getModel().getElementAt(0)).htmlFile);
    }

    @Test
    public void letterListsIndexKeywordsAndKeywordListsTopics() throws Exception {
        final FontChooserPanel index = (FontChooserPanel) find(frame.getContentPane(), FontChooserPanel.class).get(0);
        // The keyword list is the last JList in the index panel that is not an ItemList3, and the
        // topic list is the first ItemList3.
        JList list = null;
        for (Component c : find(index, JList.class))
            if (!(c instanceof ItemList3))
                list = (JList) c;
        final JList keywords = list;
        final ItemList3 topics = (ItemList3) find(index, ItemList3.class).get(0);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Component c : find(index, JToggleButton.class))
                    if (((JToggleButton) c).getText().equals("F"))
                        ((JToggleButton) c).doClick();
            }
        });
        assertEquals("[Farbe, Formular, FTP]", labels(keywords.getModel()).toString());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The value passed is the plain keyword string; false means the list is not
                // scrolled to it.
                keywords.setSelectedValue("Formular", false);
            }
        });
        assertTrue(labels(topics.getModel()).contains("Formulare"));
    }
}
