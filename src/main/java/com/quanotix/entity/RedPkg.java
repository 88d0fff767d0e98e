/*
 * A public class with no members of its own.
 */
package com.quanotix.entity;

public class RedPkg {
}
