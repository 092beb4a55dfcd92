package obvatia.forms.billing;

import java.util.ArrayList;

/**
 * A screen that prints invoice appendixes: it gets the appendixes the user
 * picked, then prints them.
 */
public interface IPrintAppendixesControl {

    ArrayList getAppendixes();

    void setAppendixes(ArrayList appendixes);

    /** The user picked the appendixes: print them. */
    void refreshAfterSelectingAppendixes();
}
