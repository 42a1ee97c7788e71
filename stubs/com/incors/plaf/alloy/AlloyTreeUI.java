// Stand-in for the Alloy look and feel's tree UI: Metal's.
package com.incors.plaf.alloy;

import javax.swing.plaf.metal.MetalTreeUI;

public class AlloyTreeUI extends MetalTreeUI {
}
