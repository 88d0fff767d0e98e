package com.quanotix.entity;

/** A bid's presale end: the serialized-Date shape of Time. */
public class StickTime extends Time {
}
