package agconnect;

/** Where the credentials of an AGConnectOptions come from. */
public enum CredentialsSource {
    DEFAULT
}
