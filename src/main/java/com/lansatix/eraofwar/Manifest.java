package com.lansatix.eraofwar;

/**
 * Warning: This class was generated automatically. Do not modify it directly. Your changes will be lost.
 */
public final class Manifest {

    public Manifest() {
    }

    /**
     * Warning: This class was generated automatically. Do not modify it directly. Your changes will be lost.
     */
    public static final class permission {

        /**
         * Permission name carries the application package as prefix, so it follows that package.
         */
        public static final String C2D_MESSAGE = "com.lansatix.eraofwar.permission.C2D_MESSAGE";
    }
}
