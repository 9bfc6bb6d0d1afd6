/*
 * Holds an email form field's input state, its change, normalization and focus callbacks, and its
 * input type. The parent field value is the normalize callback applied to the state.
 */
package unnamed

data class EmailState(
    override val state: EmailInputState,
    val onStateChanged: Function1<Any?, Any?>,
    val onEmailChanged: Function1<Any?, Any?>,
    val normalize: Function1<Any?, Any?>,
    val onFieldFocusChanged: Function1<Any?, Any?>,
    override val inputType: Int
) : FormField(normalize.invoke(state)) {

    override fun toString(): String =
        "Email(state=$state, onStateChanged=$onStateChanged, onEmailChanged=$onEmailChanged, " +
            "normalize=$normalize, onFieldFocusChanged=$onFieldFocusChanged, inputType=$inputType)"
}
