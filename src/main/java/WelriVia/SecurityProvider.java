package WelriVia;

/**
 * The security API settings of a request factory (such as UseManagedSecurityAPI), kept through its config
 * call, and the type of provider they select (0 the managed API, 1 the platform's).
 */
public class SecurityProvider extends ComponentBase {
  private int providerType;

  public SecurityProvider() {
    super(null);
  }

  public void setProviderType(int providerType) {
    this.providerType = providerType;
  }
}
