/**
 * One board parameter whose kind is set by its constructor: 1 for min, max, dec, res, unit and
 * exp, 2 for the on and off strings, 3 for the X label. Fields that a kind does not use keep their
 * defaults: "" for strings, 0 for numbers and -1 for id.
 */
final class ConnectionSpec {
    String name;
    String type;
    String dir;
    String sign;
    int id;
    long min;
    long max;
    int dec;
    int res;
    String unit;
    int exp;
    String onString;
    String offString;
    String labelX;
    int kind;

    public ConnectionSpec(String name, String type, String dir, String sign, int id, long min, long max, int dec, int res, String unit, int exp) {
        this.name = "";
        this.type = "";
        this.dir = "";
        this.sign = "";
        this.id = -1;
        this.min = 0L;
        this.max = 0L;
        this.dec = 0;
        this.res = 0;
        this.unit = "";
        this.exp = 0;
        this.onString = "";
        this.offString = "";
        this.labelX = "";
        this.kind = 0;
        this.name = name;
        this.type = type;
        this.dir = dir;
        this.sign = sign;
        this.id = id;
        this.min = min;
        this.max = max;
        this.dec = dec;
        this.res = res;
        this.unit = unit;
        this.exp = exp;
        this.kind = 1;
    }

    public ConnectionSpec(String name, String type, String dir, String sign, int id, String onString, String offString) {
        this.name = "";
        this.type = "";
        this.dir = "";
        this.sign = "";
        this.id = -1;
        this.min = 0L;
        this.max = 0L;
        this.dec = 0;
        this.res = 0;
        this.unit = "";
        this.exp = 0;
        this.onString = "";
        this.offString = "";
        this.labelX = "";
        this.kind = 0;
        this.name = name;
        this.type = type;
        this.dir = dir;
        this.sign = sign;
        this.id = id;
        this.onString = onString;
        this.offString = offString;
        this.kind = 2;
    }

    public ConnectionSpec(String name, String type, String dir, String sign, int id, String labelX) {
        this.name = "";
        this.type = "";
        this.dir = "";
        this.sign = "";
        this.id = -1;
        this.min = 0L;
        this.max = 0L;
        this.dec = 0;
        this.res = 0;
        this.unit = "";
        this.exp = 0;
        this.onString = "";
        this.offString = "";
        this.labelX = "";
        this.kind = 0;
        this.name = name;
        this.type = type;
        this.dir = dir;
        this.sign = sign;
        this.id = id;
        this.labelX = labelX;
        this.kind = 3;
    }

    /**
     * A field-by-field copy. The strings are shared, which is fine because strings are immutable.
     */
    public ConnectionSpec(ConnectionSpec source) {
        this.name = "";
        this.type = "";
        this.dir = "";
        this.sign = "";
        this.id = -1;
        this.min = 0L;
        this.max = 0L;
        this.dec = 0;
        this.res = 0;
        this.unit = "";
        this.exp = 0;
        this.onString = "";
        this.offString = "";
        this.labelX = "";
        this.kind = 0;
        this.name = source.name;
        this.type = source.type;
        this.dir = source.dir;
        this.sign = source.sign;
        this.id = source.id;
        this.min = source.min;
        this.max = source.max;
        this.dec = source.dec;
        this.res = source.res;
        this.unit = source.unit;
        this.exp = source.exp;
        this.onString = source.onString;
        this.offString = source.offString;
        this.labelX = source.labelX;
        this.kind = source.kind;
    }

    /**
     * Which fields are compared depends on other.kind, not on this.kind. id is never
     * compared. Kind 0 and any other kind always give false. If one of this object's string fields
     * is null, the call throws NullPointerException.
     */
    public final boolean matches(ConnectionSpec other) {
        switch(other.kind) {
            // Kind 1 ignores the on and off strings and the X label.
            case 1:
                if ((this.name.equals(other.name)) && this.type.equals(other.type)) {
                    if ((this.dir.equals(other.dir)) && this.sign.equals(other.sign)) {
                        if (this.min == other.min && this.max == other.max) {
                            if (this.dec == other.dec && this.res == other.res) {
                                if (this.unit.equals(other.unit) && this.exp == other.exp) {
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
            // Kind 2 ignores min, max, dec, res, unit, exp and the X label.
            case 2:
                return this.name.equals(other.name) && this.type.equals(other.type) && this.dir.equals(other.dir) && this.sign.equals(other.sign) && this.onString.equals(other.onString) && this.offString.equals(other.offString);
            // Kind 3 ignores min, max, dec, res, unit, exp and the on and off strings.
            case 3:
                if (this.name.equals(other.name) && this.type.equals(other.type)) {
                    if ((this.dir.equals(other.dir)) && this.sign.equals(other.sign)) {
                        if (this.labelX.equals(other.labelX)) {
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
