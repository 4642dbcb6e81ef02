package app.graph;

import android.os.Build;
import android.webkit.WebView;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import java.lang.reflect.InvocationHandler;

/**
 * Fetches the support-library glue that the installed WebView ships, through the class loader of
 * the WebView provider. A WebView without that glue gets a factory with no features, whose
 * converter cannot be had.
 */
final class FactoryLoader {
  static ProviderFactory load() {
    try {
      ClassLoader loader = Build.VERSION.SDK_INT >= 28
          ? WebView.getWebViewClassLoader()
          : Class.forName("android.webkit.WebViewFactory").getMethod("getProvider").invoke(null)
              .getClass().getClassLoader();
      Class<?> util = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, loader);
      InvocationHandler glue = (InvocationHandler) util.getDeclaredMethod("createWebViewProviderFactory").invoke(null);
      return new ProviderFactoryImpl((WebViewProviderFactoryBoundaryInterface)
          BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebViewProviderFactoryBoundaryInterface.class, glue));
    } catch (Throwable e) {
      return new ProviderFactory() {
        @Override
        public String[] getSupportedFeatures() {
          return new String[0];
        }

        @Override
        public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
          throw new UnsupportedOperationException("This WebView has no support library glue", e);
        }
      };
    }
  }
}
