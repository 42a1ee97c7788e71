/*
 * Loads localized string tables and component icons from one archive at startup, then serves
 * images, cursors and raw bytes from it. The constructor calls openSection once per table. Each
 * call reopens the "ger" entry of data/core.dat, skips to an exact marker line and reads a fixed
 * number of lines into static arrays of other classes, so those arrays stay unfilled until a
 * ResourceLoader has been built. Images come from the gfx/ folder of the same archive through
 * openEntry and readAllBytes, and loadImage caches them by name. The class also checks serial
 * strings and samples screen pixel colours.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class ResourceLoader {
    /**
     * The Robot is created during field initialization, before the constructor body runs; if the
     * platform cannot make one, for example when headless, building the loader fails.
     */
    private Robot robot = new Robot();
    /**
     * Hashtable takes no null keys, so a null name makes containsKey throw; loadImage catches that
     * and returns null.
     */
    private Hashtable imageCache = new Hashtable();    // loaded images by file name
    /**
     * Prefix for the lookups made by loadImage, loadIconStatic and loadBytes.
     */
    private static String imageFolder = "gfx/";

    /**
     * The order of the sections does not matter because each openSection starts from the top of
     * the entry. Each count must match the lines under its marker: a larger count reads on into
     * the next section. Any IOException, and any missing field, propagates out of the constructor.
     */
    public ResourceLoader() throws Exception {
        BufferedReader rs;

        // Each of the twenty "#start cpn" rows is name|icon with an optional third field; the
        // cursors array is only allocated here and its entries stay null.
        ComponentAssets.names = new String[20];
        ComponentAssets.icons = new ImageIcon[20];
        ComponentAssets.cursors = new Cursor[20];
        ComponentAssets.handlers = new ComponentDragAction[20];
        rs = openSection("#start cpn");
        for (byte b = 0; b < 20; b++) {
            StringTokenizer t = new StringTokenizer(rs.readLine(), "|");
            String name = t.nextToken();
            // getIcon returns null rather than throwing, so a missing image leaves a null icon in
            // the table.
            ImageIcon icon = getIcon(t.nextToken());
            ComponentAssets.names[b] = name;
            ComponentAssets.icons[b] = icon;
            // A third field creates a drag action for this component, and the byte counter is
            // passed to it as the component's index.
            if (t.hasMoreTokens())
                ComponentAssets.handlers[b] = new ComponentDragAction(name, icon, t.nextToken(), b);
        }
        rs.close();

        // Four rows of name|icon, with no extra field.
        Resources2.labels = new String[4];
        Resources2.icons = new Icon[4];
        rs = openSection("#start button layer");
        for (byte b = 0; b < 4; b++) {
            StringTokenizer t = new StringTokenizer(rs.readLine(), "|");
            String name = t.nextToken();
            ImageIcon icon = getIcon(t.nextToken());
            Resources2.labels[b] = name;
            Resources2.icons[b] = icon;
        }
        rs.close();

        // These nine names label the ToolCheckItem menu entries, so the valid item indexes are 0
        // to 8.
        VersionInfo.names = new String[9];
        rs = openSection("#start toolcontainer names");
        for (int i = 0; i < 9; i++) VersionInfo.names[i] = rs.readLine();
        rs.close();

        DialogStrings.values = new String[8];
        rs = openSection("#start chooser names");
        for (int i = 0; i < 8; i++) DialogStrings.values[i] = rs.readLine();
        rs.close();

        SwatchStrings.strings = new String[17];
        rs = openSection("#start colormixer");
        for (int i = 0; i < 17; i++) SwatchStrings.strings[i] = rs.readLine();
        rs.close();

        StringTable8.values = new String[32];
        rs = openSection("#start catalogue");
        for (int i = 0; i < 32; i++) StringTable8.values[i] = rs.readLine();
        rs.close();

        Strings.values = new String[3];
        rs = openSection("#start file catalogue filter");
        for (int i = 0; i < 3; i++)
            Strings.values[i] = rs.readLine();
        rs.close();

        LabelStrings3.labels = new String[14];
        rs = openSection("#start projectmanagement");
        for (int i = 0; i < 14; i++)
            LabelStrings3.labels[i] = rs.readLine();
        rs.close();

        StringResources.values = new String[79];
        rs = openSection("#start propertypanel");
        for (int i = 0; i < 79; i++)
            StringResources.values[i] = rs.readLine();
        rs.close();

        LabelTable.labels = new String[10];
        rs = openSection("#start fontpanel");
        for (int i = 0; i < 10; i++) LabelTable.labels[i] = rs.readLine();
        rs.close();

        MenuStrings.strings = new String[20];
        rs = openSection("#start arrange");
        for (int i = 0; i < 20; i++)
            MenuStrings.strings[i] = rs.readLine();
        rs.close();

        ToolTipNames.names = new String[4];
        rs = openSection("#start cpn align");
        for (int i = 0; i < 4; i++) ToolTipNames.names[i] = rs.readLine();
        rs.close();

        StringTable.strings = new String[8];
        rs = openSection("#start templatepanel");
        for (int i = 0; i < 8; i++)
            StringTable.strings[i] = rs.readLine();
        rs.close();

        Strings3.values = new String[5];
        rs = openSection("#start pagepanel");
        for (int i = 0; i < 5; i++)
            Strings3.values[i] = rs.readLine();
        rs.close();

        StringTable3.strings = new String[20];
        rs = openSection("#start popup cpn");
        for (int i = 0; i < 20; i++)
            StringTable3.strings[i] = rs.readLine();
        rs.close();

        StateLabels.labels = new String[17];
        rs = openSection("#start mode");
        for (int i = 0; i < 17; i++)
            StateLabels.labels[i] = rs.readLine();
        rs.close();

        // Each of the 24 lines must hold title|message; a line without the separator makes
        // nextToken throw NoSuchElementException.
        DemoNotice.titles = new String[24];
        DemoNotice.messages = new String[24];
        rs = openSection("#start msg");
        for (int i = 0; i < 24; i++) {
            StringTokenizer t = new StringTokenizer(rs.readLine(), "|");
            DemoNotice.titles[i] = t.nextToken();
            DemoNotice.messages[i] = t.nextToken();
        }
        rs.close();

        Labels2.labels = new String[54];
        rs = openSection("#start project props");
        for (int i = 0; i < 54; i++)
            Labels2.labels[i] = rs.readLine();
        rs.close();

        // The same two-field rule as the message table applies here, over 89 label|tooltip rows.
        AttributeLabels.labels = new String[89];
        AttributeLabels.tooltips = new String[89];
        rs = openSection("#start prop");
        for (int i = 0; i < 89; i++) {
            StringTokenizer t = new StringTokenizer(rs.readLine(), "|");
            AttributeLabels.labels[i] = t.nextToken();
            AttributeLabels.tooltips[i] = t.nextToken();
        }
        rs.close();

        NodeLabels.values = new String[12];
        rs = openSection("#start prop group");
        for (int i = 0; i < 12; i++)
            NodeLabels.values[i] = rs.readLine();
        rs.close();

        ToolNames.names = new String[5];
        rs = openSection("#start border type");
        for (int i = 0; i < 5; i++)
            ToolNames.names[i] = rs.readLine();
        rs.close();

        StringResources2.primaryStrings = new String[8];
        StringResources2.secondaryStrings = new String[8];
        rs = openSection("#start link type");
        for (int i = 0; i < 8; i++) {
            StringResources2.primaryStrings[i] = rs.readLine();
            StringResources2.secondaryStrings[i] = rs.readLine();
        }
        rs.close();

        TextArrays.values = new String[7];
        rs = openSection("#start alpha condition");
        for (int i = 0; i < 7; i++)
            TextArrays.values[i] = rs.readLine();
        rs.close();

        // The count comes from ConfigConstants.typeCount, so the section must hold at least that
        // many lines.
        ConfigConstants.messages = new String[ConfigConstants.typeCount];
        rs = openSection("#start background type");
        for (int i = 0; i < ConfigConstants.typeCount; i++)
            ConfigConstants.messages[i] = rs.readLine();
        rs.close();

        ResourceStrings.values = new String[6];
        rs = openSection("#start gradientfill align");
        for (int i = 0; i < 6; i++)
            ResourceStrings.values[i] = rs.readLine();
        rs.close();

        LabelTable3.labels = new String[2];
        rs = openSection("#start scrollpane design target");
        for (int i = 0; i < 2; i++)
            LabelTable3.labels[i] = rs.readLine();
        rs.close();

        TextArrayHolder.values = new String[4];
        rs = openSection("#start text align");
        for (int i = 0; i < 4; i++)
            TextArrayHolder.values[i] = rs.readLine();
        rs.close();

        StringTableB.values = new String[3];
        rs = openSection("#start texture option");
        for (int i = 0; i < 3; i++)
            StringTableB.values[i] = rs.readLine();
        rs.close();

        // The lines alternate here too: 14 lines give seven primary and secondary pairs.
        MessageStrings4.primaryMessages = new String[7];
        MessageStrings4.secondaryMessages = new String[7];
        rs = openSection("#start cxaction types");
        for (int i = 0; i < 7; i++) {
            MessageStrings4.primaryMessages[i] = rs.readLine();
            MessageStrings4.secondaryMessages[i] = rs.readLine();
        }
        rs.close();

        StringTableF.values = new String[3];
        rs = openSection("#start vis change");
        for (int i = 0; i < 3; i++)
            StringTableF.values[i] = rs.readLine();
        rs.close();

        StringTableX.values = new String[2];
        rs = openSection("#start step type");
        for (int i = 0; i < 2; i++)
            StringTableX.values[i] = rs.readLine();
        rs.close();

        MenuLabels.values = new String[8];
        rs = openSection("#start propchange");
        for (int i = 0; i < 8; i++)
            MenuLabels.values[i] = rs.readLine();
        rs.close();

        StringTable7.names = new String[15];
        rs = openSection("#start cxaction events");
        for (int i = 0; i < 15; i++)
            StringTable7.names[i] = rs.readLine();
        rs.close();

        Categories.texts = new String[40];
        rs = openSection("#start action dialog");
        for (int i = 0; i < 40; i++)
            Categories.texts[i] = rs.readLine();
        rs.close();

        Strings2.values = new String[29];
        rs = openSection("#start parser");
        for (int i = 0; i < 29; i++) Strings2.values[i] = rs.readLine();
        rs.close();

        StringTable5.values = new String[2];
        rs = openSection("#start dia switcher");
        for (int i = 0; i < 2; i++)
            StringTable5.values[i] = rs.readLine();
        rs.close();

        NameTable.names = new String[10];
        rs = openSection("#start layer switcher");
        for (int i = 0; i < 10; i++)
            NameTable.names[i] = rs.readLine();
        rs.close();

        Labels.labels = new String[13];
        rs = openSection("#start form assist");
        for (int i = 0; i < 13; i++)
            Labels.labels[i] = rs.readLine();
        rs.close();

        UiStrings.labels = new String[22];
        rs = openSection("#start laf");
        for (int i = 0; i < 22; i++) UiStrings.labels[i] = rs.readLine();
        rs.close();

        ResourceStrings2.names = new String[42];
        rs = openSection("#start prefs");
        for (int i = 0; i < 42; i++)
            ResourceStrings2.names[i] = rs.readLine();
        rs.close();

        LabelStrings2.values = new String[22];
        rs = openSection("#start help");
        for (int i = 0; i < 22; i++) LabelStrings2.values[i] = rs.readLine();
        rs.close();

        StringTable4.values = new String[48];
        rs = openSection("#start imgeditor");
        for (int i = 0; i < 48; i++)
            StringTable4.values[i] = rs.readLine();
        rs.close();

        LabelStrings.values = new String[32];
        rs = openSection("#start register");
        for (int i = 0; i < 32; i++)
            LabelStrings.values[i] = rs.readLine();
        rs.close();

        StringTable2.labels = new String[4];
        rs = openSection("#start pattern");
        for (int i = 0; i < 4; i++)
            StringTable2.labels[i] = rs.readLine();
        rs.close();

        MessageStrings.values = new String[51];
        rs = openSection("#start project assist");
        for (int i = 0; i < 51; i++)
            MessageStrings.values[i] = rs.readLine();
        rs.close();

        TextResources.texts = new String[22];
        rs = openSection("#start vnc");
        for (int i = 0; i < 22; i++)
            TextResources.texts[i] = rs.readLine();
        rs.close();
    }

    /**
     * Wraps the cached image from loadImage, so icons made from the same name share one Image. Any
     * exception turns into a null icon, and the constructor relies on that for missing graphics.
     */
    public ImageIcon getIcon(String name) {
        try {
            return new ImageIcon(loadImage(name));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Static and uncached: each call reopens the archive and decodes the bytes again, so it works
     * without a loader instance. Failures give null.
     */
    public static ImageIcon loadIconStatic(String name) {
        try {
            InputStream is = openEntry(imageFolder + name);
            byte[] b = readAllBytes(is);
            is.close();
            Image i = Toolkit.getDefaultToolkit().createImage(b);
            return new ImageIcon(i);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The first call for a name reads the whole entry and hands the bytes to Toolkit.createImage.
     * Later calls return the same Image object. Failures are not cached, so a later call for that
     * name tries again.
     */
    public Image loadImage(String name) {
        try {
            if (imageCache.containsKey(name))
                return (Image) imageCache.get(name);
            InputStream is = openEntry(imageFolder + name);
            byte[] b = readAllBytes(is);
            is.close();
            Image i = Toolkit.getDefaultToolkit().createImage(b);
            imageCache.put(name, i);
            return i;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Also reads from the gfx/ folder, but unlike loadImage it prints the stack trace before
     * returning null on failure.
     */
    public byte[] loadBytes(String name) {
        InputStream is;
        byte[] b;
        try {
            is = openEntry(imageFolder + name);
            b = Globals.treeModels.readAllBytes(is);
            is.read(b);
            is.close();
            return b;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The hot spot is given in image pixels, and the file name doubles as the cursor's name; any
     * exception falls back to the default cursor.
     */
    public Cursor loadCursor(String f, int x, int y) {
        try {
            Image img = loadImage(f);
            return Toolkit.getDefaultToolkit().createCustomCursor(img, new Point(x, y), f);
        } catch (Exception e) {
            return Cursor.getDefaultCursor();
        }
    }

    /**
     * convertPointToScreen rewrites p in place, so the caller's Point is left in screen
     * coordinates; the Robot then samples the pixel colour at that spot.
     */
    public Color toImagePoint(Point p, Component c) {
        SwingUtilities.convertPointToScreen(p, c);
        return robot.getPixelColor(p.x, p.y);
    }

    /**
     * Each call opens a fresh reader over the "ger" entry and skips lines until one matches id
     * exactly, whole line and case included. The reader it returns is positioned on the line after
     * the marker, and the caller closes it. If the marker is absent, readLine reaches the end and
     * returns null, and the equals call throws a NullPointerException.
     */
    public BufferedReader openSection(String id) throws IOException {
        BufferedReader r = openEntryReader("ger");
        while (!r.readLine().equals(id))
            ;

        return r;
    }

    /**
     * The path is resolved against the working directory, and each call opens a new ZipFile;
     * ZipFile.getInputStream returns null when no entry has that name.
     */
    public static InputStream openEntry(String name) throws IOException {
        return new ZipFile(new File("data", "core.dat")).getInputStream(new ZipEntry(name)); // open data/core.dat and get zip entry called "name"
    }

    /**
     * ISO-8859-1 maps each byte to exactly one char, so any byte in the entry decodes without
     * error.
     */
    public BufferedReader openEntryReader(String name) throws IOException {
        return new BufferedReader(new InputStreamReader(openEntry(name), "ISO-8859-1"));
    }

    /**
     * Matches on the human-presentable name, exact and case-sensitive; an empty list gives false,
     * and an element that is not a DataFlavor throws ClassCastException.
     */
    public boolean hasFlavor(String name, List flavors) {
        for (int i = 0; i < flavors.size(); i++) {
            if (((DataFlavor) flavors.get(i)).getHumanPresentableName().equals(name))
                return true;
        }

        return false;
    }

    // the digit after "CXP-" picks the substitution table for the remaining nine characters,
    // whose decoded values must match the checksum digit and fixed relations
    public boolean isValidSerial(String serial) {
        // The 14 characters are the "CXP-" prefix (4), one selector digit and nine coded
        // characters; null or any other length is rejected at once.
        if (serial == null || serial.length() != 14) return false;
        if (!serial.startsWith("CXP-")) return false;

        try {
            byte[] num = new byte[10];
            // parseByte on one character either yields 0 to 9 or throws NumberFormatException,
            // which is caught below as false, so the switch always assigns a table.
            num[0] = Byte.parseByte("" + serial.charAt(4));
            List t = null;
            switch (num[0]) {
                case 0:
                    t = Arrays.asList(new String[]{"A", "1", "3", "0", "B", "C", "2", "4", "5", "9"});
                    break;
                case 1:
                    t = Arrays.asList(new String[]{"9", "8", "A", "6", "5", "E", "F", "3", "2", "4"});
                    break;
                case 2:
                    t = Arrays.asList(new String[]{"B", "C", "D", "2", "4", "3", "A", "5", "8", "6"});
                    break;
                case 3:
                    t = Arrays.asList(new String[]{"5", "6", "8", "B", "C", "1", "A", "4", "9", "F"});
                    break;
                case 4:
                    t = Arrays.asList(new String[]{"F", "2", "A", "3", "6", "C", "D", "1", "9", "7"});
                    break;
                case 5:
                    t = Arrays.asList(new String[]{"7", "6", "A", "1", "2", "3", "4", "5", "B", "9"});
                    break;
                case 6:
                    t = Arrays.asList(new String[]{"8", "C", "3", "6", "5", "A", "D", "E", "B", "F"});
                    break;
                case 7:
                    t = Arrays.asList(new String[]{"A", "8", "C", "2", "E", "1", "7", "9", "0", "F"});
                    break;
                case 8:
                    t = Arrays.asList(new String[]{"4", "3", "C", "1", "2", "7", "8", "9", "A", "B"});
                    break;
                case 9:
                    t = Arrays.asList(new String[]{"1", "0", "4", "3", "B", "8", "C", "A", "2", "F"});
                    break;
            }

            // Positions 5 to 13 become values num[1] to num[9], each being the character's
            // position in the chosen table; a character not in the table gives -1 and a false
            // result. Values at even j are doubled and then their digits summed, so a 7 at j=2
            // gives 14 and then 5, while odd j adds the value unchanged.
            int total = 0;
            for (int i = 5, j = 1; i <= 13; i++, j++) {
                num[j] = (byte) t.indexOf("" + serial.charAt(i));
                if (num[j] < 0) return false;
                total += digitSum(num[j] * (j % 2 == 0 ? 2 : 1));
            }

            // The check digit is ten minus the last decimal digit of total, with 10 folded to 0: a
            // total of 37 gives 3, and 40 gives 0. It must equal the selector digit.
            String tt = "" + total;
            int f = 10 - Byte.parseByte(tt.substring(tt.length() - 1));
            if (f == 10) f = 0;
            if (num[0] != f) return false;

            // The remaining checks relate fixed decoded positions; any one failing rejects the
            // serial.
            int count = num[2] + num[3] + num[7];
            if (count != 11 && count != 13) return false;
            if (num[1] - num[9] != num[5]) return false;
            if (num[6] + num[8] > num[4]) return false;
            if (num[5] * 2 != num[4]) return false;
        } catch (NumberFormatException e) {
            return false;
        }

        return true;
    }

    /**
     * Adds the decimal digits, so 14 gives 1 + 4 = 5; zero or a negative input gives 0. Here
     * inputs range from 0 to 18.
     */
    private int digitSum(int num) {
        int sum = 0;
        for (; num > 0; num /= 10) sum += num % 10;
        return sum;
    }

    /**
     * Reads to end of stream in 1024-byte chunks into a growing buffer and returns an exact-length
     * copy; the stream is left open for the caller. Declaring the holder with var keeps the
     * anonymous type, which lets its append and toByteArray methods be called.
     */
    public static byte[] readAllBytes(InputStream is) throws IOException {
        var baos = new Object() {
            private byte[] buf = new byte[1024];
            private int count = 0;

            public void append(byte[] src, int len) {
                // For example, with count 1000 and len 100, 1100 >= 1024 triggers growth to (1024
                // + 100) * 2 = 2248 bytes. The new size always exceeds count + len, and the >=
                // also grows a chunk that would exactly fill the buffer.
                if (count + len >= buf.length) {
                    byte[] b = new byte[(buf.length + len) * 2];
                    System.arraycopy(buf, 0, b, 0, count);
                    buf = b;
                }
                System.arraycopy(src, 0, buf, count, len);
                count += len;
            }

            public byte[] toByteArray() {
                byte[] ret = new byte[count];
                System.arraycopy(buf, 0, ret, 0, count);
                return ret;
            }
        };

        byte[] b = new byte[1024];
        // read returns -1 only at the end; a zero-length read appends nothing and the loop keeps
        // reading.
        int len = is.read(b);
        while (len >= 0) {
            baos.append(b, len);
            len = is.read(b);
        }

        return baos.toByteArray();
    }

}
