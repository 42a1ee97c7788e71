/*
 * Builds a chain of dialogs on the first showAll call and shows the last one. Each dialog is built
 * with the previous one and then linked forward with setNextDialog. The order is ConnectionDialog,
 * ItemEditorDialog2 only when FeatureFlags.isFeature20() is true, ColorSettingsDialog, ColorPanel,
 * AddImagesDialog, ColorSettingsDialog2 and MainDialog.
 */
package unnamed;

import java.awt.Frame;
import java.util.Vector;

public class PanelSet {
	private Frame frame;
	private boolean initialized;
	private Vector panels;
	private MainDialog dialog;
	private ColorSettingsDialog2 detailPanel;
	private AddImagesDialog previewPanel;
	private ColorPanel colorPanel;
	private ColorSettingsDialog sidePanel;
	private ItemEditorDialog2 toolPanel;
	private ConnectionDialog menuPanel;

	public PanelSet(Frame frame) {
		this.frame = frame;
		// True means the chain is not built yet; showAll clears it so the dialogs are created only
		// once.
		initialized = true;
		panels = new Vector();
	}
	
	public void showAll() {
		if (initialized) {
			initialized = false;

		    panels.add(menuPanel = new ConnectionDialog(frame, null));
			if (FeatureFlags.isFeature20()) {
				panels.add(toolPanel = new ItemEditorDialog2(frame, menuPanel));
				panels.add(sidePanel = new ColorSettingsDialog(frame, toolPanel));
				toolPanel.setNextDialog(sidePanel);
			} else {
				panels.add(sidePanel = new ColorSettingsDialog(frame, menuPanel));
			}
			panels.add(colorPanel = new ColorPanel(frame, sidePanel));
			panels.add(previewPanel = new AddImagesDialog(frame, colorPanel));
			panels.add(detailPanel = new ColorSettingsDialog2(frame, previewPanel));
			panels.add(dialog = new MainDialog(frame, detailPanel));
		    detailPanel.setNextDialog(dialog);
		    previewPanel.setNextDialog(detailPanel);
		    colorPanel.setNextDialog(previewPanel);
		    sidePanel.setNextDialog(colorPanel);
		}
		// On every call each dialog, in creation order, commits its result into one new Settings
		// before MainDialog is shown.
		Settings returnSettings = new Settings();
		for (int i = 0; i < panels.size(); i++) {
			((BaseDialog)panels.get(i)).commitResult(returnSettings);
		}		
		
		dialog.show();
	}
	
	/**
	 * Before the first showAll the list is empty and nothing is hidden.
	 */
	public void hideAll() {
		for (int i = 0; i < panels.size(); i++) {
			((BaseDialog)panels.get(i)).setVisible(false);
		}	
	}
}
