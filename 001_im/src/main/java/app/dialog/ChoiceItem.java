/*
 * Holds a display label and a value for one choice; only the label can be read back.
 */
package app.dialog;

public class ChoiceItem {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
