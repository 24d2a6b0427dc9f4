/*
 * Draws an animated radar made of concentric rings, a rotating sweep gradient, and marker bitmaps
 * placed by their offset from the current latitude and longitude. A Handler runnable invalidates
 * the view and then updates shared state: it advances the sweep angle, eases the sweep speed
 * toward its target, steps the shown heading toward deviceRotation and fades distanceAlpha. onDraw
 * reads that state on each frame. The tick runs while the view is animated and attached. After
 * drawing, a change in the number of markers inside the radar is reported to
 * markersOnScreenCountListener.
 */
package com.dravofen.streetvoice.screens.radar.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.SweepGradient
import android.os.Handler
import android.util.AttributeSet
import android.view.View

import com.dravofen.streetvoice.screens.base.ui.item.MapMarker

class RadarView : View {

	constructor(context: Context) : super(context) {
		init()
	}

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		init()
	}

	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		init()
	}

	private fun init() {
		// The setter converts dp to pixels, so the width is given here in dp.
		strokeWidth = STROKE_WIDTH
		isAnimated = true
	}

	/**
	 * The tick is posted from init, before the view is attached; it stops on detach and starts
	 * again on attach while the view is animated.
	 */
	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		// A tick still queued from init is removed first, so only one tick runs.
		if (isAnimated) {
			mHandler.removeCallbacks(mTick)
			mHandler.post(mTick)
		}
	}

	override fun onDetachedFromWindow() {
		mHandler.removeCallbacks(mTick)
		super.onDetachedFromWindow()
	}

	companion object {

		const val STROKE_WIDTH = 1f
		const val RADIUS_KM = 5f
		const val MIN_LINE_COUNT = 3
		const val MAX_LINE_COUNT = 7

		const val MAX_RADAR_ROTATION_SPEED = 1f
		const val DEVICE_ROTATION_SENSITIVITY = 1
		const val ANIM_STEP = MAX_LINE_COUNT
		const val MAX_SEARCH_GRADIENT_WIDTH = 100

		/**
		 * Wraps by snapping, not by remainder: 361 gives 0 and -5 gives 360, while 360 itself is
		 * kept.
		 */
		fun convertDegrees(degrees: Float): Float {
			var degrees = degrees
			if (degrees > 360) degrees = 0f
			else if (degrees < 0) degrees = 360f
			return degrees
		}
	}

	val textPaint = Paint()
	/**
	 * Read on every frame; entries whose image is null are skipped.
	 */
	var points = ArrayList<MapMarker>()
	/**
	 * Called from onDraw only when the drawn-marker count differs from the previous frame's.
	 */
	var markersOnScreenCountListener:((Int)->Unit)? = null

	private var minRadius: Float = 0.toFloat()
	private var maxRadius: Float = 0.toFloat()
	private var centerX: Float = 0.toFloat()
	private var centerY: Float = 0.toFloat()
	var currentLatitude = 0f
	var currentLongitude = 0f
	/**
	 * Read back in pixels; onDraw subtracts it from the smaller side when sizing maxRadius.
	 */
	var strokeWidth: Float = 0.toFloat()
		set(value) {
			field = convertDpToPixel(value)
		}
	var color = Color.WHITE
	var fps = 100

	/**
	 * Clamped to 3..7. Setting it also drops the sweep target speed to a tenth of the maximum and
	 * resets distanceAlpha to 255, and onDraw then eases the ring spacing toward the new step.
	 */
	var lineCount: Int = MIN_LINE_COUNT
		set(value) {
			radarRotationSpeed = MAX_RADAR_ROTATION_SPEED / 10
			distanceAlpha = 255
			field = when {
				value > MAX_LINE_COUNT -> MAX_LINE_COUNT
				value < MIN_LINE_COUNT -> MIN_LINE_COUNT
				else -> value
			}
		}
	private var lineStep: Float = 0.toFloat()
	private var currentLineStep: Float = 0.toFloat()

	/**
	 * Clamped to 1..100; drawSweep turns it into the gradient start, so a larger value gives a
	 * longer tail.
	 */
	private var gradientWidth = MAX_SEARCH_GRADIENT_WIDTH
		set(gradientWidth) {
			field = when {
				gradientWidth >= MAX_SEARCH_GRADIENT_WIDTH -> MAX_SEARCH_GRADIENT_WIDTH
				gradientWidth <= 1 -> 1
				else -> gradientWidth
			}
		}
	private var radarRotation: Float = 0f
	set(radarRotation) {
		field = convertDegrees(radarRotation)
		// While the angle is in 170..270, every tick sets the target speed back to a tenth of the
		// maximum, so the sweep decelerates through that arc.
		if ((170f..270f).contains(field)) {
			radarRotationSpeed = MAX_RADAR_ROTATION_SPEED / 10 }
	}

	/**
	 * Target speed, clamped to 0..1; the tick moves radarRotationSpeedValue toward it.
	 */
	private var radarRotationSpeed: Float = MAX_RADAR_ROTATION_SPEED
		set(radarRotationSpeed) {
			field = if (radarRotationSpeed < 0) 0f
			else if (radarRotationSpeed > MAX_RADAR_ROTATION_SPEED) MAX_RADAR_ROTATION_SPEED
			else radarRotationSpeed
		}

	/**
	 * The speed actually added to the angle each tick, clamped to 0..1. When a new value falls
	 * below the target, the target is reset to 1, so after a slowdown the sweep speeds up again.
	 * Each set also ties the tail to speed: 0.5 gives gradientWidth 50 + 20 = 70, and 1 gives 120,
	 * which is clamped to 100.
	 */
	private var radarRotationSpeedValue = MAX_RADAR_ROTATION_SPEED
		set(value) {
			field = if (value < 0) 0f
			else if (value > MAX_RADAR_ROTATION_SPEED) MAX_RADAR_ROTATION_SPEED
			else value

			if (value < radarRotationSpeed) {
				radarRotationSpeed = MAX_RADAR_ROTATION_SPEED
			}
			gradientWidth = (MAX_SEARCH_GRADIENT_WIDTH * radarRotationSpeedValue).toInt() + 20
		}

	var deviceRotation = 0f
		set(value) {
			field = convertDegrees(value)
		}
	/**
	 * Heading actually drawn. onDraw rotates the canvas by its negative, and the tick steps it
	 * toward deviceRotation.
	 */
	var deviceRotationValue = 0f
		set(value) {
			field = convertDegrees(value)
		}
	private var markersOnScreenCount = 0

	/**
	 * Setting true removes any queued tick before posting one, so repeated sets keep a single tick
	 * queued.
	 */
	private var isAnimated: Boolean = true
		set(animated) {
			field = animated
			if (field) {
				mHandler.removeCallbacks(mTick)
				mHandler.post(mTick)
			} else {
				mHandler.removeCallbacks(mTick)
			}
		}

	internal var distanceAlpha = 0
	/**
	 * The no-argument Handler uses the looper of the thread that builds the view, so ticks run on
	 * that thread.
	 */
	internal var mHandler: Handler = Handler()
	/**
	 * Per frame: the sweep advances by speed plus 0.5 degrees, and the shown heading steps 1
	 * degree toward deviceRotation, the short way round, outside a 2-degree band. The frame
	 * repeats after 1000 / fps ms, 10 ms at 100; fps must be nonzero.
	 */
	private var mTick = object : Runnable {
		override fun run() {
			invalidate()
			radarRotation += radarRotationSpeedValue + 0.5f
			// Moves the current speed 0.01 per tick toward the target; when the two are equal it
			// still steps down.
			radarRotationSpeedValue += if (radarRotationSpeed > radarRotationSpeedValue) 0.01f else (-0.01).toFloat()
			// the signed turn from the shown heading to the device's, in -180..180: from 1 to 359
			// it is -2, not 358
			val turn = (deviceRotation - deviceRotationValue + 540) % 360 - 180
			deviceRotationValue += (if (turn > 2)
				1
			else if (turn < -2)
				-1
			else
				0).toFloat()
			// Falls from 255 to 0 over 255 ticks, about 2.5 s at 100 fps.
			if (distanceAlpha > 0) distanceAlpha--
			mHandler.postDelayed(this, (1000 / fps).toLong())
		}
	}

	/**
	 * Ring spacing: maxRadius 200, minRadius 0 and 4 lines give 50.
	 */
	private fun getRadiusStep(minR:Float = minRadius, maxR:Float = maxRadius, lineCount:Int = this.lineCount): Float {
		return (maxR - minR) / lineCount
	}

	@SuppressLint("DrawAllocation")
	override fun onDraw(canvas: Canvas?) {
		super.onDraw(canvas)
		centerX = width / 2f
		centerY = height / 2f
		// A 400 x 600 view with a 3 px stroke gives (400 - 3 - 7) / 2 = 195.
		maxRadius = (Math.min(width, height) - strokeWidth - 7) / 2

		lineStep = getRadiusStep()
		// Eases the drawn spacing by a seventh of the gap per frame and snaps once it is within 1
		// px; from 40 toward 60 it goes to about 42.86.
		currentLineStep = if (lineStep - currentLineStep < 1 && lineStep - currentLineStep > -1) lineStep
		else
			currentLineStep + (getRadiusStep() - currentLineStep) / MAX_LINE_COUNT
		drawCircle(canvas, centerX, centerY, maxRadius)
		// Ring i sits at maxRadius - i * step. With radius 195 and step 48.75 the inner rings fall
		// at 0, 48.75, 97.5 and 146.25.
		for (i in (maxRadius / currentLineStep).toInt() downTo 1)
			drawCircle(canvas, centerX, centerY, maxRadius - currentLineStep * i)

		drawSweep(canvas, gradientWidth.toFloat(), radarRotation)

		// This simplifies to currentLineStep divided by the constant, so pixels per degree follow
		// the ring spacing rather than maxRadius.
		val scale = maxRadius / (maxRadius / currentLineStep * 0.0064935065f)

		canvas?.rotate(-deviceRotationValue, centerX, centerY)

		with(textPaint) {
			color = Color.WHITE
			textSize = convertDpToPixel(12f)
			alpha = distanceAlpha
		}

		fun getX(lon: Float): Float {
			return (lon - currentLongitude) * scale
		}

		fun getY(lat: Float): Float {
			return (lat - currentLatitude) * scale
		}

		// keeps markers at least 40px inside the radar's bounding square
		fun isPointValid(x: Float, y: Float): Boolean {
			return x > centerX - maxRadius + 40 && x < centerX + maxRadius - 40
					&& y > centerY - maxRadius + 40 && y < centerY + maxRadius - 40
		}


		val previousMarkersOnScreenCount = markersOnScreenCount
		markersOnScreenCount = 0

		points.forEach lit@{
			val icon = it.image ?: return@lit
			val halfIconY = icon.height / 2
			val halfIconX = icon.width / 2

			// The longitude offset is subtracted and the latitude offset added. Both are measured
			// to the icon's top-left so the icon's centre lands on the point; at scale 1000, a
			// marker 0.01 east of the centre sits 10 px to its left.
			val x = centerX - halfIconX - getX(it.lon.toFloat())
			val y = centerY - halfIconY + getY(it.lat.toFloat())
			if (isPointValid(x, y)) {
				// Counter-rotates about the icon centre so the icon stays upright, then rotates
				// back for the next marker.
				canvas?.rotate(deviceRotationValue, x + halfIconX, y + halfIconY)
				canvas?.drawBitmap(icon, x, y, Paint())
				canvas?.rotate(-deviceRotationValue, x + halfIconX, y + halfIconY)

				markersOnScreenCount++
			}
		}

		if (previousMarkersOnScreenCount != markersOnScreenCount)
			markersOnScreenCountListener?.invoke(markersOnScreenCount)
	}

	/**
	 * Builds a new Paint per call and caps the radius at maxRadius; draws an outline unless filled
	 * is set.
	 */
	private fun drawCircle(canvas: Canvas?, x: Float, y: Float, radius: Float, strokeWidth: Float = this.strokeWidth,
						   color: Int = this.color, filled: Boolean = false) {
		val paint = Paint()
		paint.color = color
		paint.strokeWidth = strokeWidth
		paint.style = if (filled) Paint.Style.FILL else Paint.Style.STROKE
		canvas?.drawCircle(x, y, if (radius > maxRadius) maxRadius else radius, paint)

	}

	private fun drawSweep(canvas: Canvas?, width: Float, rotation: Float) {
		// Rotating the canvas aims the gradient's seam at the sweep angle, and rotating back
		// afterwards leaves later drawing unaffected.
		canvas?.rotate(rotation, centerX, centerY)
		val paint = Paint()
		// Alpha is 100 of 255, taken from MAX_SEARCH_GRADIENT_WIDTH.
		paint.alpha = MAX_SEARCH_GRADIENT_WIDTH
		val colors = intArrayOf(Color.parseColor("#00ffffff"), color)
		// Width 100 starts the gradient at 0.9, which is a 36-degree tail; width 1 starts it at
		// 0.998.
		val positions = floatArrayOf(0.999f - width * 0.00099f, 1f)
		paint.shader = SweepGradient(centerX, centerY, colors, positions)
		canvas?.drawCircle(centerX, centerY, maxRadius, paint)
		canvas?.rotate(-rotation, centerX, centerY)
	}

	private fun convertDpToPixel(dp: Float): Float {
		val resources = resources
		val metrics = resources.displayMetrics
		// 160 dpi is the baseline, so 12 dp at 480 dpi gives 36 px.
		val px = dp * (metrics.densityDpi / 160f)
		return px
	}

	/**
	 * Uses the spherical law of cosines on degrees and turns the central angle into statute miles
	 * at 60 x 1.1515 per degree. "K" and "N" rescale the result, any other unit keeps miles, and
	 * the value is rounded to two decimals.
	 */
	private fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double, unit: String): Double {
		var theta: Double
		var dist: Double
		theta = lon1 - lon2
		dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta))
		dist = Math.acos(dist)
		dist = rad2deg(dist)
		dist *= 60 * 1.1515

		when (unit) {
			"K" -> //kilometer
				dist *= 1.609344
			"N" -> // nautical miles
				dist *= 0.8684
		}
		dist = Math.round(dist * 100) / 100.0
		return dist
	}

	private fun deg2rad(deg: Double): Double {
		return deg * Math.PI / 180.0
	}

	private fun rad2deg(rad: Double): Double {
		return rad * 180 / Math.PI
	}

}
