/*
 * Shows a document's page in a separate AWT window, kept as one lazily created frame returned by
 * getInstance. showDocument clears undo history and the cache, then rebuilds a grid-bag content
 * area. In that area, filler panels push the page panel into a corner, onto an edge or to the
 * centre. It then shows the frame and refreshes the page panel. resizeWithUndo resizes the page
 * panel and, once a first state has been recorded, adds an undoable edit. The toolbar's back and
 * forward buttons replay those edits through the UndoManager. Closing the window only hides it and
 * clears previewShown, so the same frame is reused next time.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoManager;

public class PreviewFrame extends Frame implements IdConstants, ActionListener {
    /**
     * Set true at the end of showDocument and false in hidePreview.
     */
    public static boolean previewShown = false;
    private static PreviewFrame instance;
    private URL previewUrl;
    private AppPanel pagePanel;
    private DocumentManager document;
    private Panel contentPanel;
    private Hashtable cache;
    private JButton backButton, forwardButton;
    private UndoManager undoManager;
    /**
     * Stays -1 until the first resizeWithUndo after showDocument. While it is negative no edit is
     * recorded, so the first resize only sets the baseline.
     */
    private int editIndex = -1;
    /**
     * Last size given to resizeWithUndo; it becomes the old size of the next recorded edit.
     */
    private Dimension previewSize = new Dimension();

    /**
     * Creates the frame on the first call and returns that same instance afterwards, including
     * after it has been hidden.
     */
    public static PreviewFrame getInstance() {
        if (instance == null)
            instance = new PreviewFrame();
        return instance;
    }

    /**
     * Does nothing until getInstance has created the frame. Otherwise it reapplies the current
     * look and feel to every component in it.
     */
    public static void refreshUi() {
        if (instance != null)
            SwingUtilities.updateComponentTreeUI(instance);
    }

    /**
     * Static accessor that lets the anonymous undo edit in resizeWithUndo reach the private page
     * panel.
     */
    public static AppPanel getPagePanel(PreviewFrame frame) {
        return frame.pagePanel;
    }

    public PreviewFrame() {
        try {
            this.cache = new Hashtable();
            // The relative path is resolved against the process working directory, so the folder
            // depends on where the program was started.
            String pagesPath = new File("wrk" + File.separator + "prev").getAbsolutePath();

            previewUrl = new URL("file:/" + pagesPath + "/");

            pagePanel = new AppPanel();
            contentPanel = new Panel(new GridBagLayout());

            // The content panel sits in a ScrollPane, so a page larger than the window can be
            // scrolled.
            ScrollPane scrollPane = new ScrollPane();
            scrollPane.add(contentPanel);

            this.setLayout(new BorderLayout(0, 0));
            this.add(scrollPane, BorderLayout.CENTER);

            backButton = new JButton("zurück", Globals.imageLoader.getIcon("arrowback.gif"));
            backButton.addActionListener(this);
            backButton.setHorizontalAlignment(JButton.RIGHT);
            forwardButton = new JButton("vor", Globals.imageLoader.getIcon("arrownext.gif"));
            forwardButton.addActionListener(this);
            forwardButton.setHorizontalAlignment(JButton.LEFT);
            JToolBar toolBar = new JToolBar();
            toolBar.setRollover(true);
            toolBar.setFloatable(false);
            toolBar.add(backButton);
            toolBar.add(forwardButton);
            add(toolBar, BorderLayout.NORTH);

            setSize(500, 400);
            setExtendedState(Frame.MAXIMIZED_BOTH);
            setIconImage(Globals.imageLoader.loadImage("preview.gif"));
            // Closing goes through handleWindowClosing, which hides the frame instead of disposing
            // it, so the single instance stays usable for the next showDocument.
            addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    PreviewFrame.handleWindowClosing(PreviewFrame.this);
                }
            });
            undoManager = new UndoManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDocument(DocumentManager docm) {
        // Old edits refer to the previous document's page. History is therefore cleared and both
        // buttons disabled before anything else changes.
        undoManager.discardAllEdits();
        updateUndoButtons();
        this.editIndex = -1;
        this.cache.clear();
        this.document = docm;
        setTitle(document.getTitle() + " - Vorschau");
        contentPanel.removeAll();
        Color pageColor = document.getPageCounter().getGridColor();
        contentPanel.setBackground(pageColor);
        // The page cell defaults to column 1, row 1. Cases that put fillers in that column or row
        // move the page to 2. A value not listed below adds no filler and leaves the page at
        // (1,1).
        int anchor = 0;
        int x = 1;
        int y = 1;

        // filler panels take the free space so the page ends up at the position set by the page type
        switch (document.getPageCounter().indentWidth) {
            // No filler panels here; the page is alone and centred in cell (1,1).
            case 38:
                anchor = GridBagConstraints.CENTER;
                break;

            case 39:
                Panel panel = new Panel();
                // GridBagLayout keeps its own copy of the constraints for each added component.
                // The one shared helper can therefore be reset before the next add without moving
                // earlier components.
                AppSettings2.helper.setConstraints(2, 1, 1, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0);
                contentPanel.add(panel, AppSettings2.helper);
                Panel panel1 = new Panel();
                AppSettings2.helper.setConstraints(1, 2, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0);
                contentPanel.add(panel1, AppSettings2.helper);
                anchor = GridBagConstraints.NORTHWEST;
                break;

            case 40:
                Panel panelDoubleLeft = new Panel();
                AppSettings2.helper.setConstraints(1, 2, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0);
                contentPanel.add(panelDoubleLeft, AppSettings2.helper);
                anchor = GridBagConstraints.NORTH;
                break;

            case 41:
                Panel panelDoubleRight = new Panel();
                AppSettings2.helper.setConstraints(1, 1, 1, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0);
                contentPanel.add(panelDoubleRight, AppSettings2.helper);
                Panel panel2 = new Panel();
                AppSettings2.helper.setConstraints(2, 2, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0);
                contentPanel.add(panel2, AppSettings2.helper);
                anchor = GridBagConstraints.NORTHEAST;
                x = 2;
                break;

            case 42:
                Panel panel3 = new Panel();
                AppSettings2.helper.setConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0);
                contentPanel.add(panel3, AppSettings2.helper);
                anchor = GridBagConstraints.EAST;
                x = 2;
                break;

            case 43:
                Panel panelSinglePortrait = new Panel();
                AppSettings2.helper.setConstraints(1, 1, 2, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0);
                contentPanel.add(panelSinglePortrait, AppSettings2.helper);
                Panel panel4 = new Panel();
                AppSettings2.helper.setConstraints(1, 2, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0);
                contentPanel.add(panel4, AppSettings2.helper);
                // Example: fillers take row 1 across both columns and cell (1,2). The page in cell
                // (2,2), anchored SOUTHEAST, is pushed to the bottom-right.
                anchor = GridBagConstraints.SOUTHEAST;
                x = 2;
                y = 2;
                break;

            case 44:
                AppSettings2.helper.setConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0);
                contentPanel.add(new Panel(), AppSettings2.helper);
                anchor = GridBagConstraints.SOUTH;
                y = 2;
                break;

            case 45:
                Panel panelSingleLandscape = new Panel();
                AppSettings2.helper.setConstraints(1, 1, 2, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0);
                contentPanel.add(panelSingleLandscape, AppSettings2.helper);
                Panel panel5 = new Panel();
                AppSettings2.helper.setConstraints(2, 2, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0);
                contentPanel.add(panel5, AppSettings2.helper);
                y = 2;
                anchor = GridBagConstraints.SOUTHWEST;
                break;

            case 46:
                Panel panel6 = new Panel();
                AppSettings2.helper.setConstraints(2, 1, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0);
                contentPanel.add(panel6, AppSettings2.helper);
                anchor = GridBagConstraints.WEST;
                break;
        }

        // The page cell uses zero weights and fill NONE. The weighted fillers absorb all spare
        // space, and the page keeps the size set by resizePanel, sitting at the chosen anchor.
        AppSettings2.helper.setConstraints(x, y, 1, 1, 0, 0, anchor, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
        contentPanel.add(pagePanel, AppSettings2.helper);
        // previewShown is set only once the frame is visible, and refreshData runs last, after the
        // page panel is in the layout.
        this.setVisible(true);
        previewShown = true;
        this.pagePanel.refreshData();
    }

    /**
     * Hides rather than disposes. The flag is cleared first, the page panel is reset with -1, and
     * the main window is brought to the front.
     */
    private void hidePreview() {
        previewShown = false;
        pagePanel.applyState(-1, false);
        setVisible(false);
        AppSettings2.mainWindow.toFront();
    }

    public static void handleWindowClosing(PreviewFrame frame) {
        frame.hidePreview();
    }

    /**
     * Called after every change to the history (clearing, adding, undo, redo), so each button is
     * enabled only when its action is possible.
     */
    private void updateUndoButtons() {
        backButton.setEnabled(undoManager.canUndo());
        forwardButton.setEnabled(undoManager.canRedo());
    }

    public void actionPerformed(ActionEvent e) {
        // Only the two toolbar buttons register this listener, so any source other than the back
        // button is taken as forward.
        if (e.getSource().equals(backButton))
            undoManager.undo();
        else
            undoManager.redo();
        updateUndoButtons();
    }

    /**
     * index and size become the current state. If addEdit is false, or nothing has been recorded
     * yet, the size changes without adding history. Example: after showDocument, (3, 600, 800,
     * true) only records 3 at 600x800. A later (5, 400, 500, true) then adds an edit: undo returns
     * to 3 at 600x800, and redo goes to 5 at 400x500.
     */
    public void resizeWithUndo(int index, int width, int height, boolean addEdit) {
        if (editIndex >= 0 && addEdit) {
            final int oldIndex = this.editIndex;
            // getSize returns a new Dimension, so the edit keeps the old size even though
            // previewSize is changed in place below.
            final Dimension oldSize = this.previewSize.getSize();
            final Dimension newSize = new Dimension(width, height);
            undoManager.addEdit(new AbstractUndoableEdit() {
                // Undo and redo resize through applySizeTo, not resizeWithUndo. Replaying history
                // therefore adds no new edits and leaves editIndex and previewSize unchanged.
                public void undo() {
                    super.undo();
                    try {
                        PreviewFrame.getPagePanel(PreviewFrame.this).applyState(oldIndex, false);
                        PreviewFrame.applySizeTo(PreviewFrame.this, oldSize);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public void redo() {
                    super.redo();
                    try {
                        PreviewFrame.getPagePanel(PreviewFrame.this).applyState(index, false);
                        PreviewFrame.applySizeTo(PreviewFrame.this, newSize);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Returning true unconditionally also satisfies the checks inside super.undo and
                // super.redo, so this edit is never rejected for its own done state.
                public boolean canUndo() {
                    return true;
                }

                public boolean canRedo() {
                    return true;
                }
            });
            updateUndoButtons();
        }
        this.editIndex = index;
        this.previewSize.setSize(width, height);
        resizePanel(width, height);
    }

    private void applySize(Dimension size) {
        resizePanel(size.width, size.height);
    }

    public static void applySizeTo(PreviewFrame frame, Dimension size) {
        frame.applySize(size);
    }

    /**
     * validate lays out the frame again after the size change, and repaint redraws it.
     */
    private void resizePanel(int width, int height) {
        pagePanel.setSize(width, height);
        validate();
        repaint();
    }
}
