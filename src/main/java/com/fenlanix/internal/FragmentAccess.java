package com.fenlanix.internal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

/**
 * Abstract operations on the fragments of a host.
 *
 */
public abstract class FragmentAccess {

  @SuppressWarnings("hiding")
  public abstract Fragment.SavedState saveState(Fragment f);

  public abstract void popBackStack(final int id);

  public abstract void putFragment(final Bundle bundle, final String key, final Fragment f);

  @SuppressWarnings("hiding")
  public abstract Fragment getFragment(final Bundle bundle, final String key);

  @SuppressWarnings("hiding")
  public abstract Fragment findFragmentByTag(final String tag);

  /**
   * Reports whether the host has already saved its state; callers can check this before they use
   * getTransaction.
   */
  public abstract boolean isStateSaved();

  public abstract FragmentTransaction getTransaction();

  @SuppressWarnings("hiding")
  public abstract Fragment findFragmentById(final int id);
}
