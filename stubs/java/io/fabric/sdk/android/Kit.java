/*
 * Stand-in for Fabric's Kit (no registry serves Fabric): the base type that Fabric.with takes.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
