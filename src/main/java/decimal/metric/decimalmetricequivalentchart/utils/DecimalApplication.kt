/*
 * Creates the single shared Prefs at app start; reading prefs before onCreate runs throws, since
 * it is lateinit.
 */
package decimal.metric.decimalmetricequivalentchart.utils

import android.app.Application

class DecimalApplication : Application(){

    override fun onCreate() {
        super.onCreate()
        prefs= Prefs(applicationContext)
    }

    companion object{
        lateinit var prefs: Prefs
    }


}
