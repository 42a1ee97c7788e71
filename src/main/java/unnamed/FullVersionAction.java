/*
 * Toolbar action that runs the PDF export in the full version, and shows the demo notice instead
 * when FeatureFlags reports a demo build.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

// Klasse FullVersionAction
// für PDF-Export

public class FullVersionAction extends ToolbarAction
{
	// Konstruktor
	public FullVersionAction(String name, Icon icon, String shortDesc)
	{
		super(name, icon, shortDesc);
	}
	
	// Aktionsmethode
	public void actionPerformed(ActionEvent event)
	{
		// Demovariante? -> Meldung ausgeben
		if (FeatureFlags.isDemoVersion()) DemoNotice.showDemoNotice();

			else
				PdfExporter.getInstance().export();
	}
}
