/*
 * Full-screen dialog fragment that edits a block of notes and returns the text to a
 * caller-supplied Listener. The companion show() is the entry point: it puts the starting text in
 * the fragment's arguments, sets the listener, and shows the fragment under a fixed tag. On submit
 * the text goes to the listener and the dialog closes; empty input only shows a toast.
 */
package com.renvefen.montana.parentconnect.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.renvefen.montana.attoutils.utils.getInputValue
import com.renvefen.montana.attoutils.utils.hasNoInput
import com.renvefen.montana.parentconnect.R

class NotesEditorDialog : DialogFragment() {

    /**
     * Read from the arguments bundle, so the starting text is kept even when the fragment is
     * recreated.
     */
    private val notes: String? by lazy { arguments?.getString("notes") }

    /**
     * show() assigns it. An editor that the system recreates has none, and closes.
     */
    lateinit var listener: Listener


    companion object {

        private fun getInstance(): NotesEditorDialog {
            return NotesEditorDialog()
        }

        fun show(supportFragmentManager: FragmentManager, notes: String, listener: Listener) {
            val ft = supportFragmentManager.beginTransaction()
            // Any editor already added under the same tag is removed in this transaction, so at
            // most one is shown.
            val prev = supportFragmentManager.findFragmentByTag("NotesEditorDialog")
            if (prev != null) {
                ft.remove(prev)
            }
            // With the transaction on the back stack, pressing back reverses it and closes the
            // editor.
            ft.addToBackStack(null)
            val dialogFragment = getInstance()
            dialogFragment.arguments = Bundle().apply { putString("notes", notes) }
            dialogFragment.listener = listener
            dialogFragment.show(ft, "NotesEditorDialog")

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the full-screen light theme applies to
        // it.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar_Fullscreen)
        if (!::listener.isInitialized) dismiss()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_notes_editor, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AppCompatEditText>(R.id.notesET).setText(notes)

        requireView().findViewById<AppCompatTextView>(R.id.submitBTN).setOnClickListener {
            // Empty input keeps the editor open and sends nothing to the listener.
            if (requireView().findViewById<AppCompatEditText>(R.id.notesET).hasNoInput()) {
                Toast.makeText(context, "Please enter notes", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            listener.onSubmit(requireView().findViewById<AppCompatEditText>(R.id.notesET).getInputValue())
            dismiss()
        }
    }

    interface Listener {
        fun onSubmit(text: String)
    }
}
