/*
 * Checks both QR screens under Robolectric's native graphics mode, so bitmaps hold real pixels to
 * decode. decode copies a bitmap's ARGB pixels into an RGBLuminanceSource and reads them with
 * zxing's MultiFormatReader, optionally inverting the luminance first. One test renders a link in
 * QrActivity, then decodes both the shown image and the shared PNG found through the share
 * intent's content uri. The other starts QrScanActivity, passes a result straight to the scanner's
 * callback, and parses the result it finishes with.
 */
package com.dravofen.streetvoice.screens.qr

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.widget.ImageView
import com.dravofen.streetvoice.AppTestRunner
import com.dravofen.streetvoice.Launcher
import com.dravofen.streetvoice.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.Result
import com.google.zxing.integration.android.IntentIntegrator
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.google.zxing.client.android.Intents
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrTest {

    /**
     * MultiFormatReader throws when it finds no code, which fails the test. With inverted set,
     * light modules on a dark ground read as a normal code.
     */
    private fun decode(bitmap: Bitmap, inverted: Boolean = false): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        // The stride equals the width, so the rows are packed back to back in the array.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source: LuminanceSource = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(if (inverted) source.invert() else source))).text
    }

    @Test
    fun showsTheLinkAsQrAndSharesItAsPng() {
        val context = RuntimeEnvironment.getApplication()
        // setup runs create, start and resume, so the QR bitmap is already in the ImageView.
        val qr = Robolectric.buildActivity(QrActivity::class.java, QrActivity.getIntent(context, "https://www.paypal.me/patsmith"))
                .setup().get()
        // White modules on the accent colour: a light-on-dark code.
        val shown = (qr.findViewById<ImageView>(R.id.imageView).drawable as BitmapDrawable).bitmap
        // The on-screen code is decoded with inversion because it is light on dark.
        assertEquals("https://www.paypal.me/patsmith", decode(shown, inverted = true))

        qr.findViewById<ImageView>(R.id.shareQr).performClick()
        // Sharing goes through a chooser, and the send intent it wraps carries the PNG's content
        // uri in EXTRA_STREAM.
        val chooser = shadowOf(qr).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT).getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        assertEquals("com.dravofen.streetvoice.share", uri.authority)
        // The content resolver reports the file's MIME type through the provider for that
        // authority.
        assertEquals("image/png", context.contentResolver.getType(uri))
        // The provider's "pictures" path is the app's external Pictures folder.
        val bytes = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.lastPathSegment).readBytes()
        // The file is read straight from disk and decodes without inversion, unlike the on-screen
        // bitmap.
        val png = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertEquals("https://www.paypal.me/patsmith", decode(png))
    }

    @Test
    fun scannerOpensAndHandsBackTheCodeItSees() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The beep is disabled, so no sound is played when the result arrives.
        val scan = Robolectric.buildActivity(QrScanActivity::class.java, QrScanActivity.getIntent(host).putExtra(Intents.Scan.BEEP_ENABLED, false)).setup().get()
        // The camera (a device) hands each decoded frame to the callback the scanner set.
        val view = scan.findViewById<DecoratedBarcodeView>(R.id.barcodeScannerView).barcodeView
        // Reflection reads the private callback field that the scanner set on BarcodeView. Calling
        // it delivers a result the way a decoded frame would.
        val callback = BarcodeView::class.java.getDeclaredField("callback").run { isAccessible = true; get(view) as BarcodeCallback }
        callback.barcodeResult(BarcodeResult(Result("https://www.paypal.me/patsmith", null, null, BarcodeFormat.QR_CODE), null))
        Launcher.waitUntil { scan.isFinishing }
        // parseActivityResult only accepts REQUEST_CODE, so the test passes it along with the
        // scanner's recorded result code and intent.
        val result = IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        assertEquals("https://www.paypal.me/patsmith", result.contents)
        assertEquals("QR_CODE", result.formatName)
    }
}
