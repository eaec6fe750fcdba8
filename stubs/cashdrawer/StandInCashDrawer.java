// Plain stand-in of the terminal's built-in cash drawer (a device): open(1) opens it; getStatus
// is 0 while it is open and 1 while it is closed.
package cashdrawer;

public class StandInCashDrawer extends CashDrawer.Stub {
    private boolean opened;

    @Override
    public int getStatus() {
        return opened ? 0 : 1;
    }

    @Override
    public int open(int drawer) {
        if (drawer != 1) {
            return -1;
        }
        opened = true;
        return 0;
    }

    /** The host pushes the drawer shut, as a cashier would. */
    public void close() {
        opened = false;
    }
}
