/*
 * Keeps FtpProfile objects in a list model, shows the selected one in seven text fields and writes
 * the whole list back through FtpProfile.save after every new, delete or save. Callers first get
 * the dialog from show and then call open, which reloads the profiles and, since the dialog is
 * modal, blocks until Close hides it. Selection changes refill the fields through updateFields.
 * Save copies the fields into the selected profile object itself, so the list holds the edited
 * object.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Creates, edits and deletes the FTP profiles kept in data/ftp/cons.
 */
public class ManageDialog extends JDialog implements ActionListener, ListSelectionListener
{
    private static ManageDialog instance;

    private DefaultListModel listModel = new DefaultListModel();
    private JList profileList = new JList(listModel);
    private JTextField labelField = new JTextField(20);
    private JTextField hostField = new JTextField(20);
    private JTextField portField = new JTextField(20);
    private JTextField userField = new JTextField(20);
    private JPasswordField passwordField = new JPasswordField(20);
    private JTextField remoteDirField = new JTextField(20);
    private JTextField notesField = new JTextField(20);
    private JButton newButton, deleteButton, saveButton, closeButton;

    /**
     * One instance is shared; a new one is built when the owner differs, like OptionsDialog.
     */
    public static ManageDialog show(Frame owner)
    {
        if (instance == null || !instance.getOwner().equals(owner))
            instance = new ManageDialog(owner);
        // The look and feel is reapplied on each call, so a reused instance follows a theme change
        // made since it was built.
        SwingUtilities.updateComponentTreeUI(instance);
        return instance;
    }

    public static ManageDialog show(Dialog owner)
    {
        if (instance == null || !instance.getOwner().equals(owner))
            instance = new ManageDialog(owner);
        SwingUtilities.updateComponentTreeUI(instance);
        return instance;
    }

    private ManageDialog(Frame owner)
    {
        super(owner, MessageStrings2.values[0], true);
        initComponents();
    }

    private ManageDialog(Dialog owner)
    {
        super(owner, MessageStrings2.values[0], true);
        initComponents();
    }

    private void initComponents()
    {
        profileList.setCellRenderer(new FtpProfileRenderer());
        profileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        profileList.addListSelectionListener(this);

        newButton = new JButton(MessageStrings2.values[9]);
        deleteButton = new JButton(MessageStrings2.values[10]);
        saveButton = new JButton(MessageStrings2.values[11]);
        closeButton = new JButton(MessageStrings2.values[12]);
        newButton.addActionListener(this);
        deleteButton.addActionListener(this);
        saveButton.addActionListener(this);
        closeButton.addActionListener(this);

        JPanel listButtons = new JPanel(new GridLayout(1, 2, 5, 0));
        listButtons.add(newButton);
        listButtons.add(deleteButton);

        JPanel listPanel = new JPanel(new BorderLayout(0, 5));
        listPanel.add(new JLabel(MessageStrings2.values[1]), BorderLayout.NORTH);
        listPanel.add(new JScrollPane(profileList), BorderLayout.CENTER);
        listPanel.add(listButtons, BorderLayout.SOUTH);

        JPanel fieldPanel = new JPanel(new GridBagLayout());
        JTextField[] fields = { labelField, hostField, portField, userField, passwordField, remoteDirField, notesField };
        for (int i = 0; i < fields.length; i++)
        {
            // Row i+1 gets label values[i+2] in column 1 and field i in column 2, so texts 2 to 8
            // pair with the seven fields in array order; only the field column has weight 1.0 and
            // horizontal fill, so it takes any extra width.
            AppSettings2.helper.setConstraints(1, i + 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 5), 0, 0);
            fieldPanel.add(new JLabel(MessageStrings2.values[i + 2]), AppSettings2.helper);
            AppSettings2.helper.setConstraints(2, i + 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
            fieldPanel.add(fields[i], AppSettings2.helper);
        }

        JPanel buttonPanel = new JPanel(new BorderLayout());
        buttonPanel.add(closeButton, BorderLayout.WEST);
        buttonPanel.add(saveButton, BorderLayout.EAST);

        JPanel mainPanel = new JPanel(new BorderLayout(10, 10));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        mainPanel.add(listPanel, BorderLayout.WEST);
        mainPanel.add(fieldPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        setContentPane(mainPanel);

        // Packing before placing gives the dialog its final size, so setLocationRelativeTo centres
        // the right bounds.
        pack();
        setResizable(false);
        setLocationRelativeTo(getOwner());
    }

    /**
     * Loads the stored profiles, selects the first and shows the dialog until it is closed.
     */
    public void open()
    {
        listModel.clear();
        FtpProfile[] profiles = FtpProfile.load();
        for (int i = 0; i < profiles.length; i++)
            listModel.addElement(profiles[i]);
        // With no profiles the index -1 leaves the selection empty and fires no change, so
        // updateFields below is called directly to clear and lock the fields.
        profileList.setSelectedIndex(profiles.length > 0 ? 0 : -1);
        updateFields();
        setVisible(true);
    }

    public void actionPerformed(ActionEvent event)
    {
        // Read before the branches; for Delete and Save a null selection makes the click do
        // nothing, and those buttons are disabled then anyway.
        FtpProfile profile = (FtpProfile) profileList.getSelectedValue();
        if (event.getSource().equals(newButton))
        {
            // Saved at once, so the next new profile finds this slot taken.
            listModel.addElement(FtpProfile.createDefault());
            saveAll();
            // Selecting the new last row fires valueChanged, which fills the fields with the new
            // profile's defaults.
            profileList.setSelectedIndex(listModel.getSize() - 1);
        }
        else if (event.getSource().equals(deleteButton) && profile != null)
        {
            // removeElement finds the profile through equals, and the whole remaining list is
            // written, not just the removed entry.
            listModel.removeElement(profile);
            saveAll();
            // Called directly so the fields follow whatever selection remains after the removal,
            // even when no selection event fired.
            updateFields();
        }
        else if (event.getSource().equals(saveButton) && profile != null)
        {
            profile.setLabel(labelField.getText());
            profile.setHost(hostField.getText());
            profile.setPort(portField.getText());
            profile.setUsername(userField.getText());
            // getPassword returns a char array, turned into a String because setPassword takes
            // one.
            profile.setPassword(new String(passwordField.getPassword()));
            profile.setRemoteDir(remoteDirField.getText());
            profile.setNotes(notesField.getText());
            saveAll();
            // The profile object is changed in place, so only a repaint is needed for the renderer
            // to show a new label.
            profileList.repaint();
        }
        else if (event.getSource().equals(closeButton))
            setVisible(false);
    }

    public void valueChanged(ListSelectionEvent e)
    {
        updateFields();
    }

    private void saveAll()
    {
        // The list order is the saved order; an empty list writes an empty array.
        FtpProfile[] profiles = new FtpProfile[listModel.getSize()];
        listModel.copyInto(profiles);
        FtpProfile.save(profiles);
    }

    /**
     * Shows the selected profile; the fields are emptied and locked while none is selected.
     */
    private void updateFields()
    {
        FtpProfile profile = (FtpProfile) profileList.getSelectedValue();
        boolean selected = profile != null;
        labelField.setText(selected ? profile.getLabel() : "");
        hostField.setText(selected ? profile.getHost() : "");
        portField.setText(selected ? profile.getPort() : "");
        userField.setText(selected ? profile.getUsername() : "");
        passwordField.setText(selected ? profile.getPassword() : "");
        remoteDirField.setText(selected ? profile.getRemoteDir() : "");
        notesField.setText(selected ? profile.getNotes() : "");
        // Enabled state follows the selection, so a field can be edited only while a profile is
        // selected; Delete and Save follow it too.
        JTextField[] fields = { labelField, hostField, portField, userField, passwordField, remoteDirField, notesField };
        for (int i = 0; i < fields.length; i++)
            fields[i].setEnabled(selected);
        deleteButton.setEnabled(selected);
        saveButton.setEnabled(selected);
    }
}
