/*
 * Shows one tutorial page whose image, title, description and button text are all resolved from
 * keys. newInstance stores the keys in the fragment arguments, and onViewCreated reads them back
 * and applies them to the views.
 */
package com.sellerex.id.ui.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.sellerex.id.R
import com.sellerex.id.ui.remoteassets.setSrcKey
import com.sellerex.id.ui.remoteassets.setTextKey

internal class TutorialContentPageFragment : TutorialPageFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tutorial_content_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The image view is optional in the layout; if it is absent, IMAGE_KEY is never read.
        requireView().findViewById<ImageView?>(R.id.image)?.run {
            // When the image view exists, a missing image key throws here.
            val imageKey = requireArguments().getString(IMAGE_KEY)!!
            setSrcKey(imageKey)
        }

        // The title, description and action keys are required; newInstance always supplies them,
        // but arguments built elsewhere without them throw.
        val titleKey = requireArguments().getString(TITLE_KEY)!!
        requireView().findViewById<TextView?>(R.id.title)!!.setTextKey(titleKey)

        val descriptionKey = requireArguments().getString(DESCRIPTION_KEY)!!
        requireView().findViewById<TextView?>(R.id.description)!!.setTextKey(descriptionKey)

        val actionKey = requireArguments().getString(ACTION_KEY)!!
        requireView().findViewById<Button?>(R.id.button)!!.setTextKey(actionKey)
    }

    companion object {

        private const val IMAGE_KEY = "imageKey"
        private const val TITLE_KEY = "titleKey"
        private const val DESCRIPTION_KEY = "descriptionKey"
        private const val ACTION_KEY = "actionKey"

        /**
         * Builds a page with every key set; contentKey is stored under DESCRIPTION_KEY.
         */
        @JvmStatic
        fun newInstance(imageKey: String, titleKey: String, contentKey: String, actionKey: String, analyticsLabel: String): TutorialContentPageFragment {
            return TutorialContentPageFragment().apply {
                // An existing arguments bundle is reused; a new fragment has none, so a fresh
                // Bundle is created.
                arguments = (this.arguments ?: Bundle()).apply {
                    putString(IMAGE_KEY, imageKey)
                    putString(TITLE_KEY, titleKey)
                    putString(DESCRIPTION_KEY, contentKey)
                    putString(ACTION_KEY, actionKey)
                    putString("analyticsLabel", analyticsLabel)
                }
            }
        }
    }
}
