package com.drareren.sofcot2018;

public final class Manifest {

    public static final class permission {


        public static final String C2D_MESSAGE = "com.drareren.startechup.sofcot2018.permission.C2D_MESSAGE";
    }
}
