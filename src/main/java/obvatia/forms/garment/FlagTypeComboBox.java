/*
 * Fills a combo box with flag types: type 1 is always listed, and types 4 and 5 are added only
 * when the application server reports the PWBBASIS and UNIQUEITEMSERVICE modules. createComboBox
 * stores the module checks in static fields, and refresh reads them to build the list, so
 * createComboBox must run before refresh for the optional types to appear.
 */
package obvatia.forms.garment;

import obvatia.bl.ABSModules;
import obvatia.models.garment.FlagTableModel;
import obvatia.models.garment.FlagType;
import obvatia.models.garment.FlagTypeComboModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;

import java.util.ArrayList;

public class FlagTypeComboBox extends JABSComboBox {
  FlagTypeComboModel model = null;

  FlagTypeComboBox(FlagTypeComboModel model)
  {
    super(model);
    this.model = model;
  }

  public static FlagTypeComboBox createComboBox()
  {
    // The static fields are shared by every instance, and each call here overwrites them.
    hasPwbBasis = ProxyAppServer.getInstance().hasModule(ABSModules.PWBBASIS);
    hasUniqueItemService = ProxyAppServer.getInstance().hasModule(ABSModules.UNIQUEITEMSERVICE);
    FlagTypeComboModel cbModel = new FlagTypeComboModel();
    return new FlagTypeComboBox(cbModel);
  }

  public void refresh(){
    // fill combo
    try {
      // The capacity of 3 is the largest possible list. For example, with only PWBBASIS present
      // the list holds types 1 and 4.
      ArrayList<FlagType> list = new ArrayList<FlagType>(3);
      list.add(new FlagType(1L,
                            FlagTableModel.getTypeOfFlag(1)));
      if (hasPwbBasis)
        list.add(new FlagType(4L,
                              FlagTableModel.getTypeOfFlag(4)));
      if (hasUniqueItemService)
        list.add(new FlagType(5L,
                              FlagTableModel.getTypeOfFlag(5)));
      model.setDataArray(list);
    } catch (Exception ex) {
      ExceptionHandler.handle(ex);
      // On any failure the combo is emptied rather than keeping its earlier entries.
      model.removeAllRows();
    }
  }
  private static boolean hasPwbBasis = false;
  private static boolean hasUniqueItemService = false;
}
