/*
 * Caches the factory's supported feature names in a set for lookups.
 */
package app.graph;

import java.util.Arrays;
import java.util.HashSet;

final class FeatureSet {
  static final HashSet features = new HashSet(Arrays.asList(FactoryHolder.factory.getSupportedFeatures()));
}
