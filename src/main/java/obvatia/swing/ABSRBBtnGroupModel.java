package obvatia.swing;

/**
 * The options of a choice: the value and the text of each, shown as radio buttons
 * or as a combo box.
 */
public class ABSRBBtnGroupModel {

    protected int[] optionValues = new int[0];
    protected String[] optionText = new String[0];
    private boolean horizontal = true;

    /** Sets the options' texts, their values being their index. */
    protected void configureABSRBBtnGroup(boolean horizontal, String[] texts) {
        this.horizontal = horizontal;
        optionText = texts;
        optionValues = new int[texts.length];
        for (int i = 0; i < texts.length; i++)
            optionValues[i] = i;
    }

    /** Sets the options' texts, side by side; their values are 1, 2, ... in that order. */
    protected void configureABSRBBtnGroup(String[] texts) {
        configureABSRBBtnGroup(true, texts);
        for (int i = 0; i < texts.length; i++)
            optionValues[i] = i + 1;
    }

    public int[] getOptionValues() {
        return optionValues;
    }

    public String[] getOptionText() {
        return optionText;
    }

    public ABSRBBtnGroup createABSRBBtnGroup() {
        return new ABSRBBtnGroup(optionValues, optionText, horizontal);
    }

    public JABSOptionsComboBox createComboBox() {
        return new JABSOptionsComboBox(this);
    }
}
