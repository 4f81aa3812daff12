package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for Play Billing's internal list type that holds a query's product list (the library is
 * not served here): a list copied from the one it is given.
 */
public class zzco extends ArrayList {
    public zzco(Collection items) {
        super(items);
    }
}
