/*
 * Holds one ProviderHandle over the factory's converter, built on first class use.
 */
package app.graph;

final class ConverterHolder {
  static final ProviderHandle converter = new ProviderHandle(FactoryHolder.factory.getWebkitToCompatConverter());
}
