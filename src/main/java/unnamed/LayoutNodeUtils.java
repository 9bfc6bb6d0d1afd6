/*
 * Holds a spec built once at class load and a helper that returns a layout node's owner or fails.
 */
package unnamed;

import androidx.compose.ui.node.LayoutNode;

public abstract class LayoutNodeUtils {
    public static final SharedSpec defaultSpec = SpecFactory.create();

    public static final NodeOwner requireOwner(LayoutNode node) {
        NodeOwner owner = node.a0;
        // A node with no owner makes this throw instead of returning null.
        if (owner == null) {
            throw ErrorFactory.newFailure("LayoutNode should be attached to an owner");
        } else {
            return owner;
        }
    }
}
