/*
 * An empty final class with no fields or methods.
 */
package com.cyvotia.app734538.orm;

public final class DaoManager {
}
