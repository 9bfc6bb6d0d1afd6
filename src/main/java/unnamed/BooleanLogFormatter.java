/*
 * Writes a value's toString text through the writer with the quoted flag; a null value writes
 * nothing.
 */
package unnamed;

public final class BooleanLogFormatter extends ValueFormatter {

	public final boolean quoted;

	public BooleanLogFormatter(boolean quoted) {
		this.quoted = quoted;
	}

	@Override
	public final void appendValue(ValueWriter writer, Object value) {
		if (value == null) {
			return;
		}
		writer.write(value.toString(), null, quoted);
	}

}
