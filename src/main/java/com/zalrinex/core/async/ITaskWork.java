/*
 * Work body that receives a cancel token, returns a result and may throw.
 */
package com.zalrinex.core.async;

import com.zalrinex.core.util.ICancelToken;

public interface ITaskWork<V> {
    V work(ICancelToken cancelToken) throws Exception;
}
