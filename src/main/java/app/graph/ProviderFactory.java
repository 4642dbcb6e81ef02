/*
 * Provider factory contract: reports supported feature names and supplies the settings converter.
 */
package app.graph;

import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public abstract interface ProviderFactory {
  public abstract String[] getSupportedFeatures();
  
  public abstract WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter();
}
