package unnamed;

/**
 * A class that holds a String.
 */
public class TextHolder {
    private String text;
    
    public TextHolder(String text) {
        this.text = text;
    }
    
    public String getText() {
        return text;
    }
}
