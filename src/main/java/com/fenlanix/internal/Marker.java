package com.fenlanix.internal;

// Marker interface without members.
public interface Marker 
{
}
