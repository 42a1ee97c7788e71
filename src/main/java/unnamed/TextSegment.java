package unnamed;

import java.awt.Graphics;

/**
 * A drawable piece of chat text whose width is set by subclasses for line layout.
 */
public abstract class TextSegment {

  public int width;

  private final ChatPane chatPane;

  private TextSegment(ChatPane chatPane) {
    this.chatPane = chatPane;
  }

  public abstract void draw(Graphics g, int x, int y);

  // The marker only distinguishes this constructor from the private one.
 public TextSegment(ChatPane chatPane, ConstructorMarker marker) {
   this(chatPane);
  }
}
