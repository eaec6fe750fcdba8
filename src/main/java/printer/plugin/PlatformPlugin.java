package printer.plugin;

import android.content.Context;
import android.os.Build;

import v8.m_2;

import x7.b_2;
import x7.i_2;
import x7.j_2;

public final class PlatformPlugin {
    public static final PlatformPlugin INSTANCE = new PlatformPlugin();

    public static j_2 channel;

    public final void setupChannel(b_2 messenger, Context context) {
        channel = new j_2(messenger, "com.ziicloud.plugin_infrastructure/platform");
        channel.e((call, result) -> PlatformPlugin.handleMethodCall(call, result));
    }

    public static final void handleMethodCall(i_2 call, j_2.d_2 result) {
        if (m_2.a(call.a, "getPlatformVersion")) {
            StringBuilder sb = new StringBuilder();
            sb.append("Android ");
            sb.append(Build.VERSION.RELEASE);
            result.a(sb.toString());
            return;
        }
        result.c();
    }

    private PlatformPlugin() {
    }
}
