package table;

/**
 * Base of the flatbuffer tables ThemedCardView and ThemedChipView: emoji2's flatbuffer Table (in
 * the emoji2 AAR's repackaged classes), which they extend unchanged.
 */
public class BufferTable extends androidx.emoji2.text.flatbuffer.Table {
}
