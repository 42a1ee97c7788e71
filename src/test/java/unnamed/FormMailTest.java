/*
 * Builds a blank project with a form holding two child elements, then follows the form's
 * context-menu item with the PHP help switched on: the help dialog is closed, the assistant's two
 * text fields are filled and confirmed, and the script the text editor receives is read. The
 * script must carry one isset line per child element, built from the names stored in the
 * children's property bags, and a mail() call made from the typed recipient and subject. Saving
 * the script into a folder that does not exist must bring up a message naming the file. The global
 * help flag is put back in a finally block.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.SwingDriver.button;
import static unnamed.SwingDriver.click;
import static unnamed.SwingDriver.find;
import static unnamed.SwingDriver.onEdt;
import static unnamed.SwingDriver.waitUntilHidden;

import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The form-mail assistant: a form's context menu (ContextMenu5), the PHP help picture, the
 * assistant's fields and the PHP mail() script it hands to the text editor.
 */
public class FormMailTest implements IdConstants {

    /**
     * A fresh directory per test; the script is later saved into a missing subfolder of it so that
     * the write cannot succeed.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startStudio() throws Exception {
        StudioFixture.start();
    }

    /**
     * Polls Window.getWindows every 50 ms for up to 20 s and returns the first showing window of
     * the type; windows that exist but are hidden are passed over, and a timeout throws an
     * AssertionError naming the type.
     */
    private static <T extends Window> T waitFor(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    return type.cast(w);
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void scriptMailsBothFieldsOfTheForm() throws Exception {
        // An array because the anonymous Runnable cannot assign locals: index 0 is the form, 1 and
        // 2 are the elements placed inside it.
        final PropertyBag[] bags = new PropertyBag[3];
        onEdt(new Runnable() {
            public void run() {
                // Work folders are prepared and a new DocumentManager installed before any element
                // is created, so the form starts on an empty page.
                Globals.treeModels.prepareWorkDirs(true, false, true);
                Session.documents = new DocumentManager();
                Globals.viewManager.setEnabledAll(true);
                ViewPanel page = Session.documents.newPage();
                ViewPanel form = Session.documents.createItem((byte) 17, page, new Rectangle(10, 10, 300, 100), null);
                bags[0] = form.settings;
                // Both children get the form view as parent, which is what makes them fields of
                // the form the script is generated for.
                bags[1] = Session.documents.createItem((byte) 8, form, new Rectangle(5, 5, 150, 20), null).settings;
                bags[2] = Session.documents.createItem((byte) 9, form, new Rectangle(5, 30, 150, 50), null).settings;
            }
        });
        // The user's value is kept so the finally block can restore it; forcing it on makes the
        // HelpDialog appear, which must be closed before the assistant shows.
        boolean help = Globals.settings.showPhpHelp;
        Globals.settings.showPhpHelp = true;
        try {
            final JMenuItem item = (JMenuItem) ContextMenu5.getMenu(bags[0]).getComponent(0);
            assertTrue(item.isVisible());
            click(item);
            HelpDialog helpDialog = waitFor(HelpDialog.class);
            // The assistant is looked for only after the help dialog is hidden.
            click(button(helpDialog, LabelStrings2.values[10]));
            waitUntilHidden(helpDialog);

            ItemEditorDialog assistant = waitFor(ItemEditorDialog.class);
            // Fields in component order: the first takes the recipient and the second the subject,
            // as the mail() assertion below expects.
            final List<JTextField> fields = find(assistant.getContentPane(), JTextField.class);
            onEdt(new Runnable() {
                public void run() {
                    fields.get(0).setText("info@example.org");
                    fields.get(1).setText("Anfrage");
                }
            });
            // Confirms the assistant with the button labelled StringResources.values[7], the same
            // label the image editor tests press to confirm their dialogs.
            click(button(assistant, StringResources.values[7]));
            final TextEditorDialog editor = waitFor(TextEditorDialog.class);
            String script = find(editor.getContentPane(), JEditorPane.class).get(0).getText();
            // saved where no file can be written: the editor tells so
            click((JButton) find(editor.getContentPane(), JToolBar.class).get(0).getComponent(2));
            // The chosen path lies inside a folder that does not exist, so the editor reports the
            // failure in a message that the driver closes by the file name.
            SwingDriver.chooseFile(new File(folder.getRoot(), "missing/mail.php"));
            SwingDriver.closeMessage("mail.php");
            onEdt(new Runnable() {
                public void run() {
                    editor.setVisible(false);
                }
            });
            // Each element's code3 string is its name, which is also the request variable the
            // script tests.
            String first = bags[1].getString(code3), second = bags[2].getString(code3);
            assertTrue(script, script.startsWith("<?php"));
            // For a child named n the expected line is if(isset($n)) $string=$string."n =
            // ".$n."\n"; where \\n in the Java literal is the two characters backslash and n in
            // the PHP source.
            assertTrue(script, script.contains("if(isset($" + first + ")) $string=$string.\"" + first + " = \".$" + first + ".\"\\n\";"));
            assertTrue(script, script.contains("if(isset($" + second + ")) $string=$string.\"" + second + " = \".$" + second + ".\"\\n\";"));
            assertTrue(script, script.contains("mail(\"info@example.org\", \"Anfrage\", $string);"));
            // split yields one more piece than there are matches, so exactly two isset occurrences
            // give three pieces; the form itself adds no line.
            assertEquals(2, script.split("isset").length - 1);
        } finally {
            Globals.settings.showPhpHelp = help;
        }
    }
}
