/*
 * A non-modal wait dialog with a message and an indeterminate progress bar, kept as a single
 * instance tied to the dialog given when it was first created. The user cannot close it from the
 * title bar, so it stays until code hides it.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class WaitDialog extends JDialog
{

    private JDialog parentDialog;
    private static WaitDialog instance;

    /**
     * Later calls ignore the argument and only refresh the existing dialog's look and feel, so the
     * parent stays the first dialog passed in.
     */
    public static WaitDialog getInstance(JDialog jdialog)
    {
        if(instance == null)
            instance = new WaitDialog(jdialog);
        else
            SwingUtilities.updateComponentTreeUI(instance);
        return instance;
    }

    // The parent dialog is disabled while this one is shown.
    public void setVisible(boolean flag)
    {
        parentDialog.setEnabled(!flag);
        super.setVisible(flag);
    }

    private WaitDialog(JDialog jdialog)
    {
        super(jdialog, LabelStrings.values[16], false);
        parentDialog = jdialog;
        JProgressBar jprogressbar = new JProgressBar();
        jprogressbar.setIndeterminate(true);
        JPanel jpanel = new JPanel(new BorderLayout(0, 10));
        jpanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jpanel.add(new JLabel(LabelStrings.values[17]), "Center");
        jpanel.add(jprogressbar, "South");
        setContentPane(jpanel);
        pack();
        // Keeps the packed height but fixes the width at 300 pixels.
        setSize(300, getHeight());
        setResizable(false);
        setLocationRelativeTo(jdialog);
        // The close button does nothing, so only setVisible(false) hides the dialog and re-enables
        // the parent.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }
}
