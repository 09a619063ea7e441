package com.quavetix.android.app.plan.base;

/**
 * Declares no members; only the implicit default constructor exists.
 */
final class EmptyHolder {
}
