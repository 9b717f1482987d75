package com.lanmetra.thechurchapp.api;

import java.util.List;

/**
 * A titled group of list items, as shown by SectionedArrayAdapter.
 */
public interface Section {
	/**
	 * Typed as a wildcard, so callers must know the element type of the section.
	 */
	List<?> getItems();
}
