// Stand-in for the Flutter engine's BinaryMessenger (the host program, not served by any
// registry here). The host implements it: it keeps each channel's handler and takes the calls
// the plug-in makes back to Dart.
package io.flutter.plugin.common;

/**
 * Flutter's BinaryMessenger passes encoded ByteBuffers instead.
 */
public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void invokeMethod(String channel, MethodCall call);
}
