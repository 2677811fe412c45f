package com.veldadex.pidecita;

public final class Manifest {

    public static final class permission {
        /**
         * Permission name is prefixed with the app package.
         */
        public static final String C2D_MESSAGE = "com.veldadex.pidecita.permission.C2D_MESSAGE";
    }
}
