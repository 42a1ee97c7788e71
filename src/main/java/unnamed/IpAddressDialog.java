/*
 * A modal dialog that shows the machine's local address and, when a remote service answers, a
 * second line with its reply, and asks for a port; OK is enabled only while the port text parses
 * as an integer. Confirming passes the port and this dialog to ServerSettings.configure, hides the
 * dialog and shows the CounterPanel, which is placed in the document holder and counts up through
 * incrementCounter. One instance is created lazily by showDialog. setMessage, hideCounter and
 * incrementCounter use it without a null check, so showDialog must run first. Once settings are
 * configured, showDialog shows a message instead.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class IpAddressDialog extends JDialog
    implements ActionListener, CaretListener
{
    /**
     * A one-row, three-cell panel: title, a caption with the count, and a button that applies the
     * outer dialog's settings. Showing and hiding put the panel into the document holder or clear
     * it, rather than calling super.setVisible.
     */
    class CounterPanel extends JPanel
        implements ActionListener
    {

        private JLabel titleLabel;
        private JLabel countLabel;
        private JButton button;
        /**
         * Reset to 0 each time the panel is shown.
         */
        private int count;
        private final IpAddressDialog outer;

        public void updateUI()
        {
            super.updateUI();
            // Reapplied after each look-and-feel update, which would otherwise replace the
            // background.
            setBackground(AppSettings2.listener.highlightColor);
        }

        public void setVisible(boolean flag)
        {
            if (flag)
            {
                titleLabel.setText(TextResources.texts[21]);
                count = 0;
                countLabel.setText("0");
                AppSettings2.documentHolder.setContent(this);
            } else
            {
                AppSettings2.documentHolder.clearContent();
            }
        }

        public void increment()
        {
            // Pre-increment, so the first call shows 1.
            countLabel.setText((new StringBuffer()).append("").append(++count).toString());
        }

        public void setTitle(String s)
        {
            titleLabel.setText((new StringBuffer()).append(TextResources.texts[13]).append(" ").append(s).toString());
        }

        public void dismiss()
        {
            setVisible(false);
        }

        public void actionPerformed(ActionEvent actionevent)
        {
            outer.settings.apply();
        }

        public CounterPanel(Frame frame)
        {
            super(new GridLayout(1, 3));
            outer = IpAddressDialog.this;
            count = 0;
            titleLabel = new JLabel(TextResources.texts[21]);
            countLabel = new JLabel("0");
            JPanel jpanel = new JPanel(new GridLayout(1, 2));
            jpanel.setOpaque(false);
            jpanel.add(new JLabel(TextResources.texts[19]));
            jpanel.add(countLabel);
            button = new JButton(TextResources.texts[14]);
            button.addActionListener(this);
            add(titleLabel);
            add(jpanel);
            add(button);
        }
    }


    public ServerSettings settings;
    public CounterPanel countPanel;
    private JLabel ipLabel;
    private JTextField portField;
    private ButtonDialogPanel buttons;
    /**
     * The single dialog, created by showDialog on first use.
     */
    private static IpAddressDialog instance;

    public IpAddressDialog(Frame frame)
    {
        super(frame, TextResources.texts[3], true);
        settings = new ServerSettings();
        countPanel = new CounterPanel(frame);
        ipLabel = new JLabel();
        // Starts with port 9010, five columns wide.
        portField = new JTextField("9010", 5);
        portField.addCaretListener(this);
        JPanel jpanel = new JPanel(new GridBagLayout());
        AppSettings2.helper.setConstraints(1, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        jpanel.add(new JLabel(TextResources.texts[4]), AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        jpanel.add(ipLabel, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 2, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        jpanel.add(new JLabel(TextResources.texts[5]), AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 2, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        jpanel.add(portField, AppSettings2.helper);
        buttons = new ButtonDialogPanel(TextResources.texts[7], TextResources.texts[9], this, false);
        JPanel jpanel1 = new JPanel(new BorderLayout(0, 10));
        jpanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jpanel1.add(jpanel, "Center");
        jpanel1.add(buttons, "South");
        setContentPane(jpanel1);
        pack();
        setResizable(false);
        setLocationRelativeTo(frame);
    }

    public static void showDialog(Frame frame)
    {
        if (instance == null)
            instance = new IpAddressDialog(frame);
        // 1 is JOptionPane.INFORMATION_MESSAGE.
        if (instance.settings.configured)
            JOptionPane.showMessageDialog(frame, TextResources.texts[17], TextResources.texts[16], 1);
        else
            instance.show();
    }

    /**
     * The counter panel is not part of the dialog's component tree, so it is updated separately.
     */
    public static void refreshLookAndFeel()
    {
        if (instance != null)
        {
            SwingUtilities.updateComponentTreeUI(instance);
            SwingUtilities.updateComponentTreeUI(instance.countPanel);
        }
    }

    public static void setMessage(String s)
    {
        instance.countPanel.setTitle(s);
    }

    public static void hideCounter()
    {
        instance.countPanel.dismiss();
    }

    public static void incrementCounter()
    {
        instance.countPanel.increment();
    }

    public static boolean isConfigured()
    {
        // False before the dialog has been created.
        return instance != null && instance.settings.configured;
    }

    public static void applyConfig()
    {
        if (isConfigured())
            instance.settings.apply();
    }

    // Escapes text from outside before it is put into the HTML label.
    private static String escapeHtml(String s)
    {
        if (s == null)
            return null;
        // The ampersand is replaced first so the entities added by the later replacements are not
        // escaped again; "<b>" becomes "&lt;b&gt;".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // Shows the local address and, if the service answers, the public one.
    public void show()
    {
        try
        {
            // Connecting and each read are capped at five seconds.
            URLConnection urlconnection = (new URL("http://ip.example/netservice/ip.php")).openConnection();
            urlconnection.setConnectTimeout(5000);
            urlconnection.setReadTimeout(5000);
            BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(urlconnection.getInputStream()));
            // Only the first line of the reply is used; an empty reply gives null, which
            // StringBuffer appends as "null".
            String s = bufferedreader.readLine();
            bufferedreader.close();
            ipLabel.setText((new StringBuffer()).append("<html>").append(InetAddress.getLocalHost().getHostAddress()).append("<br>").append(escapeHtml(s)).append("</html>").toString());
        }
        catch (Exception e)
        {
            // Falls back to the local address alone, or "- unknown -" when even that cannot be
            // resolved.
            try
            {
                ipLabel.setText(InetAddress.getLocalHost().getHostAddress());
            }
            catch (Exception e2)
            {
                ipLabel.setText("- unknown -");
            }
        }
        // Packed again because the label may now span two lines.
        pack();
        super.show();
    }

    /**
     * Reparses on every caret move: empty or non-numeric text such as "80a" disables OK, while any
     * int, negative or above 65535, enables it.
     */
    public void caretUpdate(CaretEvent caretevent)
    {
        boolean flag = true;
        try
        {
            Integer.parseInt(portField.getText());
        }
        catch (Exception e)
        {
            flag = false;
        }
        buttons.setOkEnabled(flag);
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        // Any command other than "CANCEL" is handled as OK.
        if (actionevent.getActionCommand().equals("CANCEL"))
        {
            setVisible(false);
            return;
        } else
        {
            // Settings are configured before the dialog is hidden; the counter panel then appears
            // with its count reset to 0.
            settings.configure(Integer.parseInt(portField.getText()), this);
            setVisible(false);
            countPanel.setVisible(true);
            return;
        }
    }
}
