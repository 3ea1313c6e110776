/*
 * Displays one or more images full screen in a horizontal, snapping RecyclerView with a close
 * button. The companion show methods are the entry point: they remove any fragment already shown
 * under the same tag, fill imageList on a new instance and show it through a back-stack
 * transaction, after which onViewCreated hands that list to FullScreenImageListAdapter.
 */
package com.renvefen.montana.attoutils.customviews.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.attoutils.R
import com.renvefen.montana.attoutils.common.adapter.FullScreenImageListAdapter

class FullScreenImageDialogFragment : DialogFragment() {

    /**
     * Filled by the companion before the fragment is shown; the adapter receives this same list
     * object.
     */
    val imageList = ArrayList<String>()

    companion object {
        private fun getInstance(): FullScreenImageDialogFragment {
            return FullScreenImageDialogFragment()
        }

        fun show(supportFragmentManager: FragmentManager, imageUrl: String) {
            show(supportFragmentManager, arrayListOf(imageUrl))
        }

        fun show(supportFragmentManager: FragmentManager, images: List<String>) {
            val transaction = supportFragmentManager.beginTransaction()
            val prev = supportFragmentManager.findFragmentByTag("FullScreenImageDialogFragment")

            // Removing the previous instance in the same transaction keeps only one of these
            // dialogs on screen.
            if (prev != null) {
                transaction.remove(prev)
            }

            // Puts the transaction on the back stack, so the back button dismisses the dialog and
            // pops this entry.
            transaction.addToBackStack(null)

            getInstance().apply {
                imageList.addAll(images)
                show(transaction, "FullScreenImageDialogFragment")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the full-screen theme is in place before the dialog is created.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_fragment_full_screen_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatImageView>(R.id.closeBTN)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                }
            })

        requireView().findViewById<RecyclerView>(R.id.imagesRV).apply {
            layoutManager = LinearLayoutManager(
                this@FullScreenImageDialogFragment.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            adapter = FullScreenImageListAdapter(imageList)
        }

        // Snaps the nearest image into the centre once scrolling stops, so each swipe settles on a
        // single image.
        LinearSnapHelper().attachToRecyclerView(requireView().findViewById(R.id.imagesRV))
    }
}
