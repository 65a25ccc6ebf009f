package decimal.metric.decimalmetricequivalentchart

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start (README): Robolectric, standing in for the phone, creates the manifest's application,
 * launches the MAIN/LAUNCHER activity and draws its window into target/arranque.png.
 * Its name keeps it out of the default test run: `mvn -B test -Dtest=Arranque`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Arranque {
    @Test
    fun arrancar() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val clase = Class.forName(intent.component!!.className) as Class<Activity>
        val actividad = Robolectric.buildActivity(clase, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val raiz = actividad.window.decorView
        val imagen = Bitmap.createBitmap(raiz.width, raiz.height, Bitmap.Config.ARGB_8888)
        raiz.draw(Canvas(imagen))
        val png = File("target/arranque.png").absoluteFile
        png.outputStream().use { imagen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Pantalla: $png")
    }
}
