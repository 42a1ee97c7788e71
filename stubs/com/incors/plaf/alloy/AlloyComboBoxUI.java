// Stand-in for the Alloy look and feel's combo box UI: Metal's.
package com.incors.plaf.alloy;

import javax.swing.plaf.metal.MetalComboBoxUI;

public class AlloyComboBoxUI extends MetalComboBoxUI {
}
