package WelriVia;

import java.security.Security;

/**
 * Chooses the JCA security provider that key and signature work goes through. Settings (config):
 * SecurityProvider (a provider name; "" for the JDK's default order), UseCryptoAPI (true selects the
 * platform's crypto API provider, SunMSCAPI, where the platform has it) and UseInternalSecurityAPI (true
 * selects the JDK's default order).
 */
public class SecurityProviderBase
{
  private String providerName = "";
  private boolean useCryptoAPI = false;
  private boolean useInternalSecurityAPI = true;

  public SecurityProviderBase(Object owner, Object component)
  {
  }

  /** "Name=Value" sets a setting and returns ""; "Name" returns its value. */
  public String config(String text) throws DecryptionException
  {
    return selectProvider(new ProviderConfig(text));
  }

  protected String selectProvider(ProviderConfig info) throws DecryptionException
  {
    if (info.contains("SecurityProvider"))
    {
      if (info.isEmpty())
      {
        return this.providerName;
      }
      setProvider(info.getValue());
    }
    else if (info.contains("UseCryptoAPI"))
    {
      if (info.isEmpty())
      {
        return String.valueOf(this.useCryptoAPI);
      }
      boolean on = ProviderConfig.parseFlag(info);
      setProvider(on ? "SunMSCAPI" : "");
      this.useCryptoAPI = on;
      this.useInternalSecurityAPI = !on;
    }
    else if (info.contains("UseInternalSecurityAPI"))
    {
      if (info.isEmpty())
      {
        return String.valueOf(this.useInternalSecurityAPI);
      }
      this.useInternalSecurityAPI = ProviderConfig.parseFlag(info);
      if (this.useInternalSecurityAPI)
      {
        setProvider("");
        this.useCryptoAPI = false;
      }
    }
    else
    {
      throw new DecryptionException("Unknown setting: " + info.getName() + ".");
    }
    return "";
  }

  private void setProvider(String name) throws DecryptionException
  {
    if (!name.isEmpty() && Security.getProvider(name) == null)
    {
      throw new DecryptionException("The security provider " + name + " is not available.");
    }
    this.providerName = name;
  }
}
