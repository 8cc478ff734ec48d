package com.talbedor.facebox;

/**
 * Permission string constant; its value is the package name plus MIPUSH_RECEIVE.
 */
public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.talbedor.facebox.MIPUSH_RECEIVE";
    }
}
