/*
 * Shows one shared non-modal dialog that edits a DocumentManager record across three tabbed
 * panels. getInstance creates it on first use with AppSettings2.mainWindow as owner and returns
 * that same object afterwards, while hideDialog and refreshUI do nothing until it exists.
 * loadRecord hands the record to every panel before showing the dialog, and the button panel
 * reports back through actionPerformed, which hides it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class EditorDialog2 extends JDialog implements ActionListener {
    private static EditorDialog2 instance;

    private JTabbedPane tabs;

    private ProjectMetadataPanel historyPanel = new ProjectMetadataPanel();
    private BorderStylePanel settingsPanel = new BorderStylePanel();
    private OptionsPanel toolsPanel = new OptionsPanel();

    private DialogButtonPanel statusBar;

    public static EditorDialog2 getInstance() {
        if (instance == null) {
            instance = new EditorDialog2(AppSettings2.mainWindow);
        }
        return instance;
    }

    public static void hideDialog() {
        if ((instance != null) && instance.isVisible()) {
            instance.setVisible(false);
        }
    }

    /**
     * Re-applies the current look and feel to the dialog's whole component tree.
     */
    public static void refreshUI() {
        if (instance != null) {
            SwingUtilities.updateComponentTreeUI(instance);
        }
    }

    public EditorDialog2(Frame owner) {
        super(owner, Labels2.labels[51], false);

        tabs = new JTabbedPane();
        tabs.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
        tabs.addTab(Labels2.labels[0],
                new JScrollPane(historyPanel));
        tabs.addTab(Labels2.labels[1], settingsPanel);
        tabs.addTab(Labels2.labels[2], toolsPanel);

        // The dialog passes itself as the listener, so a press on the button panel arrives in
        // actionPerformed.
        statusBar = new DialogButtonPanel(StringResources.values[9],
                this, true);

        JPanel content = new JPanel(new BorderLayout(0, 10));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(tabs, BorderLayout.CENTER);
        content.add(statusBar, BorderLayout.SOUTH);

        setContentPane(content);
        pack();
        // Width grows 25 pixels past the packed size and height becomes 1.5 times the packed
        // width, rounded; a packed width of 400 gives 425 by 600.
        setSize(getWidth() + 25, (int) Math.round((double) getWidth() * 1.5));
        setLocationRelativeTo(owner);
        setResizable(false);
    }

    public void loadRecord(DocumentManager record) {
        historyPanel.loadValues(record);
        settingsPanel.load(record);
        toolsPanel.setModel(record);

        show();
    }

    public void actionPerformed(ActionEvent e) {
        setVisible(false);

        AppSettings2.dialogs.repaint();
    }
}
