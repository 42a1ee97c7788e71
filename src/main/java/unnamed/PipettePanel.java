/*
 * Color picker row with a swatch button and a pipette button; it holds the current color and
 * reports every change to its Callback2 listener. A color arrives either from the swatch through
 * colorChanged or from the pipette: actionPerformed registers this panel as
 * AppSettings2.activePage and sets view mode 2, and onColorChanged, when called, sets mode 0,
 * stores the color and notifies.
 */
package unnamed;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class PipettePanel extends JPanel implements ColorListener, ActionListener, ColorListener2
{
	private Color color;
    private Callback2 listener;
    private  ColorSwatchButton swatch;
    private ImageButton pipetteButton;
    
    public PipettePanel(Callback2 listener)
    {
        super(new GridBagLayout());
        
        this.setOpaque(false);
        
        this.listener = listener;
        
        //color box
        this.swatch = new ColorSwatchButton(this);
        
        //pipette button
        this.pipetteButton = new ImageButton("pipette.gif", this);
                
        AppSettings2.helper.setConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);             
        this.add(this.swatch, AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);             
        this.add(this.pipetteButton, AppSettings2.helper);
        
        // Starts at white, so getColor has a value before any pick.
        this.setColor(Color.white);
	}
    
    public void setEnabled(boolean enable)
    {
        super.setEnabled(enable);        
        this.swatch.setEnabled(enable);
        this.pipetteButton.setEnabled(enable);
    }
    
    public void setColor(Color color)
    {        
        this.color = color;
        this.swatch.setBackground(color);
    }

	public Color getColor()
	{
		return color;
	}

	public void colorChanged(Color colorInfo, Object sender)
    {
        // Only the stored color is updated here; setColor, used on the pipette path, also sets the
        // swatch background.
        this.color = colorInfo;
        
        //raise colorInfo changed event
        this.listener.handle(this);
    }
    
    public void actionPerformed(ActionEvent e)
    {
        //set active request color
        AppSettings2.activePage = this;
        Globals.viewManager.setMode((byte) 2);
    }
    
    public void onColorChanged(Color color)
    {
        Globals.viewManager.setMode((byte) 0);

        this.setColor(color);
        
        //raise event
        this.listener.handle(this);
    }
}
