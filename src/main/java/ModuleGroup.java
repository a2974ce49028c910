import java.util.Vector;

/**
 * A channel: its name, number and IdNode, and its parameters.
 */
final class ModuleGroup {
	private String name;
	private int number;
	int idNode;
	private int idx;
	Vector<ConnectionSpec> parameters;

	public ModuleGroup(String name, int number, int idNode) {
		this.name = "";
		this.number = 0;
		this.idNode = -1;
		this.name = name;
		this.number = number;
		this.idNode = idNode;
		this.parameters = new Vector<ConnectionSpec>();
	}

	public ModuleGroup(ModuleGroup source) {
		this.name = "";
		this.number = 0;
		this.idNode = -1;
		this.name = source.name;
		this.number = source.number;
		this.idNode = source.idNode;
		this.parameters = new Vector<ConnectionSpec>();
		for (this.idx = 0; this.idx < source.parameters.size(); ++this.idx) {
			this.parameters.add(source.parameters.elementAt(this.idx));
		}
	}

	/**
	 * A duplicate means the same instance. An equal copy is still added. Returns false if the
	 * parameter is already present.
	 */
	public final boolean addParameter(ConnectionSpec parameter) {
		if (this.parameters.contains(parameter)) {
			return false;
		}
		this.parameters.addElement(parameter);
		return true;
	}
}
