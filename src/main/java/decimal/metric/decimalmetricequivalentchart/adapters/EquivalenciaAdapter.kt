/*
 * Shows a list of Equivalencia rows in a RecyclerView. onCreateViewHolder inflates one row layout
 * per holder, onBindViewHolder copies the item at the given position into that holder's views, and
 * getItemCount makes the list size the row count.
 */
package decimal.metric.decimalmetricequivalentchart.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import decimal.metric.decimalmetricequivalentchart.R
import decimal.metric.decimalmetricequivalentchart.databinding.EquivalenciasItemBinding
import decimal.metric.decimalmetricequivalentchart.models.Equivalencia

import java.util.ArrayList

class EquivalenciaAdapter(
    private val listaDeEquivalencias : ArrayList<Equivalencia>,
    val context : Context): RecyclerView.Adapter<EquivalenciaAdapter.ViewHolder>() {

    class ViewHolder(view: View): RecyclerView.ViewHolder(view){

        /**
         * The binding is made once per holder, so recycled rows reuse the same views on every
         * bind.
         */
        val binding = EquivalenciasItemBinding.bind(view)
        fun bind(equivalencia: Equivalencia)= with(binding) {
            fraccion.text = equivalencia.fraccion
            decimal.text = equivalencia.decimal
            metrico.text = equivalencia.metrico
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
            =ViewHolder(LayoutInflater.from(context).inflate(R.layout.equivalencias_item, parent, false))



    override fun onBindViewHolder(holder: ViewHolder, position: Int)
            =holder.bind(listaDeEquivalencias[position])


    override fun getItemCount(): Int
            = listaDeEquivalencias.size


}
