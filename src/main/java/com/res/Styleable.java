package com.res;

/**
 * The progress ring's attributes, declared in res/values/attrs.xml; aapt makes R from them.
 */
public final class Styleable {
	public static final int[] progressRing = com.melleno.R.styleable.progressRing;
}
