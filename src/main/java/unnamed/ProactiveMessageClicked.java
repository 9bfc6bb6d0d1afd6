/*
 * An event recording a proactive message click by id, timestamp and data, with equality and
 * hashing over all three fields.
 */
package unnamed;

public final class ProactiveMessageClicked extends MessagingEvent {

	public final String id;

	public final long timestamp;

	public final MessageData data;

	public ProactiveMessageClicked(String id, long timestamp, MessageData data) {
		this.id = id;
		this.timestamp = timestamp;
		this.data = data;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this != obj) {
			if (obj instanceof ProactiveMessageClicked) {
				ProactiveMessageClicked other = (ProactiveMessageClicked) obj;
				// id and data must be non-null, because equals and hashCode call methods on them
				// directly.
				return id.equals(other.id) && timestamp == other.timestamp && data.equals(other.data);
			}
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		int hash = HashHelpers.mixLong(id.hashCode() * 31, timestamp, 31);
		// The hash of data is added after id and timestamp are mixed.
		return data.hashCode() + hash;
	}

	@Override
	public final String toString() {
		return com.appsflyer.internal.h.b(timestamp, "ProactiveMessageClicked(id=", id, ", timestamp=").append(", data=")
				.append(data).append(")").toString();
	}

}
