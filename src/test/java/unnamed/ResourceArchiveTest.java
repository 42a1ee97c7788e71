/*
 * Reads the archive's text entry once through ResourceLoader and splits it into named sections,
 * each keyed by the text after "#start " and holding the lines up to the next "#end " line. It
 * then checks those sections against the SECTIONS table of expected line counts. All three tests
 * read the static sections map and Globals.imageLoader, which load() fills, so they depend on the
 * @BeforeClass step running first. One test counts lines and checks the two-field sections, one
 * loads every icon the icon sections name, and one builds an ActionMenuBuilder and inspects its
 * public Action fields by reflection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.Icon;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reads data/core.dat as the build makes it from src/main/data/core: every section the code opens
 * holds the lines its reader reads, every icon named in a section loads, and a ResourceLoader and
 * an ActionMenuBuilder are built from it.
 */
public class ResourceArchiveTest {

    /** Lines each reader reads after "#start name" (sections ended by "#end name": the lines before it). */
    private static final Object[][] SECTIONS = {
        {"cpn", 20}, {"button layer", 4}, {"toolcontainer names", 9}, {"chooser names", 8}, {"colormixer", 17},
        {"catalogue", 32}, {"file catalogue filter", 3}, {"projectmanagement", 14}, {"propertypanel", 79},
        {"fontpanel", 10}, {"arrange", 20}, {"cpn align", 4}, {"templatepanel", 8}, {"pagepanel", 5},
        {"popup cpn", 20}, {"mode", 17}, {"msg", 24}, {"project props", 54}, {"prop", 89}, {"prop group", 12},
        {"border type", 5}, {"link type", 16}, {"alpha condition", 7}, {"background type", 3},
        {"gradientfill align", 6}, {"scrollpane design target", 2}, {"text align", 4}, {"texture option", 3},
        {"cxaction types", 14}, {"vis change", 3}, {"step type", 2}, {"propchange", 8}, {"cxaction events", 15},
        {"action dialog", 40}, {"parser", 29}, {"dia switcher", 2}, {"layer switcher", 10}, {"form assist", 13},
        {"laf", 22}, {"prefs", 42}, {"help", 22}, {"imgeditor", 48}, {"register", 32}, {"pattern", 4},
        {"project assist", 51}, {"vnc", 22}, {"info dialog", 2}, {"chooser mcimage", 6}, {"menu", 10},
        {"pa pages", 4}, {"pa forms", 4}, {"actions", 71}, {"ftp_actions", 15}, {"ftp_msg", 9},
        {"ftp_conman", 18}, {"ftp_delete", 1}, {"ftp_updown", 17}, {"ftp_view objects", 4}, {"ftp_statusbar", 2},
        {"ftp_settings", 8}, {"ftp_mainbar", 4}, {"ftp_localview tableheader", 4}, {"ftp_remoteview tableheader", 6}};

    /** Sections whose lines are "name|icon[|text]", and sections whose lines are "a|b". */
    private static final String[] ICON_SECTIONS = {"cpn", "button layer", "actions", "ftp_actions"};
    private static final String[] PAIR_SECTIONS = {"msg", "prop", "menu", "ftp_msg"};

    /**
     * Filled once by load() and only read afterwards; a LinkedHashMap keeps the archive's order,
     * and a repeated "#start name" would replace the earlier list under the same key.
     */
    private static Map<String, List<String>> sections = new LinkedHashMap<String, List<String>>();

    @BeforeClass
    public static void load() throws Exception {
        // Start sets the preferences first; the view toggles among the actions start from them.
        if (Globals.settings == null)
            Globals.settings = new UserPrefs();
        // Stored in Globals so the tests and any class that reads Globals.imageLoader share this
        // one loader.
        Globals.imageLoader = new ResourceLoader();
        BufferedReader r = Globals.imageLoader.openEntryReader("ger");
        // Null outside a section, so lines between an "#end" and the next "#start" are dropped.
        List<String> current = null;
        for (String line = r.readLine(); line != null; line = r.readLine()) {
            // substring(7) cuts the seven characters of "#start ", so "#start msg" opens the key
            // "msg".
            if (line.startsWith("#start "))
                sections.put(line.substring(7), current = new ArrayList<String>());
            else if (line.startsWith("#end "))
                current = null;
            else if (current != null)
                current.add(line);
        }
        r.close();
    }

    @Test
    public void everySectionHoldsTheLinesItsReaderReads() throws Exception {
        // Each row is a name and a boxed Integer, compared by equals with the boxed list size;
        // openSection must also find the same header through the loader's own lookup.
        for (Object[] s : SECTIONS) {
            assertNotNull("section " + s[0], sections.get(s[0]));
            assertEquals("lines of " + s[0], s[1], sections.get(s[0]).size());
            assertNotNull(Globals.imageLoader.openSection("#start " + s[0]));
        }
        // With every listed name already found, equal sizes mean the archive holds no section that
        // SECTIONS leaves out, as long as the table's names are distinct.
        assertEquals(SECTIONS.length, sections.size());
        // StringTokenizer skips empty tokens, so "a||b" passes with two tokens while "a|" or "|b"
        // yields one and fails.
        for (String name : PAIR_SECTIONS)
            for (String line : sections.get(name))
                assertTrue(name + ": " + line, new StringTokenizer(line, "|").countTokens() == 2);
    }

    @Test
    public void everyNamedIconLoads() {
        for (String name : ICON_SECTIONS)
            for (String line : sections.get(name)) {
                // The first token is the name and is skipped; the second names the icon, and an
                // optional third text field is never read.
                StringTokenizer t = new StringTokenizer(line, "|");
                t.nextToken();
                Icon icon = Globals.imageLoader.getIcon(t.nextToken());
                assertTrue(name + ": " + line, icon != null && icon.getIconWidth() > 0);
            }
        // These fixed counts, 20 and 4, match the "cpn" and "button layer" line counts in
        // SECTIONS.
        for (int i = 0; i < 20; i++)
            assertTrue("cpn " + i, ComponentAssets.icons[i].getIconWidth() > 0);
        for (int i = 0; i < 4; i++)
            assertTrue("button layer " + i, Resources2.icons[i].getIconWidth() > 0);
    }

    @Test
    public void actionMenuBuilderBuildsItsActionsFromTheArchive() throws Exception {
        ActionMenuBuilder actions = new ActionMenuBuilder();
        int fromLines = 0;
        // getFields covers public fields, inherited ones included; openAction is left out of the
        // count and only checked for null after the loop.
        for (Field f : ActionMenuBuilder.class.getFields()) {
            if (!Action.class.isAssignableFrom(f.getType()) || f.getName().equals("openAction"))
                continue;
            Action a = (Action) f.get(actions);
            assertNotNull(f.getName(), a);
            // A missing name or icon fails here with a NullPointerException or ClassCastException
            // rather than an assertion message.
            assertTrue(f.getName(), ((String) a.getValue(Action.NAME)).length() > 0);
            assertTrue(f.getName(), ((Icon) a.getValue(Action.SMALL_ICON)).getIconWidth() > 0);
            fromLines++;
        }
        // 71 lines: line 17 builds two actions, line 68 none
        assertEquals(71, fromLines);
        assertNotNull(actions.openAction);
        // Two actions are checked against the exact names the archive gives them.
        assertEquals("Raster anzeigen", actions.reloadAction.getValue(Action.NAME));
        assertEquals("Lineale anzeigen", actions.shortcutAction.getValue(Action.NAME));
    }
}
