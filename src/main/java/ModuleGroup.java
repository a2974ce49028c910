import java.util.Vector;

/**
 * A named group of connections with a priority.
 */
final class ModuleGroup {
	private String name;
	private int kind;
	int priority;
	private int idx;
	Vector<ConnectionSpec> items;

	public ModuleGroup(String name, int kind, int priority) {
		this.name = "";
		this.kind = 0;
		this.priority = -1;
		this.name = name;
		this.kind = kind;
		this.priority = priority;
		this.items = new Vector<ConnectionSpec>();
	}

	public ModuleGroup(ModuleGroup source) {
		this.name = "";
		this.kind = 0;
		this.priority = -1;
		this.name = source.name;
		this.kind = source.kind;
		this.priority = source.priority;
		this.items = new Vector<ConnectionSpec>();
		for (this.idx = 0; this.idx < source.items.size(); ++this.idx) {
			this.items.add(source.items.elementAt(this.idx));
		}
	}

	/**
	 * A duplicate means the same instance. An equal copy is still added. Returns false if the item
	 * is already present.
	 */
	public final boolean addItem(ConnectionSpec item) {
		if (this.items.contains(item)) {
			return false;
		}
		this.items.addElement(item);
		return true;
	}
}
