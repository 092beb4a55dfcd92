package obvatia.swing;

/**
 * A presentation object that gathers lists rather than one record of the server,
 * such as the lists of a customer picked on the screen.
 */
public class JABSPresentationObjectGeneric extends JABSPresentationObject {
}
