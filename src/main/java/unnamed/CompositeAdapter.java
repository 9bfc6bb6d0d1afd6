/*
 * Gathers static helpers that each build a message and throw one exception type, plus one object
 * serving several callback interfaces, where only c() reads kind. The other instance methods
 * return fixed results or delegate, such as reading uptime from SystemClock or passing a view to
 * ViewUtils. parseKeyTemplate turns a Tink XChaCha20Poly1305 key template into a key object after
 * checking the type URL, the key version and the output prefix type. Each helper in this class
 * throws before it can return, despite its void return type.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import androidx.core.app.FrameMetricsAggregator;

import com.google.firebase.datatransport.TransportRegistrar;

import io.flutter.util.ViewUtils;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.NoSuchElementException;

public final class CompositeAdapter implements ComponentCreator, ViewUtils.ViewVisitor, KeyParser, io.sentry.x1, io.sentry.util.f, io.sentry.z3, io.sentry.transport.f {

	public final int kind;

	public CompositeAdapter(int kind) {
		this.kind = kind;
	}

	public static void throwNoSuchElement() {
		throw new NoSuchElementException();
	}

	/**
	 * The message parts are joined in the order head, middle, first, tail, second. For example,
	 * head "from ", middle "", first 5, tail " to " and second 9 give "from 5 to 9". A null part
	 * prints as "null".
	 */
	public static void throwArgumentWithPositions(int first, int second, Object head, Object middle, Object tail) {
		String message = "" + head + middle + first + tail + second;
		throw new IllegalArgumentException(message);
	}

	/**
	 * The code is appended to the caller's own builder, so that builder is changed before the
	 * throw.
	 */
	public static void throwArgumentWithCode(int code, StringBuilder builder) {
		builder.append(code);
		String message = builder.toString();
		throw new IllegalArgumentException(message);
	}

	public static void throwThreadAssertion(Object thread, Object middle, Object tail) {
		String message = "Thread " + thread + middle + tail;
		throw new AssertionError(message);
	}

	public static void throwIo(Object detail, String prefix) {
		// IOException is checked and not declared here, so it is caught at once and rethrown
		// unchanged through sneakyThrow.
		try {
			String message = new StringBuilder(prefix).append(detail).toString();
			throw new IOException(message);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public static void throwNumberFormat(Object detail, String prefix, Object suffix) {
		String message = new StringBuilder(prefix).append(detail).append(suffix).toString();
		throw new NumberFormatException(message);
	}

	public static void throwNoSuchElementWithMessage(String message) {
		throw new NoSuchElementException(message);
	}

	public static void throwArgumentWithDouble(String prefix, double value) {
		throw new IllegalArgumentException(new StringBuilder(prefix).append(value).toString());
	}

	public static void throwArgumentWithParts(String prefix, Object first, Object second, Object third) {
		throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(second).append(third).toString());
	}

	/**
	 * If the format and args do not match, String.format throws its own IllegalFormatException
	 * first; that is also an IllegalArgumentException.
	 */
	public static void throwFormattedArgument(String format, Object[] args) {
		String message = String.format(format, args);
		throw new IllegalArgumentException(message);
	}

	public static void throwIllegalStateWith(StringBuilder builder, Object detail) {
		builder.append(detail);
		String message = builder.toString();
		throw new IllegalStateException(message);
	}

	public static void throwArgumentWithPair(StringBuilder builder, Object first, Object second) {
		builder.append(first);
		builder.append(second);
		String message = builder.toString();
		throw new IllegalArgumentException(message);
	}

	public static void throwUnsupported() {
		throw new UnsupportedOperationException();
	}

	public static void throwArgumentWithSuffix(Object detail, String prefix, Object suffix) {
		throw new IllegalArgumentException(new StringBuilder(prefix).append(detail).append(suffix).toString());
	}

	public static void throwRuntime(String message) {
		throw new RuntimeException(message);
	}

	public static void throwIllegalState() {
		throw new IllegalStateException();
	}

	public static void throwClassCast() {
		throw new ClassCastException();
	}

	@Override
	public void a(io.sentry.z6 value) {
		
	}

	@Override
	public Object b() {
		return null;
	}
	
	@Override
	public Object c() {
		// Kinds 20 and 21 both return m6.empty() and kind 25 builds a new p4. Every other kind
		// gets a fresh FrameMetricsAggregator.
		switch(kind) {
			case 20:
				return io.sentry.m6.empty();
			case 21:
				return io.sentry.m6.empty();
			case 25:
				return new io.sentry.p4();
			default:
				return new FrameMetricsAggregator();
		}
	}

	@Override
	public Object create(ComponentLookup input) {
		// The lookup must be a ScopedContainer, or the cast throws ClassCastException.
		return TransportRegistrar.a((ScopedContainer) input);
	}

	@Override
	public long d() {
		return SystemClock.uptimeMillis();
	}
	
	@Override
	public BaseViewModel parseKeyTemplate(KeySerialization template) throws GeneralSecurityException {
		// Only this exact type URL is parsed; any other URL falls through to the illegal-argument
		// throw below.
		if (((String) template.typeUrl).equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
			try {
				// A parse failure surfaces as InvalidMessageException and is turned into a
				// GeneralSecurityException by the catch below.
				XChaChaKeyMessage key = XChaChaKeyMessage.parseFrom((ByteStringValue) template.value, ExtensionLookup.empty());
				if (key.getVersion() != 0) {
					throw new GeneralSecurityException("Only version 0 keys are accepted");
				}
				PrefixType prefixType = (PrefixType) template.outputPrefixType;
				// Prefix ordinal 1 maps to STANDARD, 2 and 4 map to LEGACY and 3 maps to NONE.
				// Ordinal 0 or anything above 4 is rejected with the type's description.
				int ordinal = prefixType.ordinal();
				PrefixVariant variant;
				if (ordinal == 1) {
					variant = PrefixVariant.STANDARD;
				} else if (ordinal == 2) {
					variant = PrefixVariant.LEGACY;
				} else if (ordinal == 3) {
					variant = PrefixVariant.NONE;
				} else if (ordinal == 4) {
					variant = PrefixVariant.LEGACY;
				} else {
					throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.describe());
				}
				byte[] keyBytes = key.getKeyValue().toBytes();
				return XChaChaKey.create(variant, new PurchaseUpdateListener(KeyBytes.copyFrom(keyBytes), 5), (Integer) template.idRequirement);
			} catch (InvalidMessageException parseFailure) {
				ErrorThrower.throwGeneralSecurity("Parsing XChaCha20Poly1305Key failed");
				return null;
			}
		}
		WebViewResultListener.throwIllegalArgumentMessage("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters");
		return null;
	}

	@Override
	public boolean run(View view) {
		return ViewUtils.a(view);
	}

	/**
	 * Casting to the inferred type parameter throws a checked Throwable without a throws clause.
	 * The RuntimeException return type lets callers write throw sneakyThrow(...).
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
