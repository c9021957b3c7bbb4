package com.braronia.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: the stand-in backend starts, the app starts from its launcher under
 * Robolectric (its host here), opens the main screen, and this prints what that screen shows (with the
 * store-location sheet a first start opens over it) and writes its picture to app/target/start/home.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartExample {

    @Test
    fun start() {
        val backend = AppDriver.startBackend()
        println("Stand-in backend: ${backend.url()}")
        try {
            val main = AppDriver.launchMain()
            val root = main.window.decorView
            AppDriver.idleUntil("the home screen's categories") {
                allViews(root).any { it is RecyclerView && it.isShown && it.childCount > 0 }
            }
            // On a first start the app asks for a store location in a sheet of its own window.
            val navHost = main.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment)!!
            val sheets = navHost.childFragmentManager.fragments.filterIsInstance<DialogFragment>()
                .mapNotNull { it.dialog?.window?.decorView }
            AppDriver.idleUntil("the sheets' lists") {
                sheets.flatMap { allViews(it) }.filterIsInstance<RecyclerView>().all { it.childCount > 0 }
            }
            println("Activity: ${main.javaClass.name}")
            val destination = AppDriver.navController(main).currentDestination!!
            println("Destination: ${main.resources.getResourceEntryName(destination.id)} (${destination.label ?: ""})")
            println("Screen texts:")
            (listOf(root) + sheets).flatMap { AppDriver.texts(it) }.forEach { println("  $it") }

            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            root.draw(canvas)
            sheets.forEach { it.draw(canvas) }
            val png = File("target/start/home.png").absoluteFile
            png.parentFile.mkdirs()
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Picture: $png")
        } finally {
            AppDriver.stopBackend(backend)
        }
    }

    private fun allViews(view: View): List<View> =
        if (view is android.view.ViewGroup) listOf(view) + (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) }
        else listOf(view)
}
