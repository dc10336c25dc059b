/*
 * Declares an empty public class with no fields or methods.
 */
package com.drareren.sofcot2018.adapters;

public class MomentAdapter {

}
