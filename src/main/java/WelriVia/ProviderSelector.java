/*
 * Chooses between CryptoProvider and the base class's provider selection according to which
 * settings the ProviderConfig names. setCredential only passes its value through to the helper.
 */
package WelriVia;

public class ProviderSelector extends SecurityProviderBase
{
  CryptoProvider helper;

  public ProviderSelector(Object owner, Object component)
  {
    super(owner, component);
    this.helper = new CryptoProvider(owner, component);
  }

  public void setCredential(String keyOrObjectId)
  {
    this.helper.setCredential(keyOrObjectId);
  }

  @Override
  protected String selectProvider(ProviderConfig info) throws DecryptionException
  {
    // With a non-empty config that names either API setting, the helper still resolves it and its
    // result is discarded; the base class returns the choice.
    if ((!info.isEmpty()) && ((info.contains("UseCryptoAPI")) || (info.contains("UseInternalSecurityAPI"))))
    {
      this.helper.resolveProvider(info);
      return super.selectProvider(info);
    }

    // any of these settings is handled by the crypto helper
    if ((info.contains("UseCryptoAPI")) || (info.contains("UseInternalSecurityAPI")) || 
      (info.contains("UsePSS")) || (info.contains("UseOAEP")) || 
      (info.contains("RequirePSS")) || (info.contains("RequireOAEP")) || 
      (info.contains("OAEPRSAHashAlgorithm")) || 
      (info.contains("OAEPMGF1HashAlgorithm")) || 
      (info.contains("OAEPParams")) || (info.contains("NormalizeMIC")))
    {
      // Any other config that names one of these settings is resolved by the helper alone; all
      // remaining configs go to the base class.
      return this.helper.resolveProvider(info);
    }

    return super.selectProvider(info);
  }
}
