/* Part of the campus server stand-in (see CampusServer): the actions of student location (job 12). */
package campus;

final class LocationActions {

	private LocationActions() {
	}

	static void register(CampusServer server) {
	}
}
