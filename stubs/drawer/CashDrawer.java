// Stand-in for the drawer SDK's CashDrawer (a device): it counts the openings it is asked for.
package drawer;

public final class CashDrawer {
    public static int openings;

    private CashDrawer() {
    }

    public static void open() {
        openings++;
    }
}
