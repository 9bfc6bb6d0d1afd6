/*
 * Hooks into ViewPump view inflation: once the rest of the chain has built a view, it reads custom
 * key attributes from the view's XML attributes and passes them to the view's setTextKey,
 * setHintKey or setSrcKey. A tag on the view marks it as handled, so the keys are applied at most
 * once per view instance. For image views the key is taken from the view's own attributes first
 * and then from its style.
 */
package com.sellerex.id.ui.remoteassets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.sellerex.id.R
import io.github.inflationx.viewpump.InflateResult
import io.github.inflationx.viewpump.Interceptor

internal class RemoteResourcesInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): InflateResult {
        // The rest of the chain runs first, so the result already holds the inflated view, its
        // context and its attribute set.
        val previousResponse = chain.proceed(chain.request())

        val view = onViewCreated(previousResponse.view, previousResponse.context, previousResponse.attrs)

        // The result is rebuilt around whatever onViewCreated returns: the same view instance, or
        // null when nothing was inflated.
        val builder = previousResponse.toBuilder()
        builder.view(view)
        return builder.build()
    }

    private fun onViewCreated(view: View?, context: Context, attrs: AttributeSet?): View? {
        if (view == null) {
            return null
        }

        // Check to make sure it only gets run once per view
        if (view.getTag(R.id.remoteresources_tag_id) as? Boolean != true) {
            onViewCreatedInternal(view, context, attrs)
            view.setTag(R.id.remoteresources_tag_id, true)
        }

        return view
    }

    private fun pullStringAttributeFromStyle(context: Context, attrs: AttributeSet?, attr: Int): String? {
        // Requesting a single attribute means index 0 of the returned array is that attribute,
        // resolved from the explicit attributes, the style and the theme.
        val attrs = context.obtainStyledAttributes(attrs, intArrayOf(attr))
        try {
            val value = attrs.getString(0)

            if (value.isNullOrEmpty()) {
                return null
            }
            return value

        } finally {
            // Recycling in finally returns the array even when the empty-value branch returns
            // early.
            attrs.recycle()
        }
    }

    private fun pullStringAttributeFromView(context: Context, attrs: AttributeSet?, attr: Int): String? {
        // The attribute is matched by its entry name with no namespace, e.g. R.attr.srcKey is
        // looked up as "srcKey".
        val attrName = context.resources.getResourceEntryName(attr)
        val attrId = attrs?.getAttributeResourceValue(null, attrName, -1) ?: -1
        // A reference such as @string/x gives a positive resource id and is resolved to its text;
        // otherwise the literal value is returned, or null if the attribute is absent.
        return if (attrId > 0) {
            context.getString(attrId)
        } else {
            attrs?.getAttributeValue(null, attrName)
        }
    }

    // Tries first to pull the attribute directly from the view, and in case no string key was
    // added in the XML layout it then pulls it from its style.
    private fun resolveStringAttribute(context: Context, attrs: AttributeSet?, attr: Int): String? {
        val fromView = pullStringAttributeFromView(context, attrs, attr)
        val value = if (!fromView.isNullOrEmpty()) {
            fromView
        } else {
            pullStringAttributeFromStyle(context, attrs, attr)
        }
        return value
    }

    private fun onViewCreatedInternal(view: View, context: Context, attrs: AttributeSet?) {
        // An EditText is also a TextView, so it gets both the text key and the hint key; these two
        // keys are read raw, without the style fallback or resource resolution that the image key
        // gets.
        when (view) {
            is TextView -> {
                val textKeyAttrName = context.resources.getResourceEntryName(R.attr.textKey)
                attrs?.getAttributeValue(null, textKeyAttrName)?.let {
                    view.setTextKey(it)
                }

                if (view is EditText) {
                    val hintKeyAttrName = context.resources.getResourceEntryName(R.attr.hintKey)
                    attrs?.getAttributeValue(null, hintKeyAttrName)?.let {
                        view.setHintKey(it)
                    }
                }
            }
            is ImageView -> {
                val srcKey = resolveStringAttribute(context, attrs, R.attr.srcKey)
                val fadeInExternalDrawableAttrName = context.resources.getResourceEntryName(R.attr.fadeInExternalDrawable)
                // The fade flag defaults to false when the attribute or the whole attribute set is
                // missing.
                val fadeInExternalDrawable = attrs?.getAttributeBooleanValue(null, fadeInExternalDrawableAttrName, false) ?: false
                srcKey?.let {
                    view.setSrcKey(it, fadeInExternalDrawable)
                }
            }
        }
    }

}
