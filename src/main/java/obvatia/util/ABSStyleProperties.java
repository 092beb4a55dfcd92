package obvatia.util;

import java.awt.Color;

/**
 * The colours that the screens mark rows and cells with.
 */
public final class ABSStyleProperties {

    /** The light blue of labels that stand out on a panel. */
    public static final Color freshBlue = new Color(200, 225, 250);
    /** Something inactive or wrong. */
    public static final Color NEW_RED_COLOR = new Color(255, 150, 150);
    /** Something to look at. */
    public static final Color NEW_YELLOW_COLOR = new Color(255, 250, 180);
    /** Something that exists or is right. */
    public static final Color NEW_GREEN_COLOR = new Color(170, 230, 170);

    /**
     * Private, because the class only holds constants.
     */
    private ABSStyleProperties() {
    }
}
