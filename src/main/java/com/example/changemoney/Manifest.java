package com.example.changemoney;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public final static class permission {
        /**
         * Name of the package's own JPush message permission, as declared in the manifest.
         */
        public static final String JPUSH_MESSAGE="com.example.changemoney.permission.JPUSH_MESSAGE";
    }
}
