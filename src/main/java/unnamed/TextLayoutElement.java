/*
 * Reads an element's properties from a binary stream into a table keyed by Integer ids, and keeps
 * a per-character text layout and a fixed set of fifteen action sections in fields. The
 * constructor reads a count-prefixed list of properties through readProperty, which uses
 * AppState.cache to map each id to a type tag and so picks how many bytes to read and which object
 * to build. Typed getters and setters then read and write the table, and every setter tells the
 * attached component which id changed. paint and getHitArea read the layout arrays filled while
 * parsing, and commit puts back the caption, check state and choice defaults saved by the
 * constructor.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.DataInput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Element holding a property table read from a binary stream, together with
 * optional per-character text layout and action sections.
 */
public class TextLayoutElement implements IntegerConstants {
  public PaintablePanel component;
  /**
   * Keyed by the Integer ids read from the stream; values are the objects built in readProperty,
   * so each getter's cast must match the type that id was parsed as.
   */
  private Hashtable properties;
  public InputEventDispatcher controller;
  /**
   * Snapshot of getBounds taken by the constructor after all properties are read; later setBounds
   * calls do not update it.
   */
  public Rectangle bounds;
  public ActionPlayer defaultSection = null;
  public Image image = null;
  public boolean flag;
  /**
   * texts through styled are parallel arrays, one slot per parsed character, all sized to the item
   * count when the layout is read; slot i of each describes character i.
   */
  private String[] texts;
  private Color[] colors;
  private Font[] fonts;
  private boolean[] underlined;
  private boolean[] printable;
  private short[] underlineOffsets;
  private short[] baselines;
  private byte[] underlineThickness;
  private Rectangle[] glyphBounds;
  private StreamRecord[] hitAreas;
  private boolean[] styled;

  public TextLayoutElement parent = null;
  public boolean changed = false;
  public boolean visible = true;
  /**
   * Initial caption and check state, saved by the constructor and written back by commit; modified
   * records whether any of them was present.
   */
  private String caption = "";
  private boolean checked = false;
  private boolean modified = false;
  /**
   * When the action property is read, both arrays hold exactly fifteen slots; a slot in sections
   * is filled only where sectionPresent is true.
   */
  public ActionPlayer[] sections;
  public boolean[] sectionPresent;

  public TextLayoutElement (DataInput input) throws IOException {
		// load properties
    int count = checkCount(input.readInt());
		properties = new Hashtable(count);
		for (int i = 0; i < count; i++) readProperty(input, true, null, null);

		// remember initial values
		bounds = getBounds();
    // new String copies the stored caption, so commit restores the text as it was even if the
    // stored object is later replaced.
    if (hasProperty(VALUE_85)) {
      caption = new String(getString(VALUE_85));
      modified = true;
    }
		if (hasProperty(VALUE_80)) {
      checked = getBoolean(VALUE_80);
      modified = true;
    }
		if (hasProperty(VALUE_79)) modified = true;
	
		// style type 7 starts with VALUE_80 cleared; then create the dispatcher
    if (getStyle(VALUE_1).type == 7) {
      properties.put(VALUE_80, new Boolean(false));
    }
		// Created last so the dispatcher sees the fully loaded property table.
		controller = new InputEventDispatcher(this);
  }
  
  /** Refresh component. */
  public void refresh() {
    if (component != null) {
      // Style is reloaded before repainting so the repaint uses the current properties.
      component.loadStyle();
      component.repaint();
    }
  }
  
  /** Update component's bounds. */
  public void updateBounds() {
    if (component != null) {
      component.updateBounds(getBounds());
      component.setBounds(getBounds());
    }
  }

  /** Store property. */
  public void setProperty(Object id, Object value) {
    properties.put(id, value);
    // bindData runs after the put so the component reads the new value.
    if (component != null) component.bindData(id);
  }

  /** Store color property. */
  public void setColorProperty(Object id, Color value) {
    // value must be non-null because getRGB is called on it; one specific RGB value is swapped for
    // another before storing, and all others are stored as given.
    if (value.getRGB() == -157187) value = new Color(-157443);
    properties.put(id, value);
    if (component != null) component.bindData(id);
  }

  /** Store integer property. */
  public void setIntProperty(Object id, int value) {
    properties.put(id, new Integer(value));
    if (component != null) component.bindData(id);
  }

  /** Store byte property. */
  public void setByteProperty(Object id, byte value) {
    properties.put(id, new Byte(value));
    if (component != null) component.bindData(id);
  }

  /** Store boolean property. */
  public void setBooleanProperty(Object id, boolean value) {
    properties.put(id, new Boolean(value));
    if (component != null) component.bindData(id);
  }

  /** Check if given property exists. */
  public boolean hasProperty(Object id) {
    // Every getter below casts the raw table entry: an absent id yields null from the object
    // getters and a NullPointerException from getInt, getByte and getBoolean, and an entry of
    // another type throws ClassCastException.
    return properties.containsKey(id);
  }
  
  /** Get style property. */
  public CellKey getStyle(Object id) {
    return (CellKey) properties.get(id);
  }

  /** Get string property. */
  public String getString(Object id) {
    return (String) properties.get(id);
  }

  /** Get defined integer. */
  public int getInt(Object id) {
    return ((Integer) properties.get(id)).intValue();
  }

  /** Get defined byte. */
  public byte getByte(Object id) {
    return ((Byte) properties.get(id)).byteValue();
  }

  /** Get stored Vector. */
  public Vector getVector(Object id) {
    return (Vector) properties.get(id);
  }

  /** Get defined boolean flag. */
  public boolean getBoolean(Object id) {
    return ((Boolean) properties.get(id)).booleanValue();
  }
  
  /** Get defined Color. */
  public Color getColor(Object id) {
    return (Color) properties.get(id);
  }

  /** Get margins property. */
  public ColorScheme getMetrics(Object id) {
    return (ColorScheme) properties.get(id);
  }

  /** Get span style property. */
  public ScriptArrayInfo getSpanStyle(Integer id) {
    return (ScriptArrayInfo) properties.get(id);
  }

  /** Get choice list. */
  public ChoiceModel getChoiceList(Object id) {
    return (ChoiceModel) properties.get(id);
  }

  /** Create font instance for current text block. */
  public Font createFont() {
    // get style
    int bold = getBoolean(VALUE_33) ? Font.BOLD : 0;
    int italic = getBoolean(VALUE_34) ? Font.ITALIC : 0;
    // Font.BOLD and Font.ITALIC are distinct bits, so adding them equals OR-ing them; both flags
    // true gives 1 + 2 = 3, the bold italic style.
    return new Font(getString(VALUE_31), bold + italic, getInt(VALUE_32));
  }

  /** Set visibility flag. */
  public void setVisible(boolean value) {
    visible = value;
    if (component != null) component.setVisible(visible);
  }

  /** Get bounds from bound properties. */
  public Rectangle getBounds() {
    // All four bound properties must exist; if any is missing the result is an empty Rectangle at
    // 0,0 with zero size.
    if (hasProperty(VALUE_4) && hasProperty(VALUE_5) && hasProperty(VALUE_7) && hasProperty(VALUE_8)) {
      return new Rectangle(getInt(VALUE_4), getInt(VALUE_5), getInt(VALUE_7), getInt(VALUE_8));
    }
    else {
      return new Rectangle();
    }
  }

  /** Update bounds properties. */
  public void setBounds(
    Rectangle bounds
  ){
    // Each call stores one field and triggers its own bindData, so the component is notified four
    // times.
    setIntProperty(VALUE_4, bounds.x);
    setIntProperty(VALUE_5, bounds.y);
    setIntProperty(VALUE_7, bounds.width);
    setIntProperty(VALUE_8, bounds.height);
  }
  
  /** Get padding (left, top, right, bottom). */
  public int[] getPadding() {
    int[] result = new int [4];
    // VALUE_18 must be present, since margins is dereferenced without a check.
    ColorScheme margins = getMetrics(VALUE_18);
    // Style 4 copies the scheme's own widths into the result in the order leftWidth, rightWidth,
    // topWidth, bottomWidth; style 0 gives four zeros and any other style gives 2 on every side.
    if (margins.style == 4) {
      result[0] = margins.leftWidth;
      result[1] = margins.rightWidth;
      result[2] = margins.topWidth;
      result[3] = margins.bottomWidth;
    }
    else {
      result[3] = result[2] = result[1] = result[0] = (margins.style == 0) ? 0 : 2;
    }
    return result;
  }

  /** Get check box position (y, x): the top left corner inside the border, as the export places it. */
  public int[] getCheckBoxPosition() {
    int[] padding = getPadding();
    // Takes the first two entries of getPadding, so style 0 yields {0, 0}, other styles except 4
    // yield {2, 2}, and style 4 yields the scheme's leftWidth and rightWidth.
    return new int[] {padding[0], padding[1]};
  }

  /** Parse property data from stream. */
  private Object readProperty(DataInput input, boolean save, Object id, Object type) throws IOException {
    // if no predefined identifier given, read id from stream
    if (id == null) id = new Integer(input.readByte());
    
    // if no type given, get data type from cache
    if (type == null) type = AppState.cache.get(id);
    // An id with no cached type cannot be parsed, because its byte length is unknown, so the whole
    // read fails.
    if (type == null) throw new IOException("Unknown property id: " + id);
    
    // parse object accordingly
    Object value = null;
    if (type.equals(ALT_VALUE_0)) {
      value = readStyle(input);
    }
    else if (type.equals(ALT_VALUE_1)) {
      String s = input.readUTF();
      // Only strings stored under VALUE_65 are trimmed; others keep their whitespace.
      if (id.equals(VALUE_65)) s = s.trim();
      value = s;
    }
    else if (type.equals(ALT_VALUE_2)) {
      value = new Integer(input.readInt());
    }
    else if (type.equals(ALT_VALUE_3)) {
      value = new Byte(input.readByte());
    }
    else if (type.equals(ALT_VALUE_4)) {
      int length = input.readInt();
      // A length of -1 marks the extended choice format, where the real count follows and each
      // entry carries its own state, followed by two trailing flags; any other length is the entry
      // count itself, with all states false and both flags false.
      if (length == -1) {
        length = checkCount(input.readInt());
        String[] keys = new String [length];
        String[] displayNames = new String [length];
        boolean[] states = new boolean [length];
        for (int i = 0; i < length; i++) {
          keys[i] = input.readUTF();
          displayNames[i] = input.readUTF();
          states[i] = input.readBoolean();
        }
        boolean flagA = input.readBoolean();
        boolean flagB = input.readBoolean();
        value = new ChoiceModel(keys, displayNames, states, flagA, flagB);
      }
      else {
        checkCount(length);
        String[] keys = new String [length];
        String[] displayNames = new String [length];
        boolean[] states = new boolean [length];
        for (int i = 0; i < length; i++) {
          keys[i] = input.readUTF();
          displayNames[i] = input.readUTF();
          states[i] = false;
        }
        value = new ChoiceModel(keys, displayNames, states, false, false);
      }
    }
    else if (type.equals(ALT_VALUE_5)) {
      int count = checkCount(input.readInt());
      Vector result = new Vector(count);
      for (int i = 0; i < count; i++) {
        result.addElement(readColor(input));
      }
      value = result;
    }
    else if (type.equals(ALT_VALUE_6)) {
      int count = checkCount(input.readInt());
      Vector result = new Vector(count);
      for (int i = 0; i < count; i++) {
        result.addElement(new StreamRecord(this, input));
      }
      value = result;
    }
    else if (type.equals(ALT_VALUE_7)) {
      value = new Boolean(input.readBoolean());
    }
    else if (type.equals(ALT_VALUE_8)) {
      value = readColor(input);
    }
    else if (type.equals(ALT_VALUE_9)) {
      // Java evaluates arguments left to right, so the stream must hold one byte, eleven colors
      // and four ints in exactly this order; every color passes through readColor's substitution.
      value = new ColorScheme(
        input.readByte(),
        readColor(input),
        readColor(input),
        readColor(input),
        readColor(input),
        readColor(input),
        readColor(input),
        readColor(input),
        readColor(input),
        readColor(input),
        readColor(input),
        readColor(input),
        input.readInt(),
        input.readInt(),
        input.readInt(),
        input.readInt()
      );
    }
    else if (type.equals(ALT_VALUE_10)) {
      // The record reads its own bytes from the same stream and gets this element as its owner.
      value = new StreamRecord(this, input);
    }
    else if (type.equals(ALT_VALUE_11)) {
      value = new ScriptArrayInfo(
        input.readByte(),
        input.readBoolean(),
        input.readBoolean(),
        input.readBoolean(),
        input.readBoolean(),
        input.readBoolean(),
        input.readBoolean(),
        input.readInt(),
        input.readInt(),
        input.readInt(),
        input.readInt()
      );
    }
    else if (type.equals(ALT_VALUE_12)) {
      // -1 selects the format with per-character flag bits
      int fontCount = input.readInt();
      if (fontCount == -1) {
        int items = input.readInt();
        // When the item count is 1 or less, nothing more is read for this property and the layout
        // arrays keep their previous contents.
        if (items > 1) {
          // lastColor, baseline, styleIndex and hrefIndex carry over from character to character,
          // so a character without a given flag inherits the value from the nearest earlier
          // character that had one.
          int lastColor = -2;
          short baseline = -1;
          int styleIndex = -1;
          int hrefIndex = -1;
          byte flags;
          // get font table
          fontCount = checkCount(input.readShort());
          Font[] fonts = new Font [fontCount];
          for (int i = 0; i < fontCount; i++) fonts[i] = readFont(input);
          // get HREF table
          fontCount = checkCount(input.readShort());
          StreamRecord[] hrefs = new StreamRecord [fontCount];
          for (short j = 0; j < fontCount; j++) hrefs[j] = new StreamRecord(this, input);
          // reserve instance storage
          texts = new String [items];
          colors = new Color [items];
          this.fonts = new Font[items];
          underlined = new boolean [items];
          printable = new boolean [items];
          underlineOffsets = new short [items];
          baselines = new short [items];
          underlineThickness = new byte [items];
          glyphBounds = new Rectangle [items];
          hitAreas = new StreamRecord [items];
          styled = new boolean [items];
          char character;
          short x;
          int y;
          FontMetrics fontMetrics = null;
          int fontHeight = 0;
          // parse main data
          for (int i = 0; i < items; i++) {
            // get character code
            character = input.readChar();
            // Newline and tab still get a slot and a glyph box but are never drawn.
            printable[i] = (character != '\n') && (character != '\t');
            texts[i] = String.valueOf(character);
            // get geometry data
            x = input.readShort();
            flags = input.readByte();
            // The flag byte is decoded as a bitmask by subtracting 16, 8, 4, 2 and 1 in turn; for
            // example 22 is 16 + 4 + 2, so the character reads an underline, a color and a style
            // but keeps the previous HREF and baseline.
            if (flags >= 16) {
              flags -= 16;
              // get underline settings
              underlined[i] = true;
              underlineOffsets[i] = input.readShort();
              underlineThickness[i] = input.readByte();
            }
            if (flags >= 8) {
              // get HREF index
              flags -= 8;
              hrefIndex = checkIndex(input.readShort(), hrefs.length);
            }
            if (flags >= 4) {
              // get color
              flags -= 4;
              lastColor = input.readInt();
              // A color equal to AppState.backgroundColor is swapped for AppState.gridColor, the
              // same substitution readColor applies.
              if (lastColor == AppState.backgroundColor) lastColor = AppState.gridColor;
              styled[i] = true;
            }
            if (flags >= 2) {
              // get style
              flags -= 2;
              styleIndex = checkIndex(input.readShort(), fonts.length);
              styled[i] = true;
              // Metrics are fetched only when a new style arrives and are reused for the following
              // characters that share it.
              fontMetrics = AppState.currentTool.getFontMetrics(fonts[styleIndex]);
            }
            if (flags >= 1) {
              // get baseline
              baseline = input.readShort();
            }

            // set token properties
            baselines[i] = baseline;
            // An HREF index must have appeared at or before this character, otherwise hrefIndex is
            // still -1 and checkIndex throws; the same applies to styleIndex for styled
            // characters.
            hitAreas[i] = hrefs[checkIndex(hrefIndex, hrefs.length)];
            if (styled[i]) {
              // Font and color are stored only for characters that set them; paint leaves the
              // Graphics font and color unchanged for the others.
              this.fonts[i] = fonts[checkIndex(styleIndex, fonts.length)];
              colors[i] = new Color(lastColor);
            }
            // calculate character box & add glyph
            if (fontMetrics == null) throw new IOException("Missing font style");
            fontHeight = fontMetrics.getHeight();
            // Places the box top so that the box runs from baseline + descent up by one line
            // height; with baseline 20, descent 3 and height 15, y is 8 and the box covers 8 to
            // 23.
            y = baseline + fontMetrics.getDescent() - fontHeight;
            glyphBounds[i] = new Rectangle(
              x, 
              y, 
              fontMetrics.stringWidth("" + character), 
              fontHeight
            );
          }
        }
      }
      else {
        // extract font table
        checkCount(fontCount);
        Font[] fonts = new Font [fontCount];
        for (int i = 0; i < fontCount; i++) fonts[i] = readFont(input);

        // extract HREF table
        int hrefCount = checkCount(input.readInt());
        StreamRecord[] hrefs = new StreamRecord [hrefCount];
        for (int j = 0; j < hrefCount; j++) hrefs[j] = new StreamRecord(this, input);

        // reserve instance storage
        int items = checkCount(input.readInt());
        texts = new String [items];
        colors = new Color [items];
        this.fonts = new Font[items];
        underlined = new boolean [items];
        printable = new boolean [items];
        underlineOffsets = new short [items];
        baselines = new short [items];
        underlineThickness = new byte [items];
        glyphBounds = new Rectangle [items];
        hitAreas = new StreamRecord [items];
        styled = new boolean [items];
        int lastColor = -2;
        short baseline = -1;
        int styleIndex = -1;
        int hrefIndex = -1;
        boolean underlineFlag, colorFlag;
        short underlineOffset;
        byte thickness;
        char character;
        short x;
        FontMetrics fontMetrics = null;
        int fontHeight = 0;
        // parse each character data
        for (int i = 0; i < items; i++) {
          // get character data
          character = input.readChar();
          x = input.readShort();
          // The baseline is replaced only when this flag is set; otherwise the previous
          // character's baseline carries over.
          if (input.readBoolean()) {
            baseline = input.readShort();
            baselines[i] = baseline;
          }
          underlineFlag = input.readBoolean();
          underlineOffset = 0;
          thickness = 0;
          if (underlineFlag) {
            underlineOffset = input.readShort();
            thickness = input.readByte();
          }
          colorFlag = input.readBoolean();
          
          // The first character always reads a style block, even when its colorFlag is false, so
          // styleIndex and hrefIndex are valid before first use; styled[0] still follows
          // colorFlag.
          if (i == 0 || colorFlag) {
            // parse style
            lastColor = input.readInt();
            if (lastColor == AppState.backgroundColor) lastColor = AppState.gridColor;
            styleIndex = checkIndex(input.readShort(), fonts.length);
            hrefIndex = checkIndex(input.readShort(), hrefs.length);
            // Clearing the metrics forces a fresh lookup for the new style on the next line.
            fontMetrics = null;
          }
          if (fontMetrics == null) fontMetrics = AppState.currentTool.getFontMetrics(fonts[styleIndex]);
          fontHeight = fontMetrics.getHeight();
          // create bounding box
          glyphBounds[i] = new Rectangle(
            x,
            baseline + fontMetrics.getDescent() - fontHeight,
            fontMetrics.stringWidth("" + character),
            fontHeight
          );
          // copy data to instance
          printable[i] = (character != '\n') && (character != '\t');
          underlined[i] = underlineFlag;
          texts[i] = "" + character;
          styled[i] = colorFlag;
          if (colorFlag) {
            colors[i] = new Color(lastColor);
            this.fonts[i] = fonts[styleIndex];
          }
          underlined[i] = underlineFlag;
          hitAreas[i] = hrefs[hrefIndex];
          baselines[i] = baseline;
          // Offsets in this form are stored one higher than read, and paint adds another 1; a read
          // offset of 2 is drawn at baseline + 4, while the flag-byte form stores the offset as
          // read.
          underlineOffsets[i] = (short) (underlineOffset + 1);
          underlineThickness[i] = thickness;
        }
      }
    }
    else if (type.equals(ALT_VALUE_13)) {
      flag = input.readBoolean();
    }
    else if (type.equals(ALT_VALUE_14)) {
      // The stream always holds fifteen presence flags, each followed by that section's data only
      // when it is true.
      int count = 15;
      sections = new ActionPlayer [count];
      sectionPresent = new boolean [count];
      for (byte n = 0; n < count; n++) {
        sectionPresent[n] = input.readBoolean();
        if (sectionPresent[n]) {
          ActionPlayer section = new ActionPlayer(n, this);
          // parse actions
          int actions = checkCount(input.readInt());
          // Each step is created with its section, its position and its type code before the
          // code-specific data is read into it.
          section.steps = new NodeLayout [actions];
          for (int i = 0; i < actions; i++) {
            byte typeCode = input.readByte();
            section.steps[i] = new NodeLayout(section, i, typeCode);
            
            // parse action accordingly
            switch (typeCode) {
              case 0: {
                section.steps[i].rule = readStyle(input);
                int conditionCount = checkCount(input.readInt());
                TaggedValue[] conditions = new TaggedValue [conditionCount];
                Object newPropID;
                Object propType;
                byte tag;
                byte flavor;
                Object propVal;
                for (int j = 0; j < conditionCount; j++) {
                  // The id byte is mapped to the matching Integer key in the cache, so the
                  // condition uses the same key object the property table uses.
                  newPropID = keyForId(input.readByte());
                  if (newPropID == null) throw new IOException("Unknown property id");
                  propType = AppState.cache.get(newPropID);
                  tag = input.readByte();
                  flavor = input.readByte();
                  // colors are read as plain integers unless flavor is 4 or 3
                  if (
                    propType.equals(ALT_VALUE_8)
                    &&
                    (flavor != 4 && flavor != 3)
                  ) {
                    propType = ALT_VALUE_2;
                  }
                  // Reads the value with save set to false, so the condition's value is kept only
                  // in the TaggedValue and does not overwrite the element's property.
                  propVal = readProperty(input, false, newPropID, propType);
                  conditions[j] = new TaggedValue(newPropID, tag, flavor, propVal);
                }
                section.steps[i].parts = conditions;
              } break;
              case 1: {
                section.steps[i].rule = readStyle(input);
                section.steps[i].bounds = readRectangle(input);
                section.steps[i].visible = input.readBoolean();
                int entries = checkCount(input.readInt());
                section.steps[i].sizes = new short [entries];
                section.steps[i].handles = new Rectangle [entries];
                section.steps[i].types = new short[entries];
                section.steps[i].targets = new Rectangle [entries];
                for (int j = 0; j < entries; j++) {
                  Rectangle rect = readRectangle(input);
                  section.steps[i].handles[j] = rect;
                  // targets starts as a copy of each handle rectangle, so later changes to one
                  // array's rectangles do not affect the other.
                  section.steps[i].targets[j] = new Rectangle(rect);
                  section.steps[i].types[j] = input.readShort();
                  section.steps[i].sizes[j] = input.readShort();
                }
              } break;
              case 2:
                section.steps[i].maxWidth = input.readInt();
                break;
              case 3:
                section.steps[i].minWidth = input.readInt();
                section.steps[i].height = input.readInt();
                section.steps[i].flags = input.readByte();
                break;
              case 4:
                section.steps[i].style = new StreamRecord(this, input);
                break;
              case 5:
                section.steps[i].rule = readStyle(input);
                section.steps[i].align = input.readByte();
                break;
              case 6:
                section.steps[i].rule = readStyle(input);
                break;
            }
          }
          // Only present sections are stored; the other slots stay null.
          sections[n] = section;
        }
      }
    }

    // store value if requested
    if (save) {
      // Values that end up null are not stored; the layout, flag and action types write fields
      // instead, and a cached type matching no branch reads no bytes and also yields null.
      if (value != null) properties.put(id, value);
    }
    // return value
    return value;
  }

  /** Instantiate new CellKey object from stream. */
 public CellKey readStyle(DataInput inputStream) throws IOException {
    // Reads a byte, an int and two shorts, in that stream order.
    return new CellKey(
      inputStream.readByte(),
      inputStream.readInt(),
      inputStream.readShort(),
      inputStream.readShort()
    );
  }

  /** Read font from stream. */
  private Font readFont(DataInput input) throws IOException {
    return new Font(
      input.readUTF(),
      input.readInt(),
      input.readInt()
    );
  }

  /** Get rectangle from stream. */
  private Rectangle readRectangle(DataInput input) throws IOException {
    return new Rectangle(
      input.readInt(),
      input.readInt(),
      input.readInt(),
      input.readInt()
    );
  }

  /** Ensure a count read from stream is not negative. */
  private static int checkCount(int count) throws IOException {
    // Used on every stream count before it sizes an array, so a negative value fails with an
    // IOException instead of a NegativeArraySizeException.
    if (count < 0) throw new IOException("Invalid count: " + count);
    return count;
  }

  /** Ensure an index read from stream lies within a table of given length. */
  private static int checkIndex(int index, int length) throws IOException {
    // Accepts indexes 0 to length - 1; with length 0 every index fails.
    if (index < 0 || index >= length) throw new IOException("Invalid index: " + index);
    return index;
  }

  /** Read stored color from stream, replacing background color with grid color. */
  private Color readColor(DataInput input) throws IOException {
    int rgb = input.readInt();
    if (rgb == AppState.backgroundColor) rgb = AppState.gridColor;
    return new Color(rgb);
  }
  
  /** Get ID integer object from predefined byte. */
  private Object keyForId(byte id) {
    Object result = null;
    // Linear scan comparing int values; every cache key must be an Integer or the cast throws, and
    // null is returned when no key matches.
    Enumeration e = AppState.cache.keys();
    Integer item;
    while (e.hasMoreElements()) {
      item = (Integer) e.nextElement();
      if (item.intValue() == id) return item;
    }
    return result;
  }
  
  /** Restore initial values and reload the component. */
  public void commit() {
    // Nothing happens unless the constructor found a caption, check or choice property; when
    // modified is true, component must be set, since initialize is called on it without a null
    // check.
    if (modified) {
      if (hasProperty(VALUE_85)) setProperty(VALUE_85, caption);
      if (hasProperty(VALUE_80)) setBooleanProperty(VALUE_80, checked);
      if (hasProperty(VALUE_79)) getChoiceList(VALUE_79).restoreDefaults();
      component.initialize();
      refresh();
    }
  }

  public void paint (Graphics g) {
    // texts stays null when no layout property was read, so there is nothing to draw.
    if (texts == null) return;
    Rectangle clip = g.getClipBounds();
    for (int i = 0; i < texts.length; i++) {
      // Font and color are applied before the clip test, so a styled glyph outside the clip still
      // passes its style to the unstyled glyphs that follow it.
      if (styled[i]) {
        g.setColor(colors[i]);
        g.setFont(fonts[i]);
      }
      // Characters are drawn at the stored baseline, not the box top; glyphs whose box misses the
      // clip are skipped.
      if (printable[i] && (clip == null || clip.intersects(glyphBounds[i]))) {
        g.drawString(texts[i], glyphBounds[i].x, baselines[i]);
        if (underlined[i]) {
          int width = glyphBounds[i].width;
          // When the next glyph sits on the same row, the underline stretches to its x so no gap
          // remains; a glyph at x 10 with width 6 and the next at x 18 gets an underline 8 wide.
          if (i < texts.length - 1 && glyphBounds[i].y == glyphBounds[i + 1].y) {
            width = glyphBounds[i + 1].x - glyphBounds[i].x;
          }
          // draw underline
          g.fillRect(
            glyphBounds[i].x,
            baselines[i] + underlineOffsets[i] + 1,
            width,
            underlineThickness[i]
          );
        }
      }
    }
  }

  /**
   * Returns the record of the first glyph, in layout order, whose box contains the point, or null
   * when none does or no layout was read.
   */
  public StreamRecord getHitArea(Point position) {
    if (texts != null) {
      for (int i = 0; i < texts.length; i++) {
        if (glyphBounds[i].contains(position)) return hitAreas[i];
      }
    }
    return null;
  }
}
