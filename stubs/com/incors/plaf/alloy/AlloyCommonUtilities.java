// Stand-in for the Alloy look and feel's utilities: the colour a component's 3D face is painted with.
package com.incors.plaf.alloy;

import java.awt.Color;

import javax.swing.JComponent;

public class AlloyCommonUtilities {

    public static void set3DBackground(JComponent component, Color color) {
        component.setBackground(color);
    }
}
