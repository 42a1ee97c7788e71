// Stand-in for the Alloy look and feel's theme factory.
package com.incors.plaf.alloy.themes.custom;

import java.awt.Color;

import com.incors.plaf.alloy.AlloyTheme;
import com.incors.plaf.alloy.themes.CustomFontTheme;

public class CustomThemeFactory {

    public static AlloyTheme createTheme(Color contrast, Color standard, Color arrow, Color frame,
            Color desktop, Color selection, Color rollover, Color highlight, CustomFontTheme fonts) {
        return new AlloyTheme(contrast, standard, arrow, frame, desktop, selection, rollover, highlight, fonts);
    }
}
