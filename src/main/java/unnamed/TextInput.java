/*
 * Single-line text editor for a PropertyBag: the text lives under code85, and each edit writes it
 * back and calls settings.refresh. Editing state is a caret index, an anchor, and the ordered
 * selection bounds derived from them. scrollX shifts the drawing so the caret stays inside the
 * inner rectangle bounds2. paintOverlay draws the text, highlights the selection and moves the
 * grid component to act as a one-pixel caret, while indexAt maps mouse x positions back to
 * character indices.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

public class TextInput extends BaseEditor
{
    /**
     * The selected substring; empty means no selection, which the edit methods test instead of
     * comparing selStart and selEnd.
     */
    private String selection = "";
    /**
     * Padding array: [0] and [2] are added vertically and [1] and [3] horizontally, with [1] on
     * the left and [0] on top.
     */
    private int[] insets;
    private int baseline     = 0;
    /**
     * Pixels the text is shifted left so the caret remains visible.
     */
    private int scrollX      = 0;
    private int caretX       = 0;
    private int delta        = 0;
    /**
     * Character index of the caret, from 0 to the text length.
     */
    private int caret        = 0;
    /**
     * Ordered selection bounds, with selStart at most selEnd, set by updateSelection.
     */
    private int selStart     = 0;
    private int selEnd       = 0;
    /**
     * Fixed end of a selection; clearSelection moves it to the caret.
     */
    private int anchor       = 0;

    public TextInput(PropertyBag element)
    {
        super(element);
        Rectangle bounds = element.getBounds();
        // onBoundsChanged overwrites bounds.height with the height the font and padding need, and
        // that height is then stored under code8.
        onBoundsChanged(bounds);
        element.putInt(IdConstants.code8, bounds.height);
    }

    //===========================================================

    public void notifyChange(Object payload)
    {
        // Only a change of code69 is handled; it recolors the grid component.
        if(payload.equals(IdConstants.code69))
        {
            grid.setBackground(settings.getColor(IdConstants.code69));
        }
    }

    //===========================================================

    private String displayText()
    {
        String text = settings.getString(IdConstants.code85);

        // Masking keeps the length, so "abc" shows as "***" and indices and the caret still line
        // up with the real text.
        if(settings.getBoolean(IdConstants.code77))
        {
            int    length = text.length();
            String tmp    = "";

            for(int i = 0; i < length; i++)
            {
                tmp += "*";
            }

            return tmp;
        }

        return text;
    }

    //===========================================================

    public void onBoundsChanged(Rectangle bounds)
    {
        insets  = settings.getPadding();

        metrics  = getFontMetrics(settings.getFont());

        // Height fits one line: top and bottom padding of 2 each with a 15-pixel font give 4 + 15
        // + 2 = 21.
        bounds.height = (insets[0] + insets[2]) + (metrics.getHeight() + 2);

        // Inner text area: 2 pixels inside the left padding and 1 inside the top, shrunk by both
        // horizontal paddings plus 4.
        bounds2 = new Rectangle
        (
            insets[1]  + 2,
            insets[0]  + 1,
            bounds.width - insets[1] - insets[3] - 4,
            bounds.height - (insets[0] + insets[2]) - 2
        );

        baseline = (metrics.getHeight() - metrics.getMaxDescent()) - 1;

        // When the whole text now fits, scrolling is reset so the text starts at the left edge.
        if(metrics.stringWidth(displayText()) < bounds2.width && scrollX != 0)
        {
            scrollX = 0;
        }
    }

    //===========================================================

    public void paintOverlay(Graphics2D g2)
    {
         //----------- keep caret in view
         caretX = metrics.stringWidth(displayText().substring(0, caret)) - scrollX + bounds2.x;

         // Caret past the right edge: with bounds2.x 4, width 100 and a 130-pixel prefix at
         // scrollX 0, caretX is 134 and delta is -30, so scrollX becomes 30 and caretX 104.
         delta = bounds2.x + bounds2.width - caretX;

         if(delta < 0)
         {
              scrollX -= delta;
              caretX  += delta;
         }

         // Caret left of the area: scrollX is reduced by the overshoot so the caret lands on the
         // left edge.
         delta = caretX - bounds2.x;

         if(delta < 0)
         {
              scrollX += delta;
              caretX  -= delta;
         }

         if(displayText().length() > 0)
         {
             g2.setFont(settings.getFont());

             if(selection.length() != 0)
             {
                 // With a selection, characters are drawn one by one at their prefix width so each
                 // can get its own color.
                 for(int i = 0; i < displayText().length(); i++)
                 {
                     String ch = displayText().substring(i, i + 1);
                     int strWidth = metrics.stringWidth(displayText().substring(0, i)) - scrollX + bounds2.x;

                     if(i >= selStart && i < selEnd)
                     {
                         // At the caret character the highlight starts one pixel later, leaving
                         // the caret line uncovered.
                         int off = caret == i ? 1 : 0;

                         g2.setColor(settings.getColor(IdConstants.code70));
                         g2.fillRect(off + strWidth, bounds2.y + 1, metrics.stringWidth(ch) - off, bounds2.height - 2);
                         g2.setColor(settings.getColor(IdConstants.code71));
                     }
                     else
                     {
                         g2.setColor(settings.getColor(IdConstants.code36));
                     }
                     g2.drawString(ch, strWidth, bounds2.y + baseline);
                 }
             }
             else
             {
                g2.setColor(settings.getColor(IdConstants.code36));
                g2.drawString(displayText(), -scrollX + bounds2.x, bounds2.y + baseline);
             }
         }
         // The grid component is placed as the caret: one pixel wide, with the inner height less
         // 2.
         grid.setBounds(caretX, bounds2.y + 1, 1, bounds2.height - 2);
    }

    //===========================================================

    public void moveRight()
    {
        // Bounded by the real text length, which equals the displayed length even when masked.
        String text = settings.getString(IdConstants.code85);

        if( caret<text.length() )
        {
            caret++;
        }
        // Plain movement collapses any selection onto the new caret.
        clearSelection();
        settings.refresh();
    }

    //===========================================================

    public void moveLeft()
    {
        if( caret>0 )
        {
            caret--;
        }
        clearSelection();
        settings.refresh();
    }

    //===========================================================

    public void moveUp()
    {
    }

    //===========================================================

    public void moveDown()
    {
    }

    //===========================================================

    public void dragTo(int x, int y)
    {
        // The anchor stays where the last click left it, so dragging selects between that point
        // and the pointer.
        caret = indexAt(x);
        updateSelection();
        settings.refresh();
    }

    //===========================================================

    public void selectRight()
    {
        String text = settings.getString(IdConstants.code85);
        if(caret < text.length()) caret++;
        // Moving the caret while the anchor stays put extends or shrinks the selection.
        updateSelection();
        settings.refresh();
    }

    //===========================================================

    public void selectLeft()
    {
        if(caret>0) caret--;
        updateSelection();
        settings.refresh();
    }

    //===========================================================

    public void selectUp()
    {
    }

    //===========================================================

    public void selectDown()
    {
    }

    //===========================================================

    public void selectToLineEnd()
    {
    }

    //===========================================================

    public void selectToLineStart()
    {
    }

    //===========================================================

    public void selectAll()
    {
        // Anchor at 0 and caret at the end select the whole text, leaving the caret at the end.
        anchor = 0;
        caret  = settings.getString(IdConstants.code85).length();
        updateSelection();
        settings.refresh();
    }

    //===========================================================

    private void updateSelection()
    {
         selStart = caret;
         selEnd   = anchor;
         if(selStart == selEnd)
         {
             selection = "";
         }
         else
         {
             // The caret may be on either side of the anchor: caret 2 and anchor 5 give selStart 2
             // and selEnd 5.
             if(selStart > selEnd)
             {
                  int tmp = selStart;
                  selStart = selEnd;
                  selEnd = tmp;
             }
             selection = settings.getString(IdConstants.code85).substring(selStart, selEnd);
         }
         settings.refresh();
    }

    //===========================================================

    private int indexAt(int x)
    {
        int sw, ewSw;
        int res=0;
        // index is a pixel offset into the text, not a character index: x is converted by adding
        // the scroll and subtracting the area's left edge.
        int index = x + scrollX - bounds2.x;

        if(index <= metrics.stringWidth(displayText()))
        {
            int i = 0;
            int j = 0;

            while(j < displayText().length())
            {
                sw   = metrics.stringWidth(displayText().substring(0, j));
                ewSw = metrics.stringWidth(displayText().substring(0, j + 1));

                // Inside a character the nearer edge wins. With 7-pixel characters and an offset
                // of 10, character 1 spans 7 to 14, and 3 <= 4 gives index 1.
                if(sw <= index && ewSw >= index)
                {
                    if(index - sw <= ewSw - index)
                    {
                        return j;
                    }
                    else
                    {
                        return j + 1;
                    }
                }
                j++;
            }
        }
        else
        {
          // An offset right of all the text puts the caret at the end.
          res = displayText().length();
        }

        // An offset left of the text matches no character, so the result is 0.
        return res;
    }

    //===========================================================

    public void clickAt(int x, int y)
    {
        // A click also makes the caret the new anchor through clearSelection.
        caret = indexAt(x);
        clearSelection();
        settings.refresh();
    }

    //===========================================================

    public void typeText(String text)
    {
        String currText = settings.getString(IdConstants.code85);

        // A selection is replaced by the text with no length check, and the caret lands after the
        // inserted text.
        if(selection.length() > 0)
        {
            settings.put(IdConstants.code85, (currText.substring(0, selStart) + text) + (currText.substring(selEnd, currText.length())));
            caret = selStart + text.length();
            settings.refresh();
        }
        else if(currText.length() < settings.getInt(IdConstants.code76))
        {
            // Insertion happens only while the length before inserting is below the code76 limit;
            // otherwise the text is ignored.
            settings.put(IdConstants.code85, (currText.substring(0, caret) + text) + (currText.substring(caret, currText.length())));
            caret += text.length();
            settings.refresh();
        }

        // Every path ends by collapsing the selection onto the caret.
        clearSelection();
    }

    //===========================================================

    public void moveToLineStart()
    {
    }

    //===========================================================

    public void moveToLineEnd()
    {
    }

    //===========================================================

    public void moveToDocStart()
    {
    }

    //===========================================================

    public void moveToDocEnd()
    {
    }

    //===========================================================

    public void enter()
    {
    }

    //===========================================================

    public void tabForward()
    {
        typeText("");
        typeText("");
        typeText("");
        typeText("");
    }

    //===========================================================

    public void backspace()
    {
        if(selection.length() > 0)
        {
            typeText("");
        }
        else if(caret>0)
        {
            String currText = settings.getString(IdConstants.code85);
            // Removes the character before the caret: "abcd" with caret 2 becomes "acd" with caret
            // 1.
            settings.put(IdConstants.code85, (currText.substring(0, caret-1)) + (currText.substring(caret, currText.length())));
            caret--;
            clearSelection();
            settings.refresh();
        }
    }

    //===========================================================

    public void delete()
    {
        String currText = settings.getString(IdConstants.code85);

        if(selection.length() > 0)
        {
            typeText("");
        }
        else if(caret<currText.length())
        {
            // Removes the character after the caret; the caret index does not move.
            settings.put(IdConstants.code85, (currText.substring(0, caret)) + (currText.substring(caret + 1, currText.length())));
            clearSelection();
            settings.refresh();
        }
    }

    //===========================================================

    public void cut()
    {
        if(selection.length() > 0)
        {
            Globals.listModels.setText(selection);
        }
        // delete removes the selected text when a selection exists; with no selection it removes
        // the character after the caret.
        delete();
    }

    //===========================================================

    public void copy()
    {
        if(selection.length() > 0)
        {
            // Stores the selected text in the shared Globals.listModels holder that paste reads
            // from.
            Globals.listModels.setText(selection);
        }
    }

    //===========================================================

    public void paste()
    {
        String text = Globals.listModels.getText();

        // An empty stored text inserts nothing and leaves any selection in place.
        if(!text.equals(""))
        {
            typeText(text);
        }
    }

    //===========================================================

    public boolean isInside(Point p)
    {
        if(selection.length() == 0)
        {
            return false;
        }
        else
        {
            // Only the x coordinate is used; a point counts as inside when its nearest character
            // index is in [selStart, selEnd).
            int index = indexAt(p.x);
            return index >= selStart && index < selEnd;
        }
    }

    //===========================================================

    public void clearSelection()
    {
        // Collapses the selection at the caret so the next select or drag starts from the current
        // caret.
        anchor    = caret;
        selection = "";
        repaint();
    }

    //===========================================================
}
