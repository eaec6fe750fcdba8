/*
 * Static slots that share a service manager, a printer service and a cash drawer; nothing here
 * fills them.
 */
package printer.plugin;

import cashdrawer.CashDrawer;
import manager.ServiceManager;
import printerservice.PrinterService;

public class ServiceHolder {
    public static ServiceManager serviceManager;

    public static PrinterService printerService;
    public static CashDrawer cashDrawer;

}
