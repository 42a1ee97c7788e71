// Stand-in for the Alloy look and feel's spinner UI: Swing's basic one.
package com.incors.plaf.alloy;

import javax.swing.plaf.basic.BasicSpinnerUI;

public class AlloySpinnerUI extends BasicSpinnerUI {
}
