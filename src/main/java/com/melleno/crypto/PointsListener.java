package com.melleno.crypto;

/**
 * The answer to a points query, award or spend.
 */
public interface PointsListener {

	void getUpdatePoints(String name, int total);

	/**
	 * Called instead of getUpdatePoints when the request fails.
	 */
	void getUpdatePointsFailed(String error);
}
