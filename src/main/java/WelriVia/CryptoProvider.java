package WelriVia;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;

/**
 * The RSA and S/MIME settings of a security provider, each checked as it is set: UseCryptoAPI,
 * UseInternalSecurityAPI, UsePSS, UseOAEP, RequirePSS, RequireOAEP, NormalizeMIC (true or false),
 * OAEPRSAHashAlgorithm, OAEPMGF1HashAlgorithm (a digest name, as MessageDigester takes it) and OAEPParams
 * (hex).
 */
public class CryptoProvider
{
  private static final String[] FLAGS = { "UseCryptoAPI", "UseInternalSecurityAPI", "UsePSS", "UseOAEP",
    "RequirePSS", "RequireOAEP", "NormalizeMIC" };
  private static final String[] HASHES = { "OAEPRSAHashAlgorithm", "OAEPMGF1HashAlgorithm" };

  private final Map<String, String> settings = new HashMap<String, String>();

  public CryptoProvider(Object owner, Object component)
  {
    for (String flag : FLAGS)
    {
      this.settings.put(flag.toLowerCase(), "false");
    }
    this.settings.put("useinternalsecurityapi", "true");
    for (String hash : HASHES)
    {
      this.settings.put(hash.toLowerCase(), "SHA1");
    }
    this.settings.put("oaepparams", "");
  }

  /** No work here uses a key or object id, so the credential is not kept. */
  public void setCredential(String keyOrObjectId)
  {
  }

  /** Sets the setting (returns "") or reads it (returns its value). */
  public String resolveProvider(ProviderConfig info) throws DecryptionException
  {
    String key = info.getName().toLowerCase();
    if (!this.settings.containsKey(key))
    {
      throw new DecryptionException("Unknown setting: " + info.getName() + ".");
    }
    if (info.isEmpty())
    {
      return this.settings.get(key);
    }
    String value = info.getValue();
    if (key.equals("oaepparams"))
    {
      if (!value.matches("([0-9A-Fa-f]{2})*"))
      {
        throw new DecryptionException("OAEPParams must be hex.");
      }
    }
    else if (key.endsWith("hashalgorithm"))
    {
      try
      {
        MessageDigest.getInstance(MessageDigester.jdkName(value));
      }
      catch (NoSuchAlgorithmException e)
      {
        throw new DecryptionException("Unsupported hash algorithm: " + value + ".");
      }
    }
    else
    {
      value = String.valueOf(ProviderConfig.parseFlag(info));
      // the two API flags are opposites, and the crypto API is there only where the platform has it
      if (key.equals("usecryptoapi") && value.equals("true") && Security.getProvider("SunMSCAPI") == null)
      {
        throw new DecryptionException("The security provider SunMSCAPI is not available.");
      }
      if (key.equals("usecryptoapi") || (key.equals("useinternalsecurityapi") && value.equals("true")))
      {
        this.settings.put(key.equals("usecryptoapi") ? "useinternalsecurityapi" : "usecryptoapi", String.valueOf(!Boolean.parseBoolean(value)));
      }
    }
    this.settings.put(key, value);
    return "";
  }
}
