/*
 * Shows a QR code for a string passed in through getIntent, and lets the user share it. onCreate
 * encodes the string with ZXing's QRCodeWriter into a 512 by 512 bit matrix and paints it pixel by
 * pixel into an RGB_565 bitmap kept in bmp. The share button builds a separate bitmap through
 * Utils and sends it with ACTION_SEND.
 */
package com.dravofen.streetvoice.screens.qr

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.widget.ImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.common.utils.Utils
import com.dravofen.streetvoice.screens.base.ui.activity.BaseActivity

class QrActivity : BaseActivity() {

    var bmp: Bitmap? = null

    companion object {
        private const val KEY_CONTENT = "content"

        fun getIntent(context: Context, content: String): Intent {
            val intent = Intent(context, QrActivity::class.java)
            intent.putExtra(KEY_CONTENT, content)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr)
        val content = intent.getStringExtra(KEY_CONTENT)
        val writer = QRCodeWriter()
        try {
            // Width and height are read back from the matrix rather than assumed to be 512.
            val bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, 512, 512)
            val width = bitMatrix.width
            val height = bitMatrix.height
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            for (x in 0 until width) {
                for (y in 0 until height) {
                    // Set modules are drawn white and unset ones in the accent colour.
                    bmp?.setPixel(x, y, if (bitMatrix[x, y]) Color.WHITE else ContextCompat.getColor(this, R.color.colorAccent))
                }
            }
            findViewById<ImageView>(R.id.imageView)?.setImageBitmap(bmp)
        } catch (e: WriterException) {
            // If encoding fails, the image view stays empty, but the share button below is still
            // wired.
            e.printStackTrace()
        }
        findViewById<ImageView>(R.id.shareQr)?.setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "*/*"
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val bmpForShare = Utils.createQrBitmapForShare(this@QrActivity, content)
            // The stream extra is added only when Utils returns a bitmap; otherwise the chooser
            // opens with no attachment.
            if (bmpForShare != null) {
                intent.putExtra(Intent.EXTRA_STREAM, Utils.getLocalBitmapUri(bmpForShare, applicationContext) {})
            }
            startActivity(Intent.createChooser(intent, getString(R.string.show_my_qr)))
        }
    }
}
