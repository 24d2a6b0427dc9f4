/*
 * Draws map markers for clustered MapMarker items. A single item uses its own bitmap as icon and
 * its title as snippet. A cluster gets a colored circle with its item count in white text. One
 * IconGenerator is reused for every cluster, and its background and text style are set again
 * before each icon is made.
 */
package com.dravofen.streetvoice.screens.base.ui

import android.content.Context
import android.support.v4.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.item.MapMarker

class ClusterRenderer(
    context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<MapMarker>
) : DefaultClusterRenderer<MapMarker>(context, map, clusterManager) {

    private val context: Context = context
    private val clusterIconGenerator = IconGenerator(context)

    override fun onBeforeClusterItemRendered(item: MapMarker?, markerOptions: MarkerOptions?) {
        // Both arguments are nullable; if markerOptions is null, nothing is set.
        markerOptions?.icon(BitmapDescriptorFactory.fromBitmap(item?.image))?.snippet(item?.title)
    }

    override fun onBeforeClusterRendered(
        cluster: Cluster<MapMarker>,
        markerOptions: MarkerOptions
    ) {
        clusterIconGenerator.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_circle_colored))
        clusterIconGenerator.setTextAppearance(R.style.AppTheme_WhiteTextAppearance)
        // The label is the cluster's item count, so a cluster of 12 markers shows "12".
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(clusterIconGenerator.makeIcon(cluster.size.toString())))
    }

}
