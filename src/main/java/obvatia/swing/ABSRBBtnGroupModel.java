package obvatia.swing;

/**
 * The options of a group of radio buttons: the text of each, its value being its index.
 */
public class ABSRBBtnGroupModel {

    private boolean horizontal;
    private String[] texts = new String[0];

    protected void configureABSRBBtnGroup(boolean horizontal, String[] texts) {
        this.horizontal = horizontal;
        this.texts = texts;
    }

    public ABSRBBtnGroup createABSRBBtnGroup() {
        return new ABSRBBtnGroup(texts, horizontal);
    }
}
