/*
 * Mutable pair of integer x and y coordinates, both starting at zero.
 */
package com.cyvotia.app734538.util;

public final class Vector2D {
  public int x;
  public int y;
}
