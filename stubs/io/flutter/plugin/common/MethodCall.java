// Stand-in for the Flutter engine's MethodCall: a method name and its arguments, which are a Map
// when the call has named arguments.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        }
        // JSONObject arguments throw here; Flutter reads them with opt.
        return (T) ((Map<?, ?>) arguments).get(key);
    }
}
