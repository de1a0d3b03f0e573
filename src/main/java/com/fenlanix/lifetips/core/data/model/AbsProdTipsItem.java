package com.fenlanix.lifetips.core.data.model;

/**
 * A Tips entity, represents a single Tips info item.
 * <p>
 * 
 * 
 */
public abstract class AbsProdTipsItem extends AbsTipsItem {

}
