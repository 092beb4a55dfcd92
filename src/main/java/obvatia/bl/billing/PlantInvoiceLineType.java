package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/**
 * An invoice line type used by a plant, with the plant's own printing rule and price increase message.
 */
public class PlantInvoiceLineType extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private Plant plant;
    private InvoiceLineType invoiceLineType;
    /** 0 amount zero, 1 quantity zero, 2 never, 3 as the invoice line type says. */
    private int suppressPrinting = 3;
    private String priceIncreaseMessage;

    public PlantInvoiceLineType() {
    }

    public PlantInvoiceLineType(long id) {
        setID(id);
    }

    public Plant getPlant() {
        return plant;
    }

    public void setPlant(Plant plant) {
        this.plant = plant;
    }

    public InvoiceLineType getInvoiceLineType() {
        return invoiceLineType;
    }

    public void setInvoiceLineType(InvoiceLineType invoiceLineType) {
        this.invoiceLineType = invoiceLineType;
    }

    public int getSuppressPrinting() {
        return suppressPrinting;
    }

    public void setSuppressPrinting(int suppressPrinting) {
        this.suppressPrinting = suppressPrinting;
    }

    public String getPriceIncreaseMessage() {
        return priceIncreaseMessage;
    }

    public void setPriceIncreaseMessage(String priceIncreaseMessage) {
        this.priceIncreaseMessage = priceIncreaseMessage;
    }
}
