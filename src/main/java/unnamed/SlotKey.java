/*
 * Four-part key made of kind, id, first and second. Two states are reserved: all parts -2 means
 * empty, which is what the no-argument constructor builds, and all parts -1 means any key.
 * toString joins the parts with underscores, and the String constructor parses that same form
 * back. Two keys whose kinds are each 16 or 20 match on their second part alone.
 */
package unnamed;

import java.util.StringTokenizer;

public class SlotKey
{
    public byte kind;
    public int id;
    public short first;
    public short second;
    public boolean wildcard;

    public SlotKey()
    {
        this.kind = -2;
        this.id = -2;
        this.first = -2;
        this.second = -2;
    }

    /**
     * The wildcard flag is separate from the any-key state; isAnyKey checks only the four parts.
     */
    public SlotKey(final boolean wildcard) {
        this.kind = -1;
        this.id = -1;
        this.first = -1;
        this.second = -1;
        this.wildcard = wildcard;
    }

    public SlotKey(final byte kind, final int id, final short first, final short second) {
        this.kind = kind;
        this.id = id;
        this.first = first;
        this.second = second;
        this.wildcard = false;
    }

    /**
     * Expects four underscore-separated numbers such as "3_12_0_5". Too few tokens throw
     * NoSuchElementException, and non-numeric text throws NumberFormatException. wildcard stays
     * false.
     */
    public SlotKey(final String s) {
        final StringTokenizer stringTokenizer = new StringTokenizer(s, "_");
        this.kind = Byte.parseByte(stringTokenizer.nextToken());
        this.id = Integer.parseInt(stringTokenizer.nextToken());
        this.first = Short.parseShort(stringTokenizer.nextToken());
        this.second = Short.parseShort(stringTokenizer.nextToken());
    }

    /**
     * Only the four parts are carried over; the copy always has wildcard false.
     */
    public SlotKey copy() {
        return new SlotKey(this.kind, this.id, this.first, this.second);
    }

    /**
     * Copies only the four parts; this key's wildcard flag is left as it was.
     */
    public void assign(final SlotKey slotKey) {
        this.kind = slotKey.kind;
        this.id = slotKey.id;
        this.first = slotKey.first;
        this.second = slotKey.second;
    }

    public boolean matches(final SlotKey slotKey) {
        // Kinds 16 and 20 are interchangeable: a kind 16 key with second 5 matches a kind 20 key
        // with second 5, whatever their id and first.
        if ((slotKey.kind == 20 || slotKey.kind == 16) && (this.kind == 20 || this.kind == 16)) {
            return slotKey.second == this.second;
        }
        return slotKey.kind == this.kind && slotKey.id == this.id && slotKey.first == this.first && slotKey.second == this.second;
    }

    @Override
    public boolean equals(final Object o) {
        if (o != null && o instanceof SlotKey) {
            return this.matches((SlotKey) o);
        }
        return false;
    }

    public boolean isAnyKey() {
        return this.kind == -1 && this.id == -1 && this.first == -1 && this.second == -1;
    }

    public boolean isEmpty() {
        return this.kind == -2 && this.id == -2 && this.first == -2 && this.second == -2;
    }

    @Override
    public String toString() {
        return new StringBuffer().append(this.kind).append("_").append(this.id).append("_").append(this.first).append("_").append(this.second).toString();
    }

    @Override
    public int hashCode() {
        // Derived from the underscore string of all four parts, for example "3_12_0_5".
        return this.toString().hashCode();
    }
}
