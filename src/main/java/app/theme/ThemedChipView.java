package app.theme;

import table.BufferTable;

/**
 * Adds nothing to BufferTable. EmojiInputConnection casts the metadata list to this type.
 */
public final class ThemedChipView extends BufferTable {
}
