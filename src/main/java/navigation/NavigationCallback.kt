package navigation

import zennotec.odinrune.runasadivinatorias.MenuFragment

/**
 * The menu's navigation hook: MenuFragment keeps the one made by its latest view in
 * navigationCallback. It holds the fragment and its kind; nothing reads it.
 */
class NavigationCallback(@JvmField val fragment: MenuFragment, @JvmField val kind: Int)
