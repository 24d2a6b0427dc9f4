package com.dravofen.streetvoice.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.support.annotation.ColorInt
import android.util.Base64
import com.bumptech.glide.Glide
import java.io.ByteArrayOutputStream

object BitmapUtils {

    private const val JPEG_QUALITY = 90

    /**
     * JPEG-encodes the bitmap as one line of base64, without the data URI prefix. A null bitmap
     * gives an empty string.
     */
    fun getBase64(bitmap: Bitmap?): String {
        if (bitmap == null) return ""
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream)
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)
    }

    /**
     * Blocks until the image is loaded, so it must run off the main thread. Null when the url is
     * empty or the image cannot be loaded.
     */
    fun getBitmapFromURL(context: Context, url: String): Bitmap? {
        if (url.isEmpty()) return null
        return try {
            Glide.with(context.applicationContext).asBitmap().load(url).submit().get()
        } catch (e: Exception) {
            Log.e(e)
            null
        }
    }

    /**
     * A circle of [size] px in [color] holding the bitmap cropped round; with [withDot] a small dot
     * of the same color sits below it, marking the point.
     */
    fun createMarker(context: Context, bitmap: Bitmap?, size: Int, @ColorInt color: Int, withDot: Boolean): Bitmap {
        val border = Utils.convertDpToPx(2, context).toFloat()
        val dotRadius = size / 10f
        val height = if (withDot) size + (border + dotRadius * 2).toInt() else size
        val marker = Bitmap.createBitmap(size, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(marker)
        val radius = size / 2f
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        canvas.drawCircle(radius, radius, radius, paint)

        val inner = radius - border
        if (bitmap != null && inner > 0) {
            // Scales the image to cover the inner circle and centres it there.
            val scale = Math.max(inner * 2 / bitmap.width, inner * 2 / bitmap.height)
            val matrix = Matrix().apply {
                setScale(scale, scale)
                postTranslate(radius - bitmap.width * scale / 2, radius - bitmap.height * scale / 2)
            }
            val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply { setLocalMatrix(matrix) }
            canvas.drawCircle(radius, radius, inner, Paint(Paint.ANTI_ALIAS_FLAG).apply { this.shader = shader })
        } else if (inner > 0) {
            canvas.drawCircle(radius, radius, inner, Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = Color.WHITE })
        }

        if (withDot) canvas.drawCircle(radius, height - dotRadius, dotRadius, paint)
        return marker
    }
}
