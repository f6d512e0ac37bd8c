/* Part of the campus server stand-in (see CampusServer): the actions of the campus map (job 8). */
package campus;

final class MapActions {

	private MapActions() {
	}

	static void register(CampusServer server) {
	}
}
