/*
 * Static lookup tables indexed by a component kind byte, plus two tests that group those kinds.
 * The version table and the three file-name tables each have twenty entries, so a kind from 0 to
 * 19 indexes all of them. names, icons, cursors and handlers get no value here and stay null until
 * assigned.
 */
package unnamed;

import java.awt.Cursor;

import javax.swing.ImageIcon;

public final class ComponentAssets
{
    public static String[] names;
    public static ImageIcon[] icons;
    public static Cursor[] cursors;
    public static ComponentDragAction[] handlers;
    public static String[] macOsVersions =
    {
        null,"10.1","10.4","10.3","10.6","9","10.7",
        "10.5","11.2.3","11.2.4","11.2.5",
        "11.2.6","11.2.7","11.2.8","10.6",
        "10.5","10.9","11",null,"10.8"
    };
    /**
     * An empty string means a kind has no file; the xpg, exe and mov tables use the same base
     * names at the same positions.
     */
    public static String[] xpgFiles =
    {
        "","container.xpg","scrollpane.xpg","text.xpg","animator.xpg",
        "","webcam.xpg","button.xpg","formular.xpg","formular.xpg",
        "formular.xpg","formular.xpg","formular.xpg",
        "formular.xpg","","","template.xpg","formular.xpg","","ole.xpg"
    };
    public static String[] exeFiles =
    {
        "","container.exe","scrollpane.exe","text.exe","animator.exe",
        "","webcam.exe","button.exe","formular.exe","formular.exe",
        "formular.exe","formular.exe","formular.exe",
        "formular.exe","","","template.exe","formular.exe","","ole.exe"
    };
    public static String[] movFiles =
    {
        "","container.mov","scrollpane.mov","text.mov","animator.mov",
        "","webcam.mov","button.mov","formular.mov","formular.mov",
        "formular.mov","formular.mov","formular.mov",
        "formular.mov","","","template.mov","formular.mov","","ole.mov"
    };

    /**
     * Accepts kinds 8 to 13 and 17; in the tables above, each of these maps to the formular files.
     */
    public static boolean isContainerKind(byte j)
    {
        return j == 17 || j == 8 || j == 9 ||
                j == 12 || j == 13 || j == 10 ||
                j == 11;
    }

    /**
     * The same set as isContainerKind without 17, so kind 17 passes that test but not this one.
     */
    public static boolean isLeafKind(byte j)
    {
        return j == 8 || j == 9 || j == 12 ||
               j == 13 || j == 10 || j == 11;
    }
}
