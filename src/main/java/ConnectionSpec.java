/**
 * One connection entry whose kind is set by its constructor: 1 for timing and levels, 2 for two
 * pins, 3 for text. Fields that a kind does not use keep their defaults: "" for strings, 0 for
 * numbers and -1 for channel.
 */
final class ConnectionSpec {
    String label;
    String address;
    String group;
    String description;
    int channel;
    long timestamp;
    long duration;
    int minLevel;
    int maxLevel;
    String unit;
    int weight;
    String pinOne;
    String pinTwo;
    String text;
    int kind;

    public ConnectionSpec(String label, String address, String group, String description, int channel, long timestamp, long duration, int minLevel, int maxLevel, String unit, int weight) {
        this.label = "";
        this.address = "";
        this.group = "";
        this.description = "";
        this.channel = -1;
        this.timestamp = 0L;
        this.duration = 0L;
        this.minLevel = 0;
        this.maxLevel = 0;
        this.unit = "";
        this.weight = 0;
        this.pinOne = "";
        this.pinTwo = "";
        this.text = "";
        this.kind = 0;
        this.label = label;
        this.address = address;
        this.group = group;
        this.description = description;
        this.channel = channel;
        this.timestamp = timestamp;
        this.duration = duration;
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
        this.unit = unit;
        this.weight = weight;
        this.kind = 1;
    }

    public ConnectionSpec(String label, String address, String group, String description, int channel, String pinOne, String pinTwo) {
        this.label = "";
        this.address = "";
        this.group = "";
        this.description = "";
        this.channel = -1;
        this.timestamp = 0L;
        this.duration = 0L;
        this.minLevel = 0;
        this.maxLevel = 0;
        this.unit = "";
        this.weight = 0;
        this.pinOne = "";
        this.pinTwo = "";
        this.text = "";
        this.kind = 0;
        this.label = label;
        this.address = address;
        this.group = group;
        this.description = description;
        this.channel = channel;
        this.pinOne = pinOne;
        this.pinTwo = pinTwo;
        this.kind = 2;
    }

    public ConnectionSpec(String label, String address, String group, String description, int channel, String text) {
        this.label = "";
        this.address = "";
        this.group = "";
        this.description = "";
        this.channel = -1;
        this.timestamp = 0L;
        this.duration = 0L;
        this.minLevel = 0;
        this.maxLevel = 0;
        this.unit = "";
        this.weight = 0;
        this.pinOne = "";
        this.pinTwo = "";
        this.text = "";
        this.kind = 0;
        this.label = label;
        this.address = address;
        this.group = group;
        this.description = description;
        this.channel = channel;
        this.text = text;
        this.kind = 3;
    }

    /**
     * A field-by-field copy. The strings are shared, which is fine because strings are immutable.
     */
    public ConnectionSpec(ConnectionSpec source) {
        this.label = "";
        this.address = "";
        this.group = "";
        this.description = "";
        this.channel = -1;
        this.timestamp = 0L;
        this.duration = 0L;
        this.minLevel = 0;
        this.maxLevel = 0;
        this.unit = "";
        this.weight = 0;
        this.pinOne = "";
        this.pinTwo = "";
        this.text = "";
        this.kind = 0;
        this.label = source.label;
        this.address = source.address;
        this.group = source.group;
        this.description = source.description;
        this.channel = source.channel;
        this.timestamp = source.timestamp;
        this.duration = source.duration;
        this.minLevel = source.minLevel;
        this.maxLevel = source.maxLevel;
        this.unit = source.unit;
        this.weight = source.weight;
        this.pinOne = source.pinOne;
        this.pinTwo = source.pinTwo;
        this.text = source.text;
        this.kind = source.kind;
    }

    /**
     * Which fields are compared depends on other.kind, not on this.kind. channel is never
     * compared. Kind 0 and any other kind always give false. If one of this object's string fields
     * is null, the call throws NullPointerException.
     */
    public final boolean matches(ConnectionSpec other) {
        switch(other.kind) {
            // Kind 1 ignores the pins and the text.
            case 1:
                if ((this.label.equals(other.label)) && this.address.equals(other.address)) {
                    if ((this.group.equals(other.group)) && this.description.equals(other.description)) {
                        if (this.timestamp == other.timestamp && this.duration == other.duration) {
                            if (this.minLevel == other.minLevel && this.maxLevel == other.maxLevel) {
                                if (this.unit.equals(other.unit) && this.weight == other.weight) {
                                    return true;
                                }
                                return false;
                            }
                            return false;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            // Kind 2 ignores timing, levels, unit, weight and text.
            case 2:
                return this.label.equals(other.label) && this.address.equals(other.address) && this.group.equals(other.group) && this.description.equals(other.description) && this.pinOne.equals(other.pinOne) && this.pinTwo.equals(other.pinTwo);
            // Kind 3 ignores timing, levels, unit, weight and the pins.
            case 3:
                if (this.label.equals(other.label) && this.address.equals(other.address)) {
                    if ((this.group.equals(other.group)) && this.description.equals(other.description)) {
                        if (this.text.equals(other.text)) {
                            return true;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            default:
                return false;
        }
    }
}
