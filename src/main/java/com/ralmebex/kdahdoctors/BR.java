/*
 * Generated data-binding registry; its only constant, _all, is zero.
 */
package com.ralmebex.kdahdoctors;

public class BR {
    public static final int _all = 0;
}
