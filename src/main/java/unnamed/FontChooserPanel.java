/*
 * Lets the user browse help-index keywords by first letter and preview the topics for one.
 * Clicking one of the letter toggle buttons in two toolbars fills the list with the keywords of
 * the owner's help index that start with that letter. Choosing a list entry then runs a topic
 * search for that keyword into the preview panel in the lower half of a split pane.
 * actionPerformed fills the list and valueChanged reacts to its selection. The first reaches the
 * index through HelpFrame.getHelpIndex(owner), the second searches through
 * HelpFrame.getInstance().
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FontChooserPanel extends JPanel implements ActionListener,
    ListSelectionListener
{
    private HelpFrame owner;
    private JList fontList;
    private ItemList3 previewPanel;
    private JSplitPane splitPane;

    /**
     * These are the button labels, and each label is also the uppercase prefix matched in
     * actionPerformed.
     */
    private String[] leftLetters;
    private String[] rightLetters;

    public FontChooserPanel(HelpFrame owner)
    {
        super(new BorderLayout());
        this.leftLetters = new String[] {"A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L"};
        this.rightLetters = new String[] {"M", "N", "O", "P", "R", "S",
            "T", "U", "V", "W", "X", "Z"};
        this.owner = owner;
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // One group spans both toolbars, so at most one letter is selected at a time.
        ButtonGroup bg = new ButtonGroup();
        JToolBar leftBar = new JToolBar();
        leftBar.setFloatable(false);
        leftBar.setRollover(true);
        for (int i = 0; i < leftLetters.length; i++)
        {
            JToggleButton button = new JToggleButton(leftLetters[i]);
            button.addActionListener(this);
            leftBar.add(button);
            bg.add(button);
        }

        JToolBar rightBar = new JToolBar();
        rightBar.setFloatable(false);
        rightBar.setRollover(true);
        for (int i = 0; i < rightLetters.length; i++)
        {
            JToggleButton button = new JToggleButton(rightLetters[i]);
            button.addActionListener(this);
            rightBar.add(button);
            bg.add(button);
        }

        JPanel toolBarPanel = new JPanel(new BorderLayout());
        toolBarPanel.add(leftBar, BorderLayout.NORTH);
        toolBarPanel.add(rightBar, BorderLayout.SOUTH);
        fontList = new JList();
        fontList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fontList.addListSelectionListener(this);
        previewPanel = new ItemList3();
        // The keyword list sits on top and the preview below, each in its own scroll pane.
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
            new JScrollPane(fontList), new JScrollPane(previewPanel));
        add(toolBarPanel, BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
    }

    public void centerDivider()
    {
        // A proportional location only takes effect once the split pane has a size, so call this
        // after the panel is laid out.
        splitPane.setDividerLocation(0.5D);
    }

    /**
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    public void valueChanged(ListSelectionEvent ev)
    {
        // Replacing the list data clears the selection, so events that leave no row selected are
        // skipped.
        if (fontList.getSelectedIndex() >= 0)
        {
            String fontName = fontList.getSelectedValue().toString();
            HelpFrame.getInstance().searchTopics(previewPanel, fontName);
        }
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent ev)
    {
        // Lists the index keywords that begin with the chosen letter.
        String letter = ((JToggleButton) ev.getSource()).getText();
        // Keys are uppercased before the prefix test, so "apple" and "Apple" both appear under A.
        // The sort then orders them ignoring case.
        Vector keys = new Vector();
        Enumeration e = HelpTreePanel.getKeywordIndex(HelpFrame.getHelpIndex(owner)).keys();
        while (e.hasMoreElements())
        {
            String key = e.nextElement().toString();
            if (key.toUpperCase().startsWith(letter))
                keys.add(key);
        }
        Collections.sort(keys, String.CASE_INSENSITIVE_ORDER);
        // This replaces the whole list, so any earlier selection is lost.
        fontList.setListData(keys);
    }

}
