// Stand-in for the Alloy look and feel's border factory, on Swing's borders.
package com.incors.plaf.alloy;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class AlloyCommonBorderFactory {

    public static Border createSmallButtonBorder() {
        return BorderFactory.createCompoundBorder(createStandardComponentBorder(),
            BorderFactory.createEmptyBorder(1, 1, 1, 1));
    }

    public static Border createStandardComponentBorder() {
        return BorderFactory.createLineBorder(UIManager.getColor("controlShadow"));
    }
}
