package app.settings;

import com.google.android.gms.internal.measurement.zzoy;

public final class ConfigSupplierC implements ConfigSupplier {
    /**
     * One shared instance is enough because get() keeps no state between calls.
     */
    public static final ConfigSupplier instance = new ConfigSupplierC();

    @Override
    public final Object get() {
        // Reading the field makes sure ConfigEntries is initialized first.
        ConfigEntry<Long> entry = ConfigEntries.longEntry;
        return zzoy.zzc();
    }
}
