package decimal.metric.decimalmetricequivalentchart.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import decimal.metric.decimalmetricequivalentchart.R

/**
 * View binding of layout activity_main, written by hand in the form Gradle would generate.
 */
class ActivityMainBinding private constructor(
    val root: View,
    val recyclerTablaEquivalencias: RecyclerView
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityMainBinding {
            val root = inflater.inflate(R.layout.activity_main, null, false)
            return ActivityMainBinding(root, root.findViewById(R.id.recyclerTablaEquivalencias))
        }
    }
}
