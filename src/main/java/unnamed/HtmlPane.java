package unnamed;

import java.io.File;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * Read-only HTML view of the help pages, styled by a style sheet from the doc directory.
 */
public class HtmlPane extends JEditorPane
{
    private StyleSheet styles;

    public HtmlPane(String styleSheet)
    {
        setEditable(false);
        styles = new StyleSheet();
        // Default HTML styles come first, so the imported sheet's rules are added on top.
        styles.addStyleSheet(new HTMLEditorKit().getStyleSheet());
        // A missing or unreadable sheet is ignored, and the pane keeps only the default styles.
        try {
            styles.importStyleSheet(new File(Paths.docDir + styleSheet).toURL());
        }
        catch (Exception e) {
        }
        // Each pane keeps its own sheet; HTMLEditorKit.setStyleSheet would change it for all panes.
        setEditorKit(new HTMLEditorKit() {
            public StyleSheet getStyleSheet()
            {
                return styles;
            }
        });
    }
}
