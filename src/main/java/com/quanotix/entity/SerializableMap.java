/*
 * A HashMap subtype with no members; HashMap already implements Serializable.
 */
package com.quanotix.entity;

import java.io.Serializable;
import java.util.HashMap;

public class SerializableMap<K, V> extends HashMap<K, V> implements Serializable {
}
