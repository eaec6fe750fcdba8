package printer.plugin;

import android.content.Context;

import drawer.CashDrawer;

import v8.m_2;

import x7.b_2;
import x7.i_2;
import x7.j_2;

public final class CashDrawerPlugin {
    public static final CashDrawerPlugin INSTANCE = new CashDrawerPlugin();

    public static j_2 channel;

    public final void setupChannel(b_2 messenger, final Context context) {
        channel = new j_2(messenger, "com.ziicloud.plugin_infrastructure/built-in-cashdrawer");
        channel.e((call, result) -> CashDrawerPlugin.handleMethodCall(context, call, result));
    }

    public static final void handleMethodCall(Context context, i_2 call, j_2.d_2 result) {
        boolean opened = false;
        if (m_2.a(call.a, "open")) {
            opened = INSTANCE.openDrawer(context);
        } else {
            result.c();
            return;
        }
        result.a(Boolean.valueOf(opened));
    }

    private CashDrawerPlugin() {
    }


    public final boolean openDrawer(Context context) {
        CashDrawer.open();
        return true;
    }
}
