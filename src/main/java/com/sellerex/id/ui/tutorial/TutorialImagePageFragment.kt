/*
 * Shows one tutorial image, loaded through a remote-asset key kept in the fragment arguments.
 * newInstance stores the key, and onViewCreated reads it back and passes it to setSrcKey on the
 * page's image view.
 */
package com.sellerex.id.ui.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.sellerex.id.R
import com.sellerex.id.ui.ViewPagerPageFragment
import com.sellerex.id.ui.remoteassets.setSrcKey

internal class TutorialImagePageFragment : ViewPagerPageFragment() {
    companion object {
        private const val IMAGE_KEY = "imageKey"

        @JvmStatic
        fun newInstance(imageKey: String) = TutorialImagePageFragment().apply {
            // Adds the key to any existing arguments, or to a new Bundle if there are none.
            arguments = (arguments ?: Bundle()).also {
                it.putString(IMAGE_KEY, imageKey)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tutorial_image_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the fragment has no arguments or no key, so instances have to be created
        // through newInstance.
        requireView().findViewById<ImageView>(R.id.image)?.setSrcKey(requireArguments().getString(IMAGE_KEY)!!)
    }
}
