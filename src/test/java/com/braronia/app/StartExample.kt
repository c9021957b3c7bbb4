package com.braronia.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: the stand-in backend starts, the app starts from its launcher under
 * Robolectric (its host here), opens the main screen, and this prints what that screen shows and
 * writes its picture to app/target/start/home.png.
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
            println("Activity: ${main.javaClass.name}")
            val destination = AppDriver.navController(main).currentDestination!!
            println("Destination: ${main.resources.getResourceEntryName(destination.id)} (${destination.label ?: ""})")
            println("Screen texts:")
            AppDriver.texts(root).forEach { println("  $it") }

            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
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
