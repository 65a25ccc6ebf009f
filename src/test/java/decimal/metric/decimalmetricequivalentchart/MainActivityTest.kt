/*
 * Robolectric tests that drive MainActivity through its full lifecycle and check the action bar
 * menu, the 128-row equivalence table, the banner, the rating prompt and each menu action. Every
 * test builds activities with crear and then drains the main looper, so work posted during startup
 * has finished before any assertion. The rating tests depend on prefs.contadorRate and
 * prefs.yaCalifico, so the number of crear calls within a test decides whether a prompt appears.
 * Dialogs are read back with ShadowDialog.getLatestDialog, and identity checks against earlier
 * results show whether a new one was opened. Menu actions are verified through the intents the
 * activity shadow records.
 */
package decimal.metric.decimalmetricequivalentchart

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import decimal.metric.decimalmetricequivalentchart.activities.MainActivity
import decimal.metric.decimalmetricequivalentchart.utils.DecimalApplication.Companion.prefs
import decimal.metric.decimalmetricequivalentchart.utils.MensajeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val tienda = "https://play.google.com/store/apps/details?id=decimal.metric.decimalmetricequivalentchart"

    /**
     * setup() runs create, start, resume and visible in order, and the idle() afterwards lets
     * queued main-thread tasks such as the rating dialog appear before the caller inspects the
     * activity.
     */
    private fun crear(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Yields null while no dialog has been shown, which is how the tests assert that no prompt
     * appeared.
     */
    private fun dialogo() = ShadowDialog.getLatestDialog() as AlertDialog?

    private fun pulsar(dialogo: AlertDialog, boton: Int) {
        // The idle() that follows lets the click's queued effects, such as dismissing the dialog
        // or starting an intent, settle before assertions.
        dialogo.getButton(boton).performClick()
        idle()
    }

    private fun abrioTienda(actividad: MainActivity) {
        val intent = shadowOf(actividad).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(tienda, intent.dataString)
    }

    @Test
    fun arrancaConBarraDeAccionYMenu() {
        val actividad = crear()
        assertEquals(actividad.getString(R.string.app_name), actividad.supportActionBar!!.title)
        val menu = actividad.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar).menu
        for (id in listOf(R.id.acercaDe, R.id.calificarApp, R.id.compartirApp, R.id.otrasApps)) {
            assertNotNull(menu.findItem(id))
        }
    }

    @Test
    fun tablaMuestraLas128Equivalencias() {
        val tabla = crear().findViewById<RecyclerView>(R.id.recyclerTablaEquivalencias)
        assertEquals(128, tabla.adapter!!.itemCount)
        // Position 1 is expected to hold 1/64 inch, that is 0.015625 in decimal and 0.015625 ×
        // 25.4 = 0.396875 mm, shown as 0.397.
        val fila = tabla.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("1/64", fila.findViewById<TextView>(R.id.fraccion).text)
        assertEquals(".015625", fila.findViewById<TextView>(R.id.decimal).text)
        assertEquals("0.397", fila.findViewById<TextView>(R.id.metrico).text)
    }

    @Test
    fun bannerSeMuestraEnLaPantalla() {
        val actividad = crear()
        assertTrue(actividad.mAdView === actividad.findViewById<AdView>(R.id.adView))
        assertTrue(actividad.mAdView.isShown && actividad.mAdView.height > 0)
    }

    @Test
    fun pideCalificarEnLaTerceraCreacionYCalificarAbreLaTienda() {
        // The first two creations leave no dialog, and the third is expected to show one that
        // cannot be cancelled.
        crear(); crear()
        assertNull(dialogo())
        val actividad = crear()
        val dialogo = dialogo()!!
        assertFalse(shadowOf(dialogo).isCancelable)
        // A fourth creation must not open a fresh prompt, because the latest dialog is still the
        // same object.
        crear()
        assertTrue(dialogo() === dialogo)
        pulsar(dialogo, DialogInterface.BUTTON_POSITIVE)
        assertEquals("Si", prefs.yaCalifico)
        abrioTienda(actividad)
    }

    @Test
    fun recordarMasTardeReiniciaElContador() {
        // Pressing the negative button sets "No" and resets the counter to 0, so two more
        // creations leave the old dialog and the third after the reset opens a new one.
        crear(); crear(); crear()
        pulsar(dialogo()!!, DialogInterface.BUTTON_NEGATIVE)
        assertEquals("No", prefs.yaCalifico)
        assertEquals(0, prefs.contadorRate)
        val anterior = dialogo()
        crear(); crear()
        assertTrue(dialogo() === anterior)
        crear()
        assertFalse(dialogo() === anterior)
        assertTrue(dialogo()!!.isShowing)
    }

    @Test
    fun noPideCalificarConSiUOtroValor() {
        // With "Si" or any unexpected value no prompt appears, yet the counter still climbs to 3.
        for (valor in listOf("Si", "otro")) {
            prefs.saveYaCalifico(valor)
            prefs.saveContadorRate(0)
            crear(); crear(); crear()
            assertEquals(3, prefs.contadorRate)
            assertNull(dialogo())
        }
    }

    @Test
    fun acercaDeMuestraElDialogo() {
        val actividad = crear()
        shadowOf(actividad).clickMenuItem(R.id.acercaDe)
        idle()
        val dialogo = actividad.supportFragmentManager.findFragmentByTag("mensaje") as MensajeDialog
        assertTrue(dialogo.dialog!!.isShowing)
    }

    @Test
    fun calificarDesdeElMenu() {
        val actividad = crear()
        // The first menu tap opens the store directly. Later taps show a dialog in which negative
        // starts nothing and positive opens the store.
        shadowOf(actividad).clickMenuItem(R.id.calificarApp)
        assertEquals("Si", prefs.yaCalifico)
        abrioTienda(actividad)

        shadowOf(actividad).clickMenuItem(R.id.calificarApp)
        pulsar(dialogo()!!, DialogInterface.BUTTON_NEGATIVE)
        assertNull(shadowOf(actividad).nextStartedActivity)
        shadowOf(actividad).clickMenuItem(R.id.calificarApp)
        pulsar(dialogo()!!, DialogInterface.BUTTON_POSITIVE)
        abrioTienda(actividad)
    }

    @Test
    fun compartirAbreElSelectorConElTexto() {
        val actividad = crear()
        shadowOf(actividad).clickMenuItem(R.id.compartirApp)
        val selector = shadowOf(actividad).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, selector.action)
        assertEquals(actividad.getString(R.string.elija_opcion), selector.getStringExtra(Intent.EXTRA_TITLE))
        val envio = selector.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, envio.action)
        assertEquals("text/plain", envio.type)
        // The whole share text must match exactly, including the quoted store link.
        assertEquals("Descarga la app Decimal Métrico\"$tienda\"", envio.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun otrasAppsAbreLaColeccion() {
        val actividad = crear()
        shadowOf(actividad).clickMenuItem(R.id.otrasApps)
        val intent = shadowOf(actividad).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // Only the prefix is checked, so the cluster parameter may vary.
        assertTrue(intent.dataString!!.startsWith("https://play.google.com/store/apps/collection/cluster?clp="))
    }
}
