// Stand-in for the terminal maker's service SDK (connector.ConnectionCallback): told when the
// connection to the terminal's device services is made or lost.
package connector;

import manager.ServiceManager;

public interface ConnectionCallback {
    void onConnected(ServiceManager serviceManager);

    void onDisconnected();
}
