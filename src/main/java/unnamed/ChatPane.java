/*
 * Keeps chat messages as colored lists of word and smiley segments and lays them out in a
 * scrolling view. appendChat turns one message into a Message, adds it under the messages lock and
 * queues a revalidate and a scroll to the bottom on the event thread. ChatView calls the same
 * layoutMessages routine twice: without Graphics to measure its preferred height, and with
 * Graphics to paint, so size and drawing always agree. The static getters expose the font metrics
 * and line offset measured once in the constructor.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;

/**
 * Scrolling view of a chat: one entry per message, its words wrapped to the width and the
 * smileys drawn as images. Message types: 0 join, 1 leave, 2 text, 3 topic, 5 input off.
 */
public class ChatPane extends JScrollPane
{
    /**
     * Matched against whole words in smileyImage; entry i gives Resources image i+1.
     */
    private static final String[] SMILEYS = { ":-)", ":-|", ";-)", ":-(" };

    private FontMetrics metrics;
    private int lineOffset;
    private int lineHeight;
    private ChatView view;
    // one Message per appendChat
    Vector messages = new Vector();

    /**
     * One entry's color and its segments in reading order.
     */
    class Message
    {
        Color color;
        Vector segments = new Vector();
    }

    public ChatPane()
    {
        view = new ChatView();
        view.setFont(getFont());
        metrics = view.getFontMetrics(getFont());
        // A line is one pixel more than the larger of the font height and 18: a 15-pixel font
        // gives 19, a 20-pixel font gives 21.
        lineHeight = Math.max(metrics.getHeight(), 18) + 1;
        lineOffset = (lineHeight - metrics.getHeight()) / 2 + metrics.getAscent();
        setViewportView(view);
        getViewport().setBackground(Color.white);
    }

    public static FontMetrics getMetrics(ChatPane pane)
    {
        return pane.metrics;
    }

    public static int getLineOffset(ChatPane pane)
    {
        return pane.lineOffset;
    }

    public void appendChat(String sender, String text, byte type)
    {
        Message message = new Message();
        // Type 4, type 5 and any unknown type fall to dark red.
        switch (type) {
            case 0: message.color = new Color(0, 128, 0); break;
            case 1: message.color = Color.gray; break;
            case 2: message.color = Color.black; break;
            case 3: message.color = new Color(0, 0, 160); break;
            default: message.color = new Color(160, 0, 0);
        }
        // only text messages name their sender; the server words the other types
        if (type == 2 && sender.length() > 0)
            message.segments.addElement(new LabelSegment(this, sender + ": "));
        // Consecutive spaces yield empty words, which are dropped below; each kept word carries a
        // trailing space so its width includes the gap.
        String[] words = text.split(" ");
        for (int i = 0; i < words.length; i++) {
            Image image = smileyImage(words[i]);
            if (image != null)
                message.segments.addElement(new ImageSegment(image));
            else if (words[i].length() > 0)
                message.segments.addElement(new LabelSegment(this, words[i] + " "));
        }
        // Adding, clearing and the layout loop all lock messages, so a paint never iterates a list
        // that is being changed.
        synchronized (messages) {
            messages.addElement(message);
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                view.revalidate();
                view.repaint();
                validate();
                // Runs after validate, so the view's height already counts the new message and the
                // one-pixel rectangle at its bottom scrolls it into sight.
                view.scrollRectToVisible(new Rectangle(0, view.getHeight() - 1, 1, 1));
            }
        });
    }

    public void clear()
    {
        synchronized (messages) {
            messages.removeAllElements();
        }
        view.revalidate();
        view.repaint();
    }

    private Image smileyImage(String word)
    {
        if (word.equals(SMILEYS[0])) return Resources.image1;
        if (word.equals(SMILEYS[1])) return Resources.image2;
        if (word.equals(SMILEYS[2])) return Resources.image3;
        if (word.equals(SMILEYS[3])) return Resources.image4;
        return null;
    }

    /**
     * Lays the messages out for the given width; draws them when g is not null. Returns the
     * height used.
     */
    private int layoutMessages(Graphics g, int width)
    {
        // x starts at a 4-pixel left margin and y at a 2-pixel top margin; every message starts on
        // a new line. An empty list returns 4.
        int y = 2;
        synchronized (messages) {
            for (int i = 0; i < messages.size(); i++) {
                Message message = (Message) messages.elementAt(i);
                if (g != null)
                    g.setColor(message.color);
                int x = 4;
                for (int j = 0; j < message.segments.size(); j++) {
                    TextSegment segment = (TextSegment) message.segments.elementAt(j);
                    // Wraps when the segment would pass the right margin, unless it is first on
                    // its line: with width 100 and x 80, a 20-wide segment ends at 100 > 96 and
                    // moves down; a segment wider than the line stays on its own line and
                    // overflows.
                    if (x > 4 && x + segment.width > width - 4) {
                        x = 4;
                        y += lineHeight;
                    }
                    if (g != null)
                        segment.draw(g, x, y);
                    x += segment.width;
                }
                y += lineHeight;
            }
        }
        return y + 2;
    }

    class ImageSegment extends TextSegment
    {
        private Image image;

        ImageSegment(Image image)
        {
            super(ChatPane.this, null);
            this.image = image;
            // At least 16 pixels wide plus 3 for the gap to the next segment.
            width = Math.max(image.getWidth(null), 16) + 3;
        }

        public void draw(Graphics g, int x, int y)
        {
            // Vertically centered in the line; an image taller than the line starts at its top.
            g.drawImage(image, x, y + Math.max(0, (lineHeight - image.getHeight(null)) / 2), null);
        }
    }

    class ChatView extends JComponent implements Scrollable
    {
        public void paintComponent(Graphics g)
        {
            g.setColor(Color.white);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setFont(getFont());
            layoutMessages(g, getWidth());
        }

        public Dimension getPreferredSize()
        {
            // Before the view has a parent it is measured at 200 pixels wide.
            int width = getParent() != null ? getParent().getWidth() : 200;
            return new Dimension(width, layoutMessages(null, width));
        }

        public Dimension getPreferredScrollableViewportSize()
        {
            return new Dimension(200, 150);
        }

        public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction)
        {
            return lineHeight;
        }

        public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction)
        {
            return visible.height;
        }

        public boolean getScrollableTracksViewportWidth()
        {
            // Tracking the viewport width makes lines wrap at the visible width, while the height
            // grows and scrolls.
            return true;
        }

        public boolean getScrollableTracksViewportHeight()
        {
            return false;
        }
    }
}
