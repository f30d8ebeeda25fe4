/*
 * Contract for tracking connectivity. It has register and unregister, a handler that receives
 * Boolean updates, and a query for the current state.
 */
package com.zalrinex.core.network;

import java.util.function.Consumer;

public interface INetworkMonitor
{
  void register();
  void unregister();
  void monitor(Consumer<Boolean> handler);
  boolean isConnected();
}
