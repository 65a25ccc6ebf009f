/*
 * Builds a dialog whose whole content is the dialog_acerca_de layout, using an AlertDialog.Builder
 * tied to the host activity.
 */
package decimal.metric.decimalmetricequivalentchart.utils

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import decimal.metric.decimalmetricequivalentchart.R

class MensajeDialog: DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // If the fragment has no activity, creation fails with IllegalStateException instead of
        // returning a dialog.
        return activity?.let{
            val builder = AlertDialog.Builder(it)
            val inflater = requireActivity().layoutInflater
            builder.apply {
                // The parent is null because the builder adds the view itself.
                setView(inflater.inflate(R.layout.dialog_acerca_de,null))

            }
            builder.create()
        }?: throw IllegalStateException("Activity cannot be null")
    }
}
