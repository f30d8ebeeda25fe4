/*
 * Serializable directory handle with no members, created and consumed by IFileAccessor.
 */
package com.zalrinex.core.io;

import java.io.Serializable;

public interface IDirectory extends Serializable {
}
