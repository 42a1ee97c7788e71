/*
 * Holds shared static fields for a panel colour object and four images, none of which is set here.
 * createPanel builds plain JPanels with a white background for the given layout manager.
 */
package unnamed;

import java.awt.Color;
import java.awt.Image;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class Resources
{
    public static ChatClient panelColor;

    public static Image image1;
    public static Image image2;
    public static Image image3;
    public static Image image4;

    //------------------------------------------------------------------
    public static JPanel createPanel(LayoutManager layout)
    {
        JPanel pane = new JPanel(layout);
        pane.setBackground(Color.white);
        return(pane);
    }
}
