/*
 * A plain mutable holder that pairs a key and a value with a type code and a flags byte.
 */
package unnamed;

public class TaggedValue {
	public Object key;
	public Object value;
	public byte typeCode;
	public byte flags;

	public TaggedValue(Object key, byte typeCode, byte flags, Object value) {
		this.key = key;
		this.typeCode = typeCode;
		this.flags = flags;
		this.value = value;
	}
}
