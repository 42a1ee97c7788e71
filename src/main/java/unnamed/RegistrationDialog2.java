/*
 * Modal form that collects registration details, stores them in AppSettings.settings and posts
 * them to a registration server on a background thread. Typing in the e-mail field revalidates it
 * and enables OK only for a plausible address. OK copies every field into settings, saves and
 * starts run(), which sends the values, reads a gzip-compressed reply and stores it as a token
 * unless it says failed. The outcome is shown in a message box, and a failed attempt leaves the
 * form open.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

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

public class RegistrationDialog2 extends JDialog implements ActionListener, CaretListener, Runnable {

    /**
     * Lazily created shared dialog; the constructor is also public, so other instances can exist.
     */
    private static RegistrationDialog2 instance;
    private JTextField nameField;
    private JTextField streetField;
    private JTextField cityField;
    private JTextField zipField;
    private JTextField stateField;
    private JTextField phoneField;
    private JTextField faxField;
    private JTextField emailField;
    private ButtonDialogPanel buttonPanel;
    private JButton privacyButton;
    private JButton registerButton;
    /**
     * Outcome of the last run(); it is reset at the start of run() so a retry begins unregistered.
     */
    private boolean registered;

    public static RegistrationDialog2 getInstance() {
        if (instance == null) {
            instance = new RegistrationDialog2();
        } else {
            // A reused dialog is refreshed in case the look and feel changed since it was built.
            SwingUtilities.updateComponentTreeUI(instance);
        }

        return instance;
    }

    public RegistrationDialog2() {
        super(AppSettings2.mainWindow, LabelStrings.values[5], true);
        registered = false;
        buttonPanel = new ButtonDialogPanel(LabelStrings.values[14], LabelStrings.values[15], this, true);
        // OK stays disabled until caretUpdate accepts the e-mail address.
        buttonPanel.setOkEnabled(false);
        privacyButton = new JButton("Datenschutz");
        privacyButton.addActionListener(this);
        registerButton = new JButton(ResourceStrings2.names[38]);
        registerButton.addActionListener(this);
        // The privacy and register buttons go into the button panel's own content area.
        buttonPanel.getContentPanel().setLayout(new FlowLayout());
        buttonPanel.getContentPanel().add(privacyButton);
        buttonPanel.getContentPanel().add(registerButton);
        nameField = new JTextField(30);
        streetField = new JTextField(30);
        cityField = new JTextField(30);
        zipField = new JTextField(7);
        stateField = new JTextField();
        phoneField = new JTextField(30);
        faxField = new JTextField(30);
        emailField = new JTextField(30);
        // Only the e-mail field is watched; each caret update there reruns the address check.
        emailField.addCaretListener(this);
        // Labels and fields share one grid; each setConstraints call reconfigures the shared
        // helper just before its add.
        Container container = new JPanel(new GridBagLayout());
        AppSettings2.helper.setConstraints(1, 1, 1, 1, 0D, 0D, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        container.add(new JLabel(LabelStrings.values[6]), AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 1, 2, 1, 1.0D, 0D, 17, 2, new Insets(1, 1, 1, 1), 0, 0);
        container.add(nameField, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 2, 1, 1, 0D, 0D, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        container.add(new JLabel(LabelStrings.values[7]), AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 2, 2, 1, 1.0D, 0D, 17, 2, new Insets(1, 1, 1, 1), 0, 0);
        container.add(streetField, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 3, 1, 1, 0D, 0D, 17, 0, new Insets(5, 1, 1, 1), 0, 0);
        container.add(new JLabel(LabelStrings.values[8]), AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 3, 2, 1, 1.0D, 0D, 17, 2, new Insets(5, 1, 1, 1), 0, 0);
        container.add(cityField, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 4, 1, 1, 0D, 0D, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        container.add(new JLabel(LabelStrings.values[9]), AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 4, 1, 1, 0D, 0D, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        container.add(zipField, AppSettings2.helper);
        AppSettings2.helper.setConstraints(3, 4, 1, 1, 1.0D, 0D, 17, 2, new Insets(1, 1, 1, 1), 0, 0);
        container.add(stateField, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 5, 1, 1, 0D, 0D, 17, 0, new Insets(5, 1, 1, 1), 0, 0);
        container.add(new JLabel(LabelStrings.values[10]), AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 5, 2, 1, 1.0D, 0D, 17, 2, new Insets(5, 1, 1, 1), 0, 0);
        container.add(phoneField, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 6, 1, 1, 0D, 0D, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        container.add(new JLabel(LabelStrings.values[11]), AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 6, 2, 1, 1.0D, 0D, 17, 2, new Insets(1, 1, 1, 1), 0, 0);
        container.add(faxField, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 7, 1, 1, 0D, 0D, 17, 0, new Insets(5, 1, 1, 1), 0, 0);
        container.add(new JLabel(LabelStrings.values[12]), AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 7, 2, 1, 1.0D, 0D, 17, 2, new Insets(5, 1, 1, 1), 0, 0);
        container.add(emailField, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 8, 3, 1, 1.0D, 0D, 17, 2, new Insets(5, 1, 1, 1), 0, 0);
        container.add(new JLabel(LabelStrings.values[13]), AppSettings2.helper);
        JPanel panel = new JPanel(new BorderLayout(0, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(container, "Center");
        panel.add(buttonPanel, "South");
        setContentPane(panel);
        pack();
        setResizable(false);
        setLocationRelativeTo(AppSettings2.mainWindow);
    }

    public void actionPerformed(ActionEvent actionevent) {
        // The privacy and register buttons are matched by source first, and OK by its action
        // command. Any other action just hides the dialog without saving.
        if (actionevent.getSource().equals(privacyButton))
            SystemLauncher.openBrowser("http://www.vendor.example/datenschutz/");
        else if (actionevent.getSource().equals(registerButton))
            SettingsDialog.showFor(this);
        else if (actionevent.getActionCommand().equals("OK")) {
            // The field-to-setting mapping must match show() and run(): each text box is stored in
            // the same settings field that show() loads it from, for example cityField in login.
            AppSettings.settings.name = nameField.getText();
            AppSettings.settings.server = streetField.getText();
            AppSettings.settings.login = cityField.getText();
            AppSettings.settings.password = zipField.getText();
            AppSettings.settings.folder = stateField.getText();
            AppSettings.settings.account = phoneField.getText();
            AppSettings.settings.host = faxField.getText();
            AppSettings.settings.remotePath = emailField.getText();
            // Settings are saved before the network attempt, so the entered details persist even
            // if registration fails. The exchange then runs on its own thread so this handler
            // returns at once.
            AppSettings.settings.save();
            (new Thread(this)).start();
        } else
            setVisible(false);
    }

    public void caretUpdate(CaretEvent event) {
        boolean valid = true;
        String text = emailField.getText();
        int i = text.indexOf("@");
        int j = text.indexOf(".");

        if (i == -1 || i == 0 || i == text.length() - 1)
            valid = false;
        else if (text.charAt(i - 1) == '.' || text.charAt(i + 1) == '.')
            valid = false;
        else if (j == -1)
            valid = false;
        else if (text.charAt(text.length() - 1) == '.')
            valid = false;
        else if (text.charAt(0) == '.')
            valid = false;
        else if (text.indexOf(" ", 0) != -1)
            valid = false;

        buttonPanel.setOkEnabled(valid);
    }

    public void show() {
        // Fields are reloaded from settings on every show, so edits abandoned without OK are
        // discarded.
        nameField.setText(AppSettings.settings.name);
        streetField.setText(AppSettings.settings.server);
        cityField.setText(AppSettings.settings.login);
        zipField.setText(AppSettings.settings.password);
        stateField.setText(AppSettings.settings.folder);
        phoneField.setText(AppSettings.settings.account);
        faxField.setText(AppSettings.settings.host);
        emailField.setText(AppSettings.settings.remotePath);
        super.show();
    }

    public void run() {
        // The wait dialog stays up while the request runs and is hidden just before the result
        // message.
        WaitDialog waitdialog = WaitDialog.getInstance(this);
        waitdialog.show();
        registered = false;

        try {
            // -Dregistration.url points the form at another server (the stand-in in stubs/)
            URL url = new URL(System.getProperty("registration.url", "http://www.vendor.example/xpage_reg/reg.php"));
            URLConnection urlconnection = url.openConnection();
            // Output must be enabled before getOutputStream. The values are then sent one per
            // line, in the same order as the fields, followed by FeatureFlags.defaultSize().
            urlconnection.setDoOutput(true);
            PrintWriter printwriter = new PrintWriter(urlconnection.getOutputStream());
            printwriter.println(AppSettings.settings.name);
            printwriter.println(AppSettings.settings.server);
            printwriter.println(AppSettings.settings.login);
            printwriter.println(AppSettings.settings.password);
            printwriter.println(AppSettings.settings.folder);
            printwriter.println(AppSettings.settings.account);
            printwriter.println(AppSettings.settings.host);
            printwriter.println(AppSettings.settings.remotePath);
            printwriter.println(FeatureFlags.defaultSize());
            printwriter.close();
            // The reply is read as gzip data, and only its first line is used, trimmed.
            BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(new GZIPInputStream(urlconnection.getInputStream())));
            // For an empty reply readLine returns null and trim throws, which the catch below
            // treats like any other failure.
            String s = bufferedreader.readLine().trim();
            bufferedreader.close();
            // Any first line other than failed, in any letter case, counts as success and becomes
            // the saved token.
            if (!s.equalsIgnoreCase("failed")) {
                registered = true;
                AppSettings.settings.token = new String(s);
            }
        }
        catch (Exception exception) {
            // any failure leaves the program unregistered and is reported below
        }
        String s1;
        String s2;
        int i;
        if (registered) {
            // Saved again so the new token is stored.
            AppSettings.settings.save();
            s1 = LabelStrings.values[19];
            // Each '#' in the success text is replaced by the entered e-mail address.
            s2 = LabelStrings.values[20].replaceAll("#", AppSettings.settings.remotePath);
            i = JOptionPane.INFORMATION_MESSAGE;
        } else {
            s1 = LabelStrings.values[21];
            s2 = LabelStrings.values[22];
            i = JOptionPane.ERROR_MESSAGE;
        }
        waitdialog.setVisible(false);
        JOptionPane.showMessageDialog(this, s2, s1, i);
        // On failure the form stays open so the details can be corrected and OK pressed again.
        if (registered) setVisible(false);
    }

}
