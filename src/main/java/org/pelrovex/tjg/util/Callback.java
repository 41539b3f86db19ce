/*
 * Describes a single action with no arguments and no result that a caller runs later.
 */
package org.pelrovex.tjg.util;

public interface Callback {
    void invoke();
}
