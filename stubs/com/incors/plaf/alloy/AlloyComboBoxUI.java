// Stand-in for the Alloy look and feel's combo box UI: Metal's, with an arrow button that can also
// be made without an installed combo box.
package com.incors.plaf.alloy;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class AlloyComboBoxUI extends MetalComboBoxUI {

    protected JButton createArrowButton() {
        if (comboBox == null)
            return new BasicArrowButton(SwingConstants.SOUTH);
        return super.createArrowButton();
    }
}
