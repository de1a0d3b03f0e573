package com.fenlanix.internal;

/**
 * Marker interface
 */
public interface TipsMarker {}
