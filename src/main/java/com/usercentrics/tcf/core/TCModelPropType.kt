/*
 * Defines wrapper types that each hold one model property value in a public `value` field. Each
 * wrapper covers a different kind of value, from vectors to strings, numbers and flags, and each
 * extends HSInstallHelper.
 */
package com.usercentrics.tcf.core

import com.helpshift.HSInstallHelper

sealed interface TCModelPropType {
    class PurposeRestrictionVector(@JvmField val value: com.usercentrics.tcf.core.model.PurposeRestrictionVector) : HSInstallHelper()

    class Vector(@JvmField val value: com.usercentrics.tcf.core.model.Vector) : HSInstallHelper()

    class String(@JvmField val value: kotlin.String) : HSInstallHelper()

    /**
     * The timestamp is a nullable Long, so a Date wrapper can hold no value. The other wrappers
     * hold non-null values.
     */
    class Date(@JvmField val value: kotlin.Long?) : HSInstallHelper()

    class Int(@JvmField val value: kotlin.Int) : HSInstallHelper()

    class StringOrNumber(@JvmField val value: com.usercentrics.tcf.core.StringOrNumber.Int) : HSInstallHelper()

    class Boolean(@JvmField val value: kotlin.Boolean) : HSInstallHelper()
}
