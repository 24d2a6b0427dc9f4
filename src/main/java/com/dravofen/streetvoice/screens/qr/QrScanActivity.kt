/*
 * Hosts an embedded barcode scanner: a CaptureManager tied to the layout's DecoratedBarcodeView
 * does the decoding, and this activity forwards its lifecycle, state-saving, permission and key
 * events to it. In onCreate the manager is configured from the launching intent before decode
 * starts, so extras set by IntentIntegrator or by getIntent shape the scan. The companion offers
 * three ways to launch it.
 */
package com.dravofen.streetvoice.screens.qr

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.KeyEvent
import com.google.zxing.integration.android.IntentIntegrator
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.activity.BaseActivity
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView

class QrScanActivity : BaseActivity() {

    private var capture: CaptureManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_scanner)
        // The lifecycle forwards below use safe calls, so they do nothing if the manager was never
        // created.
        capture = CaptureManager(this, this.findViewById<DecoratedBarcodeView>(R.id.barcodeScannerView))
        capture?.initializeFromIntent(this.intent, savedInstanceState)
        capture?.decode()
        setSupportActionBar(this.findViewById<Toolbar>(R.id.toolbar))
    }

    override fun onResume() {
        super.onResume()
        capture?.onResume()
    }

    override fun onPause() {
        super.onPause()
        capture?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        capture?.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture?.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        // Passes the camera permission result on so the manager can open the camera or handle a
        // refusal.
        capture?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The scanner view gets the key first; if it does not consume the key, or the view is
        // absent, the activity's default handling decides.
        return (this.findViewById<DecoratedBarcodeView>(R.id.barcodeScannerView)?.onKeyDown(keyCode, event) ?: super.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * Builds an explicit intent carrying the ZXing SCAN action and QR-only mode, with flags
         * that clear activities above it in the task.
         */
        fun getIntent(context: Activity): Intent {
            val intent = Intent(context, QrScanActivity::class.java)
                    .setAction("com.google.zxing.client.android.SCAN")
                    .putExtra("SCAN_MODE", "QR_CODE_MODE")
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
            return intent
        }

        fun getIntent(fragment: Fragment): Intent {
            // The intent comes from IntentIntegrator with this activity as the capture screen and
            // orientation locked, so the caller launches it itself.
            val integrator = IntentIntegrator.forSupportFragment(fragment)
            integrator.setOrientationLocked(true)
            integrator.setCaptureActivity(QrScanActivity::class.java)
            return integrator.createScanIntent()
        }

        fun start(fragment: Fragment) {
            // Same setup, but the scan starts at once and its result goes back to the fragment.
            val integrator = IntentIntegrator.forSupportFragment(fragment)
            integrator.setOrientationLocked(true)
            integrator.setCaptureActivity(QrScanActivity::class.java)
            integrator.initiateScan()
        }
    }
}
