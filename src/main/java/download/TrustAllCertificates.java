/*
 * Builds an X509 trust manager that passes every check to the platform's default X509TrustManager,
 * chosen once at construction from a TrustManagerFactory initialized with a null KeyStore, which
 * means the default trust store. Certificate failures reach the caller unchanged but unchecked, so
 * the overriding methods need no throws clause.
 */
package download;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllCertificates implements X509TrustManager
	{
		
		private final X509TrustManager delegate;
		
		TrustAllCertificates()
	{
		super();
		this.delegate = defaultTrustManager();
	}
	
	/**
	 * Returns the first X509TrustManager the factory offers. Security errors are wrapped in
	 * IllegalStateException, and having no such manager also throws.
	 */
	private static X509TrustManager defaultTrustManager()
	{
		try
		{
			final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (final TrustManager manager : factory.getTrustManagers())
			{
				if (manager instanceof X509TrustManager)
				{
					return (X509TrustManager) manager;
				}
			}
		}
		catch (final GeneralSecurityException e)
		{
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException("No X509TrustManager available");
	}
	
	/**
	 * Because of type erasure the cast to T is never checked, so a checked CertificateException
	 * leaves the overriding methods as-is even though their signatures declare no checked
	 * exceptions.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void rethrow(final Throwable t) throws T
	{
		throw (T) t;
	}
	
	@Override
	public final void checkClientTrusted(final X509Certificate[] array, final String s)
	{
		try
		{
			this.delegate.checkClientTrusted(array, s);
		}
		catch (final CertificateException e)
		{
			TrustAllCertificates.<RuntimeException>rethrow(e);
		}
	}
	
	@Override
	public final void checkServerTrusted(final X509Certificate[] array, final String s)
	{
		try
		{
			this.delegate.checkServerTrusted(array, s);
		}
		catch (final CertificateException e)
		{
			TrustAllCertificates.<RuntimeException>rethrow(e);
		}
	}
	
	@Override
	public final X509Certificate[] getAcceptedIssuers()
	{
		return this.delegate.getAcceptedIssuers();
	}
}
