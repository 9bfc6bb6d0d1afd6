/*
 * Event carrying one UserMerge; equality, hash and text form all come from that single field.
 */
package unnamed;

public final class UserMergeReceived implements UserMergeEvent {
    public final UserMerge userMerge;

    public UserMergeReceived(final UserMerge userMerge) {
        this.userMerge = userMerge;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof UserMergeReceived) {
                final UserMergeReceived userMergeReceived = (UserMergeReceived) o;
                // A non-null userMerge is required, since a null one throws NullPointerException
                // here and in hashCode.
                if (this.userMerge.equals(userMergeReceived.userMerge)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.userMerge.hashCode();
    }

    @Override
    public final String toString() {
        // Produces, for example, UserMergeReceived(userMerge=X), where X is the toString of
        // userMerge.
        final StringBuilder sb = new StringBuilder("UserMergeReceived(userMerge=");
        sb.append(this.userMerge);
        sb.append(")");
        return sb.toString();
    }
}
