/*
 * Connects a Flutter method channel to the static PrinterSdk calls. setupChannel registers
 * handleMethodCall as the channel's handler. For each call, handleMethodCall picks a branch by
 * method name, reads typed arguments, passes them to a small wrapper and then replies. Most
 * branches reply true once the wrapper returns. connect, disconnect and checkConnection instead
 * reply with the Boolean that the SDK gives back. The only state the object holds is the channel
 * field, which setupChannel must assign before anything reads it.
 */
package printer.plugin

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import printersdk.PrinterSdk
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

object PrinterPlugin3 {
    /**
     * Because this is lateinit, reading it before setupChannel has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var channel: MethodChannel

    /**
     * Required arguments are read with !!, so a missing key or a null value throws
     * NullPointerException before any SDK call is made and before result gets an answer.
     */
    private fun handleMethodCall(context: Context, call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "connect" -> {
                val connectType = call.argument<String>("type")!!
                // Only the type "BT" leads to a connection; any other string answers
                // notImplemented without calling the SDK.
                if (connectType == "BT") {
                    println("Connecting to BT Printer")
                    val address = call.argument<String>("address")!!
                    result.success(connectBluetooth(context, address))
                } else {
                    result.notImplemented()
                }
            }

            "disconnect" -> {
                result.success(this.disconnect())
            }

            "checkConnection" -> {
                result.success(this.isConnected())
            }

            "printInitialize" -> {
                this.initializePrinter()
                result.success(true)
            }

            "fontA" -> {
                this.selectFontA()
                result.success(true)
            }

            "fontB" -> {
                this.selectFontB()
                result.success(true)
            }

            "printText" -> {
                val text = call.argument<String>("text")!!
                val align = call.argument<Int>("align")!!
                val attr = call.argument<Int>("attr")!!
                val size = call.argument<Int>("size")!!
                this.printText(text, align, attr, size)
                result.success(true)
            }
            "feed" -> {
                val feedType = call.argument<String>("type")!!
                // length is read as a Number so that both integer and floating values from Dart
                // are accepted; feed narrows it differently for each feed type.
                val length = call.argument<Number>("length")!!
                this.feed(feedType, length)
                result.success(true)
            }

            "alignment" -> {
                val align = call.argument<Int>("align")!!
                this.setAlignment(align)
                result.success(true)
            }
            "charSet" -> {
                val code = call.argument<Int>("code")!!
                this.setCharacterSet(code)
                result.success(true)
            }

            "pageMode" -> {
                this.setPageMode()
                result.success(true)
            }

            "setPageArea" -> {
                val x = call.argument<Int>("x")!!
                val y = call.argument<Int>("y")!!
                val w = call.argument<Int>("w")!!
                val h = call.argument<Int>("h")!!
                this.setPageArea(x, y, w, h)
                result.success(true)
            }

            "pagePosition" -> {
                val x = call.argument<Int>("x")!!
                val y = call.argument<Int>("y")!!
                this.setPagePosition(x, y)
                result.success(true)
            }

            "pagePrintDirection" -> {
                val direction = call.argument<Int>("direction")!!
                this.setPageDirection(direction)
                result.success(true)
            }

            "clearPagePrintAreaData" -> {
                this.clearPrintArea()
                result.success(true)
            }
            "goToNextLabel" -> {
                this.goToNextLabel()
                result.success(true)
            }

            "printAndReturnStandardMode" -> {
                this.printAndReturnStandardMode()
                result.success(true)
            }

            "printImage" -> {

                val imageData = call.argument<ByteArray>("img")!!
                val halftoneType = call.argument<Int>("halftoneType")!!
                val scaleMode = call.argument<Int>("scaleMode")!!
                val dpi = call.argument<Int>("dpi")!!

                // decodeByteArray returns null for bytes it cannot decode, so in that case the !!
                // on the next line throws and nothing is printed.
                val img = BitmapFactory.decodeByteArray(imageData, 0, imageData.size)
                // halftoneType and scaleMode keep only their low 8 bits after toByte, so 257
                // arrives as 1.
                this.printImage(img!!, halftoneType.toByte(), scaleMode.toByte(), dpi)
                result.success(true)
            }

            "printBarcode" -> {
                val barcodeType = call.argument<Int>("type")!!
                val data = call.argument<String>("data")!!
                val width = call.argument<Int>("width")!!
                val height = call.argument<Int>("height")!!
                val textPosition = call.argument<Int>("position")!!
                val textAlignment = call.argument<Int>("align")!!

                this.printBarcode(barcodeType, data, width, height, textPosition, textAlignment)
                result.success(true)
            }


            "languageEncode" -> {
                val lang = call.argument<String>("code")!!
                 this.setEncoding(lang)
                result.success(true)
            }

            "codePage" -> {
                val code = call.argument<Int>("code")!!
                this.setCodePage(code)
                result.success(true)
            }

            "setLanguage" -> {
                val lang = call.argument<String>("lang")!!
                this.setLanguage(lang)
                result.success(true)
            }

            "sendData" -> {
                // Dart sends the bytes as a list of ints; toByte keeps the low 8 bits, so 255
                // becomes the signed byte -1 with the same bit pattern.
                val data = call.argument<List<Int>>("data")!!.map { it.toByte() }.toByteArray()
                this.sendData(data)
                result.success(true)
            }

            else -> result.notImplemented()
        }
    }

    fun setAlignment(align: Int) {
        PrinterSdk.setAlignment(align)
    }

    fun setCharacterSet(code: Int) {
        // Only the low 8 bits of code reach the printer, so 256 selects the same set as 0.
        PrinterSdk.setCharacterSet(code.toByte())
    }

    fun clearPrintArea() {
        PrinterSdk.clearPageArea()
    }

    fun setCodePage(code: Int) {
        PrinterSdk.setCodePage(code)
    }

    fun setupChannel(messenger: BinaryMessenger, context: Context) {
        // The Dart side has to open a channel with exactly this name, or its calls never reach
        // this handler.
        channel = MethodChannel(messenger, "com.ziicloud.plugin_infrastructure/printer_esc")
        // The lambda captures context, so every later call, including connect, uses the context
        // passed here; calling setupChannel again replaces the channel field with a new channel.
        channel.setMethodCallHandler { call, result -> handleMethodCall(context, call, result) }
    }

    fun connectBluetooth(context: Context,address: String): Boolean {

        // A PrinterSdk instance is built from the context and a model string just before
        // connecting; the instance is not kept, and the connection is made through the static
        // connect call.
        PrinterSdk(context, "HM-E300")
        // The address is prefixed with the transport name, so an address X becomes "Bluetooth,X".
        val res = PrinterSdk.connect("Bluetooth,$address")
        // Only a return code of exactly 0 counts as connected; any other code, positive or
        // negative, gives false.
        return res == 0
    }

    fun disconnect(): Boolean {
        return PrinterSdk.disconnect()
    }

    fun feed(feedType: String, length: Number) {
        when(feedType){
            "distance" -> {
                // distance passes length as a full Int, with any fractional part dropped by toInt.
                val res = PrinterSdk.feedDistance(length.toInt())
                println("Feed Distance $length: $res")
            }
            "lines" -> {
                // lines narrows length to a byte, so 300 lines becomes 44 and 2.7 becomes 2.
                val res = PrinterSdk.feedLines(length.toByte())
                println("Feed lines $length: $res")
            }
            else -> PrinterSdk.lineFeed()
        }

    }

    fun selectFontA(){
        // Font A is selector 0 and font B, below, is selector 1.
        PrinterSdk.selectFont(0x00.toByte())
    }

    fun selectFontB() {
        PrinterSdk.selectFont(0x01.toByte())
    }

    fun goToNextLabel() {
        PrinterSdk.goToNextLabel()
    }

    fun isConnected(): Boolean {
        return PrinterSdk.isConnected()
    }

    fun setEncoding(encoding: String){
        // This writes the same encoding property that setLanguage writes, so whichever of the two
        // ran last decides the encoding.
        PrinterSdk.encoding = encoding
    }

    fun setPageMode() {
        PrinterSdk.setPageMode()
    }

    fun setPagePosition(x: Int, y: Int) {
        PrinterSdk.setPagePosition(x, y)
    }

    fun setPageDirection(direction: Int) {
        PrinterSdk.setPageDirection(direction)
    }


    fun printAndReturnStandardMode() {
        PrinterSdk.printAndReturnStandardMode()
    }

    fun printBarcode(barcodeType: Int, data: String, width: Int, height: Int, textPosition: Int, textAlignment: Int) {
        PrinterSdk.printBarcode(barcodeType, data, width, height, textPosition, textAlignment)
    }

    fun printImage(img: Bitmap, halftoneType: Byte, scaleMode: Byte, dpi: Int) {
        PrinterSdk.printImage(img, halftoneType, scaleMode, dpi)
    }

    fun initializePrinter() {
        PrinterSdk.initialize()

    }

    fun printText(text: String, align: Int, attr: Int, size: Int) {
        PrinterSdk.printText(text, align, attr, size)
    }

    fun sendData(data: ByteArray) {
        println(data.toString())
        PrinterSdk.sendData(data)
    }

    fun setLanguage(lang : String){
        // "zh-HK" selects character set 0 with big5. "thai" selects set 26 with ISO8859-11, then
        // sends a command and prints a sample line. Any other value, including an empty string,
        // falls back to set 0 with GBK.
        if (lang == "zh-HK") {
            PrinterSdk.setCharacterSet(0x00.toByte())
            PrinterSdk.encoding = "big5"
        }
        else if (lang == "thai") {
            // The encoding is set before the sample text is printed so that the Thai characters
            // are encoded with ISO8859-11.
            PrinterSdk.encoding = "ISO8859-11"
            PrinterSdk.setCharacterSet(26.toByte())
            // Raw printer command, written as space-separated hex bytes
            val codePage = "1B 1C 26 20 56 31 20 73 65 74 76 61 6C 20 22 74 68 61 69 5F 6D 6F 64 65 22 20 22 31 22 0D 0A"
            // Each space-separated token is parsed in base 16 and narrowed to a byte, so "1B"
            // becomes 27; a doubled or trailing space would produce an empty token and throw
            // NumberFormatException.
            val pageData = codePage.split(' ').map { it.toInt(16).toByte() }.toByteArray()
            PrinterSdk.sendData(pageData)

            // Prints a fixed line of Thai characters with align, attr and size all 0, then feeds
            // one line, so choosing thai always moves the paper.
            PrinterSdk.printText("\u0e20\u0e32\u0e29\u0e32\u0e44\u0e17\u0e22", 0, 0, 0)
            PrinterSdk.lineFeed()

        }else{
            PrinterSdk.setCharacterSet(0x00.toByte())
            PrinterSdk.encoding = "GBK"
        }
    }
    fun setPageArea(x: Int, y: Int, w: Int, h: Int) {
        // The four values go to the SDK unchanged, with no range check, as do those of the other
        // page-mode wrappers.
        PrinterSdk.setPageArea(x, y, w, h)
    }
}
