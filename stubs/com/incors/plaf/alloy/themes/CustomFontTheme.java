// Stand-in for the Alloy look and feel's font theme: the first installed family of the list, at the given sizes.
package com.incors.plaf.alloy.themes;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.List;

import javax.swing.plaf.FontUIResource;

public class CustomFontTheme {

    private final FontUIResource controlFont, userFont;

    public CustomFontTheme(String[] families, int controlSize, int userSize) {
        List<String> installed = Arrays.asList(
            GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        String family = Font.DIALOG;
        for (String name : families) {
            if (installed.contains(name)) {
                family = name;
                break;
            }
        }
        controlFont = new FontUIResource(family, Font.PLAIN, controlSize);
        userFont = new FontUIResource(family, Font.PLAIN, userSize);
    }

    public FontUIResource getControlFont() {
        return controlFont;
    }

    public FontUIResource getUserFont() {
        return userFont;
    }
}
