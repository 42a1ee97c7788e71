/*
 * Modal dialog that edits the FtpSettings object in ServiceRegistry: an enable checkbox, host and
 * port fields, and one more option checkbox. getInstance keeps one instance, builds a new one when
 * asked for a different owner window, and refreshes its look and feel on every call. showAndLoad
 * copies the stored settings into the controls and blocks while visible; OK writes them back and
 * calls save, while Cancel only hides, so cancelled edits are overwritten on the next showAndLoad.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class OptionsDialog extends JDialog implements ActionListener
{
    /**
     * One instance shared by both getInstance overloads; replaced whenever the requested owner
     * differs.
     */
    private static OptionsDialog instance;

    private JCheckBox enableBox;
    private JCheckBox optionBox;
    private JTextField hostField;
    private JTextField portField;
    private JButton cancelButton;
    private JButton okButton;

    public static OptionsDialog getInstance(Frame owner)
    {
        // Compared with equals, so getInstance(frameA) then getInstance(dialogB) builds a new
        // dialog owned by dialogB, and asking for frameA again builds yet another.
        if (instance == null || !instance.getOwner().equals(owner))
        {
            instance = new OptionsDialog(owner);
        }

        // Runs on every call so a look-and-feel change made since creation takes effect.
        SwingUtilities.updateComponentTreeUI(instance);

        return instance;
    }

    public static OptionsDialog getInstance(Dialog owner)
    {
        if (instance == null || !instance.getOwner().equals(owner))
        {
            instance = new OptionsDialog(owner);
        }

        SwingUtilities.updateComponentTreeUI(instance);

        return instance;
    }

    /**
     * JDialog needs a Frame or a Dialog as owner, so there is one constructor for each; both build
     * the same controls.
     */
    private OptionsDialog(Frame owner)
    {
        super(owner, ShortcutTexts.shortcuts[0], true);

        initComponents();
    }

    private OptionsDialog(Dialog owner)
    {
        super(owner, ShortcutTexts.shortcuts[0], true);

        initComponents();
    }

    /**
     * Only enableBox gets a listener here, since toggling it must enable or disable the host and
     * port fields; optionBox is read only when OK is pressed.
     */
    private void initComponents()
    {
        enableBox = new JCheckBox(ShortcutTexts.shortcuts[2]);
        enableBox.addActionListener(this);

        optionBox = new JCheckBox(ShortcutTexts.shortcuts[5]);

        hostField = new JTextField();
        portField = new JTextField();

        JPanel communityPanel = new JPanel(new GridBagLayout());
        communityPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));

        // The enable checkbox spans both columns; the label and field rows below use one column
        // each.
        AppSettings2.helper.setConstraints(1,1,2,1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1,1,1,1),0,0);
        communityPanel.add(enableBox, AppSettings2.helper);

        AppSettings2.helper.setConstraints(1,2,1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1,1,1,1),0,0);
        communityPanel.add(new JLabel(ShortcutTexts.shortcuts[3]), AppSettings2.helper);
        AppSettings2.helper.setConstraints(2,2,1,1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1,1,1,1),0,0);
        communityPanel.add(hostField, AppSettings2.helper);

        AppSettings2.helper.setConstraints(1,3,1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1,1,1,1),0,0);
        communityPanel.add(new JLabel(ShortcutTexts.shortcuts[4]), AppSettings2.helper);
        AppSettings2.helper.setConstraints(2,3,1,1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1,1,1,1),0,0);
        communityPanel.add(portField, AppSettings2.helper);

        AppSettings2.helper.setConstraints(1,4,2,1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1,1,1,1),0,0);
        communityPanel.add(optionBox, AppSettings2.helper);

        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.add(ShortcutTexts.shortcuts[1], communityPanel);

        cancelButton = new JButton(ShortcutTexts.shortcuts[7]);
        cancelButton.addActionListener(this);

        okButton = new JButton(ShortcutTexts.shortcuts[6]);
        okButton.addActionListener(this);

        JPanel buttonPanel = new JPanel(new BorderLayout());
        buttonPanel.add(cancelButton, BorderLayout.WEST);
        buttonPanel.add(okButton, BorderLayout.EAST);

        JPanel mainPanel = new JPanel(new BorderLayout(0, 10));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        mainPanel.add(tabbedPane, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        setContentPane(mainPanel);

        // Sized to its preferred size once, then fixed, since it cannot be resized.
        pack();

        setResizable(false);

        Dimension screenSize = getToolkit().getScreenSize();
        // Centered on the screen, not on the owner; for example, a 1920-pixel screen and a
        // 400-pixel dialog give x = 760.
        setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
    }

    public void showAndLoad()
    {
        FtpSettings e = ServiceRegistry.ftpSettings;

        // Loaded on every show, so the controls reflect the stored settings, not edits left from a
        // cancelled visit.
        enableBox.setSelected(e.isEnabled());
        hostField.setText(e.getHost());
        portField.setText(e.getPort());
        optionBox.setSelected(e.isOptionEnabled());

        // setSelected fires no action event, so the field states are synced here by hand.
        updateEnabledState();

        // Modal, so this returns only after OK or Cancel hides the dialog.
        setVisible(true);
    }

    public void actionPerformed(ActionEvent event)
    {
        // Toggling the checkbox only updates the fields; the dialog stays open.
        if (event.getSource().equals(enableBox))
        {
            updateEnabledState();
        }
        else
        {
            // Any other source is OK or Cancel; both hide the dialog, but only OK stores values.
            if (event.getSource().equals(okButton))
            {
                FtpSettings e = ServiceRegistry.ftpSettings;

                e.setEnabled(enableBox.isSelected());
                e.setHost(hostField.getText());
                // The port is stored as typed text; nothing here parses or checks it.
                e.setPort(portField.getText());
                e.setOptionEnabled(optionBox.isSelected());

                e.save();
            }

            setVisible(false);
        }
    }

    /**
     * Host and port are editable only while enableBox is checked; optionBox stays enabled either
     * way.
     */
    private void updateEnabledState()
    {
        boolean enabled = enableBox.isSelected();

        hostField.setEnabled(enabled);
        portField.setEnabled(enabled);
    }
}
