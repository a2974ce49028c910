/**
 * One board read from a rack file: its saved slot and the values of its board description.
 */
final class BoardEntry {
    private int slot;
    private String model;
    private int size;
    private String type;
    private String version;
    private int offset;

    BoardEntry(int slot, String model, int size, String type, String version, int offset) {
        this.slot = slot;
        this.model = model;
        this.size = size;
        this.type = type;
        this.version = version;
        this.offset = offset;
    }

    public final int getSlot() {
        return slot;
    }

    public final String getModel() {
        return model;
    }

    public final int getSize() {
        return size;
    }

    public final String getType() {
        return type;
    }

    public final String getVersion() {
        return version;
    }

    public final int getOffset() {
        return offset;
    }
}
