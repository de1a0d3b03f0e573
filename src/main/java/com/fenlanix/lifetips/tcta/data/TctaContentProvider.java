/*
 * Supplies tip content for this module, adding no behavior beyond TipsContentProvider.
 */
package com.fenlanix.lifetips.tcta.data;

import com.fenlanix.internal.TipsContentProvider;

public class TctaContentProvider extends TipsContentProvider {
}
