/*
 * Modifier node that publishes a text field's accessibility semantics: its editable and displayed
 * text, selection, input kind and IME action, plus a set of actions, each backed by a small
 * callback object bound to this node. isSubscribed works as the editable switch. When it is false
 * the node is marked disabled, and the set-text, insert, cut and paste actions are left out.
 * dispatchTextResult is a static helper that pushes text into a TextInputState. It goes through
 * the state's edit processor and live input session, or, with no session, straight to its
 * value-change callback.
 */
package unnamed;

import java.util.List;

import kotlin.Unit;

public final class ChatFragment extends DelegatingModifierNode implements SemanticsProvider {
    public InputController inputController;
    public DisplayedText themeSource;
    public TextValue conversationInfo;
    public TextInputState navigationController;
    public ImeSettings windowInsets;
    public boolean isSubscribed;
    public LifecycleHelper lifecycleHelper;
    public ScrollPosition scrollState;

    /**
     * Returns at once unless successCallback is true. With no input session the text is reported
     * as a whole new value with the cursor collapsed at its end: for "hi" the range packs (2, 2).
     */
    public static void dispatchTextResult(TextInputState navigationController, String text, boolean successCallback) {
        if (!successCallback) {
            return;
        }

        InputSession handler = navigationController.session;
        if (handler == null) {
            ValueChangeCallback callback = navigationController.onValueChange;
            callback.invoke(new TextValue(text, TextRanges.packed(text.length(), text.length()), 4));
            return;
        }

        // The edit processor applies the two commands in list order and returns the resulting
        // value. That value updates the session, with null as the old value, before onValueChange
        // reports it.
        List pipeline = ListUtils.listOf(new EditCommand[]{new FinishComposingCommand(), new CommitTextCommand(text, 1)});
        TextValue message = navigationController.editProcessor.apply(pipeline);
        handler.update(null, message);
        navigationController.onValueChange.invoke(message);
    }

    @Override
    public final boolean autoInvalidates() {
        return true;
    }

    @Override
    public final void applySemantics(SemanticsReceiver node) {
        AnnotatedText contextParams = this.conversationInfo.text;
        node.set(SemanticsKeys.EDITABLE_TEXT, contextParams);
        AnnotatedText themeParams = this.themeSource.text;
        node.set(SemanticsKeys.DISPLAY_TEXT, themeParams);
        long timestamp = this.conversationInfo.selection;
        node.set(SemanticsKeys.SELECTION_RANGE, new SelectionRange(timestamp));
        InputKind infoIcon = InputKinds.TEXT;
        node.set(SemanticsKeys.INPUT_KIND, infoIcon);
        TextFieldAction unpackValue = new TextFieldAction(this, 0);
        node.set(ActionKeys.GET_LAYOUT, new LabeledAction((String)null, unpackValue));
        // isSubscribed drives both the disabled marker here and the EDITABLE value below, so the
        // two always agree.
        if (!this.isSubscribed) {
            node.set(SemanticsKeys.DISABLED, Unit.INSTANCE);
        }

        boolean isSubscribed = this.isSubscribed;
        node.set(SemanticsKeys.EDITABLE, isSubscribed);
        TextFieldAction getValue = new TextFieldAction(this, 1);
        SemanticsHelpers.addTextLayoutQuery(node, getValue);
        // Set-text and insert are offered only while editable; the insert action also captures the
        // receiver node itself.
        if (isSubscribed) {
            TextFieldAction isEnabled = new TextFieldAction(this, 2);
            node.set(ActionKeys.SET_TEXT, new LabeledAction((String)null, isEnabled));
            TextFieldAction duplicate = new TextFieldAction(this, node);
            node.set(ActionKeys.INSERT_TEXT, new LabeledAction((String)null, duplicate));
        }

        NodeCallback toggleInputDropdown = new NodeCallback(this, 2);
        node.set(ActionKeys.SET_SELECTION, new LabeledAction((String)null, toggleInputDropdown));
        // The IME action code is published once as a value and once more as an invocable action.
        int quantity = this.windowInsets.imeAction;
        TextFieldMenuAction subscribeToChat = new TextFieldMenuAction(this, 6);
        node.set(SemanticsKeys.IME_ACTION, new ImeActionValue(quantity));
        node.set(ActionKeys.IME_ACTION, new LabeledAction((String)null, subscribeToChat));
        TextFieldMenuAction duplicateLayout = new TextFieldMenuAction(this, 7);
        node.set(ActionKeys.CLICK, new LabeledAction((String)null, duplicateLayout));
        TextFieldMenuAction duplicate2 = new TextFieldMenuAction(this, 1);
        node.set(ActionKeys.LONG_CLICK, new LabeledAction((String)null, duplicate2));
        // Copy needs a non-empty selection, and cut needs that plus editability; a collapsed
        // selection offers neither, whatever isSubscribed is.
        if (!SelectionRange.isCollapsed(this.conversationInfo.selection)) {
            TextFieldMenuAction untypedLayout = new TextFieldMenuAction(this, 2);
            node.set(ActionKeys.COPY, new LabeledAction((String)null, untypedLayout));
            if (this.isSubscribed) {
                TextFieldMenuAction layoutAndSet = new TextFieldMenuAction(this, 3);
                node.set(ActionKeys.CUT, new LabeledAction((String)null, layoutAndSet));
            }
        }

        // Paste depends on editability alone, not on the selection.
        if (this.isSubscribed) {
            TextFieldMenuAction sendTextMessage = new TextFieldMenuAction(this, 5);
            node.set(ActionKeys.PASTE, new LabeledAction((String)null, sendTextMessage));
        }

    }
}
