/*
 * Bridges a Flutter method channel to the CPCL PrinterSdk. The register method creates the channel
 * on the given messenger and installs a handler. That handler routes each incoming method name to
 * a small wrapper, which converts the arguments (mostly Ints to Strings) and forwards them to
 * PrinterSdk. Seventeen of the handled methods reply true without looking at the SDK's result,
 * while connect, disconnect, checkConnection, getCommand and sendData reply with a value derived
 * from the SDK. The register method must run before any call arrives, because channel is lateinit
 * and the handler captures the Context passed to register. Unknown method names, and connect with
 * a type other than "BT", reply notImplemented.
 */
package printer.plugin

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import cpcl.PrinterSdk

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

object PrinterPlugin2 {
        /**
         * Reading this before register has run throws UninitializedPropertyAccessException; a
         * second register call replaces both the channel and the captured Context.
         */
        lateinit var channel: MethodChannel
        fun register(messenger: BinaryMessenger, context: Context) {
           // The channel name must match the one used on the Dart side exactly, or calls never
           // reach this handler.
           channel = MethodChannel(messenger, "com.ziicloud.plugin_infrastructure/printer_cpcl")

           // Set up the method call handler
           channel.setMethodCallHandler { call, result ->
              handleMethodCall(context, call, result)
           }
        }

        /**
         * Every branch reads its arguments with a non-null cast or !!, so a missing or wrongly
         * typed argument throws before result.success is reached.
         */
        private fun handleMethodCall(context: Context, call: MethodCall, result: MethodChannel.Result) {
           // Dispatch is by exact, case-sensitive method name.
           when (call.method) {
              "connect" -> {
                 // For connect, "type" is a String, unlike the Int "type" that printImage reads.
                 val type = call.argument<String>("type") as String
                 if (type == "BT") {
                    println("Connecting to BT Printer")
                    // The address is only read for the "BT" case, so other types need not supply
                    // it.
                    val address = call.argument<String>("address") as String
                    // Replies true only when PrinterSdk.connect returns 0; any other code becomes
                    // false.
                    val connected = connectBluetooth(context, address);

                    result.success(connected)
                 } else {
                    // Non-Bluetooth connection types are reported to Dart as not implemented
                    // rather than as false.
                    result.notImplemented()
                 }
              }
              "disconnect" -> {
                 val disconnected = disconnect()
                 result.success(disconnected)
              }
              "checkConnection" -> {
                 // True only when PrinterSdk.status() returns 0.
                 val connected: Boolean = checkConnection()
                 result.success(connected);
              }
              "print" -> {
                 // The reply is true whatever PrinterSdk.print does, so Dart learns nothing about
                 // print success from it.
                 print()
                 result.success(true)
              }
              "getCommand" -> {
                 // Replies with the SDK's commandList itself, a list of byte arrays, which the
                 // channel codec encodes for Dart.
                 val commands = getCommandList()
                 result.success(commands)
              }
              "printImage" -> {
                 // The image arrives as encoded bytes, which BitmapFactory decodes below.
                 val imgByteArray: ByteArray = call.argument<ByteArray>("img")!!
                 // Decode the byte array into a Bitmap
                 val imgBitmap = BitmapFactory.decodeByteArray(imgByteArray, 0, imgByteArray.size)

                 val x = call.argument<Int>("x") as Int
                 val y = call.argument<Int>("y") as Int
                 // Here "type" is an Int passed straight to PrinterSdk.image.
                 val type = call.argument<Int>("type") as Int
                 val compressType = call.argument<Int>("compressType") as Int
                 // The Dart key "light" supplies the compressValue argument.
                 val compressValue = call.argument<Int>("light") as Int

                 // The decoder returns null for bytes it cannot decode, and !! then throws here.
                 printImage(imgBitmap!!, x, y, type, compressType, compressValue)
                 result.success(true)
              }
              "printText" -> {
                 val text = call.argument<String>("text") as String
                 val font = call.argument<Int>("font") as Int
                 val x = call.argument<Int>("x") as Int
                 val y = call.argument<Int>("y") as Int

                 printText(text, font, x, y)
                 result.success(true)
              }
              "printRowData" -> {
                 // The row text is read from the "text" key, the same key printText uses.
                 val rowData = call.argument<String>("text") as String

                 printRowData(rowData)
                 result.success(true)
              }
              "printBarcode" -> {
                 val type = call.argument<String>("type") as String
                 val data = call.argument<String>("data") as String
                 val width = call.argument<Int>("width") as Int
                 val ratio = call.argument<Int>("ratio") as Int
                 val height = call.argument<Int>("height") as Int
                 val x = call.argument<Int>("x") as Int
                 val y = call.argument<Int>("y") as Int
                 // The keys are "undertext", "number", "size" and "offset"; they map to underText,
                 // textFontNumber, textFontSize and textOffset in that order.
                 val underText = call.argument<Boolean>("undertext") as Boolean
                 val textFontNumber = call.argument<Int>("number") as Int
                 val textFontSize = call.argument<Int>("size") as Int
                 val textOffset = call.argument<Int>("offset") as Int

                 // The argument order must match printBarcode's parameters, which are positional
                 // and mostly Int.
                 printBarcode(type, data, width, ratio, height, x, y, underText, textFontNumber, textFontSize, textOffset)
                 result.success(true)
              }
              "rowSetBold" -> {
                 // The "bold" key is also used by setBold, but this route goes to setRowBold
                 // instead.
                 val bold = call.argument<Int>("bold") as Int

                 setRowBold(bold)
                 result.success(true)
              }
              "rowSetX" -> {
                 val pointX = call.argument<Int>("x") as Int

                 setRowX(pointX)
                 result.success(true)
              }
              "rowLineGap" -> {
                 // The "rows" key carries the line gap value passed to setRowLineGap.
                 val lineGapDots = call.argument<Int>("rows") as Int

                 setRowLineGap(lineGapDots)
                 result.success(true)
              }
              "rowSetLp" -> {
                 val font = call.argument<Int>("font") as Int
                 val size = call.argument<Int>("size") as Int
                 val spacing = call.argument<Int>("spacing") as Int

                 setRowLp(font, size, spacing)
                 result.success(true)
              }
              "setPageArea" -> {
                 val offset = call.argument<Int>("offset") as Int
                 val horizontal = call.argument<Int>("horizontal") as Int
                 val vertical = call.argument<Int>("vertical") as Int
                 val height = call.argument<Int>("height") as Int
                 // The five values are forwarded in exactly this order as strings.
                 val qty = call.argument<Int>("qty") as Int

                 setPageArea(offset, horizontal, vertical, height, qty)
                 result.success(true)
              }
              "line" -> {
                 // Keys x0/y0 are the start point and x1/y1 the end point.
                 val startX = call.argument<Int>("x0") as Int
                 val startY = call.argument<Int>("y0") as Int
                 val endX = call.argument<Int>("x1") as Int
                 val endY = call.argument<Int>("y1") as Int
                 val width = call.argument<Int>("width") as Int

                 drawLine(startX, startY, endX, endY, width)
                 result.success(true)
              }
              "feed" -> {
                 val type = call.argument<String>("type") as String
                 // The distance comes from the "length" key.
                 val distance = call.argument<Int>("length") as Int

                 feedPaper(type, distance)
                 result.success(true)
              }
              "goToNextLabel" -> {
                 goToNextLabel()
                 result.success(true)
              }
              "sendData" -> {
                  // The Dart list arrives as boxed Ints; the cast to List<Int> is unchecked, so a
                  // non-Int element only fails when it is converted.
                  val intList = call.argument<List<Int>>("data") as List<Int>
                  // toByte keeps the low 8 bits, so values 0 to 255 map to raw byte values: 255
                  // becomes -1 (0xFF), while 256 wraps to 0.
                  val sendBytesArray =  intList.map ({ it.toByte() }).toByteArray()
                  // The reply is true when write returned something other than -1.
                 result.success(sendData(sendBytesArray))
              }
              "alignment" -> {
                 // Any string other than "center" or "right" selects left alignment.
                 val align = call.argument<String>("align") as String
                 setAlignment(align)
                 result.success(true)
              }
              "setBold" -> {
                 val level = call.argument<Int>("bold") as Int
                 setBold(level)
                 result.success(true)
              }
              "setMag" -> {
                 // The Dart "width" and "height" keys become the horizontal and vertical scales.
                 val hScale = call.argument<Int>("width") as Int
                 val vScale = call.argument<Int>("height") as Int
                 setMag(hScale, vScale)
                 result.success(true)
              }
              "codePage" -> {
                 val code = call.argument<String>("code") as String
                 // setCodePage both sends a command and stores the page string.
                 setCodePage(code);
                 result.success(true)
              }
              else -> result.notImplemented()
           }
        }
        /**
         * Connect the printer
         */
        fun connectBluetooth(context: Context, address: String): Boolean = PrinterSdk.connect(context, address) == 0

        /**
         * Disconnect the printer
         */
        fun disconnect(): Boolean = PrinterSdk.disconnect();

        /**
         * Check if connected to the printer
         */
        fun checkConnection(): Boolean = PrinterSdk.status() == 0

        /**
         * Get all the saved commands
         */
        fun getCommandList(): ArrayList<ByteArray> = PrinterSdk.commandList

        /**
         * Print the printer command
         */
        fun print() = PrinterSdk.print()

        /**
         * Print the image at the given position.
         */
        fun printImage(bitmap: Bitmap, x: Int, y: Int, type: Int, compressType: Int, compressValue: Int) = PrinterSdk.image(bitmap, x, y, type, compressType, compressValue)

        /**
         * @param x :水平位置  y: 垂直位置
         * @param content :打印的内容
         */
        fun printText(content: String, fontType: Int, x: Int, y: Int) {
           // The SDK receives TEXT_PREFIX, then the font, a fixed "0", then x, y and the content.
           // For example, font 4 at (10, 20) with "Hi" passes "4", "0", "10", "20", "Hi".
           PrinterSdk.printTextCommand(PrinterSdk.TEXT_PREFIX, fontType.toString(), "0", x.toString(), y.toString(), content)
        }

        /**
         * Writes the text followed by a line break.
         */
        fun printRowData(content: String) = PrinterSdk.writeText("${content}\r\n")

        /**
         * Print a barcode; [data] is the barcode content.
         */
        fun printBarcode(type: String, data: String, width: Int, ratio: Int, height: Int, x: Int, y: Int, underText: Boolean, textFontNumber: Int, textFontSize: Int, textOffset: Int) = PrinterSdk.barcode(PrinterSdk.BARCODE_PREFIX, type, width.toString(), ratio.toString(), height.toString(), x.toString(), y.toString(), underText, textFontNumber.toString(), textFontSize.toString(), textOffset.toString(), data)

        /**
         * @param type: "post", "prev" or "reverse"; any other value feeds like "prev"
         */
        fun feedPaper(type: String, length: Int) {
           // The "post" and "prev" cases pass the length as a String, while "reverse" passes it as
           // an Int.
           when (type) {
              "post" -> PrinterSdk.feedPost(length.toString())
              "prev" -> PrinterSdk.feedPrev(length.toString())
              "reverse" -> PrinterSdk.reverseFeed(length)
              else -> {
                 // An unrecognised type, including a misspelling, silently feeds as "prev" instead
                 // of failing.
                 PrinterSdk.feedPrev(length.toString())
              }
           }
        }

        /**
         * Advance the paper to the next label
         */
        fun goToNextLabel() = PrinterSdk.nextLabel()

        /**
         * 原始数据
         *
         */
        fun sendData(bytes: ByteArray) = PrinterSdk.write(bytes) != -1


        /**
         * Draw a line from (x0, y0) to (x1, y1).
         */
        fun drawLine(x0: Int, y0: Int, x1: Int, y1: Int, width: Int) = PrinterSdk.drawLine(x0.toString(), y0.toString(), x1.toString(), y1.toString(), width.toString())

        /**
         * @param align :打印对齐方式 left 、 center 、 right
         */
        fun setAlignment(align: String) {
           // Set the print alignment
           val alignment = when (align) {
              "center" -> PrinterSdk.ALIGN_CENTER
              "right" -> PrinterSdk.ALIGN_RIGHT
              else -> PrinterSdk.ALIGN_LEFT
           }
           // Only the selected alignment constant is sent; no other state is changed here.
           PrinterSdk.sendCommand(alignment)
        }

        /**
         * @param level：设置打印字体为粗体
         */
        fun setBold(level: Int) = PrinterSdk.bold(level.toString())

        /**
         * Set the horizontal and vertical magnification
         */
        fun setMag(hScale: Int, vScale: Int) = PrinterSdk.mag(hScale.toString(), vScale.toString())

        /**
         * @param page : page code
         */
        fun setCodePage(page: String) {
           // The code page command is issued first.
           PrinterSdk.setCodePageCommand(page)
           // After the command is issued, the same page string is also stored on
           // PrinterSdk.codePage.
           PrinterSdk.codePage  = page;
        }

        /**
         * Set the page area; the values are passed on in the given order.
         */
        fun setPageArea(offset: Int, horizontal: Int, vertical: Int, height: Int, qty: Int) = PrinterSdk.pageArea(offset.toString(), horizontal.toString(), vertical.toString(), height.toString(), qty.toString())

        /**
         * Set the row font, size and spacing
         */
        fun setRowLp(font: Int, size: Int, spacing: Int) = PrinterSdk.rowLp(font.toString(), size.toString(), spacing.toString())

        /**
         * Set the row x position
         */
        fun setRowX(x: Int) = PrinterSdk.rowCommand(x.toString())

        /**
         * Set the row bold level
         */
        fun setRowBold(bold: Int) = PrinterSdk.rowCommand(bold.toString())

        /**
         * Set the gap between rows
         */
        fun setRowLineGap(lineSpace: Int) = PrinterSdk.rowLineGap(lineSpace.toString())
    }
