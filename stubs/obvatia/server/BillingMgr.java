package obvatia.server;

import obvatia.bl.billing.PlantInvoiceLineType;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;

/**
 * Stand-in for the application server's BillingMgr: its calls done on the in-memory store.
 */
public class BillingMgr extends GenericMgr {

    /** Adds the invoice line type to its plant: once per plant. */
    public long addPlantInvoiceLineType(PlantInvoiceLineType po) throws ServerArchipelException {
        if (po.getPlant() == null || po.getInvoiceLineType() == null)
            throw new ServerArchipelException("The plant and the invoice line type are required");
        if (findPlantInvoiceLineType(po.getPlant().getID(), po.getInvoiceLineType().getID()) != null)
            throw new ServerArchipelException("The invoice line type " + po.getInvoiceLineType().getCode()
                    + " is already defined for the plant " + po.getPlant().getCode());
        po.setID(0);
        return genericCreate(po);
    }

    public PlantInvoiceLineType getPlantInvoiceLineType(long plantID, long invoiceLineTypeID) throws ServerArchipelException {
        PlantInvoiceLineType po = findPlantInvoiceLineType(plantID, invoiceLineTypeID);
        if (po == null)
            throw new NoDataFoundException("The invoice line type " + invoiceLineTypeID + " is not defined for the plant " + plantID);
        return po;
    }

    public void updatePlantInvoiceLineType(PlantInvoiceLineType po) throws ServerArchipelException {
        genericUpdate(po);
    }

    /** Whether the plant of the session uses an invoice line type of that type. */
    public boolean isInvoiceLineTypeDefinedForPlant(int type) {
        Plant plant = sessionPlant();
        for (PlantInvoiceLineType po : store.all(PlantInvoiceLineType.class)) {
            if (plant != null && po.getPlant().getID() == plant.getID() && po.getInvoiceLineType().getType() == type)
                return true;
        }
        return false;
    }

    private PlantInvoiceLineType findPlantInvoiceLineType(long plantID, long invoiceLineTypeID) {
        for (PlantInvoiceLineType po : store.all(PlantInvoiceLineType.class)) {
            if (po.getPlant().getID() == plantID && po.getInvoiceLineType().getID() == invoiceLineTypeID)
                return po;
        }
        return null;
    }

    /** The plant the client works in: that of its business unit, the first one. */
    private Plant sessionPlant() {
        return store.all(BusinessUnit.class).stream().findFirst().map(BusinessUnit::getPlant).orElse(null);
    }
}
