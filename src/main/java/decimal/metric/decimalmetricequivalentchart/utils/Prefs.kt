/*
 * Saves and reads two values in the private MySharedPrefsDecimal preferences file: an Int under
 * contadorRate and a String under yaCalifico.
 */
package decimal.metric.decimalmetricequivalentchart.utils

import android.content.Context
import android.content.SharedPreferences

class Prefs(context: Context) {

    val SHARED_NOMBRE = "MySharedPrefsDecimal"
    val SHARED_CONTADOR_RATE = "contadorRate"
    val SHARED_YA_CALIFICO = "yaCalifico"

    val storage: SharedPreferences =context.getSharedPreferences(SHARED_NOMBRE,Context.MODE_PRIVATE)

    /**
     * apply updates the in-memory values at once and writes to disk in the background.
     */
    fun saveContadorRate(contador : Int){
        storage.edit().putInt(SHARED_CONTADOR_RATE,contador).apply()
    }
    fun saveYaCalifico(yaCalifico : String){
        storage.edit().putString(SHARED_YA_CALIFICO,yaCalifico).apply()
    }


    /**
     * The getters return 0 or an empty string when nothing has been saved yet.
     */
    val contadorRate:Int get(){
        return storage.getInt(SHARED_CONTADOR_RATE,0)
    }
    val yaCalifico:String get(){
        return storage.getString(SHARED_YA_CALIFICO,"")!!
    }
}
