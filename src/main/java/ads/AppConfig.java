/*
 * One shared instance holds two lists: adNetworks starts null and defaultAdNetworks starts empty.
 * useDefaultAdNetworks reports false whatever either list holds.
 */
package ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad-network configuration: no networks are configured.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    public List<String> adNetworks;
    public List<String> defaultAdNetworks = new ArrayList<>();

    public static AppConfig getInstance() {
        return instance;
    }

    public boolean useDefaultAdNetworks() {
        return false;
    }
}
