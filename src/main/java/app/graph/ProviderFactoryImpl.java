/*
 * Adapts a boundary factory object to ProviderFactory. Feature queries go straight to the
 * delegate. The converter object is wrapped through BoundaryInterfaceReflectionUtil, so callers
 * can use it through the support-library interface type.
 */
package app.graph;

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public final class ProviderFactoryImpl implements ProviderFactory {
  /**
   * Set only by the constructor; every call is forwarded to it.
   */
  WebViewProviderFactoryBoundaryInterface delegate;
  
  public ProviderFactoryImpl(WebViewProviderFactoryBoundaryInterface paramWebViewProviderFactoryBoundaryInterface) {
    delegate = paramWebViewProviderFactoryBoundaryInterface;
  }
  
  @Override
  public final String[] getSupportedFeatures() {
    return this.delegate.getSupportedFeatures();
  }
  
  @Override
  public final WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
    // The raw converter from the delegate is cast to the boundary interface type before it is
    // returned.
    return (WebkitToCompatConverterBoundaryInterface)BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebkitToCompatConverterBoundaryInterface.class, this.delegate.getWebkitToCompatConverter());
  }
}
