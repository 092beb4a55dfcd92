/*
 * Builds radio button group models for product list settings. Each model pairs fixed option values
 * with texts read from one bundle under a prefix plus the value.
 */
package obvatia.models.customer;

import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.util.ABSResourceBundle;

/**
 * The products of customers' lists; gives the options of their ordering and logistics values.
 */
public class ProductListPerCustomerTableModel {

    private ProductListPerCustomerTableModel() {
    }

    /**
     * Text keys are the prefix followed by the value; for example, prefix soilCountMethod and
     * value 2 give the key soilCountMethod2.
     */
    private static ABSRBBtnGroupModel options(int[] values, String prefix) {
        ABSResourceBundle res = ABSResourceBundle.getBundle("ProductListPerCustomer_Res");
        String[] texts = new String[values.length];
        for (int i = 0; i < values.length; i++)
            texts[i] = res.getString(prefix + values[i]);
        // An anonymous subclass fills the inherited optionValues and optionText arrays in its
        // instance initializer. The two arrays line up index by index.
        return new ABSRBBtnGroupModel() {
            {
                optionValues = values;
                optionText = texts;
            }
        };
    }

    /** How merchandise is returned under a delayed even exchange; free return only where offered. */
    public static ABSRBBtnGroupModel createReturnMerchandiseRBGroupModel(boolean withFreeReturn) {
        // The values are powers of two, and 16 is included only when free return is offered.
        return options(withFreeReturn ? new int[] {1, 2, 4, 8, 16} : new int[] {1, 2, 4, 8}, "returnMerchandise");
    }

    public static ABSRBBtnGroupModel createSoilCountedRBGroupModel() {
        return options(new int[] {1, 2, 3}, "soilCountMethod");
    }

    public static ABSRBBtnGroupModel createAllowReturnToStockRBGroup() {
        // These options start at 0 rather than 1.
        return options(new int[] {0, 1, 2, 3, 4}, "allowReturnToStock");
    }

    public static ABSRBBtnGroupModel createRaggedItemActionsRBGroup() {
        return options(new int[] {1, 2, 3}, "raggedItemAction");
    }
}
