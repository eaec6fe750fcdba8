/*
 * Bridges a Flutter method channel to two device services, a printer and a cash drawer, which it
 * obtains from a service manager. Calls arrive through handleCall, which dispatches by method name
 * and replies with a success value or notImplemented. "register" connects asynchronously, and once
 * the callback fires it stores the manager and both device handles in ServiceHolder. The status,
 * print and open calls read those shared handles and return a default result while they are null.
 * "unregister" clears the handles before disconnecting, so later calls see the devices as absent.
 */
package printer.plugin

import android.content.Context
import android.os.Bundle
import android.os.RemoteException
import android.widget.Toast
import cashdrawer.CashDrawer
import connector.ConnectionCallback
import connector.ServiceConnector
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import manager.ServiceManager
import printerservice.PrinterService

object PrinterPlugin {
    /**
     * Each attachMessenger call replaces this with a new channel whose handler captures the
     * context passed to that call.
     */
    private var channel: MethodChannel? = null

    fun attachMessenger(messenger: BinaryMessenger, context: Context) {
        channel = MethodChannel(messenger, "com.ziicloud.plugin_infrastructure/built-in").also {
            it.setMethodCallHandler { call, result ->
                handleCall(context, call, result)
            }

        }
    }

    private fun handleCall(context: Context, call: MethodCall, result: MethodChannel.Result) {
        // Each branch replies exactly once, and an unknown method name gets notImplemented.
        when (call.method) {
            "register" -> {
                // register only starts the connection, so true is sent before the devices are
                // bound, and a status call made right after may still see null handles.
                register(context)
                result.success(true)
            }

            "unregister" -> {
                disconnect(context)
                result.success(true)
            }

            "checkPrinterStatus" -> result.success(printerStatus(context))
            "checkCashdrawerStatus" -> result.success(cashdrawerStatus(context))
            "openCashdrawer" -> result.success(openCashdrawer())
            "print" -> {
                // The argument is read as a list of Int, and each element keeps only its low eight
                // bits, so 200 becomes the byte -56.
                val bytes = (call.argument<Any>("bytes") as List<Int>).map { it.toByte() }.toByteArray()
                result.success(printBytes(bytes))
            }

            else -> result.notImplemented()
        }
    }

    private fun connectPrinter(context: Context) {
        // Nothing happens here if register's callback has not yet stored a manager.
        ServiceHolder.serviceManager?.let { serviceManager ->
            try {
                // Device 0 is the printer
                ServiceHolder.printerService =
                    PrinterService.Stub.asInterface(serviceManager.getDevice(0))
            } catch (e: RemoteException) {
                e.printStackTrace()
            }

            // This branch is reached both when asInterface returned null and when getDevice threw,
            // because a throw skips the assignment and the field keeps its previous value.
            if (ServiceHolder.printerService == null) {
                Toast.makeText(context, "Get Printer failed!", Toast.LENGTH_SHORT).show()
            } else {
                val bundle = Bundle()
                // Sets the width mode right after binding the printer, and a failure here is only
                // logged.
                bundle.putString("WIDTH_MODE", "WIDTH_MODE_58")
                try {
                    ServiceHolder.printerService?.setConfig(bundle)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun connectCashdrawer(context: Context) {
        ServiceHolder.serviceManager?.let { serviceManager ->
            try {
                // Device 1 is the cash drawer
                ServiceHolder.cashDrawer =
                    CashDrawer.Stub.asInterface(serviceManager.getDevice(1))
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
            if (ServiceHolder.cashDrawer == null) {
                Toast.makeText(context, "Get Cashdrawer failed!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun printerStatus(context: Context): Int {
        // -3 is the code the status table below labels offline, so a missing printer service is
        // reported as offline.
        var result: Int = -3
        ServiceHolder.printerService?.let { printerService ->
            try {
                result = printerService.getStatus()

                // The toast is built only after getStatus returns, so a RemoteException skips it
                // and the method returns -3.
                Toast.makeText(
                    context, "Printer status: " + when (result) {
                        -10 -> "Unknown issue"
                        -3 -> "Printer offline"
                        -2 -> "Printer cover never closed"
                        -1 -> "Out of paper"
                        0 -> "Printer available"
                        1 -> "Less paper"
                        else -> "Unknown"
                    }, Toast.LENGTH_SHORT
                ).show()

            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
        return result
    }

    private fun printBytes(bytes: ByteArray): Boolean {
        // This stays -1 when the service is missing or any step throws, so only a transaction
        // result of 0 reports true.
        var result = -1
        ServiceHolder.printerService?.let { printerService ->
            try {
                // Begin, add and commit form one transaction, and commitTransaction returns a
                // handle whose outcome getTransactionResult then reads.
                printerService.beginTransaction()
                printerService.addBytes(bytes)
                val handle = printerService.commitTransaction()
                result = printerService.getTransactionResult(handle)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
        return result == 0
    }

    private fun cashdrawerStatus(context: Context): Int {
        // Defaults to 0, the value the toast below labels Opened, when no cash drawer is bound or
        // getStatus throws.
        var result = 0
        try {
            ServiceHolder.cashDrawer?.let {
                result = it.getStatus()
                Toast.makeText(
                    context,
                    "Cashdrawer status: " + if (result == 0) "Opened" else "Closed",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
        return result
    }


    private fun openCashdrawer(): Boolean {
        // A missing cash drawer or a RemoteException maps to -1, so only a 0 from open reports true.
        val result = try {
            ServiceHolder.cashDrawer?.open(1) ?: -1
        } catch (e: RemoteException) {
            e.printStackTrace()
            -1
        }
        return result == 0
    }

    private fun register(context: Context) {
        // Devices are bound only inside onConnected, which stores the manager first because
        // connectPrinter and connectCashdrawer read it from ServiceHolder.
        ServiceConnector.getInstance().connect(context, object : ConnectionCallback {
            override fun onConnected(serviceManager: ServiceManager) {
                ServiceHolder.serviceManager = serviceManager
                if (serviceManager != null) {
                    connectPrinter(context)
                    connectCashdrawer(context)
                    Toast.makeText(context, "Connected Printer & Cashdrawer", Toast.LENGTH_SHORT)
                        .show()
                }
            }

            override fun onDisconnected() {

            }
        })
    }

    private fun disconnect(context: Context) {
        // The handles are cleared before the connector disconnects, so any call that arrives
        // afterwards takes the null fallbacks instead of using the old binders.
        ServiceHolder.serviceManager = null
        ServiceHolder.printerService = null
        ServiceHolder.cashDrawer = null
        ServiceConnector.getInstance().disconnect()
        Toast.makeText(context, "Disconnect Printer & Cashdrawer", Toast.LENGTH_SHORT).show()
    }
}
