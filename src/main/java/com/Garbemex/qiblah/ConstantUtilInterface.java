package com.Garbemex.qiblah;

/**
 * Marks the Qibla screen; its callers need no constant from it.
 */
public interface ConstantUtilInterface {
}
