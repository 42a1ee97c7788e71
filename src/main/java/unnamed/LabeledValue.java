/*
 * Pairs an integer code with a display label; two instances are equal only when both code and
 * label match, and the text form is just the label.
 */
package unnamed;

public class LabeledValue {
    public int code;
    public String label;

    public LabeledValue(int code, String label) {
        this.code = code;
        this.label = label;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LabeledValue) {
            LabeledValue other = (LabeledValue)obj;
            return other.code == this.code && other.label.equals(this.label);
        }
        return super.equals(obj);
    }

    @Override
    public String toString() {
        return this.label;
    }
}
