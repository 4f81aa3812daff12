package model;

/**
 * One row of the rune list; the row's number is its position, so it carries no data.
 */
public final class ListItem {
}
