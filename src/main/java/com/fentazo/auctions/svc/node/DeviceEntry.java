package com.fentazo.auctions.svc.node;

/**
 * This class is a high-level abstraction representing an entry passed to the platform for the
 * purpose of managing device registration with the server
 */
public class DeviceEntry
{
    private String token;
    private String installation_id;

    /**
     * Both values are stored as given with no null check; the field names mirror the JSON keys,
     * which is why the installation identifier is kept in installation_id.
     */
    public DeviceEntry(String token, String installationIdentifier) {
        this.token = token;
        this.installation_id = installationIdentifier;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getInstallationIdentifier() {
        return this.installation_id;
    }

    public void setInstallationIdentifier(String installationIdentifier) {
        this.installation_id = installationIdentifier;
    }

}
