/*
 * Pairs a display label with a code; toString returns the label, so list and combo widgets show
 * it.
 */
package unnamed;

public class Option {
    private String label;
    private String code;


    public Option(String label, String code) {
        this.label = label;
        this.code = code;
    }


    public String getLabel() {
        return label;
    }


    @Override
    public String toString() {
        return label;
    }


    /**
     * True when the code starts with '1', '2' or '3'.
     */
    public boolean isOk() {
        // The code must hold at least one character, or charAt(0) throws.
        char firstDigit = code.charAt(0);
        return (firstDigit == '1' || firstDigit == '2' || firstDigit == '3');
    }
}
