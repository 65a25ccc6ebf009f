/*
 * Shows a fixed table of inch fractions with their decimal-inch and millimetre values, with a
 * banner ad and an options menu. During onCreate the layout is inflated, an ad request starts, the
 * list is attached to the adapter and then filled, and the rating prompt is checked. The rating
 * prompt, the rate menu item and the already-rated dialog all read and write the same two values
 * in the shared prefs object: the yaCalifico flag and the contadorRate counter. The menu handler
 * also opens the about dialog, a share chooser and the developer's other store listings.
 */
package decimal.metric.decimalmetricequivalentchart.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import decimal.metric.decimalmetricequivalentchart.R
import decimal.metric.decimalmetricequivalentchart.adapters.EquivalenciaAdapter
import decimal.metric.decimalmetricequivalentchart.databinding.ActivityMainBinding
import decimal.metric.decimalmetricequivalentchart.models.Equivalencia
import decimal.metric.decimalmetricequivalentchart.utils.DecimalApplication.Companion.prefs
import decimal.metric.decimalmetricequivalentchart.utils.MensajeDialog

/**
 * Single screen of the app; the table data, the ad and the rating logic all live here.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    /**
     * Created in setupRecycler, which is the only place it is assigned; it must run before
     * anything touches the adapter.
     */
    private lateinit var adapterEquivalencia: EquivalenciaAdapter
    /**
     * Backing rows for the table, filled once by setupEquivalencia and never cleared, so calling
     * that method a second time would duplicate every row.
     */
    private val equivalenciasList: ArrayList<Equivalencia> = ArrayList()

    /**
     * Public and lateinit, found by view id rather than through the binding, so it is only valid
     * after setContentView in onCreate.
     */
    lateinit var mAdView: AdView


    /**
     * Order matters here: setContentView must come before findViewById for the ad view, and
     * setupRecycler runs before setupEquivalencia so that the list handed to the adapter is the
     * one being filled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //*****Publicidad
        MobileAds.initialize(this) {}
        // The lookup is done on the activity's content view, so it only succeeds because
        // binding.root was set as that view just above.
        mAdView = findViewById(R.id.adView)
        val adRequest: AdRequest = AdRequest.Builder().build()
        // The ad is requested right away, without waiting for the initialize callback, which is
        // left empty.
        mAdView.loadAd(adRequest)
        //****

        setupRecycler()

        setupEquivalencia()

        // Runs on every creation of the activity, including recreation after a configuration
        // change, so each one advances the rating counter.
        verificarSiYaCalifico()


    }

    /**
     * Shown only from the menu when the flag already reads "Si"; it asks whether to change the
     * rating and never changes the stored flag or counter.
     */
    private fun mensajeCuandoYaCalifico() {

        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.dialog_ya_calificaste))
        builder.setIcon(R.mipmap.ic_launcher)
        builder.setMessage(getString(R.string.dialog_quieres_cambiar_calificacion))
        // Not cancelable, so the user must press one of the two buttons to close it.
        builder.setCancelable(false)
        // The negative button leaves all preferences as they are.
        builder.setNegativeButton(getString(R.string.dialog_no)) { dialog, which ->
            //No cambiar, no se hace nada
        }
        // Opens the app's store page through a view intent and leaves the flag set to "Si".
        builder.setPositiveButton(getString(R.string.dialog_si)) { dialog, which ->
            val uri: Uri =
                Uri.parse("https://play.google.com/store/apps/details?id=decimal.metric.decimalmetricequivalentchart")
            val intent: Intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }

        val dialog = builder.create()
        dialog.show()

    }

    /**
     * Counts activity creations and, on exactly the third one while the user has not rated, shows
     * a prompt that either resets the count or marks the app as rated.
     */
    private fun verificarSiYaCalifico() {

        // The increment happens before any check and also runs after the flag is "Si", so the
        // counter keeps growing once the user has rated.
        prefs.saveContadorRate(prefs.contadorRate + 1)

        // Any flag value other than "Si" gets through here, but the next check narrows it to an
        // empty value or "No"; any other stored string never sees the prompt.
        if (prefs.yaCalifico != "Si") {
            if (prefs.yaCalifico.isEmpty() || prefs.yaCalifico == "No") {
                // Exact equality, so the prompt fires only when the count lands on 3: creations
                // one and two give 1 and 2, the third gives 3 and shows it, and a fourth gives 4
                // and skips it.
                if (prefs.contadorRate == 3) {
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle(getString(R.string.dialog_te_gusta_la_app))
                    builder.setIcon(R.mipmap.ic_launcher)
                    builder.setMessage(getString(R.string.dialog_puedes_calificarla))
                    // Cancelable is false so the prompt can only close through a button, which is
                    // what resets or settles the counter.
                    builder.setCancelable(false)
                    builder.setNegativeButton(getString(R.string.dialog_recordar_mas_tarde)) { dialog, which ->
                        //Se deja la pregunta para recordar luego: se reinicia el contador
                        prefs.saveYaCalifico("No")
                        // Resetting to 0 means the prompt returns after three more creations: the
                        // next ones give 1, 2 and then 3.
                        prefs.saveContadorRate(0)
                    }
                    builder.setPositiveButton(getString(R.string.dialog_calificar)) { dialog, which ->
                        //INICIO
                        //Codigo enviar a play store usuario calificar la app
                        //Guardo en preferencia
                        prefs.saveYaCalifico("Si")
                        // The flag is saved as "Si" before the store opens, so it counts as rated
                        // even if the user leaves the store without rating.
                        val uri: Uri =
                            Uri.parse("https://play.google.com/store/apps/details?id=decimal.metric.decimalmetricequivalentchart")
                        val intent: Intent = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(intent)
                        //FIN
                    }

                    val dialog = builder.create()
                    dialog.show()
                }
            }
        }
    }

    /**
     * Sets up the vertical list and gives the adapter the same list object that setupEquivalencia
     * fills afterwards.
     */
    private fun setupRecycler() {
        // Row changes do not resize the RecyclerView itself, which lets it skip a full layout when
        // items change.
        binding.recyclerTablaEquivalencias.setHasFixedSize(true)
        binding.recyclerTablaEquivalencias.itemAnimator = DefaultItemAnimator()
        binding.recyclerTablaEquivalencias.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // No notify call follows the later adds, so the rows only show up if the adapter keeps and
        // reads this same list reference at its first layout after onCreate.
        adapterEquivalencia = EquivalenciaAdapter(equivalenciasList, this)
        binding.recyclerTablaEquivalencias.adapter = adapterEquivalencia
    }

    /**
     * Adds 128 rows in ascending order, from 1/128 to 1 in steps of 1/128, with fractions reduced
     * to lowest terms. All three columns are stored as strings and none are computed at runtime.
     */
    private fun setupEquivalencia() {

        // Each row holds the fraction, decimal inches and millimetres; the third value is the
        // decimal times 25.4, for example 1/64 = .015625 and .015625 × 25.4 = 0.396875, shown as
        // "0.397".
        equivalenciasList.add(Equivalencia("1/128", ".007812", "0.198"))
        equivalenciasList.add(Equivalencia("1/64", ".015625", "0.397"))
        equivalenciasList.add(Equivalencia("3/128", ".023438", "0.595"))
        equivalenciasList.add(Equivalencia("1/32", ".03125", "0.794"))
        equivalenciasList.add(Equivalencia("5/128", ".039063", "0.992"))
        equivalenciasList.add(Equivalencia("3/64", ".046875", "1.191"))
        equivalenciasList.add(Equivalencia("7/128", ".054688", "1.389"))
        equivalenciasList.add(Equivalencia("1/16", ".0625", "1.588"))
        equivalenciasList.add(Equivalencia("9/128", ".070313", "1.786"))
        equivalenciasList.add(Equivalencia("5/64", ".078125", "1.984"))
        equivalenciasList.add(Equivalencia("11/128", ".085938", "2.183"))
        equivalenciasList.add(Equivalencia("3/32", ".09375", "2.381"))
        equivalenciasList.add(Equivalencia("13/128", ".101563", "2.580"))
        equivalenciasList.add(Equivalencia("7/64", ".109375", "2.778"))
        equivalenciasList.add(Equivalencia("15/128", ".117188", "2.977"))
        // Another example: 1/8 = .125 and .125 × 25.4 = 3.175 mm, which needs no rounding.
        equivalenciasList.add(Equivalencia("1/8", ".125", "3.175"))
        equivalenciasList.add(Equivalencia("17/128", ".132813", "3.373"))
        equivalenciasList.add(Equivalencia("9/64", ".140625", "3.572"))
        equivalenciasList.add(Equivalencia("19/128", ".148438", "3.770"))
        equivalenciasList.add(Equivalencia("5/32", ".15625", "3.969"))
        equivalenciasList.add(Equivalencia("21/128", ".164063", "4.167"))
        equivalenciasList.add(Equivalencia("11/64", ".171875", "4.366"))
        equivalenciasList.add(Equivalencia("23/128", ".179688", "4.564"))
        equivalenciasList.add(Equivalencia("3/16", ".1875", "4.762"))
        equivalenciasList.add(Equivalencia("25/128", ".195313", "4.961"))
        equivalenciasList.add(Equivalencia("13/64", ".203125", "5.159"))
        equivalenciasList.add(Equivalencia("27/128", ".210938", "5.358"))
        equivalenciasList.add(Equivalencia("7/32", ".21875", "5.556"))
        equivalenciasList.add(Equivalencia("29/128", ".226563", "5.755"))
        equivalenciasList.add(Equivalencia("15/64", ".234375", "5.953"))
        equivalenciasList.add(Equivalencia("31/128", ".242188", "6.152"))
        equivalenciasList.add(Equivalencia("1/4", ".25", "6.350"))
        equivalenciasList.add(Equivalencia("33/128", ".257813", "6.548"))
        equivalenciasList.add(Equivalencia("17/64", ".265625", "6.747"))
        equivalenciasList.add(Equivalencia("35/128", ".273438", "6.945"))
        equivalenciasList.add(Equivalencia("9/32", ".28125", "7.144"))
        equivalenciasList.add(Equivalencia("37/128", ".289063", "7.342"))
        equivalenciasList.add(Equivalencia("19/64", ".296875", "7.541"))
        equivalenciasList.add(Equivalencia("39/128", ".304688", "7.739"))
        equivalenciasList.add(Equivalencia("5/16", ".3125", "7.938"))
        equivalenciasList.add(Equivalencia("41/128", ".320313", "8.136"))
        equivalenciasList.add(Equivalencia("21/64", ".328125", "8.334"))
        equivalenciasList.add(Equivalencia("43/128", ".335938", "8.533"))
        equivalenciasList.add(Equivalencia("11/32", ".34375", "8.731"))
        equivalenciasList.add(Equivalencia("45/128", ".351563", "8.930"))
        equivalenciasList.add(Equivalencia("23/64", ".359375", "9.128"))
        equivalenciasList.add(Equivalencia("47/128", ".367188", "9.327"))
        equivalenciasList.add(Equivalencia("3/8", ".375", "9.525"))
        equivalenciasList.add(Equivalencia("49/128", ".382813", "9.723"))
        equivalenciasList.add(Equivalencia("25/64", ".390625", "9.922"))
        equivalenciasList.add(Equivalencia("51/128", ".398438", "10.120"))
        equivalenciasList.add(Equivalencia("13/32", ".40625", "10.319"))
        equivalenciasList.add(Equivalencia("53/128", ".414063", "10.517"))
        equivalenciasList.add(Equivalencia("27/64", ".421875", "10.716"))
        equivalenciasList.add(Equivalencia("55/128", ".429688", "10.914"))
        equivalenciasList.add(Equivalencia("7/16", ".4375", "11.112"))
        equivalenciasList.add(Equivalencia("57/128", ".445313", "11.311"))
        equivalenciasList.add(Equivalencia("29/64", ".453125", "11.509"))
        equivalenciasList.add(Equivalencia("59/128", ".460938", "11.708"))
        equivalenciasList.add(Equivalencia("15/32", ".46875", "11.906"))
        equivalenciasList.add(Equivalencia("61/128", ".476563", "12.105"))
        equivalenciasList.add(Equivalencia("31/64", ".484375", "12.303"))
        equivalenciasList.add(Equivalencia("63/128", ".492188", "12.502"))
        equivalenciasList.add(Equivalencia("1/2", ".5", "12.700"))
        equivalenciasList.add(Equivalencia("65/128", ".507813", "12.898"))
        equivalenciasList.add(Equivalencia("33/64", ".515625", "13.097"))
        equivalenciasList.add(Equivalencia("67/128", ".523438", "13.295"))
        equivalenciasList.add(Equivalencia("17/32", ".53125", "13.494"))
        equivalenciasList.add(Equivalencia("69/128", ".539063", "13.692"))
        equivalenciasList.add(Equivalencia("35/64", ".546875", "13.891"))
        equivalenciasList.add(Equivalencia("71/128", ".554688", "14.089"))
        equivalenciasList.add(Equivalencia("9/16", ".5625", "14.288"))
        equivalenciasList.add(Equivalencia("73/128", ".570313", "14.486"))
        equivalenciasList.add(Equivalencia("37/64", ".578125", "14.684"))
        equivalenciasList.add(Equivalencia("75/128", ".585938", "14.883"))
        equivalenciasList.add(Equivalencia("19/32", ".59375", "15.081"))
        equivalenciasList.add(Equivalencia("77/128", ".601563", "15.280"))
        equivalenciasList.add(Equivalencia("39/64", ".609375", "15.478"))
        equivalenciasList.add(Equivalencia("79/128", ".617188", "15.677"))
        equivalenciasList.add(Equivalencia("5/8", ".625", "15.875"))
        equivalenciasList.add(Equivalencia("81/128", ".632813", "16.073"))
        equivalenciasList.add(Equivalencia("41/64", ".640625", "16.272"))
        equivalenciasList.add(Equivalencia("83/128", ".648438", "16.470"))
        equivalenciasList.add(Equivalencia("21/32", ".65625", "16.669"))
        equivalenciasList.add(Equivalencia("85/128", ".664063", "16.867"))
        equivalenciasList.add(Equivalencia("43/64", ".671875", "17.066"))
        equivalenciasList.add(Equivalencia("87/128", ".679688", "17.264"))
        equivalenciasList.add(Equivalencia("11/16", ".6875", "17.462"))
        equivalenciasList.add(Equivalencia("89/128", ".695313", "17.661"))
        equivalenciasList.add(Equivalencia("45/64", ".703125", "17.859"))
        equivalenciasList.add(Equivalencia("91/128", ".710938", "18.058"))
        equivalenciasList.add(Equivalencia("23/32", ".71875", "18.256"))
        equivalenciasList.add(Equivalencia("93/128", ".726563", "18.455"))
        equivalenciasList.add(Equivalencia("47/64", ".734375", "18.653"))
        equivalenciasList.add(Equivalencia("95/128", ".742188", "18.852"))
        equivalenciasList.add(Equivalencia("3/4", ".75", "19.050"))
        equivalenciasList.add(Equivalencia("97/128", ".757813", "19.248"))
        equivalenciasList.add(Equivalencia("49/64", ".765625", "19.447"))
        equivalenciasList.add(Equivalencia("99/128", ".773438", "19.645"))
        equivalenciasList.add(Equivalencia("25/32", ".78125", "19.844"))
        equivalenciasList.add(Equivalencia("101/128", ".789063", "20.042"))
        equivalenciasList.add(Equivalencia("51/64", ".796875", "20.241"))
        equivalenciasList.add(Equivalencia("103/128", ".804688", "20.439"))
        equivalenciasList.add(Equivalencia("13/16", ".8125", "20.638"))
        equivalenciasList.add(Equivalencia("105/128", ".820313", "20.836"))
        equivalenciasList.add(Equivalencia("53/64", ".828125", "21.034"))
        equivalenciasList.add(Equivalencia("107/128", ".835938", "21.233"))
        equivalenciasList.add(Equivalencia("27/32", ".84375", "21.431"))
        equivalenciasList.add(Equivalencia("109/128", ".851563", "21.630"))
        equivalenciasList.add(Equivalencia("55/64", ".859375", "21.828"))
        equivalenciasList.add(Equivalencia("111/128", ".867188", "22.027"))
        equivalenciasList.add(Equivalencia("7/8", ".875", "22.225"))
        equivalenciasList.add(Equivalencia("113/128", ".882813", "22.423"))
        equivalenciasList.add(Equivalencia("57/64", ".890625", "22.622"))
        equivalenciasList.add(Equivalencia("115/128", ".898438", "22.820"))
        equivalenciasList.add(Equivalencia("29/32", ".90625", "23.019"))
        equivalenciasList.add(Equivalencia("117/128", ".914063", "23.217"))
        equivalenciasList.add(Equivalencia("59/64", ".921875", "23.416"))
        equivalenciasList.add(Equivalencia("119/128", ".929688", "23.614"))
        equivalenciasList.add(Equivalencia("15/16", ".9375", "23.812"))
        equivalenciasList.add(Equivalencia("121/128", ".945313", "24.011"))
        equivalenciasList.add(Equivalencia("61/64", ".953125", "24.209"))
        equivalenciasList.add(Equivalencia("123/128", ".960938", "24.408"))
        equivalenciasList.add(Equivalencia("31/32", ".96875", "24.606"))
        equivalenciasList.add(Equivalencia("125/128", ".976563", "24.805"))
        equivalenciasList.add(Equivalencia("63/64", ".984375", "25.003"))
        equivalenciasList.add(Equivalencia("127/128", ".992188", "25.202"))
        // The last row is the whole inch, so its millimetre value is exactly 25.4, written with
        // three decimals to match the other rows.
        equivalenciasList.add(Equivalencia("1", "1", "25.400"))

    }

    /**
     * Returning true makes the menu inflated from R.menu.acercade visible.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.acercade, menu)
        return true
    }

    /**
     * Each known item is handled here and ends at the shared return true; any other item id
     * returns early through the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.acercaDe -> {
                // The fragment manager shows the about dialog under the tag "mensaje".
                MensajeDialog().show(supportFragmentManager, "mensaje")
            }
            R.id.calificarApp -> {
                //Si ya calificó entra a este if
                if (prefs.yaCalifico == "Si") {
                    // When the flag is already "Si", the user is asked first instead of being sent
                    // straight to the store.
                    mensajeCuandoYaCalifico()
                } else { //Si aún no ha calificado, se abre la tienda para calificar
                    // As in the launch prompt, the flag is set before the store opens, so the next
                    // tap on this item shows the already-rated dialog.
                    prefs.saveYaCalifico("Si")
                    val uri: Uri =
                        Uri.parse("https://play.google.com/store/apps/details?id=decimal.metric.decimalmetricequivalentchart")
                    val intent: Intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }
            }
            R.id.compartirApp -> {
                // A plain-text send intent wrapped in a chooser, so the user picks which app
                // shares the text.
                val intent: Intent = Intent()
                intent.type = "text/plain"
                // The text joins the download string, the app name and the store link, with the
                // link wrapped in double quotes and no space added between the parts.
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    getString(R.string.descarga_la_app) + getString(R.string.app_name) + "\"" +
                            "https://play.google.com/store/apps/details?id=decimal.metric.decimalmetricequivalentchart" + "\""
                )
                intent.action = Intent.ACTION_SEND
                startActivity(Intent.createChooser(intent, getString(R.string.elija_opcion)))
            }
            R.id.otrasApps -> {
                // Opens the developer's collection page in the store with a fixed, pre-encoded URL
                // passed as it is.
                val uri: Uri =
                    Uri.parse("https://play.google.com/store/apps/collection/cluster?clp=igNGChkKEzU3MTQ1MzgzNTgyMDAyODM0ODIQCBgDEicKIWRlbnNpZGFkLm1hc2EuZGVuc2lkYWRtYXNhdm9sdW1lbhABGAMYAQ%3D%3D:S:ANO1ljJUdpw&gsr=CkmKA0YKGQoTNTcxNDUzODM1ODIwMDI4MzQ4MhAIGAMSJwohZGVuc2lkYWQubWFzYS5kZW5zaWRhZG1hc2F2b2x1bWVuEAEYAxgB:S:ANO1ljKbTNQ")
                val intent: Intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
            else -> return super.onOptionsItemSelected(item)

        }
        // Reached only by the handled branches, signalling that this activity consumed the
        // selection.
        return true
    }
}
