package com.vivo.mobilead.model;

/** Stand-in for vivo's ad SDK (not the real SDK): a location; none is used here. */
public class VLocation {
}
