/*
 * Holds one chart row as three display strings, each empty by default.
 */
package decimal.metric.decimalmetricequivalentchart.models

data class Equivalencia(
    val fraccion: String = "",
    val decimal : String = "",
    val metrico : String = ""
)
