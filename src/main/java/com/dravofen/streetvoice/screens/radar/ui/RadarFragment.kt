/*
 * Shows nearby events on a RadarView, driven by three inputs: location updates, the orientation
 * sensor for heading, and a seek bar for the number of lines. RadarEventsPresenter loads markers
 * and pushes them in through addEventMarker. RadarView reports how many markers are on screen, and
 * that count drives the plural "found" text. onResume and onPause pair the location connect and
 * sensor registration with their disconnect and unregister.
 */
package com.dravofen.streetvoice.screens.radar.ui

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment
import com.dravofen.streetvoice.screens.base.ui.item.MapMarker
import com.dravofen.streetvoice.screens.radar.interfaces.RadarEventsView
import com.dravofen.streetvoice.screens.radar.presenter.RadarEventsPresenter
import com.dravofen.streetvoice.screens.radar.ui.view.RadarView

class RadarFragment : BaseFragment(), RadarEventsView, SensorEventListener {

    @InjectPresenter
    lateinit var presenter: RadarEventsPresenter

    /**
     * Set in onViewCreated and then only used through safe calls in onResume and onPause.
     */
    private var sensorManager: SensorManager? = null

    companion object {

        const val TAG = "RadarFragment"

        fun instance(): RadarFragment {
            return RadarFragment()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_radar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both listener values go straight to RadarView, as latitude and longitude, each narrowed
        // to Float.
        presenter.location.setLocationChangeListener { lat, lon ->
            this@RadarFragment.view!!.findViewById<RadarView>(R.id.radar)?.currentLatitude = lat.toFloat()
            this@RadarFragment.view!!.findViewById<RadarView>(R.id.radar)?.currentLongitude = lon.toFloat()
        }
        // Asks for markers without the dot variant; they arrive one by one through addEventMarker.
        presenter.getEventsForMap(false)
        // Kept so the orientation listener can be registered in onResume and removed in onPause.
        sensorManager = activity?.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        this@RadarFragment.view!!.findViewById<SeekBar>(R.id.seekBarLines)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, progress: Int, p2: Boolean) {
                // Offsets the progress so the radar always shows at least 2 lines; for example,
                // progress 0 gives 2 lines and progress 3 gives 5.
                this@RadarFragment.view!!.findViewById<RadarView>(R.id.radar)?.lineCount = progress + 2

            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            override fun onStopTrackingTouch(p0: SeekBar?) {

            }

        })

        // Shows the zero form before RadarView has reported any count.
        this@RadarFragment.view!!.findViewById<TextView>(R.id.foundTextView)?.text = resources.getQuantityString((R.plurals.people_found), 0, 0)
        // count both selects the plural form and fills the number; for example, count 1 picks the
        // singular wording with "1".
        this@RadarFragment.view!!.findViewById<RadarView>(R.id.radar)?.markersOnScreenCountListener = { count ->
            this@RadarFragment.view!!.findViewById<TextView>(R.id.foundTextView)?.text = resources.getQuantityString((R.plurals.people_found), count, count)
        }
    }


    override fun onResume() {
        super.onResume()
        // Reconnects location on every resume, balanced by the disconnect in onPause.
        presenter.location.connect()

        // Registers this fragment for the orientation sensor at the game delay rate, so
        // onSensorChanged receives frequent heading updates.
        sensorManager?.registerListener(this, sensorManager?.getDefaultSensor(
                Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME)
    }

    override fun onPause() {
        super.onPause()
        presenter.location.disconnect()
        // Stops orientation callbacks while the fragment is not in the foreground.
        sensorManager?.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent?) {
        // values[0] of the orientation sensor is the azimuth in degrees, which rotates the radar.
        // It falls back to 0 when the event or its values are null.
        view!!.findViewById<RadarView>(R.id.radar)?.deviceRotation = (event?.values?.get(0)
                ?: 0f)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    /**
     * Opens event details through MainActivity with false as the second argument; it does nothing
     * if the host is another activity.
     */
    override fun showEvent(id: String) {
        (activity as? MainActivity)?.showDetailEvent(id, false)
    }

    override fun addEventMarker(marker: MapMarker?) {
        // Null markers are dropped, and if RadarView's points list is null the safe call skips the
        // add.
        if (marker != null) {
            view!!.findViewById<RadarView>(R.id.radar)?.points?.add(marker)
        }
    }

    override fun tag(): String {
        return TAG
    }
}
