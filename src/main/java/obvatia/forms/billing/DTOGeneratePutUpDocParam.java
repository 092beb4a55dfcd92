/*
 * Carries the options of a put-up documents run from the form to the run, and collects the notes
 * the run produced for printing. The route list is final and is filled through its getter. The two
 * note lists start empty and may be replaced through their setters.
 */
package obvatia.forms.billing;

import obvatia.bl.billing.RouteControl;
import obvatia.bl.delivery.PackingNote;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a put-up documents run (routes, none for all; what to generate and
 * whether to finalize), and the packing notes it generated and has to print.
 */
public class DTOGeneratePutUpDocParam {

    private final List<RouteControl> routes = new ArrayList<>();
    /**
     * No method here assigns skipDepartments through usedForServicedPlant, so these five fields
     * read false or 0.
     */
    private boolean skipDepartments;
    private boolean splitByReference;
    private boolean generatePrePackingNote;
    private long servicedPlantID;
    private boolean usedForServicedPlant;
    private boolean finalizeDelNote;
    /**
     * Holds plain objects, but GeneratePutUpDocPrinting casts each entry to PackingNote, so only
     * packing notes may be put here.
     */
    private List<Object> generatedNotes = new ArrayList<>();
    /**
     * The notes that are printed when the run is not printing pre-packing notes.
     */
    private List<PackingNote> allPackingNotesForRouteControl = new ArrayList<>();

    public List<RouteControl> getRoutes() {
        return routes;
    }

    public boolean isSkipDepartments() {
        return skipDepartments;
    }

    public boolean isSplitByReference() {
        return splitByReference;
    }

    public boolean isGeneratePrePackingNote() {
        return generatePrePackingNote;
    }

    public long getServicedPlantID() {
        return servicedPlantID;
    }

    public boolean isUsedForServicedPlant() {
        return usedForServicedPlant;
    }

    public boolean isFinalizeDelNote() {
        return finalizeDelNote;
    }

    public void setFinalizeDelNote(boolean finalizeDelNote) {
        this.finalizeDelNote = finalizeDelNote;
    }

    public List<Object> getGeneratedNotes() {
        return generatedNotes;
    }

    public void setGeneratedNotes(List<Object> generatedNotes) {
        this.generatedNotes = generatedNotes;
    }

    public List<PackingNote> getAllPackingNotesForRouteControl() {
        return allPackingNotesForRouteControl;
    }

    public void setAllPackingNotesForRouteControl(List<PackingNote> allPackingNotesForRouteControl) {
        this.allPackingNotesForRouteControl = allPackingNotesForRouteControl;
    }
}
