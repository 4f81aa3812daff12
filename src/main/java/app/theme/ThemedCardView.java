package app.theme;

import table.BufferTable;

/**
 * Adds nothing to BufferTable and exists only as a distinct type.
 */
public final class ThemedCardView extends BufferTable {
}
