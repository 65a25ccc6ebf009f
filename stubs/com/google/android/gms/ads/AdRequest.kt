// Stand-in for the ad SDK (not served here; the ad service is not rebuilt): a request that carries nothing.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}
