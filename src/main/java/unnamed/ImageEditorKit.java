/*
 * An HTML editor kit whose view factory draws IMG elements with ImageTagView and passes every
 * other element to the standard HTML factory.
 */
package unnamed;

import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

public class ImageEditorKit extends HTMLEditorKit
{
    /**
     * One static factory serves every kit instance; the instanceof check comes first because an
     * element's name attribute is not always an HTML.Tag.
     */
    private static ViewFactory viewFactory = new ViewFactory()
    {
        public HTMLFactory htmlFactory = new HTMLFactory();

        public View create(Element e)
        {
            Object obj = e.getAttributes().getAttribute(StyleConstants.NameAttribute);
            if(obj instanceof HTML.Tag && (HTML.Tag)obj == HTML.Tag.IMG)
            {
                return new ImageTagView(e);
            }
            return htmlFactory.create(e);
        }
    };

    public ViewFactory getViewFactory()
    {
        return viewFactory;
    }
}
