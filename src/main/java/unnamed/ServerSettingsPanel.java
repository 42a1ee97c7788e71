/*
 * Panel of a PublishDialog for choosing a server profile and a remote path for the current
 * document and starting an export. The chosen profile's slot (pageIndex) and the path (separator)
 * are written straight into the document's ProjectSettings as the user edits, and refresh and
 * rebuildList read them back. The updating flag is cleared while the code itself fills the field
 * or list, so those changes are not written back. The FTP button opens ManageDialog and reloads
 * the list, the options button opens OptionsDialog, and OK calls exportTo with the selected
 * profile and path.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ServerSettingsPanel extends JPanel implements ActionListener, ListSelectionListener, CaretListener, IdConstants
{
    private PublishDialog frame;
    private ButtonDialogPanel buttons;

    /**
     * True for user edits; false while refresh or rebuildList change the controls themselves.
     */
    private boolean updating = true;

    private JList serverList;
    private DefaultListModel listModel;
    private JTextField pathField;
    private ImageButton ftpButton;
    private ImageButton optionsButton;

    public ServerSettingsPanel(PublishDialog frame)
    {
        super(new BorderLayout(0, 10));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        this.frame = frame;

        listModel = new DefaultListModel();
        serverList = new JList(listModel);
        serverList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        serverList.addListSelectionListener(this);

        pathField = new JTextField(20);
        pathField.addCaretListener(this);

        ftpButton = new ImageButton("ftp.gif", Labels2.labels[49], this);
        optionsButton = new ImageButton("options.gif", ShortcutTexts.shortcuts[0], this);

        JPanel specificPanel = new JPanel(new GridBagLayout());
        AppSettings2.helper.setConstraints(1,1,1,1, 1.0,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1,1,15,1),0,0);
        specificPanel.add(new JLabel(Labels2.labels[53]), AppSettings2.helper);

        AppSettings2.helper.setConstraints(1,2,1,1, 0.0,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1,1,1,1),0,0);
        specificPanel.add(new JLabel(Strings2.values[20]), AppSettings2.helper);

        AppSettings2.helper.setConstraints(1,3,1,1, 1.0,1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(1,1,1,1),0,0);
        specificPanel.add(new JScrollPane(serverList), AppSettings2.helper);

        AppSettings2.helper.setConstraints(1,4,1,1, 0.0,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10,1,1,1),0,0);
        specificPanel.add(new JLabel(Strings2.values[22]), AppSettings2.helper);

        AppSettings2.helper.setConstraints(1,5,1,1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1,1,1,1),0,0);
        specificPanel.add(pathField, AppSettings2.helper);

        AppSettings2.helper.setConstraints(1,6,1,1, 1.0,1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0),0,0);
        specificPanel.add(new JPanel(), AppSettings2.helper);

        JPanel leftPanel = new JPanel(new GridLayout(1,2,10,0));
        leftPanel.add(ftpButton);
        leftPanel.add(optionsButton);

        buttons = new ButtonDialogPanel(Strings2.values[17], Strings2.values[19], this, true);
        // The content panel is switched to BorderLayout so the two image buttons sit on the left
        // and a filler takes the rest.
        buttons.getContentPanel().setLayout(new BorderLayout());
        buttons.getContentPanel().add(leftPanel, BorderLayout.WEST);
        buttons.getContentPanel().add(new JPanel(), BorderLayout.CENTER);

        add(specificPanel, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    public void refresh()
    {
        // Setting the text fires caretUpdate; with the flag off, the same value is not written
        // back.
        updating = false;

        // The stored path is kept in the separator field of the document's ProjectSettings.
        pathField.setText(frame.getCurrentDoc().getPageCounter().separator);

        updating = true;

        rebuildList();
    }

    public void actionPerformed(ActionEvent event)
    {
        if (event.getSource().equals(ftpButton))
        {
            ManageDialog.show(EditorDialog2.getInstance()).open();
            // Reloads the profiles once open returns, so profile changes show and the stored slot
            // is reselected.
            rebuildList();
        }
        else if (event.getSource().equals(optionsButton))
        {
            OptionsDialog.getInstance(EditorDialog2.getInstance()).showAndLoad();
        }
        else if (event.getActionCommand().equals("CANCEL"))
        {
            // Cancel only hides the PublishDialog; the path and slot already written stay as
            // edited.
            frame.setVisible(false);
        }
        else if (event.getActionCommand().equals("OK"))
        {
            // OK is enabled only while a profile is selected and frame.hasSelection() is true, so
            // the selected value is an FtpProfile here.
            frame.exportTo((FtpProfile)serverList.getSelectedValue(), pathField.getText());
        }
    }

    /**
     * Fires on every caret move, so typing "/www" stores "/", "/w", "/ww" and "/www" in turn.
     */
    public void caretUpdate(CaretEvent ce)
    {
        if (updating)
        {
            ProjectSettings page = frame.getCurrentDoc().getPageCounter();

            page.separator = pathField.getText();
        }
    }

    public void valueChanged(ListSelectionEvent e)
    {
        if (updating)
        {
            Object remote = serverList.getSelectedValue();
            if (remote == null)
            {
                // -1 marks no profile; rebuildList reselects only for slots of 0 or more.
                frame.getCurrentDoc().getPageCounter().pageIndex = -1;
            }
            else
            {
                FtpProfile profile = (FtpProfile)remote;

                frame.getCurrentDoc().getPageCounter().pageIndex = profile.getSlot();
            }

            updateButtons();
        }
    }

    /**
     * Reloads the profiles from FtpProfile.load and selects the first whose slot equals the stored
     * pageIndex; for stored slot 3 and slots [1, 3, 5], index 1 is selected. With no match nothing
     * is selected, and since updating is off, pageIndex keeps its old value.
     */
    private void rebuildList()
    {
        updating = false;

        FtpProfile[] profiles = FtpProfile.load();

        listModel.clear();
        for (int i = 0; i < profiles.length; i++)
        {
            listModel.addElement(profiles[i]);
        }

        int slot = frame.getCurrentDoc().getPageCounter().pageIndex;
        // Cleared first so a selection from the old list is never kept.
        serverList.setSelectedIndex(-1);

        if (slot >= 0)
        {
            for (int i = 0; i < profiles.length; i++)
            {
                if (profiles[i].getSlot() == slot)
                {
                    serverList.setSelectedIndex(i);
                    break;
                }
            }
        }

        // Called here because valueChanged skips updateButtons while updating is false.
        updateButtons();

        updating = true;
    }

    public void updateButtons()
    {
        // OK needs both a selected profile and frame.hasSelection().
        buttons.setOkEnabled(serverList.getSelectedIndex() >= 0 && frame.hasSelection());
    }
}
