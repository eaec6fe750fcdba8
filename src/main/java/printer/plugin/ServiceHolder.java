package printer.plugin;

import cashdrawer.CashDrawer;
import manager.ServiceManager;
import printerservice.PrinterService;

public class ServiceHolder {
        public static ServiceManager primaryService;

    public static PrinterService secondaryService;
    public static CashDrawer tertiaryService ;

}
