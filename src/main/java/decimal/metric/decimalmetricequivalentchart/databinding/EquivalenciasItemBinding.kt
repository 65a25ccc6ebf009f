package decimal.metric.decimalmetricequivalentchart.databinding

import android.view.View
import android.widget.TextView
import decimal.metric.decimalmetricequivalentchart.R

/**
 * View binding of layout equivalencias_item, written by hand in the form Gradle would generate.
 */
class EquivalenciasItemBinding private constructor(
    val fraccion: TextView,
    val decimal: TextView,
    val metrico: TextView
) {
    companion object {
        fun bind(view: View) = EquivalenciasItemBinding(
            view.findViewById(R.id.fraccion), view.findViewById(R.id.decimal), view.findViewById(R.id.metrico))
    }
}
