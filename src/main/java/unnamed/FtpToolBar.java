/*
 * Panel holding two fixed toolbars: the left one opens the profile manager, offers a connect menu
 * and disconnects, and the right one opens options and holds the shared close action. Button
 * labels come in order from the "#start ftp_mainbar" text section, and icons come from the
 * resource loader. Clicks on the four buttons it creates and on the empty-list menu item all go to
 * one actionPerformed, which picks its branch by event source. Each press of connect rebuilds the
 * popup from the stored profiles, and choosing an entry hands that profile to the shared session.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class FtpToolBar extends JPanel implements ActionListener {
    private JButton ftpButton, optionsButton;
    public JButton connectButton, disconnectButton;
    private JPopupMenu popupMenu;
    private JMenuItem emptyItem;

    public FtpToolBar() {
        super(new BorderLayout());

        // The section lines are consumed in a fixed order: ftp, connect, disconnect, then the
        // empty-list item label, so the resource must list them the same way. On an IOException
        // the trace is printed and construction goes on, and any component not yet created stays
        // null.
        try {
            BufferedReader rs = ServiceRegistry.resourceLoader.openResource("#start ftp_mainbar");
            ftpButton = new JButton(rs.readLine());
            ftpButton.setIcon(ServiceRegistry.resourceLoader.loadIcon("ftp.gif"));
            ftpButton.addActionListener(this);
            ftpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
            ftpButton.setHorizontalTextPosition(SwingConstants.CENTER);
            connectButton = new JButton(rs.readLine());
            connectButton.setIcon(ServiceRegistry.resourceLoader.loadIcon("connect.gif"));
            connectButton.addActionListener(this);
            connectButton.setVerticalTextPosition(SwingConstants.BOTTOM);
            connectButton.setHorizontalTextPosition(SwingConstants.CENTER);
            disconnectButton = new JButton(rs.readLine());
            disconnectButton.setIcon(ServiceRegistry.resourceLoader.loadIcon("disconnect.gif"));
            disconnectButton.addActionListener(this);
            disconnectButton.setVerticalTextPosition(SwingConstants.BOTTOM);
            disconnectButton.setHorizontalTextPosition(SwingConstants.CENTER);
            emptyItem = new JMenuItem(rs.readLine());
            emptyItem.addActionListener(this);
            rs.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // set up toolbar
        JToolBar toolBar1 = new JToolBar();
        toolBar1.setFloatable(false);
        toolBar1.setRollover(true);
        toolBar1.add(ftpButton);
        toolBar1.add(new JSeparator(SwingConstants.VERTICAL));
        toolBar1.add(connectButton);
        toolBar1.add(new JSeparator(SwingConstants.VERTICAL));
        toolBar1.add(disconnectButton);

        JToolBar toolBar2 = new JToolBar();
        toolBar2.setFloatable(false);
        toolBar2.setRollover(true);
        optionsButton = new JButton(ServiceRegistry.resourceLoader.loadIcon("options.gif"));
        // The options label comes from the shortcut texts rather than from the toolbar section.
        optionsButton.setText(ShortcutTexts.shortcuts[0]);
        optionsButton.addActionListener(this);
        optionsButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        optionsButton.setHorizontalTextPosition(SwingConstants.CENTER);
        toolBar2.add(optionsButton);
        toolBar2.add(new JSeparator(SwingConstants.VERTICAL));
        // JToolBar.add(Action) builds a button bound to the action and returns it, so its text can
        // be set to the action's command right away.
        toolBar2.add(ServiceRegistry.ftpActions.closeAction).setText(ServiceRegistry.ftpActions.closeAction.getCommand());

        add(toolBar1, BorderLayout.WEST);
        add(toolBar2, BorderLayout.EAST);

        // One popup is created here and reused, and its items are replaced on every connect click.
        popupMenu = new JPopupMenu();
        add(popupMenu);
    }

    /**
     * JPanel's constructor calls updateUI before popupMenu is assigned, so the null check covers
     * that first call. Later look-and-feel changes also restyle the popup and its items.
     */
    public void updateUI() {
        super.updateUI();
        if (popupMenu != null) SwingUtilities.updateComponentTreeUI(popupMenu);
    }

    /**
     * Both the ftp button and the empty-list item open the profile manager; the close button is
     * driven by its own action and never reaches this method.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource().equals(ftpButton)) ManageDialog.show(Services.ftpFrame).open();
        else if (event.getSource().equals(optionsButton))
            OptionsDialog.getInstance(Services.ftpFrame).showAndLoad();
        else if (event.getSource().equals(connectButton)) {
            // Clearing first keeps items from an earlier click from piling up, and reloading the
            // profiles on each click shows edits made in the manager.
            popupMenu.removeAll();
            FtpProfile[] profiles = FtpProfile.load();
            int count = profiles.length;
            if (count > 0) {
                for (int i = 0; i < count; i++) popupMenu.add(new ConnectionMenuItem(profiles[i]));
            } else popupMenu.add(emptyItem);
            // Places the popup just under the connect button, using the button's own position plus
            // its height.
            popupMenu.show(this, connectButton.getX(), connectButton.getY() + connectButton.getHeight());
        } else if (event.getSource().equals(disconnectButton)) {
            ServiceRegistry.session.disconnect(true);
        } else if (event.getSource().equals(emptyItem)) ManageDialog.show(Services.ftpFrame).open();
    }

    /**
     * Menu entry for one stored profile that connects the session to that profile when chosen; it
     * is its own listener.
     */
    private class ConnectionMenuItem extends JMenuItem implements ActionListener {
        private FtpProfile connection;

        public ConnectionMenuItem(FtpProfile connection) {
            super(connection.getLabel());
            this.connection = connection;
            addActionListener(this);

            // Notes that are empty or only whitespace give no tooltip.
            String notes = connection.getNotes().trim();
            if (notes.length() > 0) setToolTipText(notes);
        }

        public void actionPerformed(ActionEvent event) {
            ServiceRegistry.session.connect(connection);
        }
    }

}
