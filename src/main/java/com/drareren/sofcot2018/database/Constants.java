/*
 * Holds the table-name constants used by the Room entity annotations; the DAO queries spell the
 * same names as literals, so renaming a table means changing both.
 */
package com.drareren.sofcot2018.database;

public class Constants {

    static public class Entities {
        static public final String SESSION = "sessions";
        static public final String INTERVENTIONS = "interventions";
        static public final String EXHIBITORS = "exhibitors";
        static public final String CHAIRMEN = "chairmen";
        static public final String SPEAKERS = "speakers";
        static public final String TAGS = "tags";
    }
}
