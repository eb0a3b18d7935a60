/*
 * A mutable holder for one string, which may be null.
 */
package error;

public class TextHolder {
    private String text= null;

    public TextHolder(String text) {
        setText(text);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
