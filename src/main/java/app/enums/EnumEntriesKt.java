package app.enums;

import h8.n_2;

public abstract class EnumEntriesKt {

	/**
	 * Wraps the given enum constants in a read-only list, in the order of the array.
	 *
	 * @param entries the enum constants
	 */
	public static final EnumEntries enumEntries(Enum[] entries) {
		n_2.e(entries, "entries");
		// The array is kept as given, not copied.
		return new EnumEntriesList(entries);
	}
}
