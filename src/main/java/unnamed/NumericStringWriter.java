package unnamed;

import java.io.StringWriter;

/**
 * A <code>StringWriter</code> that writes single int values as their decimal text.
 */
public class NumericStringWriter extends StringWriter {
	public NumericStringWriter() {
		super();
	}
	public void write(int i) {
		// Writes the decimal text, e.g. 65 gives "65" instead of the character 'A'.
		super.write(String.valueOf(i));
	}
}
