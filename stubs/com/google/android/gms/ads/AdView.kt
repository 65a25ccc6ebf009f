// Stand-in for the ad SDK (not served here; the ad service is not rebuilt): a plain placeholder banner
// where an ad would be; it fetches nothing.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

class AdView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    init {
        setBackgroundColor(Color.rgb(0xFF, 0xC1, 0x07))
        setTextColor(Color.BLACK)
        gravity = Gravity.CENTER
        text = "Anuncio"
    }

    fun loadAd(adRequest: AdRequest) {}
}
