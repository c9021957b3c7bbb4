/*
 * Keeps one user address on a Google map, along with an optional merchant marker and delivery
 * areas drawn as circles or polygons, and checks whether points fall inside those areas.
 * setMapFragment asks for the map asynchronously, and onMapReady stores it and renders. After
 * that, setAddress and setMerchantPosition redraw straight away; before it, nothing is drawn until
 * the map arrives. Dragging the user marker writes new coordinates back into the held Address.
 * getAddress validates those coordinates and reports failures to registered listeners.
 * getMileDistance uses stored or geocoded coordinates.
 */
package com.braronia.core.user

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.location.Geocoder

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.maps.android.PolyUtil
import com.google.maps.android.SphericalUtil
import com.braronia.core.R
import com.braronia.core.data.fetch.Result
import com.braronia.core.data.serverData.Area
import com.braronia.core.data.serverData.Point
import com.braronia.core.models.Address
import com.braronia.core.models.Location
import com.braronia.core.util.DisplayUtil
import com.braronia.core.util.MoneyUtils
import com.braronia.core.util.SingletonHolder
import com.braronia.core.util.isGreaterThanZero
import com.braronia.core.util.isNotNullOrEmpty
import com.braronia.core.util.isNumber

import java.io.IOException

import timber.log.Timber

class AddressManager private constructor(private val context: Context) : OnMapReadyCallback,
    GoogleMap.OnMarkerDragListener {

    /**
     * Held by reference, so marker drags edit the caller's own Address object; lat and lng are
     * kept as strings.
     */
    private var mAddress: Address? = null
    /**
     * Stays null until onMapReady and again after clear, and renderMap returns early while it is
     * null.
     */
    private var mMap: GoogleMap? = null
    /**
     * Receives the error messages produced by getAddress.
     */
    private val mListeners = ArrayList<AddressManagerListener>()
    private var mMapFragment: SupportMapFragment? = null
    /**
     * Drawn on every render; setting new areas does not redraw on its own, so they appear on the
     * next render.
     */
    private var mAreas: ArrayList<Area>? = null
    private var appName: String? = null
    private var resIcon: Int? = null
    /**
     * When null, no merchant marker is drawn and the camera centres on the user alone.
     */
    private var merchantPosition: Point? = null

    companion object : SingletonHolder<AddressManager, Context>(::AddressManager)

    fun setAppName(name: String) {
        this.appName = name
    }

    interface AddressManagerListener {
        fun error(error: String?)
    }

    /**
     * Null is ignored, and a listener already in the list is not added twice.
     */
    fun registerListener(managerListener: AddressManagerListener?) {
        managerListener?.also {
            if (!mListeners.contains(it)) mListeners.add(it)
        }
    }

    fun unregisterListener(managerListener: AddressManagerListener?) {
        managerListener?.also {
            if (mListeners.contains(it)) mListeners.remove(it)
        }
    }

    fun setAreas(areas: ArrayList<Area>?) {
        this.mAreas = areas
    }

    /**
     * getMapAsync later calls onMapReady on this manager; a null fragment is stored without
     * requesting a map.
     */
    fun setMapFragment(f: SupportMapFragment?) {
        this.mMapFragment = f
        mMapFragment?.getMapAsync(this)
    }

    /**
     * Address, areas and listeners are kept, so a new fragment's map shows the same state once it
     * is ready.
     */
    fun clear() {
        mMapFragment = null
        mMap = null
    }

    fun setAddress(address: Address?) {
        this.mAddress = address
        renderMap()
    }

    /**
     * A null address also counts as empty; on success the result holds the same object, including
     * any drag edits.
     */
    fun getAddress(): Result<Address> {
        // check if address is empty
        return if (mAddress?.lat.isNullOrEmpty() || mAddress?.lng.isNullOrEmpty()) {
            val msg = context.getString(R.string.error_select_location)
            error(msg)
            Result.Error(msg)
        } else {
            Result.Success(mAddress)
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        renderMap()
    }

    private fun renderMap() {
        val googleMap = mMap ?: return
        // Markers and areas drawn before are removed, so each render shows only the current ones.
        googleMap.clear()

        val addressString = DisplayUtil.getAddressAsString(mAddress)
        val lat = MoneyUtils.stringToDouble(mAddress?.lat)
        val lng = MoneyUtils.stringToDouble(mAddress?.lng)
        val mUserLocation = LatLng(lat, lng)
        val merchantLocation = merchantPosition?.let { LatLng(it.lat, it.lng) }

        val markers = ArrayList<MarkerOptions>()
        merchantLocation?.also {
            val merchantMarker = MarkerOptions()
                .position(it)
                .title(appName)
                .draggable(false)

            // Without a positive icon id, the merchant marker uses the default map pin.
            resIcon?.takeIf { id -> isGreaterThanZero(id) }?.let { resId ->
                merchantMarker.icon(BitmapDescriptorFactory.fromResource(resId))
            }
            googleMap.addMarker(merchantMarker)
            markers.add(merchantMarker)
        }

        val userMarker = MarkerOptions()
            .position(mUserLocation)
            .title(addressString)
            .draggable(true)
        googleMap.addMarker(userMarker)
        // Needed so that onMarkerDragEnd can copy the dragged user position back into mAddress.
        googleMap.setOnMarkerDragListener(this)
        markers.add(userMarker)

        // The user marker is always added, so one marker means there is no merchant: zoom 10 on
        // the user. Two markers fit a bounds box around both points with no padding.
        if (isNotNullOrEmpty(markers)) {
            if (markers.size == 1) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markers[0].position, 10f))
            } else if (markers.size > 1) {
                val builder = LatLngBounds.Builder()
                for (m in markers) builder.include(m.position)

                val bounds = builder.build()
                val padding = 0
                val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding)
                googleMap.animateCamera(cameraUpdate)
            }
        }
        // Areas go on after the markers, so each render redraws them on the cleared map.
        drawAreas()
    }

    /**
     * Asks the Geocoder for up to 5 matches but uses only the first; no matches gives the resource
     * error, and an IOException gives the exception's own message.
     */
    fun getLocationFromAddress(strAddress: String?): Result<LatLng> {
        val coder = Geocoder(context)
        try {
            val address = coder.getFromLocationName(strAddress, 5)
            if (address == null || address.isEmpty()) return Result.Error(context.getString(R.string.error_get_location_from_address))
            val loc = address[0]

            Timber.d("latitude ${loc.latitude} longitude ${loc.longitude}")
            return Result.Success(LatLng(loc.latitude, loc.longitude))
        } catch (ex: IOException) {
            Timber.e(ex)
            return Result.Error(ex.localizedMessage)
        }
        return Result.Error(context.getString(R.string.error_get_location_from_address))
    }

    /**
     * Errors from getLocationLatLng are returned unchanged. The distance is cut to whole metres
     * before converting, e.g. 3218.9 m becomes 3218, and 3218 / 1609 gives 2.0 miles.
     */
    fun getMileDistance(location: Location, userLatLng: LatLng): Result<Double> {
        val result = getLocationLatLng(location)

        if (result is Result.Error) {
            return result
        } else if (result is Result.ErrorInt) {
            return result
        } else if (result is Result.Success) {
            val resultLatLng = result.data
                ?: return Result.ErrorInt(R.string.error_fail_get_location)
            val meters = SphericalUtil.computeDistanceBetween(userLatLng, resultLatLng)
                .toLong()
            // 2500 m gives 1.55 miles and 1000 m gives 0.62.
            val miles = meters / 1609.0

            Timber.d("location ${location.name}")
            Timber.d("distance in meters  $meters")
            Timber.d("distance in miles $miles")
            return Result.Success(miles)
        }

        return Result.ErrorInt(R.string.error_fail_get_location)
    }

    /**
     * Stored coordinates win when both pass isNumber; otherwise the address text is geocoded, and
     * a location with no address yields an error naming it.
     */
    private fun getLocationLatLng(location: Location): Result<LatLng> {
        return if (isNumber(location.lat) && isNumber(location.lng))
            Result.Success(LatLng(location.lat!!, location.lng!!))
        else {
            val address = location.address
            if (address.isNullOrEmpty()) {
                val err = String.format(
                    context.getString(R.string.error_no_address_for_location),
                    location.name
                )
                Result.Error(err)
            } else {
                getLocationFromAddress(location.address)
            }
        }
    }

    override fun onMarkerDragStart(marker: Marker?) {
    }

    override fun onMarkerDrag(marker: Marker?) {
    }

    /**
     * Only the end of a drag changes state; the start and move callbacks do nothing.
     */
    override fun onMarkerDragEnd(marker: Marker?) {
        Timber.d("marker lat ${marker?.position?.latitude} lng ${marker?.position?.longitude}")
        updatePosition(marker?.position)
    }

    /**
     * Stores the coordinates as Double text, e.g. 40.5 becomes "40.5", with no re-render, since
     * the marker already sits at the new spot.
     */
    private fun updatePosition(latLng: LatLng?) {
        mAddress?.lat = latLng?.latitude.toString()
        mAddress?.lng = latLng?.longitude.toString()
    }

    private fun error(msg: String) {
        for (l in mListeners)
            l.error(msg)
    }

    /**
     * Builds a new list of the areas that contain the address point, in input order; null areas
     * give an empty list.
     */
    fun getValidAreas(address: Address?, areas: ArrayList<Area>?): ArrayList<Area> {
        val validAreas = ArrayList<Area>()
        val mLat = MoneyUtils.stringToDouble(address?.lat)
        val mLng = MoneyUtils.stringToDouble(address?.lng)
        areas?.forEach { area ->
            val isInside = pointInsideArea(area, mLat, mLng)
            Timber.d("mLat $mLat mLng $mLng isInside $isInside")
            if (isInside) validAreas.add(area)
        }
        return validAreas
    }

    /**
     * For circles, the distance in metres is compared with the radius, edge included: radius 500
     * and distance 499.7 is inside. A missing center or radius falls back to 0.0. Polygons use
     * rhumb-line edges because geodesic is false. Any other type counts as outside.
     */
    private fun pointInsideArea(area: Area, mLat: Double, mLng: Double): Boolean {
        var isInside = false
        if (Area.Type.circle.name == area.type) {
            val results = FloatArray(1)
            android.location.Location.distanceBetween(
                mLat, mLng,
                area.center?.lat ?: 0.0, area.center?.lng ?: 0.0, results
            )
            isInside = results[0] <= (area.radius ?: 0.0)
        } else if (Area.Type.polygon.name == area.type) {
            val path = pathToLatLngList(area.path)
            isInside = PolyUtil.containsLocation(mLat, mLng, path, false)
        }
        return isInside
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a colour string it cannot parse. Circle
     * radius is given in metres.
     */
    private fun drawAreas() {
        mAreas?.forEach { area ->
            if (Area.Type.circle.name == area.type) {
                val circle = CircleOptions()
                    .center(LatLng(area.center?.lat ?: 0.0, area.center?.lng ?: 0.0))
                    .radius(area.radius ?: 0.0)
                    .fillColor(Color.parseColor(area.color))
                    .clickable(true)
                mMap?.addCircle(circle)
            } else if (Area.Type.polygon.name == area.type) {
                val polygon = PolygonOptions()
                    .addAll(pathToLatLngList(area.path))
                    .fillColor(Color.parseColor(area.color))
                mMap?.addPolygon(polygon)
            }
        }
    }

    /**
     * Keeps point order, which sets the polygon's edges; a null path gives an empty list.
     */
    private fun pathToLatLngList(points: ArrayList<Point>?): ArrayList<LatLng> {
        val llPath = ArrayList<LatLng>()
        points?.forEach { p -> llPath.add(LatLng(p.lat, p.lng)) }
        return llPath
    }

    /**
     * Re-renders so the merchant marker and the two-marker camera fit take effect at once.
     */
    fun setMerchantPosition(point: Point, resIcon: Int?) {
        this.merchantPosition = point
        this.resIcon = resIcon
        renderMap()
    }

    /**
     * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap; returns null when the
     * resource gives no drawable.
     */
    private fun bitmapDescriptorFromVector(context: Context, vectorResId: Int): BitmapDescriptor? {
        return ContextCompat.getDrawable(context, vectorResId)?.run {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            val bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
            draw(Canvas(bitmap))
            BitmapDescriptorFactory.fromBitmap(bitmap)
        }
    }
}
