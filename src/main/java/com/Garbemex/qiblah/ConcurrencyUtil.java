/*
 * Process-wide counter of running arrow animations, guarded by the class's monitor. It also
 * exposes a read-write lock that callers share when the direction changes. The counter is only
 * read through isAnyAnimationOnRun and getNumAimationsOnRun.
 */
package com.Garbemex.qiblah;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Counts the arrow animations still running, shared by the UI thread and QiblaActivity's timer
 * thread.
 */
public class ConcurrencyUtil {

	public static final ReentrantReadWriteLock directionChangedLock = new ReentrantReadWriteLock();

	private static int numAnimationsOnRun = 0;

	public static synchronized boolean isAnyAnimationOnRun() {
		return numAnimationsOnRun > 0;
	}

	public static synchronized void incrementAnimation() {
		numAnimationsOnRun++;
	}

	public static synchronized void decrementAnimation() {
		numAnimationsOnRun--;
	}

	public static synchronized int getNumAimationsOnRun() {
		return numAnimationsOnRun;
	}

	/**
	 * Clears the count whatever animations are still outstanding, so decrements that come later
	 * take it below zero.
	 */
	public static synchronized void setToZero() {
		numAnimationsOnRun = 0;
	}
}
