/*
 * A coded error whose shared INVALID_CHANNEL_KEY instance, with code 1, is created once when the
 * class loads.
 */
package unnamed;

public final class InvalidChannelKeyException extends CodedError {

	public static final InvalidChannelKeyException INVALID_CHANNEL_KEY;

	public InvalidChannelKeyException(String message, int code) {
		super(message, code);
	}

	static {
		INVALID_CHANNEL_KEY = new InvalidChannelKeyException("The provided channelKey is invalid.", 1);
	}
	
}
