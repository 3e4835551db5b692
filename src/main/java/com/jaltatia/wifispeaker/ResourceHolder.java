/*
 * Declares an empty final class with no members.
 */
package com.jaltatia.wifispeaker;

public final class ResourceHolder {
  
}
