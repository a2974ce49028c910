import java.util.Vector;

/**
 * A module with its connections and slots. Duplicates are matched by identity.
 */
final class ModuleDefinition {
	String name;
	int rank;
	int width;
	int height;
	private String tag;
	private int idx;
	Vector slots;
	private Vector<ConnectionSpec> components;

	public ModuleDefinition(String name, int width, int height, int rank, String tag) {
		this.name = "";
		this.rank = 0;
		this.width = 0;
		this.height = 0;
		this.tag = "";
		this.name = name;
		this.width = width;
		this.height = height;
		this.rank = rank;
		this.tag = tag;
		this.components = new Vector<ConnectionSpec>();
		this.slots = new Vector();
	}

	/**
	 * The copy gets new vectors that share the same elements. idx ends equal to the source's slot
	 * count.
	 */
	public ModuleDefinition(ModuleDefinition source) {
		this.name = "";
		this.rank = 0;
		this.width = 0;
		this.height = 0;
		this.tag = "";
		this.name = source.name;
		this.width = source.width;
		this.height = source.height;
		this.rank = source.rank;
		this.tag = source.tag;
		this.components = new Vector<ConnectionSpec>();
		this.slots = new Vector();
		for (this.idx = 0; this.idx < source.components.size(); ++this.idx) {
			this.components.add(source.components.elementAt(this.idx));
		}
		for (this.idx = 0; this.idx < source.slots.size(); ++this.idx) {
			this.slots.add(source.slots.elementAt(this.idx));
		}
	}

	/**
	 * ConnectionSpec keeps Object.equals, so only the same instance counts as a duplicate. An
	 * equal copy is still added.
	 */
	public final boolean addComponent(ConnectionSpec component) {
		if (this.components.contains(component)) {
			return false;
		}
		this.components.addElement(component);
		return true;
	}
}
