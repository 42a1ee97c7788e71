// Stand-in for the Alloy look and feel (com.incors.plaf.alloy), which no registry serves:
// Swing's Metal look and feel with the theme's colours and font; only the members the project calls.
package com.incors.plaf.alloy;

import java.util.Properties;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class AlloyLookAndFeel extends MetalLookAndFeel {

    private static final Properties PROPERTIES = new Properties();

    public AlloyLookAndFeel(AlloyTheme theme) {
        setCurrentTheme(theme);
    }

    public static void setProperty(String key, String value) {
        PROPERTIES.setProperty(key, value);
    }

    public String getName() {
        return "Alloy";
    }

    public boolean getSupportsWindowDecorations() {
        return "true".equals(PROPERTIES.getProperty("alloy.isLookAndFeelFrameDecoration"));
    }
}
