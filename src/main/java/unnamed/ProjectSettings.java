/*
 * Holds a document's properties, grid flags and colors, and reads and writes them as one record
 * through DataInput and DataOutput. The reading constructor takes the fields in exactly the order
 * write emits them, so any added field must change both in step. The grid color is private so that
 * setGridColor can also pass it on to the clipboard's viewport background.
 */
package unnamed;

import java.awt.Color;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.GregorianCalendar;

/**
 * Objekt für die Dokument-Eigenschaften.
 * 
 */
public class ProjectSettings {

  private DocumentManager manager;
  private String version;

  public String title, author, description, subject;
  public String keywords, creator, locale, producer, company;
  public String copyright, comment;
  public GregorianCalendar created;
  public boolean autoSave, showGrid, snapToGrid;
  private Color gridColor;
  public Color paperColor, backgroundColor, borderColor;
  public Color textColor, selectionColor, lineColor, hoverColor;
  public byte indentWidth;
  public int rotation;
  public String fontName;
  public int pageIndex;
  public String separator;

  public ProjectSettings(DocumentManager parent) {
    super();
    this.manager = parent;
    resetDefaults();
  }

  public ProjectSettings(DataInput in, DocumentManager parent) {
    super();
    this.manager = parent;
    try {
      version = in.readUTF();
      title = in.readUTF();
      author = in.readUTF();
      description = in.readUTF();
      subject = in.readUTF();
      keywords = in.readUTF();
      creator = in.readUTF();
      locale = in.readUTF();
      producer = in.readUTF();
      company = in.readUTF();
      copyright = in.readUTF();
      comment = in.readUTF();
      created = new GregorianCalendar();
      // The creation time is stored as milliseconds since the epoch.
      created.setTimeInMillis(in.readLong());
      autoSave = in.readBoolean();
      showGrid = in.readBoolean();
      snapToGrid = in.readBoolean();
      // Colors are stored as getRGB values, and Color(int) rebuilds them as opaque colors.
      gridColor = new Color(in.readInt());
      paperColor = new Color(in.readInt());
      backgroundColor = new Color(in.readInt());
      borderColor = new Color(in.readInt());
      textColor = new Color(in.readInt());
      selectionColor = new Color(in.readInt());
      lineColor = new Color(in.readInt());
      hoverColor = new Color(in.readInt());
      indentWidth = in.readByte();
      rotation = in.readInt();
      fontName = in.readUTF();
      
    }
    catch (Exception e) {
      // A failure anywhere in this block resets every field to its default, including fields
      // already read, and the stream stays wherever the failure left it.
      resetDefaults();
    }
    // pageIndex and separator come last, so a record that ends before them keeps all the fields
    // above, and only these two fall back to -1 and "/".
    try {
      pageIndex = in.readInt();
      separator = in.readUTF();
    }
    catch (Exception e) {
      pageIndex = -1;
      separator = "/";
    }
  }

  /**
   * Also runs when reading fails, so a damaged record leaves a complete set of defaults rather
   * than null fields.
   */
  private void resetDefaults() {
    version = "5.2";

    title = "";
    author = "";
    description = "";
    subject = "";
    keywords = "";
    creator = "";
    locale = "de";
    producer = "";
    company = "";
    copyright = "";
    comment = "";
    created = new GregorianCalendar();

    autoSave = false;
    showGrid = false;
    snapToGrid = false;
    gridColor = Color.gray;
    paperColor = new Color(210, 210, 210);
    backgroundColor = new Color(255, 255, 255);
    borderColor = new Color(210, 210, 210);
    textColor = new Color(0, 0, 0);
    selectionColor = new Color(130, 130, 130);
    lineColor = new Color(0, 0, 0);
    hoverColor = new Color(240, 240, 240);
    indentWidth = 38;
    rotation = 0;
    fontName = "";
    pageIndex = -1;
    separator = "/";
  }

  /**
   * The version read in is written back unchanged; resetDefaults is the only place that sets it.
   */
  public void write(DataOutput out) throws IOException {
    out.writeUTF(version);
    out.writeUTF(title);
    out.writeUTF(author);
    out.writeUTF(description);
    out.writeUTF(subject);
    out.writeUTF(keywords);
    out.writeUTF(creator);
    out.writeUTF(locale);
    out.writeUTF(producer);
    out.writeUTF(company);
    out.writeUTF(copyright);
    out.writeUTF(comment);
    out.writeLong(created.getTimeInMillis());
    out.writeBoolean(autoSave);
    out.writeBoolean(showGrid);
    out.writeBoolean(snapToGrid);
    out.writeInt(gridColor.getRGB());
    out.writeInt(paperColor.getRGB());
    out.writeInt(backgroundColor.getRGB());
    out.writeInt(borderColor.getRGB());
    out.writeInt(textColor.getRGB());
    out.writeInt(selectionColor.getRGB());
    out.writeInt(lineColor.getRGB());
    out.writeInt(hoverColor.getRGB());
    // indentWidth is written as a single byte, so it must stay between -128 and 127.
    out.writeByte(indentWidth);
    out.writeInt(rotation);
    out.writeUTF(fontName);
    out.writeInt(pageIndex);
    out.writeUTF(separator);
  }

  public void setGridColor(Color color) {
    this.gridColor = color;
    // Every change of the grid color also updates the clipboard's viewport background.
    AppSettings2.clipboard.setViewportBackground(color);
  }

  public Color getGridColor() {
    return gridColor;
  }

}

// End of ProjectSettings.java
