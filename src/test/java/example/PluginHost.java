/*
 * Acts as the engine's messenger in tests. Its constructor attaches InfrastructurePlugin, whose
 * channels register their handlers here under their full channel names. call looks a handler up by
 * PREFIX plus a short name, runs it and turns its answer into a value, an Error record or
 * NOT_IMPLEMENTED. invokeMethod records the plug-in's outgoing calls in sent, with the prefix cut
 * off.
 */
package example;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import printer.plugin.InfrastructurePlugin;

/**
 * Plays the Flutter engine's part under Robolectric: it attaches the plug-in, carries Dart's calls
 * to the channels' handlers and keeps the calls the plug-in makes back to Dart.
 */
public final class PluginHost implements BinaryMessenger {
    public static final String PREFIX = "com.ziicloud.plugin_infrastructure/";
    /** The reply of a call that no handler implements. */
    public static final Object NOT_IMPLEMENTED = new Object() {
        @Override
        public String toString() {
            return "notImplemented";
        }
    };

    /** The reply of a call that answered with an error. */
    public record Error(String code, String message, Object details) {
    }

    /** A call that the plug-in made back to Dart. */
    public record Sent(String channel, String method, Object arguments) {
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    public final List<Sent> sent = new ArrayList<>();

    public PluginHost() {
        new InfrastructurePlugin().onAttachedToEngine(
                new FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(), this));
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    @Override
    public void invokeMethod(String channel, MethodCall call) {
        // Only PREFIX's length is cut off, and the name is not checked first, so every channel
        // that calls back is expected to start with PREFIX.
        Sent back = new Sent(channel.substring(PREFIX.length()), call.method, call.arguments);
        System.out.println("<- " + back);
        sent.add(back);
    }

    /** Calls method on the channel of that short name and gives its reply. */
    public Object call(String channel, String method, Object arguments) {
        MethodChannel.MethodCallHandler handler = handlers.get(PREFIX + channel);
        if (handler == null) {
            return NOT_IMPLEMENTED;
        }
        // The array lets the anonymous Result set the reply. Only an answer given before
        // onMethodCall returns is seen, and a handler that never answers yields null.
        Object[] reply = new Object[1];
        handler.onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                // Records compare by value, so tests can assertEquals against a whole expected
                // Error.
                reply[0] = new Error(errorCode, errorMessage, errorDetails);
            }

            @Override
            public void notImplemented() {
                reply[0] = NOT_IMPLEMENTED;
            }
        });
        return reply[0];
    }

    public Object call(String channel, String method) {
        return call(channel, method, null);
    }
}
