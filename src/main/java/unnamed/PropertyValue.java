/*
 * Holds one attribute as a key, a type byte, a kind byte and a value, with no setters.
 * getDisplayValue turns the value into text according to the attribute type that Globals.handlers
 * registers for the key. getLabel adds a kind suffix, copy duplicates the value, and equals
 * compares all four parts.
 */
package unnamed;

import java.awt.Color;

public class PropertyValue implements AttributeTypes {
    private Object key;
    private Object value;
    private byte type;
    private byte kind;

    public PropertyValue(Object key, byte type, byte kind, Object value) {
        this.key = key;
        this.type = type;
        this.kind = kind;
        this.value = value;
    }

    public Object getKey() {
        return this.key;
    }

    public byte getType() {
        return this.type;
    }

    public byte getKind() {
        return this.kind;
    }

    public Object getValue() {
        return this.value;
    }

    public String getDisplayValue() {
        // A null value gives an empty string before any type lookup.
        if (this.value == null) {
            return "";
        }
        Object tag = Globals.handlers.getAttributeType(this.key);
        // Under VALUE_8, a kind 4 value is a Color shown as r,g,b, so pure red gives 255,0,0; any
        // other kind uses toString.
        if (tag.equals(AttributeTypes.VALUE_8)) {
            if (this.kind == 4) {
                Color c = (Color)this.value;
                return new StringBuffer().append(c.getRed()).append(",").append(c.getGreen()).append(",").append(c.getBlue()).toString();
            }
            return this.value.toString();
        }
        // VALUE_1, VALUE_2 and VALUE_7 show the value's text. The six listed types show the key's
        // label instead of the value. VALUE_3 treats the value as a Byte index into the key's
        // options, so Byte 2 gives options[2]. Every other type gives an empty string.
        if (!tag.equals(AttributeTypes.VALUE_2) && !tag.equals(AttributeTypes.VALUE_1) && !tag.equals(AttributeTypes.VALUE_7)) {
            if (tag.equals(AttributeTypes.VALUE_4) || tag.equals(AttributeTypes.VALUE_5) || tag.equals(AttributeTypes.VALUE_6) || tag.equals(AttributeTypes.VALUE_9) || tag.equals(AttributeTypes.VALUE_11) || tag.equals(AttributeTypes.VALUE_14)) {
                return Globals.handlers.getLabel(this.key);
            }
            if (tag.equals(AttributeTypes.VALUE_3)) {
                String[] options = Globals.handlers.getOptions(this.key);
                return options[((Byte)this.value).byteValue()];
            }
            return "";
        }
        return this.value.toString();
    }

    public String getLabel() {
        String label = Globals.handlers.getLabel(this.key);
        // Kind 3 gets no suffix; any other kind appends the MenuLabels entry at that index in
        // parentheses.
        if (this.kind != 3) {
            label = new StringBuffer().append(label).append(" (").append(MenuLabels.values[this.kind]).append(")").toString();
        }
        return label;
    }

    public PropertyValue copy() {
        Object newValue;
        // Kinds 5, 6 and 7 hold an Integer and get a new Integer; other kinds are copied through
        // Globals.toolBars.copyValue.
        if (this.kind == 5 || this.kind == 6 || this.kind == 7) {
            newValue = new Integer(((Integer)this.value).intValue());
        } else {
            newValue = Globals.toolBars.copyValue(this.value, null);
        }
        return new PropertyValue(this.key, this.type, this.kind, newValue);
    }

    public boolean equals(Object other) {
        if (other instanceof PropertyValue) {
            PropertyValue property = (PropertyValue)other;
            return property.key.equals(this.key) && property.type == this.type && property.kind == this.kind && property.value.equals(this.value);
        }
        return false;
    }
}
