import java.util.Vector;

/**
 * A board with its parameters and channels. Duplicates are matched by identity.
 */
final class ModuleDefinition {
	String name;
	int offset;
	int slot;
	int span;
	private String version;
	private int idx;
	Vector channels;
	private Vector<ConnectionSpec> parameters;

	public ModuleDefinition(String name, int slot, int span, int offset, String version) {
		this.name = "";
		this.offset = 0;
		this.slot = 0;
		this.span = 0;
		this.version = "";
		this.name = name;
		this.slot = slot;
		this.span = span;
		this.offset = offset;
		this.version = version;
		this.parameters = new Vector<ConnectionSpec>();
		this.channels = new Vector();
	}

	/**
	 * The copy gets new vectors that share the same elements. idx ends equal to the source's
	 * channel count.
	 */
	public ModuleDefinition(ModuleDefinition source) {
		this.name = "";
		this.offset = 0;
		this.slot = 0;
		this.span = 0;
		this.version = "";
		this.name = source.name;
		this.slot = source.slot;
		this.span = source.span;
		this.offset = source.offset;
		this.version = source.version;
		this.parameters = new Vector<ConnectionSpec>();
		this.channels = new Vector();
		for (this.idx = 0; this.idx < source.parameters.size(); ++this.idx) {
			this.parameters.add(source.parameters.elementAt(this.idx));
		}
		for (this.idx = 0; this.idx < source.channels.size(); ++this.idx) {
			this.channels.add(source.channels.elementAt(this.idx));
		}
	}

	/**
	 * ConnectionSpec keeps Object.equals, so only the same instance counts as a duplicate. An
	 * equal copy is still added.
	 */
	public final boolean addParameter(ConnectionSpec parameter) {
		if (this.parameters.contains(parameter)) {
			return false;
		}
		this.parameters.addElement(parameter);
		return true;
	}
}
