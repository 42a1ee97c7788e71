/*
 * Builds a non-modal dialog, usually reached through the lazily created shared instance, that
 * edits eight colour settings held on AppSettings2.listener, along with a look menu and a
 * font-size choice. The constructor copies the current colours into eight PipettePanel swatches
 * and lays them out one per grid row beside their labels. actionPerformed handles both the button
 * bar and the look button. OK writes the swatch colours back, saves them and refreshes the look
 * and feel; any other action either opens the look menu or hides the dialog. Picking a scheme from
 * that menu applies it and reloads the swatches.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class ColorSchemeDialog extends JDialog implements Callback2, ActionListener {

	// ****************************
	// ********* MEMBERS **********
	// ****************************

	private static ColorSchemeDialog instance;

	/**
	 * Eight colour swatches, filled from the listener by loadColors and read back in the OK
	 * branch; each is built with this dialog as its Callback2, whose handle method does nothing.
	 */
	private PipettePanel colorButton1 = new PipettePanel(this);
	private PipettePanel colorButton2 = new PipettePanel(this);
	private PipettePanel colorButton3 = new PipettePanel(this);
	private PipettePanel colorButton4 = new PipettePanel(this);
	private PipettePanel colorButton5 = new PipettePanel(this);
	private PipettePanel colorButton6 = new PipettePanel(this);
	private PipettePanel colorButton7 = new PipettePanel(this);
	private PipettePanel colorButton8 = new PipettePanel(this);

	private ImageButton lookImage;
	private JPopupMenu lookMenu;
	private JComboBox sizeCombo;
	private ButtonDialogPanel buttonBar;

	/**
	 * Lazily creates the dialog owned by AppSettings2.mainWindow; later calls return the same
	 * object, including one hidden by cancel.
	 */
	public static ColorSchemeDialog getInstance() {
		if (instance == null)
			instance = new ColorSchemeDialog(AppSettings2.mainWindow);
		return instance;
	}

	/**
	 * Reapplies the current look and feel to the dialog's component tree after a global change,
	 * but only once the dialog has been created.
	 */
	public static void updateAllUI() {
		if (instance != null)
			SwingUtilities.updateComponentTreeUI(instance);
	}

	public ColorSchemeDialog(Frame parent) {
		// The title comes from label 1, and false makes the dialog non-modal, so the main window
		// stays usable while it is open.
		super(parent, UiStrings.labels[1], false);
		// Swatch colours are loaded before any component is built, from the listener's current
		// values.
		this.loadColors();
		// create components
		this.lookImage = new ImageButton("laf.gif", UiStrings.labels[12], this);
		this.lookMenu = new JPopupMenu();
		// Items 13 to 16 each use their id both as the label index and as the scheme id later
		// passed to applyScheme.
		this.lookMenu.add(new SchemeMenuItem((byte) 13));
		this.lookMenu.add(new SchemeMenuItem((byte) 14));
		this.lookMenu.add(new SchemeMenuItem((byte) 15));
		this.lookMenu.add(new SchemeMenuItem((byte) 16));
		this.sizeCombo = new JComboBox(new String[] { UiStrings.labels[18], UiStrings.labels[19],
				UiStrings.labels[20] });
		// Maps the stored font size to a combo index: 9 to 0, 11 to 1 and 13 to 2. Any other size
		// leaves j at -1, which selects no entry.
		int j = -1;
		switch (AppSettings2.listener.fontSizeSetting) {
		case 9:
			j = 0;
			break;
		case 11:
			j = 1;
			break;
		case 13:
			j = 2;
			break;
		}
		this.sizeCombo.setSelectedIndex(j);
		JPanel panel1 = new JPanel(new GridBagLayout());
		// The popup menu is added without constraints; actionPerformed later shows it under the
		// look button.
		panel1.add(this.lookMenu);
		// add look menu button
		AppSettings2.helper.setConstraints(3, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 15, 1, 0), 0, 0);
		panel1.add(this.lookImage, AppSettings2.helper);
		// The font-size label and combo are laid out only when this flag is on, but the combo is
		// still created and its index is read on OK either way.
		if (FeatureFlags.isFeature09()) {
			// add font size menu
			AppSettings2.helper.setConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(1, 15, 1, 0), 0, 0);
			panel1.add(new JLabel(UiStrings.labels[17]), AppSettings2.helper);
			AppSettings2.helper.setConstraints(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(1, 5, 1, 0), 0, 0);
			panel1.add(this.sizeCombo, AppSettings2.helper);
		}
		// i is the grid row. The eight colour rows take rows 1 to 8, with the label in column 1
		// and the swatch in column 2. The look button and the font controls sit in columns 3 and 4
		// of rows 1 and 3.
		int i = 1;
		// add form text color
		AppSettings2.helper.setConstraints(1, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0);
		panel1.add(new JLabel(UiStrings.labels[2]), AppSettings2.helper);
		AppSettings2.helper.setConstraints(2, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0);
		panel1.add(this.colorButton1, AppSettings2.helper);
		i++;
		// add sel form text color
		AppSettings2.helper.setConstraints(1, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0);
		panel1.add(new JLabel(UiStrings.labels[3]), AppSettings2.helper);
		AppSettings2.helper.setConstraints(2, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0);
		panel1.add(this.colorButton2, AppSettings2.helper);
		i++;
		// add form border color
		AppSettings2.helper.setConstraints(1, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0);
		panel1.add(new JLabel(UiStrings.labels[4]), AppSettings2.helper);
		AppSettings2.helper.setConstraints(2, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0);
		panel1.add(this.colorButton3, AppSettings2.helper);
		i++;
		// add sel form border color
		AppSettings2.helper.setConstraints(1, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0);
		panel1.add(new JLabel(UiStrings.labels[5]), AppSettings2.helper);
		AppSettings2.helper.setConstraints(2, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0);
		panel1.add(this.colorButton4, AppSettings2.helper);
		i++;
		// add form background color
		AppSettings2.helper.setConstraints(1, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0);
		panel1.add(new JLabel(UiStrings.labels[6]), AppSettings2.helper);
		AppSettings2.helper.setConstraints(2, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0);
		panel1.add(this.colorButton5, AppSettings2.helper);
		i++;
		// add sel form background color
		AppSettings2.helper.setConstraints(1, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0);
		panel1.add(new JLabel(UiStrings.labels[7]), AppSettings2.helper);
		AppSettings2.helper.setConstraints(2, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0);
		panel1.add(this.colorButton6, AppSettings2.helper);
		i++;
		// add grid color
		AppSettings2.helper.setConstraints(1, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0);
		panel1.add(new JLabel(UiStrings.labels[8]), AppSettings2.helper);
		AppSettings2.helper.setConstraints(2, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0);
		panel1.add(this.colorButton7, AppSettings2.helper);
		i++;
		// add border color
		AppSettings2.helper.setConstraints(1, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0);
		panel1.add(new JLabel(UiStrings.labels[9]), AppSettings2.helper);
		AppSettings2.helper.setConstraints(2, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0);
		panel1.add(this.colorButton8, AppSettings2.helper);
		// create panel
		this.buttonBar = new ButtonDialogPanel(UiStrings.labels[10], UiStrings.labels[11],
				this, true);
		JPanel panel = new JPanel(new BorderLayout(0, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(panel1, BorderLayout.CENTER);
		panel.add(this.buttonBar, BorderLayout.SOUTH);
		this.setContentPane(panel);
		// Size is fixed after packing, so the dialog keeps the laid-out content size.
		this.pack();
		this.setResizable(false);
		this.setLocationRelativeTo(parent);
	}

	public void actionPerformed(ActionEvent e) {
		// Dispatch order: the OK command first, then the look button by event source; every
		// remaining action is treated as cancel.
		if (e.getActionCommand().equals("OK")) {
			// update properties and apply
			AppSettings2.listener.contrastColor = new Color(
					this.colorButton1.getColor().getRGB());
			AppSettings2.listener.standardColor = new Color(
					this.colorButton2.getColor().getRGB());
			AppSettings2.listener.arrowColor = new Color(
					this.colorButton3.getColor().getRGB());
			AppSettings2.listener.frameColor = new Color(
					this.colorButton4.getColor().getRGB());
			AppSettings2.listener.desktopColor = new Color(
					this.colorButton5.getColor().getRGB());
			AppSettings2.listener.selectionColor = new Color(
					this.colorButton6.getColor().getRGB());
			AppSettings2.listener.rolloverColor = new Color(
					this.colorButton7.getColor().getRGB());
			AppSettings2.listener.highlightColor = new Color(
					this.colorButton8.getColor().getRGB());
			// Settings are saved before the look and feel is reinstalled and components are
			// refreshed with the new colours.
			AppSettings2.listener.saveSettings();
			AppSettings2.listener.installLookAndFeel();
			AppSettings2.listener.refreshComponents();
			int j = 0;
			// Inverse of the constructor's mapping: index 0, 1 and 2 become 9, 11 and 13. j keeps
			// its starting value 0 for any other index.
			switch (this.sizeCombo.getSelectedIndex()) {
			case 0:
				j = 9;
				break;
			case 1:
				j = 11;
				break;
			case 2:
				j = 13;
				break;
			}
			// The size is stored only when it changed, and label 21 is then shown as an
			// information message. The refresh calls above ran before the new size was stored.
			if (j != AppSettings2.listener.fontSizeSetting) {
				AppSettings2.listener.fontSizeSetting = j;
				JOptionPane.showMessageDialog(this, UiStrings.labels[21],
						UiStrings.labels[1], JOptionPane.INFORMATION_MESSAGE);
			}
			// The look menu is updated on its own to pick up the reinstalled look and feel.
			SwingUtilities.updateComponentTreeUI(this.lookMenu);
		} else {
			if (e.getSource().equals(this.lookImage)) {
				// Opens the menu at the button's bottom-left corner, so it appears just below the
				// button.
				this.lookMenu.show(this.lookImage, 0, this.lookImage.getHeight());
			} else { // cancel
				// Hiding keeps the dialog and its swatches for the next getInstance caller.
				this.setVisible(false);
			}
		}
	}

	// ****************************
	// ****** PRIVATE METHODS *****
	// ****************************

	private void loadColors() {
		// Copies each listener colour into its swatch as a fresh Color, in the same order the OK
		// branch writes them back: contrast, standard, arrow, frame, desktop, selection, rollover,
		// highlight.
		this.colorButton1.setColor(new Color(AppSettings2.listener.contrastColor.getRGB()));
		this.colorButton2.setColor(new Color(AppSettings2.listener.standardColor
				.getRGB()));
		this.colorButton3
				.setColor(new Color(AppSettings2.listener.arrowColor.getRGB()));
		this.colorButton4.setColor(new Color(
				AppSettings2.listener.frameColor.getRGB()));
		this.colorButton5.setColor(new Color(
				AppSettings2.listener.desktopColor.getRGB()));
		this.colorButton6.setColor(new Color(
				AppSettings2.listener.selectionColor.getRGB()));
		this.colorButton7
				.setColor(new Color(AppSettings2.listener.rolloverColor.getRGB()));
		this.colorButton8.setColor(new Color(AppSettings2.listener.highlightColor.getRGB()));
	}

	// *************************
	// ***** CALLBACK2 *********
	// *************************

	// Callback for pipette buttons; nothing to do here.
	public void handle(PipettePanel button) {
	}

	/**
	 * Static entry point the inner menu items use to refresh a given dialog's swatches after a
	 * scheme is applied.
	 */
	public static void reloadColors(ColorSchemeDialog dialog) {
		dialog.loadColors();
	}

	// ****************************
	// ****** INNER CLASSES *******
	// ****************************

	// Menu item for a look-and-feel in popup menu shown by lookImage.
	// When selected, sets the look-and-feel to the specified value.

	private class SchemeMenuItem extends JMenuItem implements ActionListener {

		/**
		 * Scheme id, which is also the index of the item's label in UiStrings.labels.
		 */
		private byte schemeId;
		/**
		 * Dialog whose swatches are reloaded after the scheme is applied.
		 */
		private final ColorSchemeDialog owner;

		public SchemeMenuItem(byte id) {
			super(UiStrings.labels[id]);
			this.owner = ColorSchemeDialog.this;
			this.schemeId = id;
			// The item listens to itself, so choosing it runs its own actionPerformed.
			this.addActionListener(this);
		}

		// when menu item is selected
		public void actionPerformed(ActionEvent e) {
			// The scheme is applied first and the swatches reloaded second, so they read the
			// scheme's colours rather than the old ones.
			AppSettings2.listener.applyScheme(this.schemeId);
			ColorSchemeDialog.reloadColors(this.owner);
		}

	}

}
