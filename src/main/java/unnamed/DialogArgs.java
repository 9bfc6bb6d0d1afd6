/*
 * Copies the action callback and dialog state out of an ArgumentsBuilder, casting each to its
 * field's type.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class DialogArgs {
    public final Function2 action;
    public final DialogState state;

    public DialogArgs(ArgumentsBuilder args) {
        this.action = (Function2) args.action;
        this.state = (DialogState) args.state;
    }
}
