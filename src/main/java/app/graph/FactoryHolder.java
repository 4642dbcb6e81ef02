/*
 * Loads the ProviderFactory once, on first class use, for the holders to share.
 */
package app.graph;

final class FactoryHolder {
  static final ProviderFactory factory = FactoryLoader.load();
}
