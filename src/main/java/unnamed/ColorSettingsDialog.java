/*
 * Edits six colors of a Settings result (normal and selected fill, text and border) through six
 * swatch buttons laid out in a grid beside a ColorPreview. commitResult must supply the Settings
 * before show, since show rebuilds the preview from it and the buttons are colored from it. Each
 * button reports edits through colorChanged, which writes the matching field and repaints the
 * preview. cancel hides the dialog, then either shows the parent dialog again or starts a
 * LayoutBuilderThread, depending on a feature flag.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ColorSettingsDialog extends BaseDialog implements ColorListener
{
	/**
	 * The preview reads this dialog's result, so it is built with this and rebuilt in show.
	 */
	private ColorPreview preview = new ColorPreview(this);
    private ColorSwatchButton backgroundButton = new ColorSwatchButton(this);
    private ColorSwatchButton textButton = new ColorSwatchButton(this);
    private ColorSwatchButton borderButton = new ColorSwatchButton(this);
    private ColorSwatchButton selectedBackgroundButton = new ColorSwatchButton(this);
    private ColorSwatchButton selectedTextButton = new ColorSwatchButton(this);
    private ColorSwatchButton selectedBorderButton = new ColorSwatchButton(this);

    public ColorSettingsDialog(Frame owner, BaseDialog settings)
    {
        super(owner, true, settings, 12);
        
        // Grid: row 1 holds three column headers in columns 2 to 4, column 1 holds the two row
        // labels, and rows 2 and 3 hold the normal and selected buttons.
        JPanel pnlContainer = new JPanel(new GridBagLayout());
        
        //headers
        
        AppSettings2.helper.setConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);             
        // The same AppSettings2.helper object is reused, so every add must be preceded by its own
        // setConstraints call.
        pnlContainer.add(new JLabel(MessageStrings.values[32]), AppSettings2.helper);
        AppSettings2.helper.setConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);             
        pnlContainer.add(new JLabel(MessageStrings.values[33]), AppSettings2.helper);
        AppSettings2.helper.setConstraints(4, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);             
        pnlContainer.add(new JLabel(MessageStrings.values[34]), AppSettings2.helper);
        
        AppSettings2.helper.setConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);             
        pnlContainer.add(new JLabel(MessageStrings.values[35]), AppSettings2.helper);
        
       
        AppSettings2.helper.setConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);             
        pnlContainer.add(new JLabel(MessageStrings.values[36]), AppSettings2.helper);
        
        //normal items states
        
        AppSettings2.helper.setConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);             
        pnlContainer.add(this.backgroundButton, AppSettings2.helper);
        AppSettings2.helper.setConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);             
        pnlContainer.add(this.textButton, AppSettings2.helper);
        AppSettings2.helper.setConstraints(4, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);             
        pnlContainer.add(this.borderButton, AppSettings2.helper);
        
        //selected items states
        
        AppSettings2.helper.setConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);             
        pnlContainer.add(this.selectedBackgroundButton, AppSettings2.helper);
        AppSettings2.helper.setConstraints(3, 3, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);             
        pnlContainer.add(this.selectedTextButton, AppSettings2.helper);
        AppSettings2.helper.setConstraints(4, 3, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);             
        pnlContainer.add(this.selectedBorderButton, AppSettings2.helper);
        
        //empty filler box on the right
        
        AppSettings2.helper.setConstraints(5, 1, 1, 3, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
        // Filler column 5 spans rows 1 to 3 with weight 1 and takes any extra width, keeping the
        // buttons packed to the left.
        pnlContainer.add(new JPanel(), AppSettings2.helper);
        
        // Row 4 spans all five columns for a text label, with 20 pixels of space above it.
        AppSettings2.helper.setConstraints(1, 4, 5, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(20, 1, 1, 1), 0, 0);
        pnlContainer.add(new JLabel(MessageStrings.values[37]), AppSettings2.helper);
                        
        //add image preview
        
        contentPanel.setLayout(new BorderLayout(10, 0));
        contentPanel.add(preview, BorderLayout.WEST);        
        //append control at the center of dialog
        contentPanel.add(pnlContainer, BorderLayout.CENTER);
        
        // The size comes from the preview's fixed 200x200 plus the grid; the dialog is then locked
        // to that size.
        pack();
        setResizable(false);
        setLocationRelativeTo(owner);

    }

    public void show() 
    {
		// Rebuilding first makes scale, image and swatches match the current result before the
		// dialog appears.
		preview.rebuild();
		
		//make visible
		super.show();
	}
    
	public void commitResult(Settings result)
	{
		this.result = result;
		
		//adjust interface buttons
		this.backgroundButton.setBackground(this.result.textColor);
		this.textButton.setBackground(this.result.shadowColor);
		this.borderButton.setBackground(this.result.borderColor);
		this.selectedBackgroundButton.setBackground(this.result.highlightColor);
		this.selectedTextButton.setBackground(this.result.selectColor);
		this.selectedBorderButton.setBackground(this.result.frameColor);
	}
	
	public void cancel()
	{
		//hide
		this.setVisible(false);
			
			// With the feature flag the parent dialog is simply shown again; otherwise a
			// LayoutBuilderThread gets the edited result and the parent dialog.
			if(FeatureFlags.isFeature20())
			{
	            if (this.parentDialog != null)
	                this.parentDialog.show();
			}
			else
	        new LayoutBuilderThread(this.result, this.parentDialog).start();
	}
	
	public void colorChanged(Color colorInfo, Object sender)
    {
		// Senders are matched by identity; an unknown sender changes no field, but the preview is
		// still repainted.
		if (sender == this.backgroundButton)		
			this.result.textColor = colorInfo;
		else
		if (sender == this.textButton)			
			this.result.shadowColor = colorInfo;
		else
		if (sender == this.borderButton)			
			this.result.borderColor = colorInfo;
		else
		if (sender == this.selectedBackgroundButton)		
			this.result.highlightColor = colorInfo;
		else
		if (sender == this.selectedTextButton)			
			this.result.selectColor = colorInfo;
		else
		if (sender == this.selectedBorderButton)			
			this.result.frameColor = colorInfo;			
		
		//repaint preview
        this.preview.repaint();
    }
}
