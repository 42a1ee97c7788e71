/*
 * A text segment that draws a fixed string, measuring its width once with the pane's font metrics
 * and drawing it shifted down by the pane's line offset.
 */
package unnamed;

import java.awt.Graphics;

public class LabelSegment extends TextSegment {

  private String text;

  private final ChatPane chatPane;

  public LabelSegment(ChatPane chatPane, String text) {
    super(chatPane, null);
    this.chatPane = chatPane;

    this.text = text;
    this.width = ChatPane.getMetrics(chatPane).stringWidth(this.text);
  }

  public void draw(Graphics g, int x, int y) {
    g.drawString(text, x, y+ChatPane.getLineOffset(chatPane));
  }

  public static String getText(LabelSegment labelSegment) {
    return labelSegment.text;
  }
}
