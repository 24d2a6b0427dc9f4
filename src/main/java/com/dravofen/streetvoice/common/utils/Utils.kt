/*
 * Provides stateless Android helpers for the clipboard, units, times, media URLs, the keyboard,
 * permissions, Play services, stream reading and a shareable QR image. The QR flow runs in order:
 * createQrBitmapForShare draws a code onto a background image. Then getLocalBitmapUri saves that
 * bitmap as a PNG, returns a content URI and calls back.
 */
package com.dravofen.streetvoice.common.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Environment
import android.support.v4.content.FileProvider
import android.util.TypedValue
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.dravofen.streetvoice.R

import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.Date
import java.util.Locale

object Utils {

    fun copyToClipboard(context: Context, value: String, toast: Boolean = true) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Replaces the primary clip with plain text under an empty label; the toast shows only
        // when toast is true, which is its default.
        clipboard.primaryClip = ClipData.newPlainText("", value)

        if (toast) {
            Toast.makeText(context, R.string.clipboard, Toast.LENGTH_SHORT).show()
        }
    }

    fun convertDpToPx(dp: Int, context: Context): Int {
        val ratio = context.resources.displayMetrics
        // applyDimension scales by display density before rounding: 3 dp at density 1.5 gives 4.5,
        // which rounds to 5.
        val dpToPx: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), ratio)
        return Math.round(dpToPx)
    }

    fun configureImageUrl(url: String?): String {
        return when {
            // Only paths starting with a slash get the media base from the streetvoice.media.url
            // property or its fallback; other URLs pass through and null becomes empty.
            url != null && url.startsWith("/") -> System.getProperty("streetvoice.media.url", "https://media.example:5984") + url
            else -> url ?: ""
        }
    }

    fun configureVideoText(text: String?): String {
        return when {
            // Unwraps a some("...") wrapper: some("abc") has length 11, so substring(6, 9) yields
            // abc.
            text != null && text.startsWith("some(\"") && text.endsWith("\")") -> text.substring(6, text.length - 2)
            else -> text ?: ""
        }
    }

    fun hideSoftKeyboard(activity: Activity?) {
        // A null activity leaves the manager null, so nothing happens; any exception is swallowed.
        try {
            val inputMethodManager = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, 0)
        } catch (e: Exception) {
            // ignore
        }
    }

    fun hasPermissions(context: Context, vararg permissions: String): Boolean {
        var hasAllPermissions = true

        // Every permission is checked with no early exit, and an empty list returns true.
        permissions.forEach { permission ->
            if (!hasPermission(context, permission)) {
                hasAllPermissions = false
            }
        }

        return hasAllPermissions
    }

    fun hasPermission(context: Context, permission: String): Boolean {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }

    fun servicesConnected(context: Context?): Boolean {
        // A null context reports Play services as unavailable.
        context ?: return false
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) ==
                ConnectionResult.SUCCESS
    }

    /**
     * The loop ends only at end of stream, so a line that is literally "null" is kept. Each kept
     * line gets a trailing newline.
     */
    fun makeStringFromInputStream(inputStreamReader: InputStreamReader): String? {
        val outputBuilder = StringBuilder()
        val reader = BufferedReader(inputStreamReader)

        try {
            var line = reader.readLine()
            while (line != null) {
                outputBuilder.append(line).append("\n")
                line = reader.readLine()
            }

            reader.close()
            inputStreamReader.close()
        } catch (ignored: IOException) {
            // On a read failure the partial text is discarded, so the caller gets null, as it does
            // for an empty stream; the readers are closed only when reading succeeds.
            outputBuilder.setLength(0)
        }

        return if (outputBuilder.isEmpty())
            null
        else
            outputBuilder.toString()
    }

    fun toMillis(unix: Long): Long {
        // Converts seconds to milliseconds; the Date round trip leaves the product unchanged, so 5
        // gives 5000.
        val date = Date(unix * 1000L)
        return date.time
    }

    fun fromMillis(millisecond: Long): Long {
        // Integer division truncates, so 1999 ms gives 1 second.
        return millisecond / 1000
    }

    fun createQrBitmapForShare(context: Context, content: String): Bitmap? {
        return try {
            var background = BitmapFactory.decodeResource(context.resources, R.drawable.bg_qr_mock)
            // Scales the layout by the background's height over 640: at 1280 pixels the ratio is
            // 2, so the 674-pixel code is drawn at (120, 304).
            val ratio = background.height / 640f
            val qr = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, (337 * ratio).toInt(), (337 * ratio).toInt())
            val width = qr.width
            val height = qr.height
            val qrBM = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)

            for (i in 0 until width) {
                for (j in 0 until height) {
                    // Dark modules are black and light ones a fixed pale color, with i as the
                    // column and j as the row.
                    qrBM?.setPixel(i, j, if (qr.get(i, j)) Color.BLACK else Color.parseColor("#ecf0f3"))
                }
            }


            val bmOverlay = Bitmap.createBitmap(background.width, background.height, background.config)
            val canvas = Canvas(bmOverlay)
            canvas.drawBitmap(background, Matrix(), null)
            canvas.drawBitmap(qrBM, 60f * ratio, 152f * ratio, null)
            bmOverlay
        } catch (ex: Exception) {
            // Any exception yields null.
            ex.printStackTrace()
            null
        }
    }

    fun getLocalBitmapUri(bmp: Bitmap, context: Context, callback: () -> Unit): Uri? {
        var bmpUri: Uri? = null
        try {
            // The timestamp keeps each saved file name distinct within the app's external pictures
            // directory.
            val file = File(context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png")
            val out = FileOutputStream(file)
            // PNG is lossless, so the quality value 90 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out)
            out.close()
            // FileProvider maps the file to a content URI under the authority formed from the
            // package name plus .share.
            bmpUri = FileProvider.getUriForFile(context, context.applicationContext.getPackageName() + ".share", file)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // The callback runs whether or not saving succeeded; on an IOException the URI stays null.
        callback()
        return bmpUri
    }

    fun getApplicationLanguage(): String {
        val locale = Locale.getDefault()
        // Only Russian keeps its own code; every other language falls back to en.
        return when (locale.language) {
            "en" -> "en"
            "ru" -> "ru"
            else -> "en"
        }
    }
}
